/*
 * Drives a text-to-speech reading mode on top of an EPUB navigator. setup builds a TtsManager and
 * starts four collector coroutines, and the internal methods below update the play button,
 * subtitle, page position and highlight from playback state, utterance text and locators.
 * isTtsControllerVisible gates showing and hiding the bottom-sheet controller bar and decides
 * whether a hidden sheet means a swipe-to-exit. isTtsPlaying, isSubtitleVisible and isUserTouching
 * together decide when the subtitle ScrollView auto-scrolls. setup must run before the speak
 * button can start playback; release drops the manager, so setup is needed again afterwards.
 */
package com.ixvinix.myBook.readingmode.epub.reader.tts

import android.animation.ObjectAnimator
import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

/**
 * TtsController — TTS（文字轉語音）朗讀模式控制器。
 */
class TtsController(
    private val activity: AppCompatActivity,
    private val binding: ActivityReadiumTestBinding,
    private val getNavigator: () -> EpubNavigatorFragment?,
    private val getCurrentLocator: () -> Locator?,
    private val onEnterTtsMode: () -> Unit,
    private val onExitTtsMode: () -> Unit,
) {

    companion object {
        private const val TAG = "TtsController"

        /**
         * onSlide maps a slide offset in [-1, 0] to overlay alpha by adding this value, so an
         * offset of -0.25 gives alpha 0.75 and a fully hidden sheet gives 0.
         */
        private val OVERLAY_SLIDE_RANGE = 1f


        /**
         * Within one chapter the navigator only moves when progressions differ by more than this.
         * With the navigator at 0.40, a TTS position of 0.405 leaves the page alone, while 0.42
         * triggers a go().
         */
        private const val PAGE_PROGRESSION_THRESHOLD = 0.01

        
        /**
         * Both applyTtsHighlight and clearTtsHighlight use this group, so clearing with an empty
         * list removes only the TTS highlight and leaves other decoration groups untouched.
         */
        const val DECORATION_GROUP_TTS = "tts_utterance"

        private const val HIGHLIGHT_COLOR = "#E1D933"

        /**
         * Formats with one decimal, so a rate of 1.5 is shown as "1.5x".
         */
        private const val SPEED_FORMAT = "%.1fx"
        private const val RESET_SPEED_TEXT = "1.0x"


        private const val FLIP_BUTTON_FADE_DURATION = 150L

        private const val SCROLL_START_DELAY_MS = 500L
        /**
         * Base auto-scroll speed in dp per second at rate 1.0. startAutoScrollIfNeeded multiplies
         * it by screen density and the current TTS speed.
         */
        private const val SCROLL_BASE_SPEED_DP = 3.0

        /**
         * Delay after the finger lifts from the subtitle before resumeScrollRunnable restarts
         * scrolling.
         */
        private const val SCROLL_RESUME_AFTER_TOUCH_MS = 2000L

        private const val PANEL_ANIMATION_DURATION = 200L
    }

    /**
     * Null before setup and after release. exitTtsMode closes it but keeps the reference.
     */
    private var ttsManager: TtsManager? = null
    private var isSubtitleVisible = false
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private val ttsHighlightStyle = Decoration.Style.Highlight(
        tint = Color.parseColor(HIGHLIGHT_COLOR),
        isActive = true
    )

    /**
     * At most one scroll animator is kept; it is cancelled before a new one replaces it.
     */
    private var scrollAnimator: ObjectAnimator? = null

    /**
     * Mirrors the last playback state received by updateTtsControllerBarState: true only for
     * PLAYING.
     */
    private var isTtsPlaying: Boolean = false

    private var isUserTouching: Boolean = false

    /**
     * Kept as a single instance so removeCallbacks can cancel a pending resume when touch starts
     * again or scrolling stops.
     */
    private val resumeScrollRunnable = Runnable { startAutoScrollIfNeeded() }

    /**
     * Holds the coroutine launched by the speak button; it is cancelled before relaunching and
     * when leaving the mode.
     */
    private var playbackJob: Job? = null

    /**
     * Set true by showTtsControllerBar and false by either hide path. Expand runnables and the
     * insets listener check it, so a hide that happens in between stops a pending expand.
     */
    var isTtsControllerVisible = false
        private set


    /**
     * Invoked only when the user taps the speed button, not from setInitialRate.
     */
    var onRateChanged: ((Double) -> Unit)? = null


    /**
     * Invoked only on the subtitle button tap, not from setInitialSubtitle.
     */
    var onSubtitleChanged: ((Boolean) -> Unit)? = null

    /** 初始化 TtsManager 並連接所有 Collector。 */
    fun setup(publication: Publication) {
        val manager = TtsManager(activity.application, publication, activity.lifecycleScope)
        ttsManager = manager

        setupBottomSheetBehavior()

        // Applies the current orientation's margins once; later changes arrive through
        // onConfigurationChanged.
        updateBottomSheetMargin(activity.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)

        if (UtilTools.isTablet(activity)) {
            // On tablets the subtitle area is fixed at 60dp, e.g. 120px at density 2.0.
            val displayHeightPx = (60 * activity.resources.displayMetrics.density).toInt()
            binding.svTtsUtterance.layoutParams = binding.svTtsUtterance.layoutParams.apply {
                height = displayHeightPx
            }
        }

        setupScrollViewTouchListener()
        setupTtsControllerBar(manager)

        // Each collector runs in its own coroutine, so the four suspending collections proceed
        // concurrently and end with the activity's lifecycle scope.
        activity.lifecycleScope.launch { collectPlaybackState(manager,this@TtsController) }
        activity.lifecycleScope.launch { collectUtteranceText(manager,this@TtsController) }
        activity.lifecycleScope.launch { collectLocatorForPageSync(manager , this@TtsController) }
        activity.lifecycleScope.launch { collectLocatorForHighlight(manager , this@TtsController) }
    }


    fun setupSpeakButton() {
        binding.ivSpeak.setOnClickListener {
            onSpeakButtonClicked()
        }
    }


    fun onSpeakButtonClicked() {
        val manager = ttsManager
        // Without setup (or after release) there is no manager, so the user gets a toast and no
        // mode change.
        if (manager == null) {

            android.widget.Toast.makeText(
                activity,
                "TTS 尚未初始化",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Shows the bar before playback starts; it returns at once if the bar is already visible,
        // so repeated taps only re-toggle playback.
        showTtsControllerBar()

        playbackJob?.cancel()
        playbackJob = activity.lifecycleScope.launch {

            // The start position prefers the first visible element and falls back to the
            // caller-supplied locator. The lookup is a suspend call, which is why it runs inside
            // the coroutine.
            val navigator = getNavigator()
            val startLocator = if (navigator != null) {
                navigator.firstVisibleElementLocator() ?: getCurrentLocator()
            } else {
                getCurrentLocator()
            }
            manager.togglePlayPause(startLocator)
        }
    }

    fun exitTtsMode() {
        playbackJob?.cancel()
        playbackJob = null
        // The manager is closed but kept, unlike release, which also nulls it.
        ttsManager?.close()
        hideTtsControllerBar()

        Log.d(TAG, "🔊 已完全退出 TTS 朗讀模式")
    }

    fun pauseIfPlaying() {
        ttsManager?.let { manager ->
            if (manager.playbackState.value == TtsManager.PlaybackState.PLAYING) {

            }
        }
    }

    /**
     * Does not hide the bar or call onExitTtsMode; it only stops work and drops the manager.
     */
    fun release() {
        playbackJob?.cancel()
        playbackJob = null
        ttsManager?.close()
        ttsManager = null
    }

    fun setInitialRate(rate: Double) {
        // Clamps to the range the speed button works in, so 3.0 becomes 2.0 and is shown as
        // "2.0x". Before setup only the label changes.
        val clampedRate = rate.coerceIn(0.5, 2.0)
        Log.d(TAG, "🔊 設定初始語速，ttsManager: ${ttsManager == null}")
        ttsManager?.setSpeed(clampedRate)
        binding.btnTtsSpeed.text = formatSpeedDisplay(clampedRate)
        Log.d(TAG, "🔊 設定初始語速: ${formatSpeedDisplay(clampedRate)}")
    }


    fun setInitialSubtitle(visible: Boolean) {
        isSubtitleVisible = visible
        applySubtitleVisibility()
        Log.d(TAG, "🔊 設定初始字幕狀態: ${if (visible) "開啟" else "關閉"}")
    }


    private fun formatSpeedDisplay(rate: Double): String = String.format(SPEED_FORMAT, rate)


    private fun applySubtitleVisibility() {
        binding.svTtsUtterance.visibility =
            if (isSubtitleVisible) View.VISIBLE else View.GONE
        binding.btnTtsSubtitle.setImageResource(
            if (isSubtitleVisible) com.ixvinix.myBook.readingmode.epub.R.drawable.ic_tts_subtitle_on
            else com.ixvinix.myBook.readingmode.epub.R.drawable.ic_tts_subtitle_off
        )
        // Hiding stops scrolling; showing again does not restart it here. Scrolling resumes on the
        // next PLAYING state or utterance.
        if (!isSubtitleVisible) {
            stopAutoScroll()
        }
    }

    private fun setupTtsControllerBar(manager: TtsManager) {

        binding.btnTtsPlayPause.setOnClickListener {
            // Unlike the speak button, this launch is not stored in playbackJob, so later exits do
            // not cancel it.
            activity.lifecycleScope.launch {
                val startLocator = getNavigator()?.firstVisibleElementLocator() ?: getCurrentLocator()
                manager.togglePlayPause(startLocator)
            }
        }


        binding.btnTtsPrev.setOnClickListener {
            manager.skipPrevious()
        }

        binding.btnTtsNext.setOnClickListener {
            manager.skipNext()
        }

        binding.btnTtsSpeed.setOnClickListener {
            val currentSpeed = manager.speed
            // Speeds cycle 1.0 → 1.5 → 0.7 → 1.0. An initial rate of 0.5 goes to 1.0, and 2.0 goes
            // to 0.7.
            val newSpeed = when {
                currentSpeed < 0.9 -> 1.0
                currentSpeed < 1.2 -> 1.5
                else -> 0.7
            }
            manager.setSpeed(newSpeed)
            binding.btnTtsSpeed.text = formatSpeedDisplay(newSpeed)
            Log.d(TAG, "🔊 語速切換: ${formatSpeedDisplay(currentSpeed)} → ${formatSpeedDisplay(newSpeed)}")
            // The scroll duration depends on speed, so the current scroll is discarded and
            // restarted from the top.
            restartAutoScrollWithNewSpeed()

            // 通知外部
            onRateChanged?.invoke(newSpeed)
        }

        binding.btnTtsDismiss.setOnClickListener {
            exitTtsMode()
            Log.d(TAG, "🔊 右上角關閉按鈕點擊 → 退出 TTS 模式")
        }

        binding.btnTtsSubtitle.setOnClickListener {
            isSubtitleVisible = !isSubtitleVisible
            applySubtitleVisibility()

            // 通知外部
            onSubtitleChanged?.invoke(isSubtitleVisible)
            Log.d(TAG, "🔊 字幕切換: ${if (isSubtitleVisible) "開啟" else "關閉"}")
        }
    }

    internal fun syncNavigatorToTtsLocation(ttsLocator: Locator) {
        val navigator = getNavigator() ?: return
        val currentNavLocator = navigator.currentLocator.value

        val ttsHref = ttsLocator.href.toString()
        val navHref = currentNavLocator.href.toString()

        // A chapter change jumps straight to the TTS locator and skips the progression comparison.
        if (ttsHref != navHref) {
            Log.d(TAG, "🔊 TTS 跨章節跳轉: $navHref → $ttsHref")
            navigator.go(ttsLocator, animated = true)
            return
        }

        // With no TTS progression nothing moves. A missing navigator progression counts as 0.0.
        val ttsProgression = ttsLocator.locations.progression ?: return
        val navProgression = currentNavLocator.locations.progression ?: 0.0

        // The same as |tts − nav| > 0.01.
        if (ttsProgression > navProgression + PAGE_PROGRESSION_THRESHOLD ||
            ttsProgression < navProgression - PAGE_PROGRESSION_THRESHOLD
        ) {
            Log.d(TAG, "🔊 TTS 同章節翻頁: navProg=$navProgression → ttsProg=$ttsProgression")
            navigator.go(ttsLocator, animated = true)
        }
    }

    internal fun applyTtsHighlight(locator: Locator) {
        val decoratable = getNavigator() as? DecorableNavigator ?: return

        // The fixed id means each call replaces the previous utterance highlight rather than
        // adding another.
        val decoration = Decoration(
            id = "tts_current_utterance",
            locator = locator,
            style = ttsHighlightStyle
        )

        // applyDecorations suspends, so it is launched in the lifecycle scope; the navigator was
        // captured before launch.
        activity.lifecycleScope.launch {
            decoratable.applyDecorations(listOf(decoration), DECORATION_GROUP_TTS)
        }
    }

    /** 清除 TTS 朗讀高亮標記 */
    private fun clearTtsHighlight() {
        val decoratable = getNavigator() as? DecorableNavigator ?: return
        activity.lifecycleScope.launch {
            decoratable.applyDecorations(emptyList(), DECORATION_GROUP_TTS)
        }
    }

    private fun setupBottomSheetBehavior() {
        val behavior = BottomSheetBehavior.from(binding.ttsBottomSheet)
        bottomSheetBehavior = behavior

        // Hideable with collapsed skipped, so the sheet moves only between expanded and hidden.
        // Dragging stays off except while the handle is touched.
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_HIDDEN

        setupDragHandleTouch(behavior)

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        Log.d(TAG, "🔊 BottomSheet 已展開")
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // hideTtsControllerBar clears the flag before setting STATE_HIDDEN, so
                        // only a swipe-down, with the flag still true, reaches
                        // onBottomSheetHidden.
                        if (isTtsControllerVisible) {
                            Log.d(TAG, "🔊 BottomSheet 被滑動關閉 → 退出 TTS 模式")
                            onBottomSheetHidden()
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Offsets below 0 occur while the sheet moves toward hidden; positive offsets are
                // ignored and leave alpha as is.
                if (slideOffset >= -OVERLAY_SLIDE_RANGE && slideOffset <= 0f) {
                    binding.ttsOverlay.alpha = OVERLAY_SLIDE_RANGE + slideOffset
                }
            }
        })

        Log.d(TAG, "🔊 BottomSheet Behavior 已初始化")
    }

    /**
     * 設置拖拽把手的觸摸處理 — 確保點擊把手可觸發滑出動畫。
     *
     */
    private fun setupDragHandleTouch(behavior: BottomSheetBehavior<*>) {
        // Returning false lets the event continue to the bottom sheet's own handling after the
        // draggable flag is toggled.
        binding.ttsDragHandle.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 手指按下：暫時啟用拖拽，讓ViewDragHelper 追蹤後續移動事件。
                    behavior.isDraggable = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 延遲關閉拖拽，讓ViewDragHelper有足夠時間完成當前操作。
                    binding.ttsDragHandle.postDelayed({
                        behavior.isDraggable = false
                    }, 300)
                }
            }
            false
        }
    }

    /**
     * The swipe-exit path: like hideTtsControllerBar but also stops playback and closes the
     * manager. It does not set the sheet state because the sheet is already hidden.
     */
    private fun onBottomSheetHidden() {
        isTtsControllerVisible = false
        playbackJob?.cancel()
        playbackJob = null
        ttsManager?.close()

        binding.ttsOverlay.visibility = View.GONE
        // Restores the alpha that onSlide faded down, so the next show starts fully opaque.
        binding.ttsOverlay.alpha = 1f

        clearTtsHighlight()

        stopAutoScroll()
        binding.svTtsUtterance.scrollTo(0, 0)
        binding.tvTtsUtterance.text = "朗讀模式處理中..."

        binding.btnTtsSpeed.text = RESET_SPEED_TEXT

        // Removes the listener installed in expandBottomSheetWithInsetsCorrection so later inset
        // dispatches no longer trigger relayouts.
        ViewCompat.setOnApplyWindowInsetsListener(binding.ttsBottomSheet, null)

        binding.ttsBottomSheet.visibility = View.GONE

        onExitTtsMode()
    }

    private fun showTtsControllerBar() {
        if (isTtsControllerVisible) return
        isTtsControllerVisible = true

        val currentSpeed = ttsManager?.speed ?: 1.0
        binding.btnTtsSpeed.text = formatSpeedDisplay(currentSpeed)

        applySubtitleVisibility()
        // Slides the bottom panel down by its own height and marks it GONE only when the animation
        // ends; the app bar slides up by its height.
        binding.bottomPanelContainer.animate()
            .translationY(binding.bottomPanelContainer.height.toFloat())
            .setDuration(PANEL_ANIMATION_DURATION)
            .withEndAction { binding.bottomPanelContainer.visibility = View.GONE }
            .start()
        binding.appBarLayout.animate()
            .translationY(-binding.appBarLayout.height.toFloat())
            .setDuration(PANEL_ANIMATION_DURATION)
            .start()
        binding.ttsOverlay.visibility = View.VISIBLE
        binding.ttsOverlay.alpha = 1f

        onEnterTtsMode()

        binding.ttsBottomSheet.visibility = View.VISIBLE

        expandBottomSheetWithInsetsCorrection()

        Log.d(TAG, "🔊 TTS 控制列已顯示（BottomSheet 模式）")
    }

    /**
     * 展開BottomSheet 並確保 WindowInsets 正確套用。
     */
    private fun expandBottomSheetWithInsetsCorrection() {
        val bottomSheet = binding.ttsBottomSheet

        // While the bar is visible, each inset dispatch requests a layout so the sheet is
        // remeasured with the new insets.
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet) { _, insets ->
            if (isTtsControllerVisible) {
                bottomSheet.requestLayout()
            }
            insets
        }

        ViewCompat.requestApplyInsets(bottomSheet)

        val expandRunnable = Runnable {
            if (isTtsControllerVisible) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Expands after the next layout, or right away if already laid out. The 200ms post is a
        // second attempt, and both check visibility first.
        bottomSheet.doOnLayout { expandRunnable.run() }
        bottomSheet.postDelayed(expandRunnable, 200L)
    }

    private fun hideTtsControllerBar() {
        if (!isTtsControllerVisible) return
        // Cleared before changing the sheet state so the STATE_HIDDEN callback does not run
        // onBottomSheetHidden. This path does not close the manager.
        isTtsControllerVisible = false

        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        binding.ttsOverlay.visibility = View.GONE

        clearTtsHighlight()
        stopAutoScroll()
        binding.svTtsUtterance.scrollTo(0, 0)
        binding.tvTtsUtterance.text = "朗讀模式處理中..."

        binding.btnTtsSpeed.text = RESET_SPEED_TEXT

        ViewCompat.setOnApplyWindowInsetsListener(binding.ttsBottomSheet, null)

        binding.ttsBottomSheet.visibility = View.GONE

        onExitTtsMode()

        Log.d(TAG, "🔊 TTS 控制列已隱藏")
    }

    internal fun updateTtsControllerBarState(state: TtsManager.PlaybackState) {
        // Posts to the UI thread since the state may arrive from any thread. The views and scroll
        // flags are only touched there.
        activity.runOnUiThread {
            when (state) {
                TtsManager.PlaybackState.PLAYING -> {
                    isTtsPlaying = true
                    binding.btnTtsPlayPause.setImageResource(com.ixvinix.myBook.readingmode.epub.R.drawable.ic_tts_pause)
                    binding.btnTtsPlayPause.contentDescription = "暫停"
                    // isTtsPlaying is set first because resumeAutoScroll may start a new scroll
                    // that checks it.
                    resumeAutoScroll()
                }
                TtsManager.PlaybackState.PAUSED -> {
                    isTtsPlaying = false
                    binding.btnTtsPlayPause.setImageResource(com.ixvinix.myBook.readingmode.epub.R.drawable.ic_tts_play)
                    binding.btnTtsPlayPause.contentDescription = "播放"
                    pauseAutoScroll()
                }
                TtsManager.PlaybackState.STOPPED -> {
                    isTtsPlaying = false
                    binding.btnTtsPlayPause.setImageResource(com.ixvinix.myBook.readingmode.epub.R.drawable.ic_tts_play)
                    binding.btnTtsPlayPause.contentDescription = "播放"
                    stopAutoScroll()
                    // STOPPED leaves the mode entirely, while ERROR keeps the bar visible with the
                    // play icon.
                    if (isTtsControllerVisible) {
                        hideTtsControllerBar()
                    }
                }
                TtsManager.PlaybackState.ERROR -> {
                    isTtsPlaying = false
                    binding.btnTtsPlayPause.setImageResource(com.ixvinix.myBook.readingmode.epub.R.drawable.ic_tts_play)
                    binding.btnTtsPlayPause.contentDescription = "播放"
                    stopAutoScroll()
                }
            }
        }
    }

    private fun setupScrollViewTouchListener() {
        // Returning false keeps the ScrollView's own scrolling working while the flag is tracked.
        binding.svTtsUtterance.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isUserTouching = true
                    pauseAutoScroll()
                    binding.svTtsUtterance.removeCallbacks(resumeScrollRunnable)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    isUserTouching = false
                    // Schedules a resume only when scrolling would be allowed anyway. The runnable
                    // re-checks every flag when it fires.
                    if (isTtsPlaying && isSubtitleVisible) {
                        binding.svTtsUtterance.postDelayed(
                            resumeScrollRunnable,
                            SCROLL_RESUME_AFTER_TOUCH_MS
                        )
                    }
                }
            }
            false
        }
    }

    internal fun updateUtteranceText(text: String) {
        stopAutoScroll()
        binding.svTtsUtterance.scrollTo(0, 0)
        binding.tvTtsUtterance.text = text

        if (isTtsPlaying && isSubtitleVisible) {
            // The new text must be measured before its height is known, so scrolling waits for one
            // global layout; the listener removes itself so it fires once.
            binding.tvTtsUtterance.viewTreeObserver.addOnGlobalLayoutListener(
                object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.tvTtsUtterance.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        binding.svTtsUtterance.postDelayed({
                            startAutoScrollIfNeeded()
                        }, SCROLL_START_DELAY_MS)
                    }
                }
            )
        }
    }

    private fun startAutoScrollIfNeeded() {
        if (!isTtsPlaying || !isSubtitleVisible || isUserTouching) return
        val scrollView = binding.svTtsUtterance
        val textView = binding.tvTtsUtterance
        val textHeight = textView.height
        val visibleHeight = scrollView.height
        val currentScrollY = scrollView.scrollY
        // Example: text 600px in a 200px view at scrollY 0 gives 400px to scroll. At density 2.0
        // and speed 1.0 that is 6 px/s, about 66666ms; at speed 1.5 it is 9 px/s, about 44444ms.
        val maxScrollY = textHeight - visibleHeight

        // Nothing to scroll when the text fits or the end is already reached.
        if (maxScrollY <= 0 || currentScrollY >= maxScrollY) return

        val remainingPx = maxScrollY - currentScrollY
        val speedPxPerSec = SCROLL_BASE_SPEED_DP * activity.resources.displayMetrics.density * (ttsManager?.speed ?: 1.0)
        val durationMs = (remainingPx / speedPxPerSec * 1000).toLong()

        scrollAnimator?.cancel()
        scrollAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", currentScrollY, maxScrollY).apply {
            duration = durationMs
            // A linear interpolator keeps the scroll at a constant pixel rate matching the reading
            // speed.
            interpolator = android.view.animation.LinearInterpolator()
            start()
        }
    }

    private fun pauseAutoScroll() {
        // Keeps the animator and its position so resumeAutoScroll can continue it instead of
        // starting over.
        scrollAnimator?.pause()
    }

    /**
     * 處理方向變更，更新 BottomSheet 水平邊距。
     */
    fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        val isLandscape = newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
        updateBottomSheetMargin(isLandscape)
    }

    /**
     * 更新TTS BottomSheet 的水平邊距。
     */
    private fun updateBottomSheetMargin(isLandscape: Boolean) {
        // Assumes the sheet's layout params are MarginLayoutParams. Reassigning them requests a
        // new layout.
        binding.ttsBottomSheet.layoutParams = binding.ttsBottomSheet.layoutParams.apply {
            (this as ViewGroup.MarginLayoutParams).let { mp ->
                if (isLandscape) {
                    // Landscape insets the sheet by 40dp on each side; portrait makes it full
                    // width.
                    val hMargin = 40.dpToPx()
                    mp.marginStart = hMargin
                    mp.marginEnd = hMargin
                } else {
                    mp.marginStart = 0
                    mp.marginEnd = 0
                }
            }
        }
    }

    private fun resumeAutoScroll() {
        // Does not check isTtsPlaying; its caller is the PLAYING branch, which has already set it
        // true.
        if (isUserTouching || !isSubtitleVisible) return
        val animator = scrollAnimator
        // A paused animator continues where it stopped; otherwise a new scroll starts from the
        // current scrollY.
        if (animator != null && animator.isPaused) {
            animator.resume()
        } else {
            startAutoScrollIfNeeded()
        }
    }

    private fun stopAutoScroll() {
        scrollAnimator?.cancel()
        scrollAnimator = null
        // Only the shared resume runnable is removed. Lambdas posted by updateUtteranceText and
        // restartAutoScrollWithNewSpeed still fire and depend on the flag checks in
        // startAutoScrollIfNeeded.
        binding.svTtsUtterance.removeCallbacks(resumeScrollRunnable)
    }

    private fun restartAutoScrollWithNewSpeed() {
        if (!isTtsPlaying || !isSubtitleVisible || isUserTouching) return
        stopAutoScroll()
        binding.svTtsUtterance.scrollTo(0, 0)
        // Waits the same start delay as a new utterance before scrolling from the top at the new
        // speed.
        binding.svTtsUtterance.postDelayed({ startAutoScrollIfNeeded() }, SCROLL_START_DELAY_MS)
    }
}
