/*
 * Shows one video page inside a paged PDF reader. The page has a title, a description, a cached or
 * downloaded thumbnail, and a YouTube player driven by its own play/pause button, seek bar and
 * fullscreen button. Arguments supply the video link, page order, book identifiers and an optional
 * saved PlayState. The PlayState keeps position and duration in milliseconds while the player is
 * created on first tap, released when the page leaves view, and created again later. A one-second
 * Timer keeps the labels and seek bar in step during playback. The host activity must implement
 * PageActionListener and OnVideoFullscreenListener; this page uses them to lock or unlock paging,
 * toggle reader controls and switch fullscreen, and it sends analytics and app-log events when the
 * page stops being visible.
 */
package com.beldarex.gsiebook.lib

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentTransaction
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder.BookType
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.util.DateUtils
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.ext.hideStatusBar
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.ext.showStatusBar
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.databinding.TwmPdfVideoViewBinding
import com.ixvinix.myBook.readingmode.pdf.listener.OnVideoFullscreenListener
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * For pdf video page
 */
class PDFVideoFragment : PageFragment(), View.OnTouchListener {
    /**
     * Non-null only between onCreateView and onDestroyView. vb throws outside that window, so
     * callbacks that can arrive after the view is gone (seek events, timer ticks, init failure) go
     * through _vb instead.
     */
    private var _vb: TwmPdfVideoViewBinding? = null
    private val vb get() = _vb!!
    private var isInFullscreen = false
    private var youtube: String? = null
    private var playerFragment: YouTubePlayerSupportFragment? = null
    private var player: YouTubePlayer? = null
    /**
     * Holds position and duration in milliseconds plus a play status. handleArguments replaces it
     * with the argument value or a new PlayState, so after onCreate it is never null.
     */
    private var playState: PlayState? = PlayState()
    private val playerOnInitializedListener: OnInitializedListener = OnInitializedListener()
    private val onPlayerStateChangeListener: OnPlayerStateChangeListener = OnPlayerStateChangeListener()
    private val onPlaybackEventListener: OnPlaybackEventListener = OnPlaybackEventListener()
    private val onYouTubeFullscreenListener: MyOnFullscreenListener = MyOnFullscreenListener()
    private var thumbnailLoader: YouTubeThumbnailLoader? = null
    private val thumbnailListener: ThumbnailListener = ThumbnailListener()
    private var bookFolder: File? = null
    /**
     * Always 9/16 of minVideoPlayerWidth, using integer division. For example, a width of 1080
     * gives 1080 * 9 / 16 = 607.
     */
    private var videoHeight = 0
    /**
     * timer and timerTask are created together in startVideoProgressTimer and cleared together in
     * cancelVideoProgressTimer. A non-null timer means the progress sync is running.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private val gaCategory: String = "PDF"
    /**
     * Set by becomeVisibleToUser. onStop and becomeInvisibleToUser clear it before they send the
     * play events, so each visible period is reported only once.
     */
    private var isVisibleToUser = false
    /**
     * Set when the play/pause button is used and reset on each visibility change. It is passed to
     * sendGAVideoPlay.
     */
    private var isVideoClicked = false
    private var gaAction: String? = null
    private var gaLabel: String? = null
    private var bookTitle: String? = null

    /**
     * Filled by savePlayState under KEY_PLAY_STATE and KEY_IS_FULLSCREEN. handleArguments reads
     * the same keys, so a host can pass this bundle back as arguments to restore the page.
     */
    val savedState: Bundle = Bundle()

    // record play time for AppLog
    private var videoPlayTimeForAppLog = 0

    private var onVideoFullscreenListener: OnVideoFullscreenListener? = null

    /**
     * The shorter display side in pixels, so the normal-layout player has the same width in both
     * orientations.
     */
    private var minVideoPlayerWidth = 0
    /**
     * Set to false by initializePlayer and back to true on load, play, error or init failure.
     * While it is false, onLoading disables the view pager so a swipe can't leave the page
     * mid-load.
     */
    private var canScrollToSibling = true // page layout can scroll to page sibling.
    /**
     * This page's own record of whether playback runs. It is set before the player calls are made,
     * picks the direction in toggleVideoPlay and sets the status that savePlayState stores.
     */
    private var isVideoPlaying = false
    private var deliverID: String? = null
    private var order = 0
    /**
     * Horizontal touch positions from ACTION_DOWN and ACTION_UP, compared in
     * touchEventForShowLastPage.
     */
    private var swipeStartX = 0f
    private var swipeEndX = 0f

    private var pageActionListener: PageActionListener? = null
    private var videoGestureDetector: GestureDetector? = null
    private var layoutGestureDetector: GestureDetector? = null

    /**
     * Just record orientation at each screen size.
     * and don't use to toggle it.
     */
    private var orientation = 0

    /**
     * onCreate overwrites this value from the KEY_ORDER argument, or with 0 when that argument is
     * missing.
     */
    override fun setOrder(order: Int) {
        this.order = order
    }

    override fun isVisibleToUser(): Boolean {
        return isVisibleToUser
    }

