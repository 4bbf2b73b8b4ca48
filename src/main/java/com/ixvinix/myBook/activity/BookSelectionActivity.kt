/*
 * Shows the book selection screen in Compose and wires its back, search, record and book-cover
 * callbacks to finish or start other activities. The entry action code comes in as an intent extra
 * and is stored on the view model. It is then forwarded to the record screen and re-sent on every
 * resume to query user permission details.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.compose.BookSelectionView
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding
import com.ixvinix.myBook.viewmodel.BookSelectionViewModel

class BookSelectionActivity : BaseActivity() {

  internal val viewModel: BookSelectionViewModel by viewModels {
    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
  }

  companion object {
    const val ACTION_CODE = "action_code" //進店行為
    const val DELIVER_ID = "deliver_id"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    viewModel.run {
      // A missing extra becomes an empty string, so actionCode is never null when later read or
      // forwarded.
      actionCode = intent.getStringExtra(ACTION_CODE) ?: ""
    }

    setContent {
      GlobalSystemBarPadding {
        BookSelectionView(
          viewModel = viewModel,
          onBack = {
            finish()
          },
          onNavigateToSearch = {
            startActivity(Intent(this, BookSelectionSearchActivity::class.java))
          },
          onNavigateToRecord = {
            startActivity(Intent(this, BookSelectionRecordActivity::class.java).apply {
              // The record screen receives the same action code under the same key this activity
              // reads it from.
              putExtra(ACTION_CODE, viewModel.actionCode)
            })
          },
          onBookCoverClick = { deliverId ->
            startActivity(Intent(this, BookSelectionBookProfileActivity::class.java).putExtra(DELIVER_ID, deliverId))
          }
        )
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, including the first one after onCreate. Permission details are
    // re-queried whenever the user returns from the search, record or profile screens.
    viewModel.queryGetCheckUserPermissionDetail(viewModel.actionCode)
  }
}
