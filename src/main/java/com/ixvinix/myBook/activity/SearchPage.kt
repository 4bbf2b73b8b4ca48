package com.ixvinix.myBook.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixvinix.myBook.compose.SearchView

/**
 * SearchActivity's content: the search field with hot and recent keywords. A search, typed or
 * tapped, opens the result page; clearing empties the recent keywords.
 */
@Composable
fun SearchPage(
    recentKeywords: State<List<String>>,
    hotKeywords: State<List<String>>,
    activity: SearchActivity
) {
    SearchView(
        // Clearing sets the recent keywords to null, shown as an empty list.
        recentList = recentKeywords.value ?: emptyList(),
        hotList = hotKeywords.value,
        onBackPressed = { activity.finish() },
        onSearchBook = { keyword -> activity.toSearchResultPage(keyword) },
        onClearRecentListClick = { activity.viewModel.clearUserKeywords() }
    )
}