    /**
     * Both onAttach overloads require the host to implement both listener interfaces. Otherwise
     * they throw ClassCastException, so attaching fails at once instead of on first use.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        pageActionListener =
            (activity as? PageActionListener)
                ?: throw ClassCastException("$activity must implement ${PageActionListener::class}")
        onVideoFullscreenListener =
            (activity as? OnVideoFullscreenListener)
                ?: throw ClassCastException("$activity must implement ${OnVideoFullscreenListener::class}")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pageActionListener =
            (context as? PageActionListener)
                ?: throw ClassCastException("$context must implement ${PageActionListener::class}")
        onVideoFullscreenListener =
            (context as? OnVideoFullscreenListener)
                ?: throw ClassCastException("$context must implement ${OnVideoFullscreenListener::class}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.v(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // API key for both the thumbnail view and the player. When it is null or empty, neither
        // one is ever initialized.
        youtube = RemoteConfigUtil.getYoutubeApi()
        // The video detector handles taps on the player area (play/pause). The layout detector
        // handles taps on the rest of the page (reader controls).
        videoGestureDetector = GestureDetector(context, VideoGestureListener())
        layoutGestureDetector = GestureDetector(context, MyGestureListener())
        // Must run before onCreateView and onViewCreated, which read playState, isInFullscreen and
        // bookFolder.
        handleArguments()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Captured before inflation because onViewCreated derives videoHeight from
        // minVideoPlayerWidth.
        orientation = resources.configuration.orientation
        minVideoPlayerWidth = calculateVideoWidth()
        _vb = TwmPdfVideoViewBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoHeight = minVideoPlayerWidth * 9 / 16

        view.setOnTouchListener(this)

        findViews()

        setUpListeners()

        val videoId = arguments?.getString(KEY_VIDEO_ID)
        // Gives an 11-character id or an empty string. The id is both the thumbnail cache file
        // name under bookFolder and the view tag that later listeners read back with a cast to
        // String.
        val location: String = extractYouTubeId(videoId)
        vb.thumbnail.tag = location
        // A cached thumbnail wins. Only when there is none is the thumbnail view initialized,
        // which continues in ThumbnailListener. With no id or no key, toastMessage is called, and
        // its body is empty.
        val bitmap: Bitmap? = getBitmap(bookFolder, location)
        if (bitmap != null) {
            vb.thumbnail.setImageBitmap(bitmap)
        } else {
            if (location.isNotEmpty() && youtube?.isNotEmpty() == true) {
                vb.thumbnail.initialize(youtube, thumbnailListener)
            } else {
                toastMessage("$videoId ${getString(R.string.invalid_youtube_url)}")
            }
        }

        // Keeps the top padding clear of the status bar or cutout outside fullscreen.
        vb.llPdfVideoRoot.listenWindowInsetsChange()
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // 如果已經是全螢幕模式則復原時同樣使用全螢幕模式
        setFullscreen(isInFullscreen)
    }

    override fun onResume() {
        super.onResume()
        // update orientation when fragment resumes
        orientation = resources.configuration.orientation
        // Runs only when a player survived the pause, meaning it wasn't released by
        // becomeInvisibleToUser, onDestroyView or onError. cueVideo prepares the video at the
        // saved position without starting playback.
        if (null != player) {
            val location = vb.thumbnail.tag as String
            if (location.isNotEmpty()) player?.cueVideo(
                location,
                playState?.currentPosition ?: 0,
            )
        }
    }

    override fun onPause() {
        LogUtils.v(TAG, "onPause()")
        super.onPause()
        // Pauses without releasing the player, so onResume can cue the same player again.
        cancelVideoProgressTimer()
        isVideoPlaying = false
        player?.pause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Refreshes the savedState field. outState itself gets only what the superclass writes.
        savePlayState()
    }

    override fun onStop() {
        LogUtils.v(TAG, "onStop()")
        super.onStop()
        cancelVideoProgressTimer()
        // Reports like becomeInvisibleToUser does. Clearing isVisibleToUser first stops a later
        // becomeInvisibleToUser from reporting the same period twice.
        if (isVisibleToUser()) {
            isVisibleToUser = false
            val videoTitle = arguments?.getString(KEY_TITLE, null)
            sendGAVideoPlay(videoTitle, isVideoClicked)
            val currentPosition = playState?.currentPosition ?: 0
            // The absolute difference between the two positions. Visible at 30000 ms and stopped
            // at 75000 ms gives 45000. Seeking back to 10000 ms gives 20000.
            val playTime = if (videoPlayTimeForAppLog > currentPosition) {
                videoPlayTimeForAppLog - currentPosition
            } else {
                currentPosition - videoPlayTimeForAppLog
            }
            sendVideoPlayAppLog(
                deliverID, videoTitle, playTime.toString(), playState?.duration.toString(),
                BookType.PDF.toString(),
            )
        }
        player?.pause()
    }

    override fun onDestroyView() {
        LogUtils.v(TAG, "onDestroyView()")
        super.onDestroyView()
        cancelVideoProgressTimer()
        // Releases the loader and player while the binding still exists. Setting player to null
        // makes onResume and the seek handlers skip it later.
        thumbnailLoader?.release()
        player?.release()
        player = null
        _vb = null
    }

    override fun onDestroy() {
        LogUtils.v(TAG, "onDestroy()")
        super.onDestroy()
        cancelVideoProgressTimer()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation

        // Records playing or paused status before the layout changes.
        savePlayState()

        val isOrientationLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Without a player, this page lays itself out directly. With one, player.setFullscreen
        // triggers MyOnFullscreenListener, which calls enterFullscreen or doNormalLayout.
        if (null == player) {
            if (isInFullscreen) enterFullscreen() else doNormalLayout()
        } else {
            // 如果影片一開始就是橫向播放沒有機會直接進 fullscreen mode 則當 orientation 是縱向時就直接進入縱向模式
            if (!isOrientationLandscape) {
                // In portrait the player always leaves fullscreen. In landscape the else-if
                // condition holds, so the player always enters fullscreen.
                player?.setFullscreen(false)
            } else if (isInFullscreen || isOrientationLandscape) {
                player?.setFullscreen(true)
                // Removes the top padding so the fullscreen player reaches the top edge.
                vb.llPdfVideoRoot.run {
                    setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                }
            }
        }
    }

    /**
     * Swipe and tap handling for the page is skipped in fullscreen. The view's own onTouchEvent
     * result is returned either way.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!isInFullscreen) {
            touchEventForShowLastPage(event)
            layoutGestureDetector?.onTouchEvent(event)
        }
        return v.onTouchEvent(event)
    }


    private fun View.listenWindowInsetsChange() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            if (isInFullscreen) {
                v.setPadding(v.paddingLeft, 0, v.paddingRight, v.paddingBottom)
                return@setOnApplyWindowInsetsListener insets
            }
            // Padding changes only when there is a positive top inset. Otherwise the previous
            // padding stays.
            if (insets.systemWindowInsetTop > 0) {
                val insetTop: Int = getInsetTop(insets)
                v.setPadding(v.paddingLeft, insetTop, v.paddingRight, v.paddingBottom)
            }
            insets
        }
    }

    /**
     * From Android P the safe inset of the display cutout is used, which is 0 when there is no
     * cutout. Earlier versions use the whole top system-window inset.
     */
    private fun getInsetTop(insets: WindowInsetsCompat): Int {
        return if (hasOSVersion(Build.VERSION_CODES.P)) {
            insets.displayCutout?.safeInsetTop ?: 0
        } else {
            insets.systemWindowInsetTop
        }
    }


