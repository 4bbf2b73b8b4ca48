/*
 * Opens an EPUB from the launching Intent. It reads the file paths, opens the publication through
 * the repository, builds a ReaderViewModel, picks the start position and initial preferences, and
 * installs an EpubNavigatorFragment in the activity container. The host takes part through
 * Callbacks in a fixed order: GA info, view model created, preferences computed, highlight
 * callback requested, navigator created, then publication opened; page-loaded and link events
 * follow while reading. Pagination events keep the public page index, page count and chapter href
 * current, and feed the progress bar and NavigationController's boundary flags. An input listener
 * on the fragment turns taps into page turns or UI toggles, and end-of-book drags into
 * NavigationController.onReachEnd.
 */
package com.ixvinix.myBook.readingmode.epub.reader.opening

import android.util.Log
import android.view.ActionMode
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding
import com.ixvinix.myBook.readingmode.epub.reader.EpubReaderInitData
import com.ixvinix.myBook.readingmode.epub.reader.ReaderRepository
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import com.ixvinix.myBook.readingmode.epub.reader.navigation.NavigationController
import com.ixvinix.myBook.readingmode.epub.reader.progress.ProgressBarController
import com.ixvinix.myBook.readingmode.epub.reader.progress.SpineProgressCalculator
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettings
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettingsHolder
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReadingDirection
import com.ixvinix.myBook.readingmode.epub.reader.tutorial.SwipeGuideController
import com.ixvinix.myBook.readingmode.epub.reader.ui.ReaderUiController
import com.ixvinix.myBook.readingmode.epub.util.BookIdUtils
import com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.input.DragEvent
import org.readium.r2.navigator.input.InputListener
import org.readium.r2.navigator.input.TapEvent
import org.readium.r2.navigator.preferences.ReadingProgression
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.mediatype.MediaType

/**
 * 書籍開啟控制器
 *
 * 協調整個書籍開啟流程，包括 Intent 解析、Repository 呼叫、ViewModel 建立、
 * Preferences 計算、首頁定位資訊解析、Navigator Fragment 建立、Swipe Guide 顯示。
 */
