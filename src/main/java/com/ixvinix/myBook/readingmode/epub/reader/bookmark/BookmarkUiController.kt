/*
 * Tracks whether the reader's current position has a bookmark, shows that on the bookmark button
 * icon, lets the user add or remove that bookmark, and opens the bookmark list.
 * setupBookmarkStateMonitoring combines the locator flow with the manager's bookmark flow. Each
 * emission goes to checkAndUpdateBookmarkState, which caches the match result and swaps the icon.
 * toggleBookmark uses that cached flag to choose between confirm-and-delete and add, then checks
 * again. Each entry point fetches the manager on the spot and stops early when it is null.
 */
package com.ixvinix.myBook.readingmode.epub.reader.bookmark

import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.ixvinix.myBook.readingmode.common.util.DialogUtils
import com.ixvinix.myBook.readingmode.epub.R
import com.ixvinix.myBook.readingmode.epub.reader.navigation.NavigationController
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.shared.publication.Locator
import kotlin.math.abs

/**
 * 書籤 UI 控制器。
 * 負責書籤按鈕狀態監聽、toggle 操作與書籤列表顯示。
 */
class BookmarkUiController(
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val getBookmarkManager: () -> BookmarkManager?,
    private val navigationController: NavigationController,
    private val btnBookmark: ImageView,
    private val showToast: (String) -> Unit
) {
    companion object {
        private const val TAG = "riley,BookmarkUiController"
    }

    /**
     * Result of the last check. It starts false, so the icon is first changed only when a check
     * finds a match.
     */
    private var hasBookmarkAtCurrentLocation: Boolean = false

    val hasBookmark: Boolean get() = hasBookmarkAtCurrentLocation

    /**
     * 設定書籤狀態監聽。
     *
     * 使用 combine(locatorFlow, bookmarks) 在以下時機自動檢查書籤狀態：
     * - locatorFlow 變化（忽略 null）
     * - bookmarks 變化（書籤新增/刪除）
     *
     * @param locatorFlow 當前位置的 StateFlow
     */
    fun setupBookmarkStateMonitoring(locatorFlow: StateFlow<Locator?>) {
        // Without a manager no collector is started, and this method does not retry, so it must be
        // called again once the manager exists.
        val manager = getBookmarkManager() ?: return

        lifecycleScope.launch {
            // combine emits only after both flows have produced a value. The bookmark list is
            // ignored and only acts as a trigger, so adding or deleting a bookmark re-checks the
            // latest non-null locator.
            combine(
                locatorFlow.filterNotNull(),
                manager.bookmarks
            ) { locator, _ ->
                locator
            }.collect { locator ->
                Log.d(TAG, "📚 combine 觸發書籤狀態檢查: href=${locator.href}, progression=${locator.locations.progression}")
                checkAndUpdateBookmarkState(locator)
            }
        }
    }

    /**
     * 檢查並更新書籤狀態。
     *
     * @param locator 要檢查的 Locator
     */
    fun checkAndUpdateBookmarkState(locator: Locator) {
        val manager = getBookmarkManager() ?: return
        val bookmarks = manager.bookmarks.value

        // Any media type whose string contains "pdf" is matched by position. Everything else is
        // matched by href and progression.
        val isPdf = locator.mediaType?.toString()?.contains("pdf") == true

        // any stops at the first matching bookmark. An empty list gives false.
        val matchingBookmark = bookmarks.any { bookmark ->
            if (isPdf) {
                // PDF: 比對 position
                val result = bookmark.locations.position == locator.locations.position
                Log.d(TAG, "  檢查書籤 (PDF): bookmark.position=${bookmark.locations.position}, " +
                        "current.position=${locator.locations.position}, match=$result")
                result
            } else {
                // EPUB: 比對 href + progression
                if (bookmark.href != locator.href) {
                    Log.d(TAG, "  檢查書籤 (EPUB): href 不同 (${bookmark.href} != ${locator.href})")
                    return@any false
                }

                val bookmarkProgression = bookmark.locations.progression
                val currentProgression = locator.locations.progression

                // 舊資料相容：書籤無 progression → 保守處理，僅視為開頭有書籤
                if (bookmarkProgression == null) {
                    // A bookmark without progression matches only near the chapter start. For
                    // example, a current progression of 0.02 matches, but 0.05 does not.
                    val isAtStart = currentProgression == null || currentProgression < 0.03
                    Log.d(TAG, "  檢查書籤 (EPUB): 書籤無 progression（舊資料），當前位置 $currentProgression, 是否在開頭: $isAtStart")
                    return@any isAtStart
                }

                // 有 progression 時使用可見範圍比對。
                if (currentProgression != null) {
                    // The as? casts give null for values not stored as Double, which sends the
                    // check to the tolerance fallback below.
                    val rangeStart = locator.locations.otherLocations["progressionRangeStart"] as? Double
                    val rangeEnd = locator.locations.otherLocations["progressionRangeEnd"] as? Double
                    if (rangeStart != null && rangeEnd != null) {
                        // The visible range is half-open. With range [0.40, 0.45), a bookmark at
                        // 0.45 belongs to the next page. The exception keeps a bookmark at 1.0
                        // matching on the last page, where rangeEnd is also 1.0.
                        val inRange = bookmarkProgression >= rangeStart &&
                            (bookmarkProgression < rangeEnd || (bookmarkProgression >= 1.0 && rangeEnd >= 1.0))
                        Log.d(TAG, "  檢查書籤 (EPUB): 書籤progression=$bookmarkProgression, 當前頁範圍=[$rangeStart, $rangeEnd), inRange=$inRange")
                        return@any inRange
                    }

                    // 範圍資訊不足時，再用小容差做最後保底。
                    val progressDiff = abs(bookmarkProgression - currentProgression)
                    // Tolerance of 0.02 either way. For example, 0.50 against 0.515 differs by
                    // 0.015 and matches, but 0.50 against 0.53 does not.
                    val isClose = progressDiff < 0.02
                    Log.d(TAG, "  檢查書籤 (EPUB, fallback): progression 差異=$progressDiff (${bookmarkProgression} vs ${currentProgression}), isClose=$isClose")
                    return@any isClose
                } else {
                    // A bookmark that has progression never matches a position that lacks it.
                    Log.d(TAG, "  檢查書籤 (EPUB): 當前位置無 progression，保守不 match")
                    return@any false
                }
            }
        }

        Log.d(TAG, "書籤檢查結果: 共 ${bookmarks.size} 個書籤, hasBookmark=$matchingBookmark")

        // The icon is touched only when the result flips, so repeated emissions at the same state
        // cause no UI work.
        if (hasBookmarkAtCurrentLocation != matchingBookmark) {
            hasBookmarkAtCurrentLocation = matchingBookmark
            updateBookmarkIcon(matchingBookmark)
            Log.d(TAG, "✅ 書籤狀態更新: $matchingBookmark → 切換圖示")
        }
    }

    /**
     * 更新書籤按鈕圖示（有書籤→黃綠色，無書籤→灰色）。
     */
    private fun updateBookmarkIcon(hasBookmark: Boolean) {
        // post runs the icon change on the view's UI thread, so this can be reached from coroutine
        // callbacks.
        btnBookmark.post {
            if (hasBookmark) {
                btnBookmark.setImageResource(R.drawable.icb_bookmark_pressed)
            } else {
                btnBookmark.setImageResource(R.drawable.icb_bookmark_enabled)
            }
            Log.d(TAG, "書籤圖示更新: ${if (hasBookmark) "黃綠色（有書籤）" else "灰色（無書籤）"}")
        }
    }

    /**
     * 書籤切換（新增/刪除）。
     */
    fun toggleBookmark() {
        val manager = getBookmarkManager() ?: run {
            showToast("閱讀器尚未就緒")
            return
        }

        // 確保 fragment container 操作完成
        fragmentManager.executePendingTransactions()
        // Pending transactions are flushed first so that a navigator fragment just committed into
        // the container can be found. A missing or non-EPUB fragment leaves the locator null.
        val navigator = fragmentManager.findFragmentById(containerId) as? EpubNavigatorFragment
        val currentLocator = navigator?.currentLocator?.value

        if (currentLocator == null) {
            Log.e(TAG, "當前位置為 null，無法操作書籤")
            showToast("無法取得當前位置")
            return
        }

        Log.d(TAG, "========== toggleBookmark ==========")
        Log.d(TAG, "  hasBookmark: $hasBookmarkAtCurrentLocation")
        Log.d(TAG, "  href: ${currentLocator.href}")
        Log.d(TAG, "  progression: ${currentLocator.locations.progression}")

        // The choice rests on the cached flag from the last check, not on a fresh comparison.
        if (hasBookmarkAtCurrentLocation) {
            // 顯示確認對話框，等待使用者確認
            DialogUtils.showDeleteBookmarkDialog(activity) {
                // Deletion runs only after confirmation. It uses the locator captured when the
                // button was pressed, even if the reader has moved since.
                lifecycleScope.launch {
                    Log.d(TAG, "使用者確認刪除書籤")
                    val deleted = manager.deleteBookmark(currentLocator)
                    if (deleted) {
                        Log.d(TAG, "✅ 書籤刪除成功")
                        // Re-checks at once so the icon flips back without waiting for the
                        // monitoring flow.
                        checkAndUpdateBookmarkState(currentLocator)
                    } else {
                        Log.e(TAG, "❌ 書籤刪除失敗")
                        showToast("刪除書籤失敗")
                    }
                }
            }
        } else {
            lifecycleScope.launch {
                // The first visible element's text is preferred for the bookmark's title. If none
                // is found, the current locator's own text is used.
                val firstVisible = navigator?.firstVisibleElementLocator()
                val textForTitle = firstVisible ?: currentLocator

                // Only text is replaced; href and locations, which are what matching compares,
                // come from the current locator.
                val bookmarkLocator = currentLocator.copy(
                    text = textForTitle.text
                )

                Log.d(TAG, "新增書籤: $bookmarkLocator")
                val added = manager.addBookmark(bookmarkLocator)

                if (added) {
                    Log.d(TAG, "✅ 書籤新增成功")
                } else {
                    Log.w(TAG, "書籤新增失敗（可能已存在）")
                }
                // Re-checks whether or not the add succeeded, so the icon follows the manager's
                // actual list.
                checkAndUpdateBookmarkState(currentLocator)
            }
        }
    }

    /**
     * 顯示書籤列表。
     */
    fun showBookmarkList() {
        val manager = getBookmarkManager() ?: run {
            showToast("閱讀器尚未就緒")
            return
        }

        // The sheet is given the manager directly. Picking an entry navigates through
        // navigationController.
        val bottomSheet = BookmarkListBottomSheet.newInstance()
        bottomSheet.setBookmarkManager(manager)
        bottomSheet.setOnBookmarkSelectedListener { locator ->
            navigationController.navigateToLocator(locator)
        }
        bottomSheet.show(fragmentManager, "bookmark_list")
        Log.d(TAG, "顯示書籤列表 BottomSheet")
    }
}
