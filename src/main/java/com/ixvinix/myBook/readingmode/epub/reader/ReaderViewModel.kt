/*
 * Holds the reading state for one EPUB publication and serves as the Readium navigator's listener.
 * At construction it starts one coroutine that works in order: it parses the OPF ID mapper, then
 * loads or rebuilds the spine progress calculator cached in the database, then has the bookmark
 * and highlight managers load their data. The managers get the mapper, the calculator and the
 * navigator through lambdas, so each call sees whatever value this ViewModel holds at that moment.
 * Navigator callbacks and other commands reach the UI through two buffered event channels tied to
 * viewModelScope.
 */
package com.ixvinix.myBook.readingmode.epub.reader

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.EpubReadingProgress
import com.ixvinix.myBook.readingmode.epub.reader.bookmark.BookmarkManager
import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightManager
import com.ixvinix.myBook.readingmode.epub.reader.progress.SpineProgressCalculator
import com.ixvinix.myBook.readingmode.epub.util.EventChannel
import com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.AbsoluteUrl

/**
 * 閱讀器 ViewModel
 *
 * 核心保留功能：
 * - EPUB Navigator 引用管理
 * - 當前閱讀位置狀態（currentLocator）
 * - 與 UI 層的事件通道（Activity / Fragment）
 * - EpubNavigatorListener 回調實作
 * - OPF ID 映射與 Spine 進度計算器管理
 *
 * @property publication Readium Publication 物件
 * @property initialLocator 初始 Locator
 * @property bookId 書籍 ID（用於書籤/螢光筆存取與進度流程管理）
 */