class BookOpeningController(
    private val activity: AppCompatActivity,
    private val binding: ActivityReadiumTestBinding,
    private val fragmentManager: FragmentManager,
    private val repository: ReaderRepository,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val readerSettingsHolder: ReaderSettingsHolder,
    private val uiController: ReaderUiController,
    private val progressBarController: ProgressBarController,
    private val navigationController: NavigationController,
    private val swipeGuideController: SwipeGuideController,
    private val callbacks: Callbacks
) {

    /**
     * Holds the Intent extra keys read during opening, plus the constants that split the view
     * width into three tap zones and time the tap debounce and swipe guide.
     */
    companion object {
        private const val TAG = "BookOpeningController"

        /** Intent Extra Keys */
        const val EXTRA_EPUB_PATH = "epub_path"
        /**
         * Optional; it is passed to repository.openEpub as null when absent.
         */
        const val EXTRA_DCF_PATH = "dcf_path"
        const val EXTRA_LAST_IDREF = "last_idref"
        const val EXTRA_LAST_INDEX = "last_index"
        /**
         * Read as an Int with -1 as the default, and only values above 0 are used, both for the
         * start locator and for the initial progress bar.
         */
        const val EXTRA_PERCENTAGE = "percentage"
        /**
         * Serialized Locator JSON; when it parses, it wins over every other start-position extra.
         */
        const val EXTRA_LOCATOR_JSON = "locator_json"
        /**
         * Parsed by SpineProgressCalculator.fromHtmlSizeString and used only together with a
         * positive percentage.
         */
        const val EXTRA_HTML_SIZE = "html_size"

        /** Tap Debounce Interval (milliseconds) */
        private const val TAP_DEBOUNCE_MS = 200L

        /** Left zone ratio for tap navigation */
        private const val LEFT_ZONE_RATIO = 0.3f

        /** Right zone ratio for tap navigation */
        private const val RIGHT_ZONE_RATIO = 0.7f

        /** Swipe guide delay (milliseconds) */
        private const val SWIPE_GUIDE_DELAY_MS = 200L
    }

    /**
     * Activity ↔ Controller 狀態回拋與 Callback
     */
    interface Callbacks {
        /** ViewModel 建立後回拋 */
        fun onViewModelCreated(viewModel: ReaderViewModel)

        /** Publication 開啟失敗時回報 */
        fun onOpenFailed(message: String, deliverId: String? = null, errorCode: String? = null, errorResponse: String? = null)

        /** 設定 GA 資訊 */
        fun onSetGaInfo(bookTitle: String, deliverId: String)

        /** 計算初始 EpubPreferences */
        suspend fun computeInitialPreferences(publication: Publication, bookId: String): EpubPreferences

        /** 回報 Navigator 已建立 */
        fun onNavigatorCreated()

        /** 回報 Publication 已開啟 */
        fun onPublicationOpened(publication: Publication)

        /** 回報頁面載入完成 */
        fun onPageLoaded(chapterHref: String)

        /** 回報外部連結被點擊 */
        fun onExternalLinkActivated(url: AbsoluteUrl)

        /** 建立 Highlight Callback */
        fun createHighlightCallback(): ActionMode.Callback?

        /** 檢查文字選取是否進行中 */
        fun isTextSelectionActive(): Boolean
    }

    // ========== 內部狀態 ==========

    private var viewModel: ReaderViewModel? = null

    /**
     * These settings drive tap direction, the drag threshold and the swipe guide; openEpub resets
     * them to ReaderSettings() after the view model is created, so a value set here before that
     * point is replaced.
     */
    fun updatePreferences(prefs: ReaderSettings) { currentPreferences = prefs }

    /**
     * Set from each onPageChanged locator and handed to callbacks.onPageLoaded; it stays empty
     * until the first pagination event.
     */
    var currentChapterHref: String = ""
        private set

    var currentPreferences: ReaderSettings = ReaderSettings()
        private set

    /**
     * Written only by the pagination listener and readable from outside; it is 0 until the first
     * page is reported.
     */
    var currentPageIndex: Int = 0
        private set

    var currentTotalPages: Int = 0
        private set

    /**
     * Updated only by taps that pass the debounce, so ignored taps do not extend the window.
     */
    private var lastTapTimestamp: Long = 0L

    /**
     * Completed by the first onPageLoaded; later page loads leave it as it is.
     */
    private val firstPageLoaded = CompletableDeferred<Unit>()

    // ========== 開啟入口 ==========

    /**
     * 從 Intent 開始開啟流程
     */
    fun openFromIntent() {
        val epubPath = activity.intent.getStringExtra(EXTRA_EPUB_PATH)
        val dcfPath = activity.intent.getStringExtra(EXTRA_DCF_PATH)

        // A null or empty epub path fails at once without launching a coroutine, and no deliver id
        // is given in that case.
        if (epubPath.isNullOrEmpty()) {
            callbacks.onOpenFailed("未提供檔案路徑")
            return
        }

        // Opening suspends on the repository and preference calls, so it runs in the lifecycle
        // scope and stops when that scope is cancelled.
        lifecycleScope.launch {
            openEpub(epubPath, dcfPath)
        }
    }

    /**
     * 開啟 EPUB 並建立 Navigator Fragment
     */
    private suspend fun openEpub(epubPath: String, dcfPath: String?) {
        // Example: "/x/ABC123.epub" gives epubFileName "ABC123.epub" and rawBookId "ABC123";
        // rawBookId is the deliver id for GA and DRM errors, while the view model gets the
        // normalized id.
        val epubFileName = epubPath.substringAfterLast("/")
        val rawBookId = epubFileName.substringBeforeLast(".")

        try {
            Log.d(TAG, "開始開啟 EPUB: $epubPath")

            val openResult = repository.openEpub(epubPath, dcfPath, null)

            if (openResult.isFailure) {
                val throwable = openResult.exceptionOrNull()
                Log.e(TAG, "開啟 EPUB 失敗", throwable)
                // A DRM failure reports its own message along with the deliver id, error code and
                // error response; any other failure reports only a generic message.
                if(throwable is DrmOpenFailException){
                    val errorCode = throwable.errorCode
                    val errorResponse = throwable.errorResponse
                    callbacks.onOpenFailed(throwable.message ?: "開啟失敗", rawBookId,errorCode,errorResponse)
                } else {
                    callbacks.onOpenFailed("開啟失敗: ${throwable?.message}")
                }
                return
            }

            // The failure case returned above, so getOrThrow cannot throw here.
            val readerInitData = openResult.getOrThrow()
            Log.d(TAG, "Publication 開啟成功: ${readerInitData.publication.metadata.title}")

            val bookId = BookIdUtils.normalizeEpubBookId(epubFileName)
            Log.d(TAG, "標準化 bookId: $epubFileName -> $bookId, deliverId: $rawBookId")

            // 設定 GaInfo
            callbacks.onSetGaInfo(
                bookTitle = readerInitData.publication.metadata.title ?: "",
                deliverId = rawBookId
            )

            // 使用 Factory 建立 ViewModel
            val vmFactory = object : ViewModelProvider.Factory {
                // The cast holds because the branch runs only when modelClass accepts
                // ReaderViewModel.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return if (modelClass.isAssignableFrom(ReaderViewModel::class.java)) {
                        ReaderViewModel(
                            context = activity.applicationContext,
                            publication = readerInitData.publication,
                            initialLocator = readerInitData.initialLocator,
                            bookId = bookId
                        ) as T
                    } else {
                        throw IllegalAccessException("Unknown ViewModel class")
                    }
                }
            }

            // The factory is called directly rather than through a ViewModelProvider, so the
            // instance is held only by this controller and whatever the callback keeps.
            val vm = vmFactory.create(ReaderViewModel::class.java)
            viewModel = vm
            callbacks.onViewModelCreated(vm)

            // 設定 Toolbar 標題
            activity.supportActionBar?.title = readerInitData.publication.metadata.title ?: ""

            // 載入預設閱讀設定
            currentPreferences = ReaderSettings()
            Log.d(TAG, "載入預設閱讀設定: $currentPreferences")

            // 使用 intent 中的 locator 來決定起始位置
            val initDataAtIntentLocator = readerInitData.copy(
                initialLocator = resolveInitialLocatorFromIntent(readerInitData.publication)
            )

            // 計算初始閱讀設定
            val initialPreferences = callbacks.computeInitialPreferences(
                readerInitData.publication, bookId
            )

            // 建立 Fragment 並呼叫 callback
            createNavigatorFragment(initDataAtIntentLocator, initialPreferences)
            // By now the fragment has been committed and executed inside createNavigatorFragment,
            // so receivers can find it in the fragment manager.
            callbacks.onNavigatorCreated()
            callbacks.onPublicationOpened(readerInitData.publication)

            // 設定初始進度 bar 百分比
            setInitialProgressBar()

            // 第一頁定位完成後顯示 Swipe Guide
            lifecycleScope.launch {
                // Runs apart from openEpub so opening does not wait for the first locator; an
                // error here is only logged and never reaches onOpenFailed.
                try {
                    fragmentManager.executePendingTransactions()
                    val navigatorFragment = fragmentManager.findFragmentById(binding.activityContainer.id)

                    // When the container does not hold an EpubNavigatorFragment, the swipe guide
                    // is skipped.
                    if (navigatorFragment is EpubNavigatorFragment) {
                        // 等待第一個 locator 出現
                        navigatorFragment.currentLocator.filterNotNull().first()
                        // 稍微延遲確保頁面渲染完成
                        delay(SWIPE_GUIDE_DELAY_MS)
                        // Uses the reading direction in currentPreferences at the moment the guide
                        // is shown, not at the moment opening started.
                        swipeGuideController.showSwipeGuideIfNeeded(currentPreferences.readingDirection)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "顯示 Swipe Guide 失敗", e)
                }
            }

        } catch (e: CancellationException) {
            // Rethrowing lets cancellation end the coroutine instead of being reported to the user
            // as an open failure.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "開啟 EPUB 時發生錯誤", e)
            callbacks.onOpenFailed("開啟失敗: ${e.message}")
        }
    }

    // ========== Navigator Fragment 建立 ==========

    /**
     * 建立 EPUB Navigator Fragment
     */
    private fun createNavigatorFragment(readerInitData: EpubReaderInitData, initialPreferences: EpubPreferences) {
        // 委派給 callbacks 取得 Highlight callback
        val highlightCallback = callbacks.createHighlightCallback()

        // The factory captures the start locator, preferences and listeners, which the navigator
        // fragment receives when the fragment manager instantiates it by class.
        val epubFragmentFactory: FragmentFactory = readerInitData.navigatorFactory.createFragmentFactory(
            initialLocator = readerInitData.initialLocator,
            initialPreferences = initialPreferences,
            listener = object : EpubNavigatorFragment.Listener {
                override fun onExternalLinkActivated(url: AbsoluteUrl) {
                    Log.d(TAG, "External link activated: $url")
                    callbacks.onExternalLinkActivated(url)
                }
            },
            paginationListener = object : EpubNavigatorFragment.PaginationListener {
                // Each page change refreshes the public page state, updates the progress bar, sets
                // the boundary flags and then signals NavigationController that the move has
                // settled, in that order.
                override fun onPageChanged(
                    pageIndex: Int,
                    totalPages: Int,
                    locator: Locator,
                    boundary: EpubNavigatorFragment.BoundaryState
                ) {
                    // 只在有 otherLocations 時輸出 Log
                    locator.locations.otherLocations?.let { otherLocations ->
                        Log.d(TAG, "📄 PaginationListener: pageIndex=$pageIndex, totalPages=$totalPages, " +
                            "href=${locator.href}, boundary=$boundary, otherLocations=$otherLocations")
                        Log.d(TAG, "📄 PaginationListener: locator.locations.progression=${locator.locations.progression}")
                    }

                    // 記錄當前頁面索引、總頁數和章節 href
                    currentPageIndex = pageIndex
                    currentTotalPages = totalPages
                    currentChapterHref = locator.href.toString()

                    Log.d(TAG, "📄 PaginationListener: pageIndex=$pageIndex, totalPages=$totalPages, " +
                        "href=${locator.href}, boundary=$boundary")

                    // 委派給 ProgressBarController 更新 UI
                    progressBarController.updateProgressBar(locator, pageIndex, totalPages)

                    // 更新首頁/末頁狀態
                    navigationController.isAtStart = boundary == EpubNavigatorFragment.BoundaryState.FIRST
                    // Only FIRST and LAST set a flag; any other boundary state clears both, so a
                    // page in the middle is neither at the start nor at the end.
                    navigationController.isAtEnd = boundary == EpubNavigatorFragment.BoundaryState.LAST

                    // 通知翻頁已完成
                    navigationController.onNavigationSettled()
                }

                // Invoked for every page load; only the first one completes firstPageLoaded, and
                // each one forwards the href last stored by onPageChanged.
                override fun onPageLoaded() {
                    Log.d(TAG, "📄 PaginationListener,onPageLoaded: 頁面載入完成, currentChapterHref=$currentChapterHref, firstPageLoaded.isCompleted=${firstPageLoaded.isCompleted}")

                    // 標記第一頁已載入完成（只執行一次）
                    if (!firstPageLoaded.isCompleted) {
                        firstPageLoaded.complete(Unit)
                    }

                    // 委派給 callbacks 處理頁面載入完成事件
                    callbacks.onPageLoaded(currentChapterHref)
                }
            },
            configuration = EpubNavigatorFragment.Configuration(
                selectionActionModeCallback = highlightCallback
            )
        )

        // The factory must be installed before the commit, because replace by class makes the
        // fragment manager build the fragment through it.
        fragmentManager.fragmentFactory = epubFragmentFactory
        fragmentManager.beginTransaction()
            .replace(binding.activityContainer.id, EpubNavigatorFragment::class.java, null)
            .commit()

        Log.d(TAG, "EPUB Navigator Fragment 已建立")

        // Runs right after the commit so the input listener and view model link are attached
        // before any user input.
        setupTapToToggleActionBar()
    }

    // ========== 點擊處理 ==========

    /**
     * 點擊切換 UI Controls 顯示/隱藏，以及左右點擊翻頁
     *
     *   - 左側 30% 區域點按 → 依閱讀方向決定上一頁/下一頁
     *   - 右側 30% 區域點按 → 與左側相反
     *   - 中間 40% 區域點按 → 切換 UI 顯示/隱藏
     *
     * 翻頁進行中時忽略左右區域的點按；文字選取中則清除選取。
     */
    private fun setupTapToToggleActionBar() {
        // commit() is asynchronous; running the pending transactions makes findFragmentById return
        // the new navigator instead of null or an old fragment.
        fragmentManager.executePendingTransactions()

        val navigatorFragment = fragmentManager.findFragmentById(binding.activityContainer.id)
        Log.d(TAG, "setupTapToToggleActionBar: navigatorFragment = $navigatorFragment")

        // When the container holds no navigator, neither the view model link nor the tap listener
        // is set up.
        if (navigatorFragment !is EpubNavigatorFragment) return

        // 設定 EpubNavigatorFragment 給 ViewModel
        viewModel?.setEpubNavigator(navigatorFragment)

        navigatorFragment.addInputListener(object : InputListener {
            // Every path returns true, so a tap is always reported as handled, even when it is
            // ignored or only clears a selection.
            override fun onTap(event: TapEvent): Boolean {
                Log.d(TAG, "👆 Tap detected at (${event.point.x}, ${event.point.y})")

                // Debounce: 快速連續 Tap 視為一次
                val now = System.currentTimeMillis()
                // Example: taps at 1000 and 1150 ms are 150 ms apart, under 200, so the second is
                // dropped; because the stored time stays 1000, a tap at 1210 is accepted.
                if (now - lastTapTimestamp < TAP_DEBOUNCE_MS) {
                    Log.d(TAG, "👆 點擊過快，忽略本次 (debounce)")
                    return true
                }
                lastTapTimestamp = now

                // 如果有文字選取進行中，清除選取並忽略本次點擊
                if (callbacks.isTextSelectionActive()) {
                    // While a selection is active, a tap only clears it and never turns a page or
                    // toggles the UI.
                    Log.d(TAG, "👆 文字選取中，清除選取並忽略本次點擊")
                    navigatorFragment.clearSelection()
                    return true
                }

                val viewWidth = navigatorFragment.view?.width ?: 0
                // If the view is missing or not yet measured, no zones can be computed, so any tap
                // toggles the UI controls.
                if (viewWidth <= 0) {
                    uiController.toggleUiControls()
                    return true
                }

                // 計算三區域邊界
                val leftBoundary = viewWidth * LEFT_ZONE_RATIO
                // Example: at width 1000 the boundaries are 300 and 700; x=250 is left, x=800 is
                // right, and x=700 falls in the middle because the checks are strict.
                val rightBoundary = viewWidth * RIGHT_ZONE_RATIO

                val isLeftZone = event.point.x < leftBoundary
                val isRightZone = event.point.x > rightBoundary

                // 如果點擊在左右區域，先檢查是否正在翻頁
                if (isLeftZone || isRightZone) {
                    // Side taps are dropped while a page turn is still in progress, so repeated
                    // taps cannot stack up navigation calls.
                    if (navigationController.isNavigating) {
                        Log.d(TAG, "👆 翻頁進行中，忽略本次點擊")
                        return true
                    }

                    // 取得閱讀方向
                    val (_, readingProgression) = currentPreferences.readingDirection.toReadiumSettings()

                    // The side that means "next" flips with the reading progression: in LTR the
                    // left zone goes back, and in RTL it goes forward.
                    if (isLeftZone) {
                        // 左側 30% 區域點按
                        when (readingProgression) {
                            ReadingProgression.LTR -> {
                                // 從左到右：點左側 → 上一頁
                                Log.d(TAG, "👆 點擊左側 30% 區域 (LTR) → goToPreviousPage()")
                                navigationController.goToPreviousPage()
                            }
                            ReadingProgression.RTL -> {
                                // 從右到左：點左側 → 下一頁
                                Log.d(TAG, "👆 點擊左側 30% 區域 (RTL) → goToNextPage()")
                                navigationController.goToNextPage()
                            }
                        }
                    } else {
                        // 右側 30% 區域點按
                        when (readingProgression) {
                            ReadingProgression.LTR -> {
                                // 從左到右：點右側 → 下一頁
                                Log.d(TAG, "👆 點擊右側 30% 區域 (LTR) → goToNextPage()")
                                navigationController.goToNextPage()
                            }
                            ReadingProgression.RTL -> {
                                // 從右到左：點右側 → 上一頁
                                Log.d(TAG, "👆 點擊右側 30% 區域 (RTL) → goToPreviousPage()")
                                navigationController.goToPreviousPage()
                            }
                        }
                    }
                } else {
                    // 中間 40% 區域點按 → 切換 UI 顯示/隱藏
                    Log.d(TAG, "👆 點擊中間 40% 區域，切換選單顯示")
                    uiController.toggleUiControls()
                }

                return true
            }

            // Only signals the end of the book; any other drag returns false.
            override fun onDrag(event: DragEvent): Boolean {
                Log.d(TAG, "🖐️ Drag event: type=${event.type}, offset=(${event.offset.x}, ${event.offset.y})")

                // 與 BookEndController 聯動：在最後一頁拖曳超過門檻時觸發
                Log.d(TAG, "🖐️ BookEndController,navigationController.isAtEnd:${navigationController.isAtEnd}")
                // Vertical reading needs a drag with positive x offset, other directions a
                // negative one; the threshold is 15 on tablets and 30 otherwise, so -20 triggers
                // only on a tablet.
                val isReachedThreshold = if (currentPreferences.readingDirection == ReadingDirection.VERTICAL) {
                    if(UtilTools.isTablet(activity)) event.offset.x > 15f else event.offset.x > 30f
                } else {
                    if(UtilTools.isTablet(activity)) event.offset.x < -15f else event.offset.x < -30f
                }

                // Both conditions are needed: the drag must pass the threshold and the last
                // pagination event must have reported the LAST boundary.
                if (navigationController.isAtEnd && isReachedThreshold) {
                    navigationController.onReachEnd?.invoke()
                    return true
                }
                return false
            }
        })
    }

    // ========== 首頁定位資訊解析 ==========

    /**
     * 從 Intent Bundle 解析首頁定位資訊
     *
     * 1. `locator_json` — 直接 JSON 解析為 Locator 物件（最優先）
     * 2. `percentage` + `html_size` — 全書百分比解析（百分比 > 0 時使用）
     * 3. `last_idref` — 先以檔名比對，再透過 OPF id 對應 href
     * 4. 無資訊 — 回傳 null（從第一頁開始）
     *
     * @param publication 已開啟的 Publication
     * @return 解析好的 Locator，無法解析時回傳 null
     */
    private suspend fun resolveInitialLocatorFromIntent(publication: Publication): Locator? {
        // ── Priority 1: locator_json（直接 JSON 解析）──
        val locatorJson = activity.intent.getStringExtra(EXTRA_LOCATOR_JSON)
        val lastIdRef = activity.intent.getStringExtra(EXTRA_LAST_IDREF)
        // With -1 as the default, a missing percentage and a percentage of 0 both skip the
        // percentage step.
        val percentage = activity.intent.getIntExtra(EXTRA_PERCENTAGE, -1)
        val htmlSize = activity.intent.getStringExtra(EXTRA_HTML_SIZE)

        Log.d(TAG, "resolveInitialLocator: hasLocatorJson=${!locatorJson.isNullOrEmpty()}, " +
            "lastIdRef=$lastIdRef, percentage=$percentage, " +
            "hasHtmlSize=${!htmlSize.isNullOrEmpty()}")

        // A JSON parse error is logged and a null Locator falls through, so a bad locator_json
        // drops to the next priority and does not fail the open.
        if (!locatorJson.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(locatorJson)
                val locator = Locator.fromJSON(jsonObject)
                if (locator != null) {
                    return locator
                }
            } catch (e: Exception) {
                Log.e(TAG, "Locator JSON 解析失敗", e)
            }
        }

        // ── Priority 2: 百分比 + 章節長度資訊 ──
        if (percentage > 0 && !htmlSize.isNullOrEmpty()) {
            // The size string must parse and give exactly one chapter per readingOrder entry;
            // otherwise the percentage is ignored and last_idref is tried.
            val calculator = SpineProgressCalculator.fromHtmlSizeString(htmlSize)
            val readingOrder = publication.readingOrder

            if (calculator != null && readingOrder.isNotEmpty()
                && calculator.chapterCount == readingOrder.size
            ) {
                // Example: percentage 45 becomes 0.45, which the calculator splits into a chapter
                // index and a position inside that chapter.
                val progress = percentage.toDouble() / 100.0
                val (chapterIndex, intraChapterProgress) = calculator.resolveChapterFromProgress(progress)
                // The chapter index is clamped to the readingOrder bounds, so the list lookup
                // never goes out of range.
                val targetLink = readingOrder[chapterIndex.coerceIn(0, readingOrder.size - 1)]

                // 使用 Link.url() 正確處理 baseUrl，再傳入 Locator
                val navigatorUrl = targetLink.url()
                return Locator(
                    href = navigatorUrl,
                    mediaType = targetLink.mediaType ?: MediaType.XHTML,
                    title = targetLink.title,
                    locations = Locator.Locations(progression = intraChapterProgress)
                )
            }
        }

        // ── Priority 3: last_idref ──
        if (lastIdRef.isNullOrEmpty()) {
            // With neither a usable locator nor a usable percentage, a missing idref means reading
            // starts at the navigator's default position.
            return null
        }

        val readingOrder = publication.readingOrder

        // ── 3a: 檔名比對 ──
        var matchedLink = findLinkByFileName(readingOrder, lastIdRef)

        // ── 3b: 透過 OPF id 對應 href ──
        if (matchedLink == null) {
            // Parsed only when filename matching fails, so the OPF lookup is done only when it is
            // needed.
            val opfIdMapper = OpfIdMapper.parse(publication)
            // Tries the idref as given, then with .xhtml or .html stripped, e.g. "c01.xhtml" then
            // "c01", stopping at the first candidate that maps to a reading-order link.
            for (candidateId in listOf(lastIdRef, lastIdRef.removeSuffix(".xhtml").removeSuffix(".html"))) {
                val mappedHref = opfIdMapper.getHrefById(candidateId) ?: continue
                matchedLink = readingOrder.find { link ->
                    val linkHref = link.href.toString()
                    // A mapped href matches a link that is the same href or ends with "/" plus it,
                    // e.g. "Text/c01.xhtml" matches "OEBPS/Text/c01.xhtml".
                    linkHref == mappedHref || linkHref.endsWith("/$mappedHref")
                }
                if (matchedLink != null) break
            }
        }

        // An idref match always opens at progression 0.0, the start of that chapter; no position
        // inside the chapter is restored.
        if (matchedLink != null) {
            val navigatorUrl = matchedLink.url()
            return Locator(
                href = navigatorUrl,
                mediaType = matchedLink.mediaType ?: MediaType.XHTML,
                title = matchedLink.title,
                locations = Locator.Locations(progression = 0.0)
            )
        }

        return null
    }

    /**
     * 透過檔名比對從 idref 找到 readingOrder 中對應的 Link
     */
    private fun findLinkByFileName(readingOrder: List<Link>, idRef: String): Link? {
        // Example: idRef "OEBPS/Text/c01" normalizes to "c01", which matches a link
        // "Text/c01.xhtml" both by the added .xhtml and by the name without an extension.
        val normalizedIdRef = idRef.substringAfterLast("/")
        val normalizedIdRefNoExt = normalizedIdRef.removeSuffix(".xhtml").removeSuffix(".html")

        return readingOrder.find { link ->
            val linkHref = link.href.toString()
            val linkFileName = linkHref.substringAfterLast("/")
            val linkFileNameNoExt = linkFileName.removeSuffix(".xhtml").removeSuffix(".html")

            // The first link in reading order that meets any of these rules wins, so duplicate
            // file names in different folders resolve to the earliest one.
            linkHref == idRef ||
            linkFileName == normalizedIdRef ||
            linkFileName == "$normalizedIdRef.xhtml" ||
            linkFileName == "$normalizedIdRef.html" ||
            linkFileNameNoExt == normalizedIdRefNoExt ||
            linkHref.endsWith("/$normalizedIdRef") ||
            linkHref.endsWith("/$normalizedIdRef.xhtml")
        }
    }

    /**
     * Shows the Intent percentage before the first page event; the later pagination updates
     * through updateProgressBar then take over the bar.
     */
    private fun setInitialProgressBar() {
        val percentage = activity.intent.getIntExtra(EXTRA_PERCENTAGE, -1)

        if (percentage > 0) {
            progressBarController.setProgress(percentage)
        }
    }

    /**
     * Uses the view model's OPF id map first, when it is not empty, and falls back to the same
     * filename rules as findLinkByFileName.
     */
    private fun findLinkByLegacyIdRef(readingOrder: List<Link>, legacyIdRef: String, vm: ReaderViewModel): Link? {
        if (!vm.opfIdMapper.isEmpty()) {
            val mappedHref = vm.opfIdMapper.getHrefById(legacyIdRef)
            if (mappedHref != null) {
                val matchedLink = readingOrder.find { link ->
                    val linkHref = link.href.toString()
                    linkHref == mappedHref || linkHref.endsWith("/$mappedHref")
                }

                if (matchedLink != null) {
                    Log.d(TAG, "✅ OpfIdMapper 找到: $legacyIdRef → $mappedHref")
                    return matchedLink
                } else {
                    Log.w(TAG, "⚠️ OpfIdMapper 找到 href ($mappedHref) 但不在 readingOrder 中")
                }
            } else {
                Log.w(TAG, "⚠️ OpfIdMapper 中找不到 id: $legacyIdRef")
            }
        }

        // Reached when the map is empty, the id is unknown, or the mapped href is not in
        // readingOrder.
        Log.w(TAG, "⚠️ 退化到檔名猜測模式: $legacyIdRef")
        val idRefBaseName = legacyIdRef.substringAfterLast("/")
        val idRefNameNoExt = idRefBaseName.removeSuffix(".xhtml").removeSuffix(".html")

        val fallbackLink = readingOrder.find { link ->
            val href = link.href.toString()
            val fileName = href.substringAfterLast("/")
            val fileNameNoExt = fileName.removeSuffix(".xhtml").removeSuffix(".html")

            href == legacyIdRef ||
            fileName == idRefBaseName ||
            fileName == "$idRefBaseName.xhtml" ||
            fileName == "$idRefBaseName.html" ||
            fileNameNoExt == idRefNameNoExt ||
            href.endsWith("/$idRefBaseName") ||
            href.endsWith("/$idRefBaseName.xhtml")
        }

        if (fallbackLink != null) {
            Log.w(TAG, "⚠️ 使用檔名猜測找到: $legacyIdRef → ${fallbackLink.href}")
            return fallbackLink
        }

        // Returns null when neither the id map nor any filename rule finds a link.
        return null
    }
}
