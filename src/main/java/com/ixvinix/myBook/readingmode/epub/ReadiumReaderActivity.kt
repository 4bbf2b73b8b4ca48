/*
 * Runs a Readium EPUB reading screen. onCreate inflates the binding, creates the Facebook share
 * dialog and a set of controllers that share the same binding, fragment manager and lifecycle
 * scope, reads the intent extras, starts the monthly-service lookup, and then asks
 * BookOpeningController to open the book. Reader settings live in currentPreferences; each change
 * is copied into readerSettingsHolder and bookOpeningController, submitted to the navigator
 * fragment and saved under bookId. Trial, subscription and follow state come from intent extras
 * and two repositories, and they drive the buy-now bar and the toolbar menu. On finish, the
 * current locator and progress are saved for the reading-record page.
 */
package com.ixvinix.myBook.readingmode.epub

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.ixvinix.myBook.core.R as CoreR
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.ShareUtils
import com.ixvinix.myBook.core.common.util.share.ShareInfo
import com.ixvinix.myBook.core.common.util.share.ShareInfoBuilder
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.readingmode.common.R as CommonR
import com.ixvinix.myBook.readingmode.common.repository.MonthlyServiceRepo
import com.ixvinix.myBook.readingmode.common.service.BookService
import com.ixvinix.myBook.readingmode.common.util.DialogUtils
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding
import com.ixvinix.myBook.readingmode.epub.profile.activity.EpubInternalBookProfileActivity
import com.ixvinix.myBook.readingmode.epub.reader.ReaderRepository
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import com.ixvinix.myBook.readingmode.epub.reader.bookend.BookEndController
import com.ixvinix.myBook.readingmode.epub.reader.bookmark.BookmarkUiController
import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightData
import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightListBottomSheet
import com.ixvinix.myBook.readingmode.epub.reader.navigation.NavigationController
import com.ixvinix.myBook.readingmode.epub.reader.opening.BookOpeningController
import com.ixvinix.myBook.readingmode.epub.reader.outline.OutlineDialogFragment
import com.ixvinix.myBook.readingmode.epub.reader.progress.ProgressBarController
import com.ixvinix.myBook.readingmode.epub.reader.settings.BookSettingsManager
import com.ixvinix.myBook.readingmode.epub.reader.settings.CmsBookSettingRepository
import com.ixvinix.myBook.readingmode.epub.reader.settings.FontSizeBottomSheet
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettings
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettingsBottomSheet
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettingsHolder
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReadingDirection
import com.ixvinix.myBook.readingmode.epub.reader.settings.ScreenLock
import com.ixvinix.myBook.readingmode.epub.reader.tts.TtsController
import com.ixvinix.myBook.readingmode.epub.reader.tutorial.ReaderTutorialController
import com.ixvinix.myBook.readingmode.epub.reader.tutorial.SwipeGuideController
import com.ixvinix.myBook.readingmode.epub.reader.ui.ReaderUiController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.SelectableNavigator
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.preferences.ColumnCount
import org.readium.r2.navigator.preferences.ReadingProgression as NavigatorReadingProgression
import org.readium.r2.navigator.preferences.Spread
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.ReadingProgression
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.presentation
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType
import java.util.Locale
import kotlin.math.abs

/**
 * Readium EPUB 閱讀器 Activity
 * 支援進度條拉動、書籤、outline 列表、閱讀設定等功能
 */
class ReadiumReaderActivity : AppCompatActivity() {

    /**
     * Holds the intent keys, the content-scan patterns and the request code. The patterns are
     * compiled once and shared by every activity instance.
     */
    companion object {
        private const val TAG = "dev,ReadiumReaderActivity,🔐DRM"
        
        // Intent extras
        const val EXTRA_BOOK_TITLE = "book_title"
        const val EXTRA_EPUB_PATH = "epub_path"
        const val EXTRA_PERCENTAGE = "percentage"
        const val EXTRA_DCF_PATH = "dcf_path"

        const val EXTRA_LOCATOR_JSON = "locator_json"
        const val EXTRA_LAST_IDREF = "last_idref"
        const val EXTRA_LAST_INDEX = "last_index"
        const val EXTRA_HTML_SIZE = "html_size"

        // CMS Service Code
        const val EXTRA_SERVICE_CODE = "service_code"

        /**
         * Matches "vrtl" only as a whole word, ignoring case. "page vrtl" and "x-vrtl" match
         * because a hyphen is a word boundary, but "vrtlx" does not. The layout scan treats any
         * hit in HTML or CSS text as a vertical-writing signal.
         */
        private val VRTL_TOKEN_REGEX = Regex("\\bvrtl\\b", RegexOption.IGNORE_CASE)
        /**
         * Counterpart of the vrtl pattern for horizontal writing. It matches the whole words
         * "hltr" or "hrtl", ignoring case, and the layout scan treats any hit as a horizontal
         * signal.
         */
        private val HLTR_TOKEN_REGEX = Regex("\\b(?:hltr|hrtl)\\b", RegexOption.IGNORE_CASE)

        /**
         * Caps how many bytes of each reading-order HTML file are read during the layout scan.
         * This keeps the scan of a long book bounded. Any writing-mode text after the cap is not
         * seen.
         */
        private const val LAYOUT_SCAN_HTML_BYTES = 8192
        /**
         * Byte cap for each stylesheet read during the layout scan. It is larger than the HTML cap
         * because a writing-mode rule can sit deep in a stylesheet.
         */
        private const val LAYOUT_SCAN_CSS_BYTES = 65536

        /**
         * Matches a writing-mode declaration with or without the -epub- prefix and a vertical
         * value. For example, "-epub-writing-mode: vertical-rl" and "writing-mode:tb-rl" both
         * match. The pattern is searched anywhere in the raw text, so it does not check that the
         * text is inside a style rule.
         */
        private val VERTICAL_WRITING_MODE_REGEX = Regex(
            pattern = "(?:-epub-)?writing-mode\\s*:\\s*(vertical-rl|vertical-lr|tb-rl|tb-lr)",
            option = RegexOption.IGNORE_CASE
        )

        /**
         * Same shape as the vertical pattern, but it accepts only the horizontal values
         * horizontal-tb, lr-tb and rl-tb.
         */
        private val HORIZONTAL_WRITING_MODE_REGEX = Regex(
            pattern = "(?:-epub-)?writing-mode\\s*:\\s*(horizontal-tb|lr-tb|rl-tb)",
            option = RegexOption.IGNORE_CASE
        )

        /**
         * Request code passed to startActivityForResult when the book profile opens.
         * onActivityResult ignores results that carry any other code.
         */
        private const val REQ_BOOK_PROFILE = 1001
    }

    /**
     * Inflated first in onCreate. Every controller receives this same instance, so views are
     * shared rather than looked up separately.
     */
    internal lateinit var binding: ActivityReadiumTestBinding
    private lateinit var shareDialog: ShareDialog
    private lateinit var callbackManager: CallbackManager
    
    // ===== 使用 ReaderRepository 管理 Publication =====
    private val repository by lazy { ReaderRepository(this) }
    
    // ===== ViewModel（延遲初始化）=====
    internal var viewModel: ReaderViewModel? = null
    
    // ===== Highlight 相關 =====
    internal val highlights: MutableList<HighlightData> = mutableListOf()

    // 控制器
    private lateinit var tutorialController: ReaderTutorialController
    /**
     * All lateinit controllers are assigned in onCreate before setupUiControls runs. Key handling,
     * menus and configuration callbacks dereference them, so they must not be touched before
     * onCreate.
     */
    private lateinit var progressBarController: ProgressBarController
    private lateinit var swipeGuideController: SwipeGuideController
    private lateinit var navigationController: NavigationController
    private lateinit var bookOpeningController: BookOpeningController
    private lateinit var bookmarkUiController: BookmarkUiController
    internal lateinit var uiController: ReaderUiController

    /**
     * Stays null until setupTtsController runs and is nulled again in onDestroy. Every use goes
     * through ?. so TTS actions before setup do nothing.
     */
    private var ttsController: TtsController? = null

    // ===== 當前閱讀設定 =====
    internal val readerSettingsHolder by lazy { ReaderSettingsHolder(this) }
    /**
     * Loads and saves the ReaderSettings for each book, and also caches the result of the content
     * layout scan under the same bookId.
     */
    internal val bookSettingsManager by lazy { BookSettingsManager() }
    /**
     * Supplies per-book CMS settings keyed by deliverId. loadAndApplyBookSettings lets them
     * override the stored settings.
     */
    internal val cmsBookSettingRepository by lazy { CmsBookSettingRepository() }

    /**
     * In-memory source of truth for the active settings. Each change path replaces it with a copy,
     * then mirrors it to readerSettingsHolder, bookOpeningController and the navigator, and saves
     * it.
     */
    internal var currentPreferences: ReaderSettings = ReaderSettings()
    /**
     * Key for saving and loading settings. While it is null, setting changes are applied but not
     * saved, and loadAndApplyBookSettings leaves the defaults in place.
     */
    internal var bookId: String? = null
    private var contentId: String? = null
    /**
     * Read by hideControllerByLayout, by the book-end font-size lambda and by the settings sheet.
     * Nothing in this class assigns it.
     */
    internal var isFixedLayout = false  // 是否為固定版型
    /**
     * Reset to false after a selection has been turned into a highlight.
     */
    internal var isTextSelectionActive = false

    private lateinit var bookEndController: BookEndController
    /**
     * Taken from the "serviceCode" extra and then adjusted by the open source in handleIntent. A
     * non-empty value triggers the monthly-service lookup and the follow tracking.
     */
    private var serviceCode: String? = null
    /**
     * Taken from the "DELIVERY_ID" extra. It keys the CMS settings, purchases and the book-profile
     * screen.
     */
    internal var deliverId: String? = null
    /**
     * These three flags are recomputed in initParams once the monthly-service lookup finishes, or
     * immediately if there is no service code.
     */
    private var isTrial: Boolean = false
    private var isMonthTrial: Boolean = false
    private var isSubscribe: Boolean = false
    /**
     * Filled by the IO lookup in initMonthlyServiceState. followThisBook does nothing while it is
     * null.
     */
    private var cachedMonthlyService: MonthlyService? = null
    /**
     * Defaults to true when the ALLOW_TO_SELL extra is missing. When false, the buy button shows a
     * toast instead of purchasing.
     */
    private var allowedToSell: Boolean = true
    /**
     * True only when the book can be followed and the notification data says it is currently
     * followed. It selects the menu icon in onPrepareOptionsMenu.
     */
    private var isActive: Boolean = false
    /**
     * Share link for the goods page. While it is null, shareToFacebook returns without sharing.
     */
    internal var momoGoodsUrl: String? = null
    internal var gaBookInfo: String? = null
    internal var gaCategory: String? = null
    internal var showVoiceButton: Boolean = false
    internal val bookService = BookService()
    /**
     * From the KEY_in_review extra. When true, setupBuyNow always hides the buy-now bar.
     */
    private var isInReview: Boolean = false
    private var contentGroupID: String? = null
    private val fbCallback: FbShareCallback = FbShareCallback()
    /**
     * Latest notification data seen by the LiveData observer. followThisBook needs it to toggle
     * the follow state.
     */
    private var cachedNtfData: NewBookNotificationAndGroups? = null
    /**
     * Controls whether the follow menu item is visible. It stays false when there is no service
     * code, because tracking is never started.
     */
    private var canBeFollowed = false

