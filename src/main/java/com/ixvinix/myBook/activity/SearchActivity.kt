/*
 * Search screen built with Compose. onCreate builds the ViewModel through a saved-state factory
 * backed by SearchBookService, starts loading hot and recent keywords, renders SearchPage from
 * their LiveData and logs a screen view. SearchPage receives the activity and calls
 * toSearchResultPage, which saves the text, sends an analytics event and opens
 * SearchResultActivity with the query.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.service.SearchBookService
import com.ixvinix.myBook.viewmodel.SearchActivityViewModel

/**
 * 搜尋用的活動，用於處理搜尋相關的頁面和數據交互。
 * 設置了導覽列顏色、初始化 ViewModel、獲取熱門關鍵字和用戶關鍵字，
 * 並設置搜尋結果頁面的關鍵字類型。
 */
class SearchActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setContent, so it is set before SearchPage can call
     * toSearchResultPage, which uses it.
     */
    lateinit var viewModel: SearchActivityViewModel

    /**
     * 設置導覽列顏色。
     */
    override fun getNavigationBarColor(): Int {
        return getColor(R.color.color_bookcase_background)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory = SavedStateViewModelProviderFactory(this) { SearchActivityViewModel(
                SearchBookService(applicationContext)) }
        // ViewModelProvider returns the existing instance after a configuration change, so the
        // factory lambda runs only when none exists yet.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SearchActivityViewModel::class.java)

        viewModel.fetchHotKeywords()
        viewModel.fetchUserKeywords()
        // This shared static on SearchResultActivity marks searches as manual each time the screen
        // is created; sendGAHitEvent reports whatever value it holds at the time of the search.
        SearchResultActivity.keyword_type = getString(R.string.event_action_search_manual)

        setContent {
            // Both states start as empty lists until the LiveData emits, so the page first renders
            // without keywords.
            val recentKeywords = viewModel.recentKeywords.observeAsState(emptyList())
            val hotKeywords = viewModel.hotKeywords.observeAsState(emptyList())
            GlobalSystemBarPadding {
                SearchPage(recentKeywords = recentKeywords, hotKeywords = hotKeywords, this@SearchActivity)
            }
        }
        val screenName = getString(R.string.search_zone)
        MomoAnalyticsUtil.screenView(screenName)

    }


    /**
     * 跳轉到搜尋結果頁面，並攜帶查詢關鍵字。
     *
     * @param bookName 要搜尋的書籍名稱。
     */
    fun toSearchResultPage(bookName: String?) {
        // 呼叫 ViewModel 的方法，處理並儲存使用者搜尋文字
        viewModel.processAndSaveUserSearchText(bookName ?: "")

        // The event gets the original bookName, which may be null, while the ViewModel got "" in
        // its place.
        sendGAHitEvent(bookName)

        val intent = Intent(this, SearchResultActivity::class.java)
        // The extra carries the unmodified bookName, so null is passed through as null.
        intent.putExtra(QUERY_WORD, bookName)
        startActivity(intent)
    }

    private fun sendGAHitEvent(bookName: String?) {
        // The event uses the current keyword_type as one field and bookName as another, with 0 as
        // the final argument.
        AnalyticsUtil.sendGAHitEvent(
            this.applicationContext,
            getString(R.string.SearchActivity),
            "",
            getString(R.string.event_category_search),
            SearchResultActivity.keyword_type,
            bookName,
            0
        )
    }


    /**
     * 伴隨物件，包含用於標識查詢關鍵字的常數。
     */
    companion object {
        const val QUERY_WORD = "QUERY_WORD"
    }
}
