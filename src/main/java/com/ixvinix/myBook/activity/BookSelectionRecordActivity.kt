/*
 * Hosts the book selection record screen. It copies the launching intent's action code into the
 * view model, then lets the base class run its setup. After that it renders the Compose view
 * inside system bar padding, and the activity closes when the view calls its finish callback.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.compose.BookSelectionRecordView
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding
import com.ixvinix.myBook.viewmodel.BookSelectionRecordViewModel

class BookSelectionRecordActivity : BaseActivity() {
    private val viewModel: BookSelectionRecordViewModel by viewModels(
        factoryProducer = { ViewModelProvider.AndroidViewModelFactory.getInstance(application) }
    )

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The action code must be set before the base class creates the screen
        intent.getStringExtra("action_code").let {
            // A missing extra becomes an empty string, so actionCode is never null.
            viewModel.actionCode = it ?: ""
        }

        super.onCreate(savedInstanceState)

        setContent {
            GlobalSystemBarPadding{
                BookSelectionRecordView(vm = viewModel){
                    finish()
                }
            }
        }
    }
}
