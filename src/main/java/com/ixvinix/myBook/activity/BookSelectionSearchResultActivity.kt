/*
 * Shows search results for the keyword passed in by the search screen. It uses a view model built
 * through the application factory. When a book cover is tapped, the cover's deliver id and this
 * page's name from string resources go to RedirectUtils, which handles the navigation.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.BookSelectionSearchResultView
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding
import com.ixvinix.myBook.util.RedirectUtils
import com.ixvinix.myBook.viewmodel.BookSelectionSearchViewModel

class BookSelectionSearchResultActivity : BaseActivity() {

    private val viewModel: BookSelectionSearchViewModel by viewModels(
        factoryProducer = { ViewModelProvider.AndroidViewModelFactory.getInstance(application) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra the keyword falls back to an empty string, and that empty keyword is
        // still handed to the view.
        val keyword = intent.getStringExtra(BookSelectionSearchActivity.KEYWORD) ?: ""
        setContent {
            GlobalSystemBarPadding {
                BookSelectionSearchResultView(
                    model = viewModel,
                    context = this,
                    keyword = keyword,
                    onBackPressed = {
                        finish()
                    },
                    onBookCoverClick = { deliverId ->
                        RedirectUtils().onBookCoverClick(
                            context = this,
                            deliverId = deliverId,
                            fromPage = getString(R.string.search_result_page),
                        )
                    }
                )
            }
        }
    }

}