    // 書籤相關
    private var currentTotalPages = 0
    /**
     * Saved as lastIndex by saveReadingProgressToDB. This class only reads it.
     */
    private var currentPageIndex = 0

    // 章節資訊
    private var currentChapterHref = ""
    /**
     * Set by loadAndApplyBookSettings. It is true only when the content scan finds both vertical
     * and horizontal layout supported.
     */
    private var contentSupportsDirectionToggle = false

    // ===== BookOpeningController.Callbacks 實作 =====
    private val bookOpeningCallbacks = ReadiumBookOpeningCallbacks(this)

    /**
     * The repositories are created lazily on first use, so an activity that never needs them never
     * builds them.
     */
    private val monthlyServiceRepo by lazy { MonthlyServiceRepo() }
    private val newBookNotificationRepo: INewBookNotificationRepo by lazy { NewBookNotificationRepo() }
    private val purchaseService by lazy { PurchaseService() }

    /**
     * Delegates to uiController. Calling it before onCreate throws, because uiController is
     * lateinit.
     */
    fun isUiVisible(): Boolean = uiController.isUiVisible()

    /**
     * 以 HighlightManager 目前的高亮同步 highlights 清單
     */
    internal fun syncHighlightsFromManager() {
        // Rebuilds the highlights list from a snapshot of the manager's current decorations.
        // lifecycleScope runs on Dispatchers.Main.immediate, and this block never suspends, so
        // when it is called on the main thread it finishes before launch returns.
        val vm = viewModel ?: return
        lifecycleScope.launch {
            val decorations = vm.highlightManager.highlightDecorations.value
            // The list is cleared before refilling so it mirrors the manager exactly and does not
            // accumulate duplicates. Each entry takes the epub path from the intent, uses "" when
            // the extra is missing, and uses empty text when the locator has no highlight text.
            highlights.clear()
            highlights.addAll(decorations.map { decoration ->
                HighlightData(
                    id = decoration.id,
                    epubPath = intent.getStringExtra(EXTRA_EPUB_PATH) ?: "",
                    text = decoration.locator.text.highlight.orEmpty(),
                    locator = decoration.locator
                )
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so fragments from a previous instance are not
        // restored. The book is opened again from the intent extras further down.
        super.onCreate(null)

        // 啟用全螢幕模式（讓內容延伸到系統列下方）
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        // 1. 初始化 ViewBinding 並設定佈局
        binding = ActivityReadiumTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 2. 初始化 Facebook CallbackManager
        callbackManager = CallbackManager.Factory.create()
        // Share results from the dialog go to fbCallback through callbackManager.
        shareDialog = ShareDialog(this).apply { registerCallback(callbackManager, fbCallback) }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            // Placeholder title shown until handleIntent sets the book title from the intent.
            it.title = "讀取中…"
        }

        // 3. 使用 OnBackPressedDispatcher API 替代已棄用的方法
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // While the TTS panel is visible, back only leaves TTS mode. Otherwise this callback
            // disables itself and dispatches back again, so the default back handling runs.
            override fun handleOnBackPressed() {
                // TTS 模式時，退出 TTS
                if (ttsController?.isTtsControllerVisible == true) {
                    ttsController?.exitTtsMode()
                } else {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        // Both lambdas are evaluated on each call, so they see ttsController once it is created
        // later. The UI cannot be shown while the TTS panel is visible.
        uiController = ReaderUiController(
            window = window,
            binding = binding,
            allowToShowUi = { ttsController?.isTtsControllerVisible != true },
            shouldShowSpeakButton = { shouldShowSpeakButtonNow() }
        )


        // Its providers read isFixedLayout, momoGoodsUrl and the speak-button rule at call time,
        // so later changes to those fields are picked up.
        bookEndController = BookEndController(
            activity = this,
            fragmentManager = supportFragmentManager,
            containerId = R.id.fragment_book_end_container,
            readerSettingsHolder = readerSettingsHolder,
            binding = binding,
            toggleUi = {
                uiController.toggleUiControls()
            },
            shouldShowSpeakButton = { shouldShowSpeakButtonNow() },
            shouldShowFontSizeButton = { !isFixedLayout },
            momoGoodsUrlProvider = { momoGoodsUrl }
        )

        // When navigation reaches the end of the book, the book-end page is shown instead.
        navigationController = NavigationController(
            fragmentManager = supportFragmentManager,
            containerId = binding.activityContainer.id,
            lifecycleScope = lifecycleScope,
            showToast = { msg -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
        ).also { nav ->
            nav.onReachEnd = { bookEndController.showBookEndPage() }
        }

        // getViewModel is a lambda because viewModel is still null here. Seeking calls
        // navigationController, so navigationController is created first.
        progressBarController = ProgressBarController(
            binding = binding,
            getViewModel = { viewModel },
            navigateToLocator = { locator -> navigationController.navigateToLocator(locator) },
            lifecycleScope = lifecycleScope,
            resources = resources,
            showToast = { msg -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
        )

        tutorialController = ReaderTutorialController(this, binding)
        swipeGuideController = SwipeGuideController(binding)

        // Receives the controllers built above, so it must be created after them. Otherwise
        // accessing a lateinit controller would throw.
        bookOpeningController = BookOpeningController(
            activity = this,
            binding = binding,
            fragmentManager = supportFragmentManager,
            repository = repository,
            lifecycleScope = lifecycleScope,
            readerSettingsHolder = readerSettingsHolder,
            uiController = uiController,
            progressBarController = progressBarController,
            navigationController = navigationController,
            swipeGuideController = swipeGuideController,
            callbacks = bookOpeningCallbacks
        )

        // getBookmarkManager returns null until viewModel is set, so bookmark actions before the
        // book opens find no manager.
        bookmarkUiController = BookmarkUiController(
            activity = this,
            fragmentManager = supportFragmentManager,
            containerId = binding.activityContainer.id,
            lifecycleScope = lifecycleScope,
            getBookmarkManager = { viewModel?.bookmarkManager },
            navigationController = navigationController,
            btnBookmark = binding.btnBookmark,
            showToast = { msg -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
        )

        // Only attaches listeners. The handlers reach viewModel and the controllers later, when
        // they are clicked.
        setupUiControls()

        // Must run before initMonthlyServiceState, which decides from the serviceCode set here
        // whether to fetch the monthly service.
        handleIntent(intent)

        initMonthlyServiceState()

        // Opens the book only after the trial state and the controllers are ready.
        bookOpeningController.openFromIntent()

        // ===== 自動檢查並顯示教學 =====
        tutorialController.checkAndShowTutorialIfNeeded()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Delegates every focus gain to uiController, which decides what to do on the first
            // launch.
            uiController.handleFirstLaunchFocus()
        }
    }

    // ===== 音量鍵翻頁：依 IS_VOLUME_KEY_PAGE_TURN 設定判斷 =====
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 只處理音量鍵，且需符合設定
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 每次即時讀取設定
            val enableVolumeKey = PropertiesModel.getBoolean("IS_VOLUME_KEY_PAGE_TURN", true)

            // The setting is read on every key press, so a change takes effect without reopening
            // the book. It defaults to enabled.
            if (!enableVolumeKey) return super.onKeyDown(keyCode, event)

            // TTS 模式
            if (ttsController?.isTtsControllerVisible == true) return super.onKeyDown(keyCode, event)
            // With the TTS panel or an overlay sheet open, volume keys keep their normal behavior.
            if (isOverlayPanelVisible()) return super.onKeyDown(keyCode, event)

            // 尾頁
            if (bookEndController.isBookEndVisible) {
                // On the book-end page, volume-up closes the page. Volume-down is consumed and
                // does nothing.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) bookEndController.dismissBookEndPage()
                return true
            }

            // Key presses during a page turn are swallowed, so turns do not stack. Returning true
            // also stops the system from changing the volume.
            if (navigationController.isNavigating) return true

            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                navigationController.goToPreviousPage()
            } else {
                navigationController.goToNextPage()
            }
            // Consuming the key means a page turn never also changes the volume.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * These tags must match the ones used by showOutline, showHighlightList, showFontSizeSetting
     * and showReaderSettings. A panel shown under a different tag would not block volume-key
     * paging.
     */
    private fun isOverlayPanelVisible(): Boolean {
        val tags = listOf("outline", "highlight_list", "font_size_settings", "reader_settings")
        return tags.any { supportFragmentManager.findFragmentByTag(it)?.isVisible == true }
    }

    /**
     * 設定 UI 控制項事件
     */
    private fun setupUiControls() {
        // Inset handling is set up before the button listeners.
        uiController.setupWindowInsets()

        // 目錄按鈕
        binding.btnOutline.setOnClickListener {
            showOutline()
        }



        // 書籤按鈕
        binding.btnBookmark.setOnClickListener {
            bookmarkUiController.toggleBookmark()
        }


        // 字體大小按鈕
        binding.btnFontSize.setOnClickListener {
            showFontSizeSetting()
        }

        // 閱讀設定按鈕
        binding.btnSettings.setOnClickListener {
            showReaderSettings()
        }

        // 教學按鈕
        binding.btnGuide.setOnClickListener {
            tutorialController.forceShowTutorial()
        }

        // 分享按鈕
        binding.btnShare.setOnClickListener {
            // 分享到社交軟體時暫停語音
            ttsController?.pauseIfPlaying()
            // Any playing TTS is paused first; the share flow may then stop on its own checks,
            // such as being offline or having no goods link.
            shareToFacebook()
        }

        binding.btnCollapse.setOnClickListener {
            uiController.toggleBottomButtons()
        }

        // 雙頁模式按鈕
        binding.btnDoublePage.setOnClickListener {
            toggleDoublePage()
        }

        // 進度條相關事件
        progressBarController.setupSeekBarListener()
        // Dragging the progress bar closes the book-end page so the seek lands in the book.
        progressBarController.onSeekStart = {
            bookEndController.dismissBookEndPage()
        }

        // TTS 語音播放按鈕
        binding.ivSpeak.setOnClickListener {
            ttsController?.onSpeakButtonClicked()
        }
        // The purchase call uses the title currently in the toolbar. When selling is not allowed,
        // a toast is shown instead.
        binding.layoutBuyNow.setOnClickListener {
            if (allowedToSell) {
                purchaseService.doPurchase(
                    this as Activity,
                    serviceCode,
                    deliverId,
                    supportActionBar?.title?.toString(),
                    null
                )
            } else {
                Toast.makeText(
                    this,
                    CommonR.string.core_book_profile_book_not_allowed_to_sell_alert_dialog,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * 處理 Intent 攜帶的參數
     */
    private fun handleIntent(intent: Intent) {
        // The keys read here are literal strings, such as "DELIVERY_ID" and "serviceCode", not the
        // EXTRA_ constants from the companion object.
        val bookTitle = intent.getStringExtra(EXTRA_BOOK_TITLE)

        deliverId = intent.getStringExtra("DELIVERY_ID")

        serviceCode = intent.getStringExtra("serviceCode")

        allowedToSell = intent.getBooleanExtra("ALLOW_TO_SELL", true)

        this.isInReview = intent.getBooleanExtra("KEY_in_review", false)
        val kOpenSource = intent.getStringExtra("KEY_open_source")
        val kDownloadSource = intent.getStringExtra("KEY_download_source")

        // Store and recommendation openings clear serviceCode, so no monthly lookup or follow
        // tracking happens. A reading-record opening switches to the download source only when
        // that extra exists. Any other source keeps the intent's serviceCode.
        when (kOpenSource) {
            OpenBookSource.SIMPLE_BOOK_STORE.title -> {
                serviceCode = null
            }
            OpenBookSource.BOOK_RECOMMENDATION.title -> {
                serviceCode = null
            }
            OpenBookSource.READING_RECORD.title -> {
                // 如果是閱讀紀錄打開，則使用下載的來源書籍資料
                kDownloadSource?.let { downloadSource ->
                    serviceCode = downloadSource
                }
            }
        }

        contentGroupID = intent.getStringExtra("contentGroupId")

        contentId = intent.getStringExtra("content_id")

        // A missing title extra leaves the toolbar with a null title, which replaces the loading
        // text.
        supportActionBar?.title = bookTitle
    }

    /**
     * Derives the trial, month-trial and subscribed flags from the isSample extra and the fetched
     * monthly service. It then refreshes the menu and the book-end state.
     */
    private fun initParams(monthlyService: MonthlyService?) {
        // 1) 以 isSample 判斷 trial
        val isSample = intent.getStringExtra("isSample") ?: ""
        // Only the values "1", "11" and "111" count as a sample. A missing extra becomes "" and
        // does not count.
        isTrial = isSample == "1" || isSample == "11" || isSample == "111"

        // 2) 計算三狀態
        if (serviceCode.isNullOrEmpty()) {
            // Without a service code, only the single-book trial flag from isSample counts, and
            // isSubscribe keeps its previous value.
            isTrial = isTrial              // true：單本試閱
            isMonthTrial = false
        } else if (monthlyService == null) {
            // 尚未載回會員月租資訊：保守當作已訂閱
            isSubscribe = true
            isTrial = false
            isMonthTrial = false
        } else {
            // Example: the user is not subscribed and isSample is "1", so the book becomes a month
            // trial, which shows buy-now. If the service itself reports a trial and this is not a
            // sample, it is also a month trial. Every other case clears both trial flags.
            isSubscribe = CoreMonthlyServiceUtil.isSubscribed(monthlyService.subscribed)
            if (!isSubscribe && isTrial) {
                // 有月租但未訂閱的試閱
                isTrial = false
                isMonthTrial = true        // 月租試閱：畫面顯示立即購買
            } else if (CoreMonthlyServiceUtil.isTrial(monthlyService.subscribed) && !isTrial) {
                isTrial = false
                isMonthTrial = true
            } else {
                isTrial = false
                isMonthTrial = false
            }
        }

        // Logs the resulting flags for debugging.
        Log.d(
            TAG,
            "initParams: isTrial=$isTrial, isMonthTrial=$isMonthTrial, isSubscribe=$isSubscribe, serviceCode=$serviceCode"
        )

        // 3) 動態更新 Menu（追蹤）
        invalidateOptionsMenu()

        // 4) 更新尾頁控制器的試閱狀態
        updateBookEndControllerState()
    }

    /**
     * 更新 BookEndController 的試閱狀態
     */
    private fun updateBookEndControllerState() {
        // Pushes the trial and sale state into the book-end controller. This runs after initParams
        // recomputes it.
        bookEndController.updateState(
            isTrial = isTrial,
            serviceCode = serviceCode,
            deliverId = deliverId,
            contentId = contentId,
            bookTitle = supportActionBar?.title?.toString(),
            allowedToSell = allowedToSell,
            isInReview = isInReview
        )
    }

    /**
     * 初始化月租狀態
     */
    private fun initMonthlyServiceState() {
        // An empty serviceCode is treated like null. With a code, the lookup runs on IO, and then
        // initParams, setupBuyNow and initTrackingStar run in that order, because setupBuyNow
        // reads the isMonthTrial flag set by initParams. Without a code, both steps run
        // synchronously and tracking is never started.
        serviceCode.let { if (it.isNullOrEmpty()) null else it }?.let { sc ->
            lifecycleScope.launch {
                cachedMonthlyService = withContext(Dispatchers.IO) {
                    MonthlyServiceRepo().getMonthlyService(serviceCode = sc)
                }
                this@ReadiumReaderActivity.initParams(cachedMonthlyService)
                this@ReadiumReaderActivity.setupBuyNow(cachedMonthlyService)
                this@ReadiumReaderActivity.initTrackingStar()
            }
        } ?: run {
            // Follow tracking is skipped on this path, so the follow menu item stays hidden.
            initParams(null)
            setupBuyNow(null)
        }
    }

    /**
     * 設置立即購買按鈕
     */
    private fun setupBuyNow(monthlyService: MonthlyService?) {
        // 審核中不顯示此按鈕
        if (this.isInReview) {
            showBuyNowLayout(false)
            return
        }
        // Only a month trial can show the buy-now bar. In every other non-review state the bar is
        // hidden.
        if (this.isMonthTrial) {
            // 會員書試閱中: iap_exp=false 且為試閱狀態
            if (monthlyService?.iap_exp == false && CoreMonthlyServiceUtil.isTrial(monthlyService.subscribed)) {
                // 檢查剩餘天數只顯示最後2天
                val expRestDay = CoreMonthlyServiceUtil.expRestDays(monthlyService.end_date)
                // While a trial's purchase has not expired, the bar shows only in the last two
                // days. For example, 0 or 1 remaining days shows it, while 2 or more, or a
                // negative count, hides it.
                if (!(expRestDay >= 0 && expRestDay < 2)) {
                    showBuyNowLayout(false)
                    return
                }
            }
            // Display iap purchase wording here.
            binding.tvBuyNow.text = CoreMonthlyServiceUtil.setIapPurchaseWording(this, monthlyService)
            // Shown with the purchase wording computed from the monthly service, which may be
            // null.
            showBuyNowLayout(true)
        } else {
            showBuyNowLayout(false)
        }
    }

    private fun showBuyNowLayout(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no layout space when hidden.
        binding.layoutBuyNow.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 初始化追蹤書籍 For 某會員免費書
     */
    private fun initTrackingStar() {
        // The LiveData observer is bound to this activity's lifecycle. Each emission recomputes
        // canBeFollowed and isActive and then invalidates the menu, so onPrepareOptionsMenu
        // redraws the follow item.
        val sc = serviceCode ?: return
        val liveData = newBookNotificationRepo.getLiveNotification(serviceCode = sc)
        liveData.observe(this) { data ->
            cachedNtfData = data
            // A content group is built only when contentGroupID exists, so group-level following
            // needs that extra.
            canBeFollowed = this.checkCanBeFollowed(data,
                contentGroupID?.let { ContentGroup(content_group_id = it) })
            // isActive is forced false whenever the book cannot be followed.
            isActive = canBeFollowed && this.isNewBookNotificationActive(data, contentGroupID)
            invalidateOptionsMenu()
        }
    }

    /**
     * Rule for check can be follow for the book order.
     * 如果整本書可以訂閱或是此章節可以訂閱
     */
    private fun checkCanBeFollowed(
        data: NewBookNotificationAndGroups?,
        contentGroup: ContentGroup?
    ): Boolean {
        // True when the whole book accepts new-book notifications ("Y"), or when groups are
        // subscribable and a content group exists. For example, with isNewBookNotification "N",
        // isContentGroupSubscribable "Y" and no contentGroupId extra, the result is false.
        return (data?.newBookNotification != null) &&
                (data.newBookNotification!!.isNewBookNotification == "Y" ||
                        (data.newBookNotification!!.isContentGroupSubscribable == "Y" &&
                                contentGroup != null))
    }

    /**
     * Rule for NewBookNotificationAndGroup is active
     * 目前訂閱中
     * 如果整本書可以訂閱且是active的
     * 或是此章節可以訂閱且在訂閱清單中
     */
    private fun isNewBookNotificationActive(
        data: NewBookNotificationAndGroups?,
        contentGroupID: String?
    ): Boolean {
        // Active when the whole book is notifiable and marked active, or when groups are
        // subscribable and the non-empty groups list contains this contentGroupID. A null or empty
        // groups list fails the group branch.
        return (data?.newBookNotification != null) &&
                ((data!!.newBookNotification!!.isNewBookNotification == "Y" &&
                        data.newBookNotification!!.isActive == "Y") ||
                        (data.newBookNotification!!.isContentGroupSubscribable == "Y" &&
                                !(data.groups?.isEmpty() ?: true) &&
                                data.groups!!.find { group -> group.contentGroupId == contentGroupID } != null))
    }

    /**
     * Follow / Unfollow this book.
     */
    private fun followThisBook() {
        // Needs a service code, the cached monthly service and the cached notification data. If
        // any of them is missing, the tap does nothing.
        if (serviceCode.isNullOrEmpty()) {
            return
        }
        cachedMonthlyService?.let { ms ->
            cachedNtfData?.let { ntf ->
                val cg = contentGroupID?.let { ContentGroup(content_group_id = it) }
                lifecycleScope.launch {
                    // The repository toggles the state, and the toast reports the new state or the
                    // failure. The menu icon updates through the LiveData observer, not here.
                    when (val response =
                        newBookNotificationRepo.toggleNotification(ms, cg, ntf)) {
                        is INewBookNotificationRepo.ToggleNotificationResult.Success -> {
                            // Show follow result.
                            val msgID: Int = when {
                                // The success text is formatted with the name returned by the
                                // repository.
                                response.isActive -> CoreR.string.add_follow_mode_group_success
                                else -> CoreR.string.add_follow_mode_group_cancel
                            }
                            Toast.makeText(
                                this@ReadiumReaderActivity,
                                String.format(
                                    this@ReadiumReaderActivity.getString(msgID),
                                    response.name
                                ),
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        is INewBookNotificationRepo.ToggleNotificationResult.Fail ->
                            Toast.makeText(
                                this@ReadiumReaderActivity,
                                this@ReadiumReaderActivity.getString(CoreR.string.setting_follow_mode_failure),
                                Toast.LENGTH_LONG
                            ).show()

                        is INewBookNotificationRepo.ToggleNotificationResult.ReachMax -> {
                            Toast.makeText(
                                this@ReadiumReaderActivity,
                                String.format(
                                    this@ReadiumReaderActivity.getString(CoreR.string.notification_subscribe_limit_message),
                                    "20"
                                ),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * 判斷語音播放按鈕是否該顯示（結合 CMS 與目前畫面狀態）
     */
    private fun shouldShowSpeakButtonNow(): Boolean {
        // The speak button is visible only when CMS allows voice, TTS is set up, the TTS panel is
        // closed and the book-end page is not showing.
        val tts = ttsController
        return showVoiceButton &&
                tts != null && !tts.isTtsControllerVisible && !bookEndController.isBookEndVisible
    }

    /**
     * 讓外部（controller）要求更新按鈕顯示/隱藏
     */
    internal fun updateSpeakButtonVisibility() {
        val visible = shouldShowSpeakButtonNow()
        // Applies the rule at once. GONE also removes the button from layout.
        binding.ivSpeak.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 分享到 Facebook
     */
    private fun shareToFacebook() {
        // 判斷網路連線，如無網路則跳出提示訊息
        if (!isOnline()) {
            // Offline sharing stops here with a toast. Without a goods URL the method also
            // returns, but silently.
            Toast.makeText(
                this,
                R.string.network_not_available,
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // 沒有momoUrl也不做分享
        if (momoGoodsUrl == null) return
        // 獲取當前頁碼（从 SeekBar 的进度值獲取更準確的頁碼）
        val currentPage = binding.seekBarProgress.progress
        // 獲取書名
        val bookTitle = viewModel?.publication?.metadata?.title ?: ""

        // 根據當前閱讀方向判斷是直向還是橫向
        val direction =
            if (currentPreferences.readingDirection == ReadingDirection.VERTICAL) "vertical" else "horizontal"

        // 建立 gaLabel 格式：gaBookInfo/直向或橫向
        val gaLabel = "${gaBookInfo}/$direction"

        // The label joins gaBookInfo and the direction word. For example, "B1" in vertical reading
        // gives "B1/vertical". The page is the progress bar's current value.
        val shareInfo = ShareInfoBuilder()
            .setContext(this)
            .setShareUri(momoGoodsUrl!!) // 使用 momoGoodsUrl 作為 share uri
            .setDeliverId(deliverId)
            .setTitle(bookTitle)
            .setGaLabel(gaLabel)
            .setGaBookInfo(gaBookInfo)
            .setGaCategory("EPUB")
            .setContent("")
            .setType(ShareInfo.Type.BOOK)
            .setVideoUrl(null)
            .setPage(currentPage)
            .build()

        // 執行分享
        ShareUtils.shareToFB(shareInfo, shareDialog)
    }

    /**
     * 初始化 TTS 控制器
     */
    internal fun setupTtsController(publication: Publication) {
        // The navigator fragment is looked up on every call rather than stored, so a replaced
        // fragment is still found. Initial rate and subtitle come from currentPreferences at this
        // moment, and loadAndApplyBookSettings sets them again when it finishes.
        ttsController = TtsController(
            activity = this,
            binding = binding,
            getNavigator = {
                supportFragmentManager.findFragmentById(binding.activityContainer.id) as? EpubNavigatorFragment
            },
            getCurrentLocator = {
                viewModel?.currentLocator?.value
            },
            onEnterTtsMode = {
                uiController.hideSystemBars()
            },
            onExitTtsMode = {
                uiController.showUiControls()
            }
        ).apply {
            // setup runs before the initial rate and subtitle are applied, so those values land on
            // a prepared controller.
            setup(publication)
            // 設定初始語速
            setInitialRate(currentPreferences.ttsRate)
            // 設定初始字幕顯示狀態
            setInitialSubtitle(currentPreferences.ttsSubtitle)

            // 語速變更回調：更新內存快取、保存語速設定到資料庫
            onRateChanged = { rate ->
                currentPreferences = currentPreferences.copy(ttsRate = rate.toDouble())
                // 保存語速設定到資料庫
                bookId?.let { bid ->
                    lifecycleScope.launch {
                        // The rate is stored as a Double copy in currentPreferences. It is saved
                        // only when bookId is known, but it is kept in memory either way.
                        bookSettingsManager.saveBookSettings(bid, currentPreferences)
                    }
                }
            }

            // 字幕變更回調：更新內存快取、保存字幕設定到資料庫
            onSubtitleChanged = { subtitle ->
                currentPreferences = currentPreferences.copy(ttsSubtitle = subtitle)
                // 保存字幕設定到資料庫
                bookId?.let { bid ->
                    lifecycleScope.launch {
                        bookSettingsManager.saveBookSettings(bid, currentPreferences)
                    }
                }
            }
        }
        // 如果 UI 目前可見，立刻讓 ivSpeak 顯示
        if (uiController.isUiVisible()) {
            // Shows ivSpeak directly whenever the UI is visible. Later calls to
            // updateSpeakButtonVisibility apply the full visibility rule.
            binding.ivSpeak.visibility = View.VISIBLE
        }

        Log.d(TAG, "🔊 TTS 控制器初始化完成")
    }

    /**
     * 設置 Activity 事件監聽
     */
    internal fun setupActivityEventListeners() {
        // 監聽 ActivityCommand
        viewModel?.activityChannel?.receive(this) { command ->
            when (command) {
                is ReaderViewModel.ActivityCommand.OpenExternalLink -> {
                    // Outline and metadata commands need no action here. Only external links are
                    // opened.
                    openExternalLink(command.url)
                }

                is ReaderViewModel.ActivityCommand.ShowOutline -> {
                    // 不需處理
                }
                is ReaderViewModel.ActivityCommand.ShowMetadata -> {
                    // 不需處理
                }
            }
        }

        // 監聽書籤狀態（目前頁面是否已加書籤）
        setupBookmarkStateMonitoring()
    }

    /**
     * 設置書籤狀態監聽
     * 監聽當前位置變化，即時更新書籤圖示
     */
    private fun setupBookmarkStateMonitoring() {
        // Returns when viewModel is null. The local named navigator holds the view model.
        val navigator = viewModel ?: return

        // 等待 navigator 初始化
        supportFragmentManager.executePendingTransactions()

        // 嘗試獲取 navigator 的 currentLocator，如果不支援則使用 viewModel 的
        val navFragment = supportFragmentManager.findFragmentById(binding.activityContainer.id)
        // Pending fragment commits are executed first, so a navigator added by a pending commit is
        // found. Its own locator flow is preferred, and the view model's flow is the fallback.
        val currentLocatorFlow = if (navFragment is EpubNavigatorFragment) {
            navFragment.currentLocator
        } else {
            navigator.currentLocator
        }

        bookmarkUiController.setupBookmarkStateMonitoring(currentLocatorFlow)
    }

    /**
     * 監聽 Decorations 事件
     * 處理 highlights 和 notes decorations 的點擊事件
     */
    internal fun setupDecorations() {
        // 從 ViewModel 使用統一的 HighlightManager 監聽高亮變化
        val vm = viewModel ?: return
        
        // 等待 navigator 初始化完成
        supportFragmentManager.executePendingTransactions()
        
        // 獲取 Navigator 實例並設置監聽器
        val navigator =
            (supportFragmentManager.findFragmentById(binding.activityContainer.id) as? DecorableNavigator)
                ?: run {
                    // Without a decorable navigator, highlights are neither drawn nor tappable,
                    // and the method stops after logging.
                    Log.w(TAG, "Navigator 不支援 Decorations")
                    return
                }
        
        // 1. 重新整理高亮 Decorations
        lifecycleScope.launch {
            // Refreshes the manager's decorations before the collectors below start. Each call of
            // this method launches new collectors that run until the lifecycle scope ends.
            vm.highlightManager.refreshDecorations()
        }
        
        // 2. 將高亮 decorations 套用到 Navigator
        lifecycleScope.launch {
            // Group names "highlights" and "notes" must be the same in applyDecorations and
            // addDecorationListener, or taps would not reach the listeners.
            vm.highlightManager.highlightDecorations.collect { decorations ->
                navigator.applyDecorations(decorations, "highlights")
            }
        }
        
        // 3. 將筆記 decorations 套用到 Navigator
        lifecycleScope.launch {
            vm.highlightManager.noteDecorations.collect { decorations ->
                navigator.applyDecorations(decorations, "notes")
            }
        }
        
        // 4. 點擊劃線時顯示刪除對話框
        navigator.addDecorationListener("highlights", object : DecorableNavigator.Listener {
            override fun onDecorationActivated(event: DecorableNavigator.OnActivatedEvent): Boolean {
                val decoration = event.decoration
                // Logs only the first 20 characters of the highlight text.
                Log.d(TAG, "✏️ 點擊劃線: id=${decoration.id}, text=${decoration.locator.text.highlight?.take(20)}...")

                // 顯示刪除對話框
                DialogUtils.showDeleteHighlightDialog(this@ReadiumReaderActivity) {
                    // The delete runs in the lifecycle scope after confirmation.
                    // syncHighlightsFromManager then rebuilds the local list from the manager.
                    lifecycleScope.launch {
                        // deleteHighlight removes it from the manager and, through db_id, from the DB.
                        vm.highlightManager.deleteHighlight(decoration.id)
                        syncHighlightsFromManager()
                    }
                }

                // Returning true consumes the tap, so the navigator does not handle it any
                // further.
                return true  // 消費事件
            }
        })
        
        // 5. 點擊筆記時顯示刪除對話框
        navigator.addDecorationListener("notes", object : DecorableNavigator.Listener {
            override fun onDecorationActivated(event: DecorableNavigator.OnActivatedEvent): Boolean {
                val decoration = event.decoration
                Log.d(TAG, "📝 點擊筆記: id=${decoration.id}, text=${decoration.locator.text.highlight?.take(20)}...")

                DialogUtils.showDeleteHighlightDialog(this@ReadiumReaderActivity) {
                    lifecycleScope.launch {
                        // Notes use their own delete call on the manager but share the same
                        // confirmation dialog.
                        vm.highlightManager.deleteNote(decoration.id)
                        syncHighlightsFromManager()
                    }
                }

                return true  // 消費事件
            }
        })

        Log.d(TAG, "Decoration 監聽已設定（含點擊刪除）")
    }

    /**
     * 打開外部連結
     */
    internal fun openExternalLink(url: AbsoluteUrl) {
        // The catch turns a missing handler app or an invalid URI into a log entry and a toast
        // instead of a crash.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "無法開啟外部連結: $url", e)
            Toast.makeText(this, "無法開啟連結", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 顯示錯誤
     */
    internal fun showError(message: String) {
        Log.e(TAG, message)
        // runOnUiThread lets callers on background threads report errors safely to the UI.
        runOnUiThread {
            Toast.makeText(this, "❌ $message", Toast.LENGTH_LONG).show()
        }
    }

    // ===== TopBar Menu =====

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.reader_toolbar_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // 追蹤項僅在可追蹤時顯示
        menu.findItem(R.id.menu_reading_mode_epub_favorite)?.let {
            // The follow item is hidden unless the book can be followed. Its icon reflects
            // isActive.
            it.isVisible = canBeFollowed
            it.setIcon(
                if (isActive) CommonR.drawable.icb_track_pressed else CommonR.drawable.icb_track_enabled
            )
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up button follows the same TTS rule as the back button but calls finish
            // directly, which also saves progress.
            android.R.id.home -> {
                // TTS 模式時，退出 TTS
                if (ttsController?.isTtsControllerVisible == true) {
                    ttsController?.exitTtsMode()
                } else {
                    // 結束 ReaderUI
                    finish()
                }
                true
            }

            R.id.menu_reading_mode_epub_favorite -> {
                followThisBook()
                true
            }

            R.id.menu_reading_mode_profile -> {
                openBookProfile()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * 使用 DialogFragment 顯示目錄
     */
    private fun showOutline() {
        // The outline needs the opened publication, so it returns before the book opens. Choosing
        // a chapter first closes the book-end page and then navigates.
        val vm = viewModel ?: return
        val outlineDialog = OutlineDialogFragment.newInstance()
        outlineDialog.setPublication(vm.publication)
        outlineDialog.setOnChapterSelectedListener { link ->
            bookEndController.dismissBookEndPage()
            navigationController.navigateToChapter(link)
        }
        outlineDialog.show(supportFragmentManager, "outline")
        Log.d(TAG, "顯示目錄 DialogFragment")
    }

    /**
     * 打開書籍詳情頁（內部 Native 詳情頁）
     */
    private fun openBookProfile() {
        // 檢查必要參數
        if (deliverId.isNullOrEmpty()) {
            // Without a deliverId, the profile cannot be opened, so a toast is shown.
            Log.w(TAG, "deliverId 為空，無法開啟書籍詳情頁")
            Toast.makeText(this, "無法開啟書籍詳情", Toast.LENGTH_SHORT).show()
            return
        }

        // 在開啟書籍詳情頁前發送 GA 事件
        val action = getString(R.string.event_action_clickMore)
        val label = gaBookInfo ?: ""
        // gaCategory is passed as both the category and the element. The label falls back to ""
        // when gaBookInfo is null.
        AnalyticsUtil.sendGAHitEvent(
            applicationContext,
            gaCategory,
            "",             // screenName
            gaCategory,    // element
            action,             // action (clickMore)
            label,              // label (gaBookInfo)
            0
        )
        Log.d(TAG, "GA 事件: category=$gaCategory, action=$action, label=$label")

        // 使用內部書籍詳情頁面
        val intent = Intent(this, EpubInternalBookProfileActivity::class.java).apply {
            // The profile receives bookId under containerName, the current orientation, and
            // whether the reader locks the screen, which is any lock other than NONE.
            putExtra("deliverId", deliverId)
            putExtra("containerName", bookId)
            putExtra("screenOrientation", resources.configuration.orientation)
            putExtra(
                "screenLock",
                currentPreferences.screenLock != ScreenLock.NONE
            )  // 根據設定判斷是否鎖定方向
            putExtra("ga_bookInfo", gaBookInfo)
            putExtra("ga_category", gaCategory)
            putExtra("serviceCode", serviceCode)
        }
        // The result returns to onActivityResult under REQ_BOOK_PROFILE and may ask for a
        // decoration reload or a jump.
        startActivityForResult(intent, REQ_BOOK_PROFILE)
        Log.d(TAG, "開啟書籍詳情頁: deliverId=$deliverId, bookId=$bookId")
    }

    /**
     * 顯示 BottomSheet 劃線清單
     */
    private fun showHighlightList() {
        // The sheet gets a copy made by toList, so later changes to highlights do not alter the
        // list it shows.
        val bottomSheet = HighlightListBottomSheet.newInstance(
            highlights = highlights.toList(),
            onHighlightClick = { highlight ->
                // 跳轉到劃線位置
                navigationController.navigateToLocator(highlight.locator, isFromHighlight = true)
                Log.d(TAG, "點擊劃線 → 跳轉: ${highlight.text.take(20)}...")
            },
            onHighlightDelete = { highlight ->
                // 刪除劃線
                val vm = viewModel
                if (vm != null) {
                    lifecycleScope.launch {
                        // 從 HighlightManager 與資料庫移除
                        vm.highlightManager.deleteHighlight(highlight.id)
                    }
                }
            }
        )
        bottomSheet.show(supportFragmentManager, "highlight_list")
        Log.d(TAG, "顯示劃線列表 BottomSheet，共 ${highlights.size} 筆")
    }

    /**
     * 根據資料庫 ID 跳轉到劃線
     * 從 BookProfileActivity 返回時調用
     * 
     * @param dbId 劃線的資料庫 ID（從 Decoration.extras["db_id"] 取得）
     */
    internal fun navigateToHighlightByDbId(dbId: Long) {
        // Searches only decorations the manager holds right now. The db_id extra must be a Long,
        // so an id stored as another numeric type does not match.
        val vm = viewModel
        if (vm == null) {
            Log.w(TAG, "ViewModel 尚未初始化，無法跳轉劃線")
            Toast.makeText(this, "閱讀器尚未就緒", Toast.LENGTH_SHORT).show()
            return
        }
        
        // 從當前已渲染的 Decorations 中查找
        val visibleDecorations = vm.highlightManager.highlightDecorations.value
        val decoration = visibleDecorations.find { d ->
            val id = d.extras["db_id"] as? Long
            id != null && id == dbId
        }
        
        if (decoration != null) {
            val href = decoration.locator.href
            val text = decoration.locator.text.highlight?.take(20)
            Log.d(TAG, "找到劃線 Decoration: dbId=$dbId, href=$href, text=${text}...")
            navigationController.navigateToLocator(decoration.locator, isFromHighlight = true)
            Toast.makeText(this, "跳轉到劃線位置", Toast.LENGTH_SHORT).show()
        } else {
            // Logs every loaded highlight's db_id and href to help trace a failed lookup.
            Log.w(TAG, "找不到劃線: dbId=$dbId，已載入 ${visibleDecorations.size} 筆劃線")
            // 列出所有已載入的劃線
            visibleDecorations.forEach { d ->
                val id = d.extras["db_id"] as? Long
                val href = d.locator.href
                Log.d(TAG, "  已載入劃線: db_id=$id, href=$href")
            }
            Toast.makeText(this, "找不到劃線資料", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 跳轉到指定書籤位置
     * 從 BookProfileActivity 返回時調用
     * 
     * @param idRef 章節 ID（可能是 content_id 或檔名）
     * @param percentOfHtml 章節內百分比進度 (0.0-1.0)
     */
    internal fun navigateToBookmarkByIdRef(idRef: String, percentOfHtml: Double) {
        // First looks for a saved bookmark at that position. If none is found, it builds a locator
        // from the reading order. If both fail, it logs and shows a toast.
        val vm = viewModel
        if (vm == null) {
            Log.w(TAG, "ViewModel 尚未初始化，無法跳轉書籤")
            Toast.makeText(this, "閱讀器尚未就緒", Toast.LENGTH_SHORT).show()
            return
        }

        // The reading order is the list of spine links that the fallback matches against.
        val readingOrder = vm.publication.readingOrder
        
        Log.d(TAG, "========== 書籤跳轉：開始查找 ==========")
        Log.d(TAG, "  idRef: $idRef")
        Log.d(TAG, "  percentOfHtml: $percentOfHtml")
        Log.d(TAG, "  readingOrder 數量: ${readingOrder.size}")
        
        // ===== 方案 1：從 BookmarkManager 中尋找對應的書籤 =====
        val bookmarkLocator = findBookmarkLocatorByIdRef(idRef, percentOfHtml)
        // A saved bookmark keeps its full locator, so jumping to it is more exact than the rebuilt
        // one.
        if (bookmarkLocator != null) {
            Log.d(TAG, "✅ 從 BookmarkManager 找到對應書籤: href=${bookmarkLocator.href}, progression=${bookmarkLocator.locations.progression}")
            navigationController.navigateToLocator(bookmarkLocator, isFromHighlight = false)
            Toast.makeText(this, "跳轉到書籤位置", Toast.LENGTH_SHORT).show()
            return
        }
        
        Log.w(TAG, "⚠️ BookmarkManager 中找不到對應書籤，退化到手動建立 Locator")
        
        // ===== 方案 2：手動建立 Locator（退化方案，向後兼容舊資料）=====
        val targetLink = findLinkByLegacyIdRef(readingOrder, idRef)
        // The rebuilt locator carries only href, media type, title and progression. The media type
        // falls back to XHTML. The !! throws if the href text cannot be parsed as a Url.
        if (targetLink != null) {
            Log.d(TAG, "✅ 找到目標 Link: href=${targetLink.href}, title=${targetLink.title}")
            
            // 構建 Locator
            val locator = Locator(
                href = Url(targetLink.href.toString())!!,
                mediaType = targetLink.mediaType ?: MediaType.XHTML,
                title = targetLink.title,
                locations = Locator.Locations(
                    progression = percentOfHtml
                )
            )

            Log.d(TAG, "建立 Locator: href=${locator.href}, progression=${locator.locations.progression}")
            
            // 跳轉
            navigationController.navigateToLocator(locator, isFromHighlight = false)
            Toast.makeText(this, "跳轉到書籤位置", Toast.LENGTH_SHORT).show()
            return
        }

        // ===== 兩個方案都失敗 =====
        Log.w(TAG, "❌ 找不到對應的章節: idRef=$idRef")
        // Logs only the first five hrefs to keep the log short.
        readingOrder.take(5).forEachIndexed { index, link ->
            Log.d(TAG, "  readingOrder[$index]: href=${link.href}")
        }
        Toast.makeText(this, "找不到書籤位置", Toast.LENGTH_SHORT).show()
    }
    
    // ==================== 書籤跳轉：Link 對應 ====================
    
    /**
     * 從 BookmarkManager 中根據 idRef 和 percentOfHtml 找到對應的書籤 Locator
     */
    private fun findBookmarkLocatorByIdRef(idRef: String, percentOfHtml: Double): Locator? {
        // Returns the first bookmark whose href matches idRef and whose progression is within
        // 0.001 of percentOfHtml. A missing progression counts as 0.0.
        val bookmarkManager = viewModel?.bookmarkManager ?: return null
        val bookmarks = bookmarkManager.bookmarks.value
        
        Log.d(TAG, "  在 ${bookmarks.size} 個書籤中查找: idRef=$idRef, percentOfHtml=$percentOfHtml")
        
        // Example: idRef "ch01" matches "OEBPS/ch01.xhtml" through the "/ch01.xhtml" suffix, and
        // "ch01.xhtml" matches it through the "/ch01.xhtml" suffix too.
        return bookmarks.find { locator ->
            val hrefStr = locator.href.toString()
            
            // 1. 檢查 href 是否匹配 idRef（可能是 content_id 或檔名）
            val hrefMatch = hrefStr == idRef ||
                    hrefStr.endsWith("/$idRef.xhtml") ||
                    hrefStr.endsWith("/$idRef.html") ||
                    hrefStr.endsWith("/$idRef")
            
            if (!hrefMatch) return@find false
            
            // 2. 檢查 progression 是否匹配（允許小誤差）
            val progression = locator.locations.progression ?: 0.0
            val diff = abs(progression - percentOfHtml)
            // A stored progression of 0.4995 matches 0.5 because the difference is 0.0005, but
            // 0.498 does not.
            val progressionMatch = diff < 0.001  // 極小的誤差容忍
            
            Log.d(TAG, "    檢查書籤: href=$hrefStr, prog=$progression, diff=$diff, match=$progressionMatch")
            
            progressionMatch
        }
    }
    
    /**
     * 根據舊版 identifier（content_id 或檔名）找到對應的 readingOrder 中的 Link
     */
    private fun findLinkByLegacyIdRef(readingOrder: List<Link>, legacyIdRef: String): Link? {
        // Tries the OPF id map first, then falls back to matching file names. In each stage, the
        // first reading-order link that matches wins.
        val vm = viewModel ?: return null
        
        // 方法 1：使用 OpfIdMapper 精確映射
        if (!vm.opfIdMapper.isEmpty()) {
            val mappedHref = vm.opfIdMapper.getHrefById(legacyIdRef)
            if (mappedHref != null) {
                val foundLink = readingOrder.find { link ->
                    val hrefStr = link.href.toString()
                    // The mapped href must equal a reading-order href or be its path suffix after
                    // a slash.
                    hrefStr == mappedHref || hrefStr.endsWith("/$mappedHref")
                }
                if (foundLink != null) {
                    Log.d(TAG, "✅ OpfIdMapper 找到: $legacyIdRef → $mappedHref")
                    return foundLink
                } else {
                    Log.w(TAG, "⚠️ OpfIdMapper 找到 href ($mappedHref) 但不在 readingOrder 中")
                }
            } else {
                Log.w(TAG, "⚠️ OpfIdMapper 中找不到 id: $legacyIdRef")
            }
        }
        
        // 方法 2：退化到檔名猜測
        Log.w(TAG, "⚠️ 退化到檔名猜測模式: $legacyIdRef")
        // Example: "Text/ch02.xhtml" becomes fileName "ch02.xhtml" and base "ch02". This matches a
        // link "OEBPS/Text/ch02.xhtml" by file name. A bare "ch02" matches it by the base name
        // without extension.
        val fileName = legacyIdRef.substringAfterLast("/")
        val fileNameWithoutExt = fileName.removeSuffix(".xhtml").removeSuffix(".html")
        
        return readingOrder.find { link ->
            val hrefStr = link.href.toString()
            val hrefFileName = hrefStr.substringAfterLast("/")
            val hrefFileNameWithoutExt = hrefFileName
                .removeSuffix(".xhtml")
                .removeSuffix(".html")
            
            // 匹配策略：
            // 1. 完整 href 相同
            // 2. 檔名相同（帶副檔名）
            // 3. 檔名相同（不帶副檔名）
            // 4. href 末尾相同
            hrefStr == legacyIdRef ||
            hrefFileName == fileName ||
            hrefFileName == "$fileName.xhtml" ||
            hrefFileName == "$fileName.html" ||
            hrefFileNameWithoutExt == fileNameWithoutExt ||
            hrefStr.endsWith("/$fileName") ||
            hrefStr.endsWith("/$fileName.xhtml")
        }?.also { link ->
            Log.w(TAG, "⚠️ 使用檔名猜測找到: $legacyIdRef → ${link.href}")
        }
    }

    /**
     * 顯示字體大小設定 BottomSheet
     */
    private fun showFontSizeSetting() {
        // The font size is a percentage. The new value goes to currentPreferences, the holder, the
        // controller, the database when bookId is known, and the navigator. Decorations are then
        // refreshed so highlights follow the reflowed text.
        val bottomSheet = FontSizeBottomSheet.newInstance(
            currentFontSize = currentPreferences.fontSize,
            onChanged = { newFontSize ->
                // ✅ 同步更新 Activity 內存快取
                currentPreferences = currentPreferences.copy(fontSize = newFontSize)
                
                // ✅ 同步更新共享狀態，通知其他監聽者
                readerSettingsHolder.currentSettings = currentPreferences
                
                // ✅ 更新到 Controller
                bookOpeningController.updatePreferences(currentPreferences)
                
                // 保存設定到資料庫
                bookId?.let { bid ->
                    lifecycleScope.launch {
                        bookSettingsManager.saveBookSettings(bid, currentPreferences)
                    }
                }
                applyPreferencesToNavigator(currentPreferences)
                
                // ✅ 字體大小變更後，刷新 Decorations 以調整高亮位置
                viewModel?.highlightManager?.refreshDecorations()
                
                Log.d(TAG, "字體大小已更新: $newFontSize%")
            }
        )
        bottomSheet.show(supportFragmentManager, "font_size_settings")
        Log.d(TAG, "顯示字體大小設定 BottomSheet")
    }

    /**
     * 顯示閱讀設定 BottomSheet
     */
    private fun showReaderSettings() {
        // The sheet returns a whole new ReaderSettings. Because the reading direction may change,
        // the double-page button visibility is recomputed afterwards.
        val bottomSheet = ReaderSettingsBottomSheet.newInstance(
            currentPreferences,
            isFixedLayout
        ) { newPreferences ->
            currentPreferences = newPreferences
            
            // ✅ 同步更新共享狀態
            readerSettingsHolder.currentSettings = newPreferences
            
            // ✅ 更新到 Controller
            bookOpeningController.updatePreferences(newPreferences)
            
            // 保存閱讀設定到資料庫
            bookId?.let { bid ->
                lifecycleScope.launch {
                    // currentPreferences already holds newPreferences at this point, so the saved
                    // value matches what was applied.
                    bookSettingsManager.saveBookSettings(bid, currentPreferences)
                }
            }
            applyPreferencesToNavigator(newPreferences)

            // 雙頁按鈕僅在橫式可用，設定變更後需重新判斷是否顯示
            updateDoublePageButton()

            Log.d(TAG, "閱讀設定已更新: $newPreferences")
        }
        bottomSheet.show(supportFragmentManager, "reader_settings")
        Log.d(TAG, "顯示閱讀設定 BottomSheet")
    }

    /**
     * Runs in order: default direction from the publication, stored settings, CMS override,
     * content layout support, then fixes. The result is applied everywhere. With no bookId,
     * nothing is loaded and the current settings stay.
     */
    internal fun loadAndApplyBookSettings() {
        // 若有 bookId，從 DB + CMS 載入設定；否則使用預設設定
        val bid = bookId
        // The local copy captures deliverId at call time for the coroutine below.
        val deliverId = deliverId
        if (bid != null) {
            lifecycleScope.launch {
                // With no publication yet, the default is horizontal and the layout checks are
                // skipped, but the loaded settings are still applied.
                val publication = viewModel?.publication
                val defaultDirection = resolveDefaultReadingDirection(publication)
                var loaded = bookSettingsManager.loadBookSettings(
                    bookId = bid,
                    globalDefaults = ReaderSettings(
                        readingDirection = defaultDirection
                    )
                )
                if (deliverId != null) {
                    // The CMS setting is fetched or reused by deliverId and then layered over the
                    // stored settings.
                    val cmsSetting = cmsBookSettingRepository.getOrFetch(deliverId)
                    loaded = bookSettingsManager.applyCmsOverride(
                        settings = loaded,
                        cms = cmsSetting
                    )
                }

                if (publication != null) {
                    // The cached pair holds vertical support first and horizontal support second.
                    // A fresh scan is saved, so later openings skip it.
                    val cachedLayout = bookSettingsManager.getContentLayoutCache(bid)
                    val contentLayout = cachedLayout?.let { cache ->
                        TextLayoutSupport(
                            supportsVertical = cache.first,
                            supportsHorizontal = cache.second
                        )
                    } ?: computeTextLayoutSupport(publication).also { computed ->
                        bookSettingsManager.saveContentLayoutCache(
                            bookId = bid,
                            supportsVertical = computed.supportsVertical,
                            supportsHorizontal = computed.supportsHorizontal
                        )
                    }
                    // A direction toggle makes sense only when the content supports both layouts.
                    // Otherwise isShowPortrait is forced off.
                    contentSupportsDirectionToggle =
                        contentLayout.supportsVertical && contentLayout.supportsHorizontal

                    if (!contentSupportsDirectionToggle) {
                        loaded = loaded.copy(isShowPortrait = false)
                    }

                    // 無 CMS 指定方向時，若所選方向不被內容支援則切回預設方向。
                    if (loaded.cmsPortraitDirection == null) {
                        // Example: stored VERTICAL, content supporting only horizontal, and no CMS
                        // direction. The direction is reset to the book's default. A CMS direction
                        // is never overridden here.
                        val selectedDirectionSupported = when (loaded.readingDirection) {
                            ReadingDirection.HORIZONTAL -> contentLayout.supportsHorizontal
                            ReadingDirection.VERTICAL -> contentLayout.supportsVertical
                        }
                        if (!selectedDirectionSupported) {
                            Log.d(
                                TAG,
                                "Phase 2 修正方向: ${loaded.readingDirection} 不被支援，切回預設 $defaultDirection"
                            )
                            loaded = loaded.copy(readingDirection = defaultDirection)
                        }
                    }

                    val contentScanFromCache = cachedLayout != null
                    val contentSupportsVertical = contentLayout.supportsVertical
                    val contentSupportsHorizontal = contentLayout.supportsHorizontal
                    val allowDirectionToggle =
                        loaded.isShowPortrait && loaded.cmsPortraitDirection == null && contentSupportsDirectionToggle

                    Log.d(
                        TAG,
                        "設定判斷: defaultDirection=$defaultDirection, contentScanFromCache=$contentScanFromCache, contentSupportsVertical=$contentSupportsVertical, contentSupportsHorizontal=$contentSupportsHorizontal, allowDirectionToggle=$allowDirectionToggle"
                    )
                }

                // Applied in this order so the holder, the controller, the navigator and TTS all
                // see the same final settings.
                currentPreferences = loaded
                readerSettingsHolder.currentSettings = loaded
                bookOpeningController.updatePreferences(loaded)
                applyPreferencesToNavigator(currentPreferences)
                ttsController?.setInitialRate(loaded.ttsRate)
                ttsController?.setInitialSubtitle(loaded.ttsSubtitle)
                // Direction and double-page settings may have changed, so the button is
                // re-evaluated.
                updateDoublePageButton()
                Log.d(TAG, "已從 DB + CMS 載入書籍設定: bookId=$bid, prefs=$loaded")
            }
        } else {
            Log.w(TAG, "bookId 尚未設定，使用預設設定")
        }
    }

    /**
     * 書本預設排版方向：
     * metadata 宣告的 readingProgression 為 RTL 時為直式，其餘為橫式。
     */
    internal fun resolveDefaultReadingDirection(publication: Publication?): ReadingDirection {
        Log.d(TAG, "書本預設解析預設閱讀方向: publication=${publication?.metadata?.title ?: "null"}," +
                " declaredReadingProgression=${publication?.metadata?.readingProgression}")
        val readingProgression = publication?.metadata?.readingProgression
        // Only a declared RTL progression maps to vertical. LTR, any other value or a missing
        // publication maps to horizontal.
        return if (readingProgression == ReadingProgression.RTL) {
            ReadingDirection.VERTICAL
        } else {
            ReadingDirection.HORIZONTAL
        }
    }

    /**
     * Result of the content scan. It is stored per book in the layout cache as a pair.
     */
    private data class TextLayoutSupport(
        val supportsVertical: Boolean,
        val supportsHorizontal: Boolean
    )

    /**
     * 語意掃描：
     * - EPUB3: 直排字串檢測 (-epub-writing-mode)
     * - EPUB2: rtl 僅作方向提示，縱橫支援仍以 writing-mode 內文語意為準。
     */
    private suspend fun computeTextLayoutSupport(publication: Publication): TextLayoutSupport {
        /**
         * Runs on IO because it reads many resources. Each HTML file is read in two separate
         * passes, and each read is capped at the HTML byte limit.
         */
        return withContext(Dispatchers.IO) {
            val epubVersion = publication.metadata.epubVersion
            val htmlLinks = publication.readingOrder.filter { isHtmlLink(it) }

            // Counts as a directive if any HTML shows a vertical or horizontal writing signal, or
            // if its href contains "title" or ends with "/cover.xhtml". The any call stops at the
            // first hit.
            val hasPaginatedDirective = htmlLinks.any { link ->
                val html = repository.readTextResource(
                    publication = publication,
                    href = link.href,
                    maxBytes = LAYOUT_SCAN_HTML_BYTES
                ).orEmpty()

                val verticalSignalInHtml = VERTICAL_WRITING_MODE_REGEX.containsMatchIn(html) ||
                        VRTL_TOKEN_REGEX.containsMatchIn(html)
                val horizontalSignalInHtml = HORIZONTAL_WRITING_MODE_REGEX.containsMatchIn(html) ||
                        HLTR_TOKEN_REGEX.containsMatchIn(html)

                if (verticalSignalInHtml || horizontalSignalInHtml) {
                    return@any true
                }

                val hrefText = link.href.toString().lowercase(Locale.ROOT)
                if (hrefText.contains("title") || hrefText.endsWith("/cover.xhtml")) {
                    return@any true
                }

                false
            }

            // Looks only for vertical signals in the capped HTML text.
            val hasVerticalByWritingMode = htmlLinks.any { link ->
                val html = repository.readTextResource(
                    publication = publication,
                    href = link.href,
                    maxBytes = LAYOUT_SCAN_HTML_BYTES
                ).orEmpty()
                VERTICAL_WRITING_MODE_REGEX.containsMatchIn(html) || VRTL_TOKEN_REGEX.containsMatchIn(html)
            }

            // Only CSS links listed in the reading order are scanned. Unreadable ones are dropped
            // by mapNotNull.
            val stylesheetContents = publication.readingOrder
                .filter { isCssLink(it) }
                .mapNotNull { link ->
                    repository.readTextResource(
                        publication = publication,
                        href = link.href,
                        maxBytes = LAYOUT_SCAN_CSS_BYTES
                    )
                }

            val hasVerticalByCss = stylesheetContents.any { css ->
                VERTICAL_WRITING_MODE_REGEX.containsMatchIn(css) || VRTL_TOKEN_REGEX.containsMatchIn(css)
            }

            val hasHorizontalByCss = stylesheetContents.any { css ->
                HORIZONTAL_WRITING_MODE_REGEX.containsMatchIn(css) || HLTR_TOKEN_REGEX.containsMatchIn(css)
            }

            // 基礎判定是否支援兩個方向，後續由書本預設決定開關選項。
            val supportsVertical: Boolean
            val supportsHorizontal: Boolean

            when {
                // EPUB 2 (a version starting with "2") supports both directions only with vertical
                // evidence. Without it, both directions are false.
                epubVersion.startsWith("2") -> {
                    supportsVertical = hasVerticalByWritingMode || hasVerticalByCss
                    supportsHorizontal = supportsVertical
                }

                else -> {
                    // EPUB 3 example: with no directive, both directions are true. With a
                    // directive from a title page and no vertical or horizontal CSS, vertical is
                    // false and horizontal is true.
                    supportsVertical = !hasPaginatedDirective || hasVerticalByWritingMode || hasVerticalByCss
                    supportsHorizontal = !hasPaginatedDirective || hasHorizontalByCss || (!supportsVertical)
                }
            }

            TextLayoutSupport(
                supportsVertical = supportsVertical,
                supportsHorizontal = supportsHorizontal
            )
        }
    }

    internal fun isHtmlLink(link: Link): Boolean {
        val href = link.href.toString().lowercase(Locale.ROOT)
        // Matching ignores case, so ".XHTML" counts, and a link can qualify by media type alone.
        return link.mediaType?.isHtml == true || href.endsWith(".xhtml") || href.endsWith(".html") || href.endsWith(".htm")
    }

    internal fun isCssLink(link: Link): Boolean {
        val href = link.href.toString().lowercase(Locale.ROOT)
        // Matches by CSS media type or by a .css extension, ignoring case.
        return MediaType.CSS.matches(link.mediaType) || href.endsWith(".css")
    }

    /**
     * 將設定套用至 Navigator（僅 EPUB 支援設定變更）
     */
    private fun applyPreferencesToNavigator(prefs: ReaderSettings) {
        // 等待 navigator 初始化
        supportFragmentManager.executePendingTransactions()

        // Pending commits run first so the navigator fragment exists. With no publication, the
        // method returns before anything is submitted or locked.
        val navFragment = supportFragmentManager.findFragmentById(binding.activityContainer.id)
        val publication = viewModel?.publication ?: return

        when (navFragment) {
            is EpubNavigatorFragment -> {
                val epubPreferences = buildEpubPreferences(publication, prefs)
                // Screen lock is applied only after a successful submission to an EPUB navigator.
                navFragment.submitPreferences(epubPreferences)
                Log.d(TAG, "已套用閱讀設定到 Navigator: $prefs")

                // 套用螢幕鎖定設定
                applyScreenLockSetting(prefs.screenLock)
            }

            else -> {
                Log.w(TAG, "當前 Navigator 不支援閱讀設定（僅 EPUB 支援）")
            }
        }
    }

    /**
     * 依據排版方向計算 readium EPUB preferences，
     * 可重排且為 RTL 方向時，強制直排文字並維持單欄。
     */
    internal fun buildEpubPreferences(
        publication: Publication,
        prefs: ReaderSettings
    ): EpubPreferences {
        // 1) 判斷 Layout 是否為 REFLOWABLE
        val isFixedLayout =
            publication.metadata.presentation.layout == EpubLayout.REFLOWABLE

        // 2) 閱讀方向
        val (readiumVerticalMode, readiumRtl) = prefs.readingDirection.toReadiumSettings()
        // 3) 可重排且閱讀方向為 RTL 時視為直式
        val isDeclaredVertical =
            isFixedLayout && readiumRtl == NavigatorReadingProgression.RTL
        // 4) 字體大小
        val readiumFontSize = prefs.fontSize / 100.0
        // 5) 主題
        val readiumTheme = prefs.theme.toReadiumTheme()
        // 6) 雙頁模式
        val readiumSpread = if (!isFixedLayout && prefs.enableDoublePage) {
            // The local isFixedLayout here shadows the field and is true for a reflowable layout.
            // So a spread is used only when the layout is not reflowable and double page is on.
            Spread.ALWAYS  // 雙頁模式：始終顯示兩個半版面
        } else {
            Spread.NEVER   // 單頁模式：每次只顯示一個頁面
        }
        // 7) 是否啟用手勢翻頁
        val enableGesturePage = prefs.enableGesturePage

        // Publisher styles and scrolling are always off. For example, a fontSize of 120 becomes
        // 1.2. Two columns are used only when double page is on and the vertical-text case does
        // not apply.
        return EpubPreferences(
            verticalText = if (isDeclaredVertical) true else readiumVerticalMode,
            readingProgression = readiumRtl,
            columnCount = if (isDeclaredVertical) {
                ColumnCount.ONE
            } else if (prefs.enableDoublePage) {
                ColumnCount.TWO
            } else {
                ColumnCount.ONE
            },
            fontSize = readiumFontSize,
            publisherStyles = false,
            scroll = false,
            theme = readiumTheme,
            spread = readiumSpread,
            enableGesturePage = enableGesturePage
        )
    }

    /**
     * 套用螢幕鎖定設定
     */
    private fun applyScreenLockSetting(screenLock: ScreenLock) {
        // NONE restores the system's orientation choice. The other values pin the activity's
        // orientation.
        requestedOrientation = when (screenLock) {
            ScreenLock.NONE -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            ScreenLock.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ScreenLock.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        Log.d(TAG, "套用螢幕鎖定: $screenLock")
    }

    /**
     * 固定版型時隱藏字體大小按鈕
     */
    internal fun hideControllerByLayout() {
        // Fixed layout pages cannot reflow, so the font-size button is removed from the layout for
        // them.
        binding.btnFontSize.visibility = if (isFixedLayout) View.GONE else View.VISIBLE
    }
    
    /**
     * 切換雙頁模式 開啟/關閉
     */
    private fun toggleDoublePage() {
        val newState = !currentPreferences.enableDoublePage
        setDoublePageEnabled(newState)
        Log.d(TAG, "雙頁模式切換: enableDoublePage=${newState}")
    }

    /**
     * Updates the settings copy, the holder, the controller, the icon and the navigator, then
     * saves when bookId is known.
     */
    private fun setDoublePageEnabled(enabled: Boolean) {
        currentPreferences = currentPreferences.copy(enableDoublePage = enabled)
        readerSettingsHolder.currentSettings = currentPreferences
        bookOpeningController.updatePreferences(currentPreferences)
        updateDoublePageButtonIcon()
        applyPreferencesToNavigator(currentPreferences)

        bookId?.let { bid ->
            lifecycleScope.launch {
                bookSettingsManager.saveBookSettings(bid, currentPreferences)
            }
        }
    }

    /**
     * 更新雙頁按鈕的顯示狀態
     * 僅在橫向且非直式閱讀方向時顯示按鈕。
     */
    private fun updateDoublePageButton() {
        val pub = viewModel?.publication
        val layoutIsFixed = pub?.metadata?.presentation?.layout == EpubLayout.FIXED
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isVertical = currentPreferences.readingDirection == ReadingDirection.VERTICAL

        // The button shows only in landscape with a non-vertical direction. Otherwise it is GONE,
        // while enableDoublePage keeps its value.
        if (isLandscape && !isVertical) {
            binding.btnDoublePage.visibility = View.VISIBLE
            updateDoublePageButtonIcon()
        } else {
            binding.btnDoublePage.visibility = View.GONE
        }
    }

    /**
     * 更新雙頁按鈕的圖示
     * - btn_page_single: 當前為雙頁模式，點擊可切換為單頁
     * - btn_page_double: 當前為單頁模式，點擊可切換為雙頁
     */
    private fun updateDoublePageButtonIcon() {
        // The icon shows the mode the button switches to, not the current mode.
        binding.btnDoublePage.setImageResource(
            if (currentPreferences.enableDoublePage) {
                R.drawable.btn_page_single
            } else {
                R.drawable.btn_page_double
            }
        )
    }

    /**
     * 處理文字選取事件以新增劃線
     */
    internal fun handleTextSelectionForHighlight() {
        // Needs a selectable navigator. With no current selection, nothing changes and the
        // selection flag stays set.
        val vm = viewModel ?: return

        val navFragment =
            supportFragmentManager.findFragmentById(binding.activityContainer.id) as? SelectableNavigator
                ?: run {
                    Log.w(TAG, "Navigator 不支援文字選取")
                    return
                }

        lifecycleScope.launch {
            val selection = navFragment.currentSelection() ?: return@launch
            // The highlight is added before the selection is cleared, so the selection's locator
            // is still valid.
            vm.highlightManager.addHighlight(selection.locator)
            navFragment.clearSelection()
            isTextSelectionActive = false
            syncHighlightsFromManager()
        }
    }

    /**
     * 處理畫面旋轉時的系統列與版面約束
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Called only for configuration changes the activity declares that it handles. Otherwise
        // Android recreates the activity.
        super.onConfigurationChanged(newConfig)
        Log.d(
            TAG,
            "📐 Configuration 變更: ${if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) "橫向" else "直向"}"
        )

        // 確保約束佈局重新測量
        binding.root.requestApplyInsets()

        // 延遲一個 frame 再處理系統列，確保佈局動畫完成
        binding.root.post {
            // Posting waits one frame so the system bars follow the new layout.
            if (uiController.isUiVisible()) {
                uiController.showSystemBars()
            } else {
                uiController.hideSystemBars()
            }

            ttsController?.onConfigurationChanged(newConfig)

            // 切換為直向時，直接關閉雙頁並刷新按鈕狀態
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && currentPreferences.enableDoublePage) {
                // Portrait disables double page and saves the change, so reopening the book keeps
                // it off.
                setDoublePageEnabled(false)
                Log.d(TAG, "📐 旋轉至直屏，已強制關閉雙頁")
            }

            // 更新雙頁按鈕顯示狀態
            updateDoublePageButton()

            // 更新進度條 label 位置（換橫向跟直向時防呆）
            progressBarController.updateProgressLabelPosition(binding.seekBarProgress.progress)

            // 更新教學導覽圖片（根據橫向/直向切換）
            tutorialController.updateGuideImageForOrientation()

            Log.d(TAG, "📐 Configuration 變更處理完成")
        }
    }

    /**
     * 暫停時暫停 TTS
     */
    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses any playing speech.
        ttsController?.pauseIfPlaying()
    }

    override fun finish() {
        // 閱讀紀錄存入 DB (for 閱讀紀錄頁)
        if (!isFinishing) {
            // isFinishing is false on the first call only, so repeated finish calls save progress
            // once.
            saveReadingProgressToDB()
        }
        super.finish()
    }

    /**
     * 接收來自 BookProfile 的返回結果
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the profile result: it first optionally re-runs setupDecorations, then jumps to
        // a highlight or bookmark.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_BOOK_PROFILE) {
            val vm = viewModel

            // 檢查是否需要重新載入 WebView
            val reloadDecorations = data?.getBooleanExtra("reloadWebView", false) ?: false
            if (reloadDecorations) {
                Log.d(TAG, "Book Profile 返回：需要重新載入 WebView")
                // 重新設定 Decorations
                setupDecorations()
            }

            // 處理頁面跳轉
            val pageChangeType = data?.getStringExtra("pageChangeType")
            Log.d(TAG, "Book Profile 返回：pageChangeType=$pageChangeType")
            
            // Without a view model, no jump is possible.
            if (vm == null) {
                if (data == null) {
                    Log.d(TAG, "Book Profile 返回：無跳轉資料且 ViewModel 為 null")
                }
                return
            }
            
            // The jumps run in a coroutine after onActivityResult returns. A missing contentId
            // reads as -1 and is ignored, and a missing percentOfHtml reads as 0.0.
            lifecycleScope.launch {
                when (pageChangeType) {
                    "highlight" -> {
                        // The highlight's database id arrives under the "contentId" key.
                        val dbId = data?.getLongExtra("contentId", -1L) ?: -1L
                        if (dbId >= 0) {
                            navigateToHighlightByDbId(dbId)
                        }
                    }

                    "bookmark" -> {
                        val idRef = data?.getStringExtra("idRef")
                        if (idRef != null) {
                            // data is non-null here because idRef was read from it.
                            navigateToBookmarkByIdRef(idRef, data.getDoubleExtra("percentOfHtml", 0.0))
                        }
                    }
                }
            }
        }
    }

    /**
     * TTS and the guide animation are stopped before super. The publication is closed after super,
     * through the repository that opened it.
     */
    override fun onDestroy() {
        // 清理 TTS 控制器
        ttsController?.release()
        ttsController = null

        // 清理教學動畫 Handler，防止記憶體洩漏
        swipeGuideController.cancelAnimation()

        super.onDestroy()

        // 關閉 Publication
        viewModel?.publication?.let { repository.close(it) }
    }

    /**
     * 儲存閱讀進度到資料庫（供閱讀紀錄頁使用）
     */
    private fun saveReadingProgressToDB() {
        // Progress comes from the progress bar. The deliverId is the EPUB file name without its
        // last extension. For example, "/a/ABC.teb" gives "ABC".
        val progress = progressBarController.getCurrentProgress()
        // ===== 由 epub 路徑解析 deliverId =====
        val stagingEpubPath = intent.getStringExtra(EXTRA_EPUB_PATH)
        val extractedDeliverId: String? = stagingEpubPath?.let {
            val fileName = it.substringAfterLast("/")
            fileName.substringBeforeLast(".")
        }
        // ===== 提取 locator 相關參數 =====
        val navFragment = supportFragmentManager.findFragmentById(binding.activityContainer.id)
        // Only an EPUB navigator supplies a locator. Otherwise the locator JSON and href stay
        // empty.
        val currentLocator = if (navFragment is EpubNavigatorFragment) {
            navFragment.currentLocator.value
        } else null
        
        // 將 Locator 序列化為 JSON 字串
        val locatorJson = currentLocator?.toJSON()?.let { json ->
            json.remove("text")  // 移除 text 欄位，避免資料過大
            // The text field is removed before serializing, so the saved JSON holds only position
            // data.
            json.toString()
        }
        val hrefStr = currentLocator?.href?.toString() ?: ""
        val lastIdref = convertHrefToLegacyIdRef(hrefStr)
        val lastIndex = currentPageIndex
        // The timestamp is taken now, before the asynchronous save, so it reflects when reading
        // stopped.
        val timestamp = System.currentTimeMillis()
        
        // The save is skipped only when the epub path extra is missing.
        if (extractedDeliverId == null) {
            Log.w(TAG, "saveReadingProgressToDB: deliverId 為空，跳過儲存")
            return
        }

        Log.d(
            TAG,
            "saveReadingProgressToDB: deliverId=$extractedDeliverId, progress=$progress%, lastIdRef=$lastIdref, lastIndex=$lastIndex"
        )

        // 統一轉為 .epub 檔名
        val epubFileName = when {
            // Normalizes to a .epub name. For example, "ABC" becomes "ABC.epub", and a name ending
            // in ".teb" has that suffix replaced.
            extractedDeliverId.endsWith(".epub", ignoreCase = true) -> extractedDeliverId
            extractedDeliverId.endsWith(".teb", ignoreCase = true) ->
                extractedDeliverId.replace(".teb", ".epub", ignoreCase = true)
            else -> "$extractedDeliverId.epub"
        }

        // The process-wide scope lets the save finish after this activity is destroyed. It runs on
        // IO.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            BookService().saveReadingProgress(
                stagingEpubPath = epubFileName,
                lastIdref = lastIdref,
                lastIndex = lastIndex,
                locatorJson = locatorJson,
                percentage = progress,
                deliverId = extractedDeliverId,
                timestamp = timestamp
            )
        }
    }

    private fun convertHrefToLegacyIdRef(hrefStr: String): String? {
        // An empty href gives null. A href without any slash is returned unchanged.
        if (hrefStr.isNullOrEmpty()) return null
        
        // 從 href 中提取檔名作為 legacy idRef
        // 例如：/OEBPS/chapter01.xhtml -> chapter01.xhtml
        val fileName = hrefStr.substringAfterLast("/")
        
        Log.d(TAG, "✅ convertHrefToLegacyIdRef: $hrefStr → $fileName")
        return fileName

    }

}
