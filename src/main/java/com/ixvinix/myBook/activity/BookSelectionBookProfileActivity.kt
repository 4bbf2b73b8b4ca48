/*
 * Shows one book's profile for the deliver id passed in the intent, and lets the user add it to
 * the bookshelf after a yes/no confirmation dialog. Observers registered in onCreate turn
 * view-model LiveData into user feedback. An error pair becomes a title/message dialog, a true
 * success flag becomes a toast, and a true adult flag raises an age check that either stores
 * agreement or closes the screen. The profile is fetched again on every resume.
 */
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
    // The literal key matches BookSelectionActivity.DELIVER_ID. If the extra is absent, the empty
    // string is still passed to getBookProfile and addBookToShelf.
    deliverId = intent.getStringExtra("deliver_id") ?: ""
    // The previous title is optional and defaults to an empty string.
    previousTitle = intent.getStringExtra("PREVIOUS_TITLE") ?: ""

    initObserve()

    setContent {
      BookSelectionBookProfileView(
        vm = viewModel,
        previousTitle = previousTitle,
        onBackPressed = {
          finish()
        },
        addBookCase = {
          RegularDialogFragment.newInstance(
            getString(R.string.book_selection_confirm_add_to_bookshelf),
            getString(R.string.book_selection_add_to_bookshelf_success),
            confirmButtonText = getString(R.string.alert_yes),
            cancelButtonText = getString(R.string.alert_no),
            onConfirmAction = {
              viewModel.addBookToShelf(context = this, deliverId = deliverId)
            },
            onCancelAction = {}
          ).show(
            supportFragmentManager,
            "REGULAR_DIALOG"
          )
        }
      )
    }
  }

  /**
   * These observers are tied to this activity's lifecycle. Registering them in onCreate means they
   * are in place before onResume first calls getBookProfile.
   */
  private fun initObserve() {
    viewModel.errorMessage.observe(this) {
      RegularDialogFragment.newInstance(
        title = it.first,
        message = it.second,
        confirmButtonText = getString(R.string.alert_sure),
        onConfirmAction = {}
      ).show(supportFragmentManager, "REGULAR_DIALOG")
    }
    viewModel.successToast.observe(this) {
      // A false value is ignored, so the toast appears only on a true emission.
      if (it) {
        Toast.makeText(
          applicationContext,
          resources.getString(R.string.book_selection_added_to_bookshelf),
          Toast.LENGTH_LONG
        )
          .show()
      }
    }
    // Confirming stores true under "KEY_AGREE_18_age", while declining finishes the activity. Only
    // a true value shows the dialog.
    viewModel.isShowAdultAlert.observe(this) {
      if (it) {
        RegularDialogFragment.newInstance(
          title = getString(R.string.adult_remind),
          message = getString(R.string.adult_remind_content),
          confirmButtonText = getString(R.string.i_am_adult),
          cancelButtonText = getString(R.string.i_am_not_adult),
          onConfirmAction = {
            PropertiesModel.setPropertiesValue("KEY_AGREE_18_age", true)
          },
          onCancelAction = {
            finish()
          }
        ).show(supportFragmentManager, "REGULAR_DIALOG")
      }
    }
  }

  override fun onResume() {
    // The profile request is issued before super.onResume, and it runs again each time the screen
    // returns to the foreground.
    viewModel.getBookProfile(deliverId)
    super.onResume()
  }
}