class ReaderViewModel(
    private val context: Context,
    /**
     * 提供目前 Readium Publication 物件。
     * 用於：
     *  - 初始化書籤與螢光筆管理類別
     *  - 解析 OPF ID 映射與建立進度計算器
     */
    val publication: Publication,
    /**
     * 提供首次顯示時要使用的 Locator（可為 null）。
     */
    val initialLocator: Locator?,
    /**
     * 資料庫使用的書籍識別字串，用於：
     *  - 查詢/儲存閱讀進度
     *  - 書籤與螢光筆綁定
     */
    private val bookId: String
) : ViewModel(), EpubNavigatorFragment.Listener {

    companion object {
        /**
         * Tag shared by every log call in this class.
         */
        private const val TAG = "ReaderViewModel"
    }

    // ==================== 核心狀態 ====================

    /**
     * EpubNavigatorFragment 引用
     *
     * 說明：
     * - 由 setEpubNavigator 設定
     * - 供 HighlightManager 取用
     */
    private var _epubNavigator: EpubNavigatorFragment? = null

    /**
     * 當前閱讀位置
     *
     * 說明：
     * - 初始值為 initialLocator
     * - 由 updateLocator 更新
     */
    private val _currentLocator = MutableStateFlow(initialLocator)
    /**
     * Read-only view for collectors; only updateLocator writes to it after construction.
     */
    val currentLocator: StateFlow<Locator?> = _currentLocator.asStateFlow()

    /**
     * Activity 事件通道
     *
     * 說明：傳遞需要 Activity Context 的指令（如開啟外部連結）
     */
    val activityChannel =
        EventChannel(Channel<ActivityCommand>(Channel.BUFFERED), viewModelScope)

    /**
     * Fragment 事件通道
     *
     * 說明：傳遞需要 Fragment Context 的回饋（如 Toast）
     */
    val fragmentChannel =
        EventChannel(Channel<FragmentFeedback>(Channel.BUFFERED), viewModelScope)

    // ==================== 管理類別實例 ====================

    /**
     * 書籤管理類別
     */
    val bookmarkManager = BookmarkManager(
        context = context,
        publication = publication,
        bookId = bookId,
        getOpfIdMapper = { opfIdMapper },
        getSpineProgressCalculator = { spineProgressCalculator }
    )

    /**
     * 螢光筆管理類別
     */
    val highlightManager = HighlightManager(
        context = context,
        publication = publication,
        bookId = bookId,
        getOpfIdMapper = { opfIdMapper },
        getNavigator = { _epubNavigator },
        getSpineProgressCalculator = { spineProgressCalculator }
    )

    // ==================== 進度相關資料 ====================

    /**
     * OPF ID 映射器
     *
     * 功能：
     * - 供 BookmarkManager、HighlightManager 使用
     *
     * 更新時機：
     * - ViewModel init 時解析（在協程中執行）
     */
    private val _opfIdMapper = MutableStateFlow(OpfIdMapper.EMPTY)
    /**
     * Reads the flow's value on each access, so it returns OpfIdMapper.EMPTY until the init
     * coroutine assigns the parsed mapper.
     */
    val opfIdMapper: OpfIdMapper get() = _opfIdMapper.value

    /**
     * Spine 進度計算器
     *
     * 更新時機：
     * - 初始為等權重模式
     * - ViewModel init 時從資料庫（DB）讀取 html_size，或重新計算後儲存
     */
    private val _spineProgressCalculator = MutableStateFlow(
        SpineProgressCalculator.equalWeight(publication.readingOrder.size)
    )
    /**
     * Until init replaces it, this weights each of the readingOrder.size chapters equally.
     */
    val spineProgressCalculator: SpineProgressCalculator get() = _spineProgressCalculator.value

    // ==================== 初始化區塊 ====================

    init {
        // 在協程中初始化 OPF ID 映射器和進度計算器
        viewModelScope.launch {
            // ✅ 1. 初始化 OPF ID 映射器
            val mapper = OpfIdMapper.parse(publication)
            _opfIdMapper.value = mapper

            // An empty mapper is kept as it is rather than retried, so the managers work with no
            // ID mappings.
            if (!mapper.isEmpty()) {
                Log.d(TAG, "OPF ID 映射器已載入：${mapper.size()} 個 item")
                // Dumping every mapping runs only when debug logging is enabled for this tag.
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    mapper.logAllMappings()
                }
            } else {
                Log.w(TAG, "OPF ID 映射器為空（可能是非 EPUB 或解析失敗）")
            }

            // ✅ 2. 初始化進度計算器（優先從 DB 讀取）
            try {
                // The DAO is fetched before switching threads; only the queries and writes below
                // run on Dispatchers.IO.
                val dao = MyBookDB.get().epubReadingProgressDao()

                // 將 DB 讀寫移至 Dispatchers.IO
                withContext(Dispatchers.IO) {
                    val progressList = dao.queryByBookId(bookId)
                    // Only the first row for this bookId is used, and it is null when the book has
                    // no saved progress.
                    val savedProgress = progressList.firstOrNull()

                    // 嘗試從 DB 讀取 html_size
                    var calculator = SpineProgressCalculator.fromHtmlSizeString(
                        savedProgress?.htmlSize
                    )

                    // 如果 DB 沒有或章節數不符，重新計算
                    if (calculator == null || calculator.chapterCount != publication.readingOrder.size) {
                        // Rebuilds when nothing usable was stored or the cached chapter count is
                        // stale, for example a saved 12-chapter size string when readingOrder now
                        // has 14 entries.
                        calculator = SpineProgressCalculator.fromPublication(publication)
                        // Published before the database write, so a failed write still leaves the
                        // freshly computed calculator in use.
                        _spineProgressCalculator.value = calculator
                        Log.d(TAG, "SpineProgressCalculator 已計算: ${calculator.chapterCount} 章")

                        // 將計算結果儲存到 DB
                        val updatedProgress = savedProgress ?: EpubReadingProgress(
                            bookId = bookId
                        )
                        // Reuses the existing row when there is one, so other progress fields in
                        // it are kept and only htmlSize changes.
                        updatedProgress.htmlSize = calculator.toHtmlSizeString()

                        // A null id means the row has never been stored, so it is inserted;
                        // otherwise the existing row is updated.
                        if (updatedProgress.id != null) {
                            dao.update(updatedProgress)
                        } else {
                            dao.insert(updatedProgress)
                        }
                        Log.d(TAG, "htmlSize 已存入 DB: bookId=$bookId")
                    } else {
                        // The cached sizes match the current chapter count, so they are used
                        // without reading the publication.
                        _spineProgressCalculator.value = calculator
                        Log.d(TAG, "SpineProgressCalculator 從 DB 載入: ${calculator.chapterCount} 章")
                    }
                }
            } catch (e: Exception) {
                // Whatever value was last assigned stays in place; if the failure came before the
                // rebuild, that is still the equal-weight calculator.
                Log.e(TAG, "SpineProgressCalculator 建立失敗，使用等權重模式", e)
                // 不設定 _spineProgressCalculator，保持預設的等權重模式
            }

            // 3. 載入初始資料
            bookmarkManager.loadBookmarks()
            // These loads run after both steps above, whether or not the database step succeeded,
            // so the managers can use the mapper and calculator already in place.
            highlightManager.loadHighlights()
            highlightManager.loadNotes()
        }
    }

    // ==================== EPUB 事件處理 ====================

    fun setEpubNavigator(navigator: EpubNavigatorFragment?) {
        // Passing null clears the reference, and HighlightManager's getNavigator lambda then
        // returns null.
        _epubNavigator = navigator
        Log.d(TAG, "EPUB Navigator 已設定: ${navigator != null}")
    }

    fun updateLocator(locator: Locator) {
        // StateFlow compares values by equality, so assigning a Locator equal to the current one
        // does not notify collectors.
        _currentLocator.value = locator
    }

    override fun onExternalLinkActivated(url: AbsoluteUrl) {
        // Forwarded to the Activity, since opening a link needs an Activity context; the buffered
        // channel holds commands until the Activity reads them.
        activityChannel.send(ActivityCommand.OpenExternalLink(url))
    }

    override fun onCleared() {
        // No extra cleanup is done here; viewModelScope, which owns the init coroutine and both
        // event channels' scope, is cancelled when the ViewModel is cleared.
        super.onCleared()
    }

    // ==================== 通道指令定義 ====================

    /**
     * Activity 通道指令
     */
    sealed class ActivityCommand {
        /**
         * Sent by onExternalLinkActivated with the URL the navigator reported.
         */
        data class OpenExternalLink(val url: AbsoluteUrl) : ActivityCommand()
        /**
         * Carries no data, so a single shared instance is enough.
         */
        object ShowOutline : ActivityCommand()
        object ShowMetadata : ActivityCommand()
    }

    /**
     * Fragment 通道回饋
     */
    sealed class FragmentFeedback {
        /**
         * Carries the message text for the Fragment to show.
         */
        data class ShowToast(val message: String) : FragmentFeedback()
        /**
         * Carries the Throwable itself, so the receiver chooses how to present it.
         */
        data class ShowError(val error: Throwable) : FragmentFeedback()
    }
}