    /**
     * Casts the receiver to T or throws ClassCastException. Because T is reified, the message can
     * name the required type.
     */
    private inline fun <reified T> Context.castContext(): T =
        this as? T
            ?: throw ClassCastException("$this must implement ${T::class}")


    /**
     * Treats a horizontal movement of more than 150 px between down and up as a swipe. Down at
     * x=100 and up at x=300 gives 200, end greater than start, so "ltr" is sent. Up at x=0 gives
     * "rtl". Nothing is sent while showLastPageHandler is null.
     */
    private fun touchEventForShowLastPage(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                swipeStartX = event.x
            }
            MotionEvent.ACTION_UP -> {
                swipeEndX = event.x
                if (abs(swipeEndX - swipeStartX) > 150) {
                    // left to right
                    if (swipeEndX > swipeStartX) {
                        if (showLastPageHandler != null) {
                            handleShowLastPage("ltr")
                        }
                    } else { // right to left
                        if (showLastPageHandler != null) {
                            handleShowLastPage("rtl")
                        }
                    }
                }
            }
        }
    }

    private fun handleShowLastPage(direction: String) {
        // Sends the direction under the key SWIPE_DIRECTION. Callers check that the handler is
        // non-null before calling.
        val showLastPageMsg = Message()
        val showLastPageBundle = Bundle()
        showLastPageBundle.putString("SWIPE_DIRECTION", direction)
        showLastPageMsg.data = showLastPageBundle
        showLastPageHandler.sendMessage(showLastPageMsg)
    }

    override fun getOrder(): Int {
        return order
    }

    override fun getFragmentType(): String {
        return "video"
    }

    override fun isBestFit(): Boolean {
        return true
    }

    override fun refresh() {}

    /**
     * Runs when the pager shows this page. If the view is visible, it redraws the labels and seek
     * bar from playState, re-enables paging, records the start position for the app log and, in
     * portrait only, tells the host to leave fullscreen.
     */
    override fun becomeVisibleToUser() {
        LogUtils.v(
            TAG, "becomeVisibleToUser(), title= ${
                arguments?.getString(KEY_TITLE, null)
            }",
        )
        isVisibleToUser = true
        isVideoClicked = false
        if (isVisible) {
            // The duration label is left unchanged while the status is still PLAYER_NOT_INIT.
            if (playState == null || playState!!.playStatus != PlayState.PLAYER_NOT_INIT) {
                vb.durationTime.text = DateUtils.formatTime(playState?.duration ?: 0)
            }
            vb.videoPlayTime.text = DateUtils.formatTime(playState?.currentPosition ?: 0)
            vb.seekBar.max = playState?.duration ?: 0
            vb.seekBar.progress = playState?.currentPosition ?: 0
            pageActionListener?.enableViewPager()
            videoPlayTimeForAppLog = playState?.currentPosition ?: 0
            // In landscape the host's fullscreen state is left as it is.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) return

            onVideoFullscreenListener?.leaveFullscreen()
        }
    }


    override fun becomeInvisibleToUser() {
        LogUtils.v(
            TAG, "becomeInvisibleToUser(), title= ${
                arguments?.getString(KEY_TITLE, null)
            }",
        )
        // Returns early when the fragment isn't added, because the vb calls below need a view.
        if (!isAdded) return

        // Saves the state, stops the timer, resets the play icon and shows the thumbnail again, so
        // the page looks unplayed when it next appears.
        savePlayState()
        cancelVideoProgressTimer()
        vb.videoPlayPauseBtn.setImageResource(R.drawable.btn_video_play)
        vb.thumbnail.visibility = View.VISIBLE

        run {
            try {
                // Duration and position are read from the player before release, because a
                // released player can't be queried. The next becomeVisibleToUser shows these
                // values.
                if (player != null) {
                    player?.pause()
                    playState?.duration = player?.durationMillis ?: 0
                    playState?.currentPosition = player?.currentTimeMillis ?: 0
                    player?.release()
                    player = null
                }
                LogUtils.v(TAG, "becomeInvisibleToUser(), play time = ${(playState?.currentPosition ?: 0) / 1000}")
                if (isVisibleToUser()) {
                    isVisibleToUser = false
                    val videoTitle = arguments?.getString(KEY_TITLE, null)
                    sendGAVideoPlay(videoTitle, isVideoClicked)

                    val currentPosition = playState?.currentPosition ?: 0
                    val playTime = if (videoPlayTimeForAppLog > currentPosition) {
                        videoPlayTimeForAppLog - currentPosition
                    } else {
                        currentPosition - videoPlayTimeForAppLog
                    }
                    sendVideoPlayAppLog(
                        deliverID,
                        videoTitle,
                        playTime.toString(),
                        playState?.duration.toString(),
                        BookType.PDF.toString(),
                    )
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } finally {
                isVideoPlaying = false
                isVideoClicked = false
                // Removing the child fragment means the next play request builds a new one in
                // addYouTubePlayerFragment. commitAllowingStateLoss lets this run after the state
                // has been saved.
                if (playerFragment != null) removeYouTubePlayerFragment()
            }
        }
    }

    private fun sendGAVideoPlay(videoTitle: String?, isVideoClicked: Boolean) {
        // The label joins book title, deliverID and video title with slashes. A null value appears
        // as "null" through the string template. The event value is the current position in ms.
        gaAction = getString((R.string.event_action_videoPlay))
        gaLabel = "$bookTitle/$deliverID/$videoTitle"
        AnalyticsUtil
            .sendGAHitEvent(
                context,
                gaCategory,
                "",
                gaCategory,
                gaAction,
                gaLabel,
                playState?.currentPosition ?: 0,
            )
    }

    private fun sendVideoPlayAppLog(deliverId: String?, videoTitle: String?, playTime: String, totalTime: String, bookType: String) {
        // App logging is skipped when detached. Any exception it throws is caught and printed, so
        // reporting can't break a lifecycle callback.
        try {
            val myContext = context
            if (myContext != null) {
                AppLogTracker.recordAppLog(
                    myContext.applicationContext,
                    "INFO",
                    "readingMode",
                    "videoPlay",
                    AppLogRecordBuilder.EventBuilder()
                        .setReadingDeliverId(deliverId)
                        .setVideoTitle(videoTitle)
                        .setPlayTime(playTime)
                        .setTotalTime(totalTime)
                        .setReadingBookType(bookType)
                        .build(),
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true to consume the back press only in fullscreen. With a player, the exit goes
        // through the player's fullscreen callback. Without one, it goes straight to
        // setFullscreen.
        if (isInFullscreen) {
            if (player != null) {
                player?.setFullscreen(false)
            } else {
                setFullscreen(false)
            }
            isInFullscreen = false
            return true
        }
        return false
    }

    override fun exitFullScreen() {
        // The flag is cleared before savePlayState, so savedState records non-fullscreen.
        isInFullscreen = false
        savePlayState()
        if (player != null) {
            player?.setFullscreen(false)
            return
        }
        setFullscreen(false)
    }

    /**
     * The shorter of the two display dimensions. For example, 1080 x 2340 gives 1080 in both
     * orientations.
     */
    private fun calculateVideoWidth(): Int {
        val w = resources.displayMetrics.widthPixels
        val h = resources.displayMetrics.heightPixels
        return w.coerceAtMost(h)
    }

    private fun savePlayState() {
        // The status is updated only while a player exists. Otherwise the stored PlayState keeps
        // its previous status.
        player?.let {
            playState?.apply {
                playStatus = if (isVideoPlaying) PlayState.PLAYER_PLAYING else PlayState.PLAYER_PAUSED
            }
        }
        savedState.putParcelable(KEY_PLAY_STATE, playState)
        savedState.putBoolean(KEY_IS_FULLSCREEN, isInFullscreen)
    }

    private fun handleArguments() {
        LogUtils.v(TAG, "handleArguments()")

        // Replaces any order given through setOrder. A missing argument gives 0.
        order = arguments?.getInt(KEY_ORDER, 0) ?: 0
        deliverID = arguments?.getString(KEY_DELIVER_ID, null)
        context?.let {
            // Thumbnails are cached in a folder named by deliverID under the base path. It is set
            // only when a context is available.
            bookFolder = File(FilePathUtils.getBasePath(it), deliverID)
        }
        playState = arguments?.getParcelable<PlayState>(KEY_PLAY_STATE)
        // 取得 isFullscreen 決定是否需要入全畫面播放
        isInFullscreen = arguments?.getBoolean(KEY_IS_FULLSCREEN, false) ?: false

        // A missing PlayState argument is replaced with a new PlayState, so playState is non-null
        // from here on.
        if (playState != null) {
            playState?.currentPosition = playState?.currentPosition ?: 0
            playState?.duration = playState?.duration ?: 0
        } else {
            playState = PlayState()
        }

        bookTitle = arguments?.getString(KEY_BOOK_TITLE, null)
    }

    private fun findViews() {
        vb.title.text = arguments?.getString(KEY_TITLE)
        vb.desc.text = arguments?.getString(KEY_DESC)

        // Same label and seek-bar setup as becomeVisibleToUser, with the fullscreen icon chosen
        // from the restored isInFullscreen.
        if (playState == null || playState!!.playStatus != PlayState.PLAYER_NOT_INIT) {
            vb.durationTime.text = DateUtils.formatTime(playState?.duration ?: 0)
        }
        vb.videoPlayTime.text = DateUtils.formatTime(playState?.currentPosition ?: 0)
        vb.seekBar.max = playState?.duration ?: 0
        vb.seekBar.progress = playState?.currentPosition ?: 0
        if (isInFullscreen) {
            vb.videoFullscreenBtn.setImageResource(R.drawable.btn_video_exit_fullscreen)
        } else {
            vb.videoFullscreenBtn.setImageResource(R.drawable.btn_video_enter_fullscreen)
        }

        val videoId = arguments?.getString(KEY_VIDEO_ID, null)
        // Sets the same tag value that onViewCreated assigns right after this call.
        vb.thumbnail.tag = extractYouTubeId(videoId)
    }

    private fun setUpListeners() {
        // Touches on the player area go only to the video detector, so a single tap toggles
        // playback. When the detector is null, the touch is still consumed.
        vb.youtubePlayer.setOnTouchListener { _, event ->
            videoGestureDetector?.onTouchEvent(event) ?: true
        }

        // Starts the player only when the id is valid and no player exists. The loading indicator
        // is hidden again in onInitializationSuccess or onInitializationFailure.
        vb.thumbnail.setOnClickListener {
            val location = extractYouTubeId(arguments?.getString(KEY_VIDEO_ID, null))
            if (location.isNotEmpty() && player == null) {
                isVideoPlaying = true
                vb.videoLoading.show()
                initializePlayer()
            }
        }

        vb.videoPlayPauseBtn.setOnClickListener {
            isVideoClicked = true
            toggleVideoPlay()
            recordAppLog()
        }

        // Seek bar progress is in milliseconds, because onLoaded sets max to the duration in ms.
        val seekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                LogUtils.v(TAG, "onStartTrackingTouch()")
                // Stops the timer and pauses, so timer ticks don't move the thumb while the user
                // drags.
                cancelVideoProgressTimer()
                if (player == null) return

                isVideoPlaying = false
                player?.pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                LogUtils.v(TAG, "onStopTrackingTouch()")

                if (player == null) return

                // Stores the position from before the seek. The timer updates playState to the new
                // position on its next tick.
                playState?.currentPosition = player?.currentTimeMillis ?: 0

                // Seeks to the released thumb position, resumes playback and restarts the progress
                // timer.
                startVideoProgressTimer()
                player?.seekToMillis(seekBar.progress)
                player?.play()
                isVideoPlaying = true
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Timer updates arrive with fromUser false and are ignored
                // here.
                if (player == null || !fromUser) return

                isVideoPlaying = false
                player?.pause()
                player?.seekToMillis(seekBar.progress)
            }
        }
        vb.seekBar.setOnSeekBarChangeListener(seekBarChangeListener)

        vb.videoFullscreenBtn.setOnClickListener { toggleFullScreen() }
    }

    /**
     * play video to show from current play position.
     */
    private fun playVideo() {
        // At the end of the video, where position equals duration, playback restarts from 0.
        if (player?.currentTimeMillis == player?.durationMillis) {
            playState?.currentPosition = 0
        }

        val videoId = vb.thumbnail.tag as? String
        // Reloads the video at the stored position instead of resuming, using the id kept in the
        // thumbnail tag.
        player?.loadVideo(videoId, playState?.currentPosition ?: 0)
        player?.play()
        isVideoPlaying = true
    }

    /**
     * initialize a youtube player manually.
     */
    private fun initializePlayer() {
        // Blocks paging until the video loads, adds or reuses the child player fragment, then
        // starts async initialization, whose result arrives in OnInitializedListener.
        canScrollToSibling = false
        addYouTubePlayerFragment()
        activity?.runOnUiThread {
            if (youtube?.isNotEmpty() == true) {
                playerFragment?.initialize(youtube, playerOnInitializedListener)
            }
        }
    }

    private fun addYouTubePlayerFragment() {
        // Reuses a child fragment already tagged "video", for example after re-creation. Otherwise
        // it places a new one in the youtube_player container. commit runs asynchronously.
        playerFragment = childFragmentManager.findFragmentByTag("video") as YouTubePlayerSupportFragment?
        if (null == playerFragment) {
            playerFragment = YouTubePlayerSupportFragment.newInstance()
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.youtube_player, playerFragment!!, "video")
            transaction.commit()
        }
    }

    private fun removeYouTubePlayerFragment() {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // Requires playerFragment to be non-null. The only caller checks this first.
        transaction.remove(playerFragment!!)
        transaction.commitAllowingStateLoss()
        playerFragment = null
    }

    /**
     * @param ytUrl YouTube url or video id
     * @return Youtube videoID, or an empty string if none was found
     */
    private fun extractYouTubeId(ytUrl: String?): String {
        var vId = ""
        val pattern: Pattern = Pattern.compile(
            "^.*((youtu.be/)|(v/)|(/u/\\w/)|(embed/)|(watch\\?))\\??v?=?([^#&\\?]*).*",
            Pattern.CASE_INSENSITIVE,
        )
        val matcher: Matcher? = pattern.matcher(ytUrl)

        if (matcher?.matches() == true) {
            if (matcher.group(7).length == 11) {
                vId = matcher.group(7)
            }
        }

        return vId
    }

    private fun startVideoProgressTimer() {
        // Does nothing while a timer already runs. The first tick comes after 1 s, then one tick
        // per second on the Timer's own thread.
        if (null == timer) {
            timer = Timer()
            timerTask = MyTimerTask()
            timer?.schedule(timerTask, 1000, 1000)
        }
    }

    private fun cancelVideoProgressTimer() {
        // Can be called when nothing is scheduled, because each null is skipped. Both references
        // are cleared so startVideoProgressTimer can create a new pair.
        timer?.cancel()
        timer?.purge()
        timer = null

        timerTask?.cancel()
        timerTask = null
    }

    private fun setFullscreen(fullscreen: Boolean) {
        // Switches layout without going through the player. Leaving fullscreen also asks the host
        // to restore the user's orientation.
        isInFullscreen = fullscreen

        if (fullscreen) {
            enterFullscreen()
        } else {
            pageActionListener?.restoreUserOrientation()
            doNormalLayout()
        }
    }

    private fun doNormalLayout() {
        // The host's pager and fullscreen state change only while this page is visible, so a page
        // off screen doesn't affect them.
        changeToNormalUI()
        vb.videoFullscreenBtn.setImageResource(R.drawable.btn_video_enter_fullscreen)
        if (isVisibleToUser) {
            pageActionListener?.enableViewPager()
            onVideoFullscreenListener?.leaveFullscreen()
        }
    }

    private fun changeToNormalUI() {
        isInFullscreen = false
        // Sizes are recomputed because the display metrics may have changed since the last layout,
        // for example after rotation.
        minVideoPlayerWidth = calculateVideoWidth()
        videoHeight = minVideoPlayerWidth * 9 / 16

        vb.youtubePlayerContainer.run {
            val lp: ViewGroup.LayoutParams = layoutParams
            lp.width = minVideoPlayerWidth
            lp.height = videoHeight
            layoutParams = lp
        }

        vb.videoDescriptionContainer.visibility = View.VISIBLE

        // In landscape the status bar is left as it is. It is shown again only in portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) return

        // show StatusBar when in portrait view mode
        activity?.showStatusBar()
    }

    private fun enterFullscreen() {
        // set root view padding 0 when full screen mode
        vb.llPdfVideoRoot.run { setPadding(paddingLeft, 0, paddingRight, paddingBottom) }
        // The host is told and the status bar hidden only when this page is visible.
        isInFullscreen = true
        changeToFullscreenUI()
        if (isVisibleToUser) {
            onVideoFullscreenListener?.enterFullscreen()
            // hide StatusBar when in full view mode
            activity?.hideStatusBar()
        }
    }

    private fun changeToFullscreenUI() {
        val displaymetrics = DisplayMetrics()
        activity?.let {
            // Reads the current display size. If there is no activity, the metrics stay at their
            // defaults.
            it.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        }
        val lp = vb.youtubePlayerContainer.layoutParams
        val rl = vb.videoControlContainer.layoutParams as RelativeLayout.LayoutParams

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The player fills the height left above the control bar. With a display height of 1080
        // and a control bar of 120, the player gets 960.
        lp.height = displaymetrics.heightPixels - rl.height
        vb.youtubePlayerContainer.layoutParams = lp
        vb.videoDescriptionContainer.visibility = View.GONE
        vb.videoFullscreenBtn.setImageResource(R.drawable.btn_video_exit_fullscreen)
    }

    /**
     * get thumbnail bitmap
     * @param filePath thumbnailPath
     * @param fileName thumbnailName(thumbnailName is devided thumbnailPath)
     * @return the decoded bitmap, or null if the file is missing or can't be decoded
     */
    private fun getBitmap(filePath: File?, fileName: String): Bitmap? {
        // The file name is the video id, in the book's folder. The result is null when the file is
        // missing or BitmapFactory can't decode it.
        val file = File(filePath, fileName)
        if (!file.exists()) {
            LogUtils.d(TAG, "file not exist!! file= ${file.absolutePath}")
            return null
        } else {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            if (bitmap != null) {
                LogUtils.d(TAG, "getBitmap=${file.path}")
                return bitmap
            }
        }

        return null
    }

    /**
     * play/pause video
     */
    private fun toggleVideoPlay() {
        // With no valid id, nothing happens. With no player, one is created and the init listener
        // starts playback. Otherwise playback starts through playVideo or pauses.
        val location = extractYouTubeId(arguments?.getString(KEY_VIDEO_ID, null))
        if (location.isNotEmpty()) {
            if (player == null) {
                isVideoPlaying = true
                vb.videoLoading.show()
                initializePlayer()
                return
            }

            if (!isVideoPlaying) {
                isVideoPlaying = true
                playVideo()
            } else {
                isVideoPlaying = false
                player?.pause()
            }
        }
    }

    /**
     * toggle fullscreen
     */
    private fun toggleFullScreen() {
        // The current state is read from the description container, which is GONE only in
        // fullscreen, and then flipped.
        isInFullscreen = vb.videoDescriptionContainer.visibility == View.GONE
        isInFullscreen = !isInFullscreen

        if (null != player) {
            if (isInFullscreen) {
                // Entering fullscreen requests sensor landscape. Leaving restores the user's
                // orientation. With a player, its fullscreen callback does the layout. Without
                // one, setFullscreen does it.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                pageActionListener?.restoreUserOrientation()
            }
            player?.setFullscreen(isInFullscreen)
        } else {
            if (isInFullscreen) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                pageActionListener?.restoreUserOrientation()
            }
            setFullscreen(isInFullscreen)
        }
    }

    private fun recordAppLog() {
        context?.applicationContext?.let {
            AppLogTracker.recordAppLog(
                it,
                "INFO",
                "readingMode",
                "clickVideo",
                AppLogRecordBuilder.EventBuilder()
                    .setReadingDeliverId(deliverID)
                    .setVideoTitle(arguments?.getString(KEY_CMS_VIDEO_ID))
                    .setReadingBookType(gaCategory)
                    .build(),
            )
        }
    }

    // Toast messages are disabled.
    private fun toastMessage(message: String) {}

    private inner class MyGestureListener : GestureDetector.OnGestureListener {
        /**
         * onDown must return true, or the detector never reports the later single tap.
         */
        override fun onDown(e: MotionEvent): Boolean = true
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Taps at or above the bottom of the video container are ignored. Below it, the screen
            // width is split in thirds: on a 1080 px screen, x < 360 sends 1, x > 720 sends 2, and
            // anything else sends 0.
            val insidePlayer = e.y <= vb.videoContainer.measuredHeight
            if (!insidePlayer) {
                val screenWidth: Int = resources.displayMetrics.widthPixels
                when {
                    (e.x < screenWidth / 3) -> {
                        pageActionListener?.toggleControl(1)
                    }
                    (e.x > screenWidth * 2 / 3) -> {
                        pageActionListener?.toggleControl(2)
                    }
                    else -> {
                        pageActionListener?.toggleControl(0)
                    }
                }
            }

            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
        override fun onShowPress(e: MotionEvent) { }
        override fun onLongPress(e: MotionEvent) { }
    }

    private inner class VideoGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean = true
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A single tap on the player area acts like the play/pause button and logs a click.
            toggleVideoPlay()
            recordAppLog()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
        override fun onShowPress(e: MotionEvent) { }
        override fun onLongPress(e: MotionEvent) { }
    }

    /**
     * Youtube UI listener
     */
    private inner class OnPlaybackEventListener : YouTubePlayer.PlaybackEventListener {
        private val tag = OnPlaybackEventListener::class.java.simpleName
        override fun onSeekTo(newPositionMillis: Int) {
            LogUtils.v(tag, "onSeekTo(), position= $newPositionMillis")

            // Posts to the UI thread and goes through _vb, because the seek can be reported after
            // the view is gone.
            activity?.runOnUiThread {
                _vb?.videoPlayTime?.text = DateUtils.formatTime(player?.currentTimeMillis ?: 0)
            }
        }

        override fun onPlaying() {
            LogUtils.v(tag, "onPlaying()")

            val duration: String = DateUtils.formatTime(player?.durationMillis ?: 0)
            val time: String = DateUtils.formatTime(player?.currentTimeMillis ?: 0)

            vb.durationTime.text = duration
            vb.videoPlayTime.text = time
            // Once playing starts, the thumbnail is hidden, paging is unlocked and the timer is
            // started.
            vb.thumbnail.visibility = View.GONE
            vb.videoPlayPauseBtn.setImageResource(R.drawable.btn_video_pause)
            canScrollToSibling = true
            pageActionListener?.enableViewPager()
            startVideoProgressTimer()
        }

        override fun onStopped() {
            LogUtils.v(
                tag,
                "onStopped() play time=${
                    (playState?.currentPosition ?: 0) / 1000
                }",
            )

            vb.videoPlayTime.text = DateUtils.formatTime(player?.currentTimeMillis ?: 0)
            pageActionListener?.enableViewPager()
        }

        override fun onPaused() {
            LogUtils.v(tag, "onPaused()")

            vb.videoPlayTime.text = DateUtils.formatTime(player?.currentTimeMillis ?: 0)
            vb.videoPlayPauseBtn.setImageResource(R.drawable.btn_video_play)
            // Stops the timer so a paused video isn't polled.
            cancelVideoProgressTimer()
            pageActionListener?.enableViewPager()
        }

        override fun onBuffering(isBuffering: Boolean) { }
    }

    private inner class OnPlayerStateChangeListener : YouTubePlayer.PlayerStateChangeListener {
        private val tag = OnPlayerStateChangeListener::class.java.simpleName
        /**
         * Sets the seek bar max to the duration in ms, so progress values can be passed straight
         * to seekToMillis. It also stores the duration in playState.
         */
        override fun onLoaded(videoId: String) {
            LogUtils.v(tag, "onLoaded(), videoId= $videoId")
            val duration: String = DateUtils.formatTime(player?.durationMillis ?: 0)
            val time: String = DateUtils.formatTime(player?.currentTimeMillis ?: 0)
            playState?.duration = player?.durationMillis ?: 0
            vb.durationTime.text = duration
            vb.videoPlayTime.text = time
            vb.seekBar.max = player?.durationMillis ?: 0
            canScrollToSibling = true
            pageActionListener?.enableViewPager()
            vb.thumbnail.visibility = View.GONE
        }

        override fun onLoading() {
            LogUtils.v(tag, "onLoading()")

            // Locks paging only during the first load after initializePlayer, which cleared
            // canScrollToSibling.
            if (!canScrollToSibling) {
                pageActionListener?.disableViewPager()
            }
        }

        override fun onVideoStarted() {
            LogUtils.v(tag, "onVideoStarted()")
            val isOrientationLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
            // 當旋轉螢幕以後可以填滿全畫面
            player?.setFullscreen(isOrientationLandscape)
            vb.videoPlayPauseBtn.setImageResource(R.drawable.btn_video_pause)
            vb.seekBar.progress = player?.currentTimeMillis ?: 0

            startVideoProgressTimer()
        }

        override fun onVideoEnded() {
            // Stores the final position. The next play request finds position equal to duration in
            // playVideo and restarts from 0.
            playState?.currentPosition = player?.currentTimeMillis ?: 0
            vb.videoPlayTime.text = DateUtils.formatTime(player?.currentTimeMillis ?: 0)
            vb.videoPlayPauseBtn.setImageResource(R.drawable.btn_video_play)
            player?.pause()
            cancelVideoProgressTimer()
        }

        override fun onAdStarted() { }
        override fun onError(errorReason: YouTubePlayer.ErrorReason) {
            val userId: String = AccountDataManager.getUid()
            LogUtils.wc(tag, "YouTubePlayer.onError(), reason= $errorReason", userId)
            // Releases the player and unlocks paging, so the next tap builds a new player through
            // initializePlayer.
            cancelVideoProgressTimer()
            vb.videoPlayPauseBtn.setImageResource(R.drawable.btn_video_play)
            player?.release()
            player = null
            canScrollToSibling = true
            pageActionListener?.enableViewPager()
            // INTERNAL_ERROR shows the upgrade message. For other errors, an offline device gets
            // the network message, while an online one goes to toastMessage, whose body is empty.
            when (errorReason) {
                YouTubePlayer.ErrorReason.INTERNAL_ERROR -> {
                    context?.let {
                        Toast.makeText(
                            it,
                            getString(R.string.msg_youtube_upgrade),
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                }
                else -> {
                    context?.let {
                        if (isOnline()) {
                            toastMessage("${arguments?.getString(KEY_VIDEO_ID, null)}${
                                " ${getString(R.string.load_youtube_video_error)}"
                            }($errorReason)")
                        } else {
                            Toast.makeText(
                                it,
                                getString(R.string.network_not_available),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                }
            }
        }
    }

    private inner class OnInitializedListener : YouTubePlayer.OnInitializedListener {
        override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
            LogUtils.v(TAG, "video onInitializationSuccess()")
            // Installs the chromeless style and all listeners before any load, so every event
            // reaches this page's handlers.
            player = youTubePlayer
            player?.run {
                setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
                setFullscreenControlFlags(8)
                setPlayerStateChangeListener(onPlayerStateChangeListener)
                setPlaybackEventListener(onPlaybackEventListener)
                setOnFullscreenListener(onYouTubeFullscreenListener)
            }
            // For a new player, the video loads at the saved position. For a restored one, the
            // player seeks to that position and plays.
            if (!wasRestored) {
                val location: String = extractYouTubeId(arguments?.getString(KEY_VIDEO_ID, null))
                if (location.isNotEmpty()) {
                    isVideoPlaying = true
                    player?.loadVideo(location, playState?.currentPosition ?: 0)
                }
            } else {
                isVideoPlaying = true
                player?.seekToMillis(playState?.currentPosition ?: 0)
                player?.play()
            }
            if (isAdded) {
                // Fullscreen follows the orientation recorded at initialization, and only while
                // the fragment is added.
                val isOrientationLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
                // 只有一開始是 Configuration.ORIENTATION_LANDSCAPE 時才進入全螢幕
                player?.setFullscreen(isOrientationLandscape)
            }
            // Uses vb, so it needs the view to still exist when initialization finishes.
            vb.videoLoading.hide()
            pageActionListener?.enableViewPager()
        }

        override fun onInitializationFailure(
            provider: YouTubePlayer.Provider,
            youTubeInitializationResult: YouTubeInitializationResult,
        ) {
            LogUtils.v(TAG, "video onInitializationFailure(), $youTubeInitializationResult")
            // Unlocks paging, shows "--:--" as the duration and hides the loader. A NETWORK_ERROR
            // also shows an upgrade or network message depending on connectivity. Other results
            // show nothing.
            canScrollToSibling = true
            pageActionListener?.enableViewPager()

            _vb?.durationTime?.text = "--:--"
            _vb?.videoLoading?.hide()

            when (youTubeInitializationResult) {
                YouTubeInitializationResult.NETWORK_ERROR -> {
                    context?.let {
                        if (isOnline()) {
                            Toast
                                .makeText(
                                    it,
                                    getString(R.string.msg_youtube_upgrade),
                                    Toast.LENGTH_LONG,
                                )
                                .show()
                        } else {
                            Toast
                                .makeText(
                                    it,
                                    getString(R.string.network_not_available),
                                    Toast.LENGTH_LONG,
                                )
                                .show()
                        }
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * display video thumbnail.
     */
    private inner class ThumbnailListener : YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {
        /**
         * If initialization fails, any cached thumbnail is shown and the loader released.
         */
        override fun onInitializationFailure(
            thumbnailView: YouTubeThumbnailView,
            errorReason: YouTubeInitializationResult,
        ) {
            val location = thumbnailView.tag as String

            val bitmap: Bitmap? = getBitmap(bookFolder, location)
            if (bitmap != null) {
                thumbnailView.setImageBitmap(bitmap)
            }

            thumbnailLoader?.release()
        }

        override fun onInitializationSuccess(thumbnail: YouTubeThumbnailView, loader: YouTubeThumbnailLoader) {
            // Keeps the loader so it can be released later, shows any cached image at once, then
            // requests the thumbnail for the id stored in the tag.
            thumbnailLoader = loader
            thumbnailLoader?.setOnThumbnailLoadedListener(this)

            val location = thumbnail.tag as String

            val bitmap: Bitmap? = getBitmap(bookFolder, location)
            if (bitmap != null) {
                thumbnail.setImageBitmap(bitmap)
            }

            thumbnailLoader?.setVideo(location)
        }

        override fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView, videoId: String) {
            // A downloaded thumbnail is copied and saved to the book folder under the video id, so
            // later visits find it through getBitmap.
            val drawable: Drawable = youTubeThumbnailView.drawable
            saveBitmap(drawableToBitmap(drawable), videoId, bookFolder)

            thumbnailLoader?.release()
        }

        override fun onThumbnailError(thumbnail: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
            // When the download fails, the cached image is used if there is one, otherwise the
            // loading placeholder.
            val location = thumbnail.tag as String

            val bitmap: Bitmap? = getBitmap(bookFolder, location)
            if (bitmap == null) {
                thumbnail.setImageResource(R.drawable.loading_thumbnail)
            } else {
                thumbnail.setImageBitmap(bitmap)
            }

            thumbnailLoader?.release()
        }

        /**
         * Draws the drawable into a new bitmap of its intrinsic size. Both intrinsic dimensions
         * must be positive, because createBitmap rejects sizes of 0 or below.
         */
        private fun drawableToBitmap(drawable: Drawable): Bitmap {
            val height = drawable.intrinsicHeight
            val width = drawable.intrinsicWidth
            val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            return bitmap
        }

        private fun saveBitmap(bm: Bitmap, videoId: String, folder: File?) {
            // Writes on a new thread. mkdir creates only the last folder level. An existing file
            // is kept, not overwritten. New files are JPEG at quality 50.
            Thread {
                var out: OutputStream? = null
                try {
                    folder?.mkdir()
                    val file = File(folder, videoId)
                    if (!file.exists()) {
                        file.createNewFile()
                        out = FileOutputStream(file)
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, out)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, e.message, e)
                } finally {
                    try {
                        out?.run {
                            flush()
                            close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The bitmap is recycled in every case. It is the copy from drawableToBitmap,
                    // so the image shown in the view is not affected.
                    bm.recycle()
                }
            }.start()
        }
    }

    private inner class MyOnFullscreenListener : YouTubePlayer.OnFullscreenListener {
        /**
         * Turns the player's fullscreen changes, whether requested by this page or by the player,
         * into the matching page layout and host calls.
         */
        override fun onFullscreen(isFullscreen: Boolean) {
            if (isFullscreen) {
                enterFullscreen()
            } else {
                pageActionListener?.restoreUserOrientation()
                doNormalLayout()
            }
        }
    }

    /**
     * timer task to synchronize progress bar in two mode: normal and fullscreen.
     */
    private inner class MyTimerTask : TimerTask() {
        /**
         * Runs on the Timer's thread. When the fragment is detached, it cancels the timer itself.
         * Otherwise it copies the player position into playState and the views on the UI thread.
         */
        override fun run() {
            val myActivity: Activity? = activity

            if (myActivity == null) {
                cancelVideoProgressTimer()
                return
            }
            myActivity.runOnUiThread {
                if (player == null) return@runOnUiThread

                try {
                    playState?.currentPosition = player?.currentTimeMillis ?: 0

                    // The views are checked through _vb because a tick can arrive after
                    // onDestroyView. Exceptions are only logged.
                    if (_vb?.videoPlayTime != null) {
                        vb.videoPlayTime.text = DateUtils.formatTime(playState?.currentPosition ?: 0)
                    }
                    if (_vb?.seekBar != null) {
                        vb.seekBar.progress = playState?.currentPosition ?: 0
                    }
                } catch (e: Exception) {
                    LogUtils.v(TAG, e.message)
                }
            }
        }
    }

    /**
     * Argument keys read by handleArguments and findViews. KEY_PLAY_STATE and KEY_IS_FULLSCREEN
     * are also written by savePlayState.
     */
    companion object {
        private val TAG: String = "PDFVideoFragment"

        // Same as pdf book title
        const val KEY_BOOK_TITLE: String = "book_title"
        const val KEY_TITLE: String = "title"
        const val KEY_DESC: String = "desc"
        const val KEY_ORDER = "order"
        const val KEY_DELIVER_ID = "deliverID"
        const val KEY_CMS_VIDEO_ID = "cms_videoId"
        const val KEY_VIDEO_ID = "videoId"
        const val KEY_PLAY_STATE = "playState"
        const val KEY_IS_FULLSCREEN = "isFullscreen"

        /**
         * Attaches no arguments. Because handleArguments reads KEY_ORDER, the order given here
         * lasts only if the caller's arguments hold the same value.
         */
        fun newInstance(order: Int): PDFVideoFragment {
            val fragment = PDFVideoFragment()
            fragment.setOrder(order)
            return fragment
        }
    }
}
