/*
 * Shows the book search input screen and forwards each keyword the view submits to the search
 * result activity as an intent extra. Back navigation just finishes this activity. The search
 * screen stays on the back stack underneath the results.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixvinix.myBook.compose.BookSelectionSearchView
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding

class BookSelectionSearchActivity : BaseActivity() {

    companion object {
        /**
         * Extra key shared with BookSelectionSearchResultActivity, which reads the keyword back
         * under the same name.
         */
        const val KEYWORD = "KEYWORD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            GlobalSystemBarPadding {
                BookSelectionSearchView(
                    onBackPressed = {
                        finish()
                    },
                    onSearchBook = {
                        toSearchResultPage(it)
                    })
            }
        }
    }

    private fun toSearchResultPage(keyword :kotlin.String){
        val intent = Intent(this, BookSelectionSearchResultActivity::class.java)
        intent.putExtra(KEYWORD, keyword)
        startActivity(intent)
    }
}
