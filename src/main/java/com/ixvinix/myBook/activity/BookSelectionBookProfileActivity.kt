package com.ixvinix.myBook.activity

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.BookSelectionBookProfileView
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.viewmodel.BookSelectionBookProfileViewModel

class BookSelectionBookProfileActivity : BaseActivity() {

  lateinit var deliverId: String
  private var previousTitle = ""
  private val viewModel: BookSelectionBookProfileViewModel by viewModels {
    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Same "deliver_id" key that BookSelectionActivity.DELIVER_ID holds; a missing extra leaves an
    // empty id rather than an uninitialized lateinit.
    deliverId = intent.getStringExtra("deliver_id") ?: ""
    previousTitle = intent.getStringExtra("PREVIOUS_TITLE") ?: ""

    // Observers are bound to this activity's lifecycle, so a recreated activity registers fresh
    // ones and old ones are dropped.
    initObserve()

    setContent {
      BookSelectionBookProfileView(
        viewModel = viewModel,
        previousTitle = previousTitle,
        onBack = {
          finish()
        },
        onAddToBookshelf = {
          RegularDialogFragment.newInstance(
            getString(R.string.book_selection_confirm_add_to_bookshelf),
            getString(R.string.book_selection_add_to_bookshelf_success),
            title2 = getString(R.string.alert_yes),
            title3 = getString(R.string.alert_no),
            pButton = {
              viewModel.addBookToShelf(context = this, deliverId = deliverId)
            },
            nButton = {}
          ).show(
            supportFragmentManager,
            "REGULAR_DIALOG"
          )
        }
      )
    }
  }

  private fun initObserve() {
    // The pair's first value is the dialog title, the second the message.
    viewModel.errorMessage.observe(this) {
      RegularDialogFragment.newInstance(
        title1 = it.first,
        message = it.second,
        title2 = getString(R.string.alert_sure),
        pButton = {}
      ).show(supportFragmentManager, "REGULAR_DIALOG")
    }
    viewModel.successToast.observe(this) {
      // A false value shows nothing.
      if (it) {
        Toast.makeText(
          applicationContext,
          resources.getString(R.string.book_selection_added_to_bookshelf),
          Toast.LENGTH_LONG
        )
          .show()
      }
    }
    // Agreeing stores the adult consent flag; declining closes the profile screen.
    viewModel.isShowAdultAlert.observe(this) {
      if (it) {
        RegularDialogFragment.newInstance(
          title1 = getString(R.string.adult_remind),
          message = getString(R.string.adult_remind_content),
          title2 = getString(R.string.i_am_adult),
          title3 = getString(R.string.i_am_not_adult),
          pButton = {
            PropertiesModel.setPropertiesValue("KEY_AGREE_18_age", true)
          },
          nButton = {
            finish()
          }
        ).show(supportFragmentManager, "REGULAR_DIALOG")
      }
    }
  }

  override fun onResume() {
    // Reloads the profile on every resume, after deliverId was set in onCreate.
    viewModel.getBookProfile(deliverId)
    super.onResume()
  }
}
