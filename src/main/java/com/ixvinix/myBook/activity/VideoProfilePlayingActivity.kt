/*
 * Shows one video from a monthly service in an embedded YouTube player, along with its title,
 * description, a subscribe button and a horizontal row of related videos. onCreate builds the view
 * model, reads the intent and registers observers with observeForever. Once getCurrentVideo
 * publishes a Video, the observers pull the YouTube id from its URL, fill the text, ask for
 * related videos and fill the adapter. The player is set up by hand in onResume, and a video is
 * cued either when the player becomes ready or when the view model signals readiness. Because the
 * observers are not tied to the lifecycle, onDestroy must remove them.
 */
package com.ixvinix.myBook.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.databinding.ActivityVideoProfileRotateBinding
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.foundation.ext.exitImmersiveSticky
import com.ixvinix.myBook.foundation.ext.immersiveStickyWithoutChangingColor
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.Video
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceVideoRepo
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.view.AutoFitGridRecyclerView
import com.ixvinix.myBook.viewmodel.VideoProfileActivityViewModel
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoProfilePlayingActivity : BaseActivity() {
  private lateinit var vb: ActivityVideoProfileRotateBinding
  /**
   * Assigned only in onReady, so it stays null until the player has loaded; onResume checks it to
   * decide whether to set up the player.
   */
  private var alternativeYouTubePlayer: YouTubePlayer? = null

  private var viewModel: VideoProfileActivityViewModel? = null

  private var forSeekBarControl = false
  private val isTouch = false
  private var runTimeTask = false
  /**
   * Captured in onCreate; onBackPressed and setupPlayerView dereference it with !!, so they must
   * run after onCreate.
   */
  private var dm: DisplayMetrics? = null
  private var timer: Timer? = null
  private var task: TimerTask? = null

  /**
   * Set when a video is shown, so setTvVideoDescription can reapply its description after a
   * configuration change.
   */
  private var playingVideo: Video? = null
  /**
   * The part of source_url after the "v=" marker; it is left unchanged when the URL has no such
   * part.
   */
  private var youtubeId: String? = null
  private var mServiceCode: String? = null
  private var mServiceName: String? = null
  /**
   * Set in onPause and onDestroy; SyncPlayerCurrentTimeTask returns early while it is true.
   */
  private var isRelease = false
  private var mPlayingVideoId: String? = null
  private var mTotalTime = 0
  private var videoId: String? = null
  private var baseUrl: String? = null
  private var clipChangedListener: ClipboardManager.OnPrimaryClipChangedListener? = null

  /**
   * The emitted value is ignored; each emission rebinds the buy button to purchase using the
   * service code and name from the intent, and nothing happens while mIPurchaseService is null.
   */
  private val monthlyServiceObserver = Observer<MonthlyService?> {
    vb.layoutBuyNow.setOnClickListener {
      mIPurchaseService?.doPurchase(
        this,
        mServiceCode,
        null,
        mServiceName,
        null,
      )
    }
  }

  private val showSubscribeObserver = Observer<Boolean> {
    vb.layoutBuyNow.visibility = if (it) View.VISIBLE else View.GONE
  }

  /**
   * A null value leaves both the mask and the player as they are; true shows the player, false
   * shows the mask instead.
   */
  private val canReadVideoObserver = Observer<Boolean?> {
    if (it != null) {
      if (it) {
        vb.tvVideoMask.visibility = View.GONE
        vb.alternativeYoutubeView.visibility = View.VISIBLE
      } else {
        vb.tvVideoMask.visibility = View.VISIBLE
        vb.alternativeYoutubeView.visibility = View.GONE
      }
    }
  }

  /**
   * For a source_url such as "watch?v=abc123", the split gives ["watch?", "abc123"], so youtubeId
   * becomes "abc123" and the video's own id is remembered for reading records.
   */
  private val videoLiveDataObserver = Observer<Video?> {
    it?.let {
      // dropLastWhile removes only trailing empty parts, so "watch?v=" yields ["watch?"], size 1,
      // and the previous ids are kept.
      val results = it.source_url?.split("v'?=".toRegex())?.dropLastWhile { part -> part.isEmpty() }?.toTypedArray()
      if (results != null && results.size > 1) {
        youtubeId = results[1]
        mPlayingVideoId = it.video_id
      }
      setupPlayerView()
      setViewDataByVideo(it)
    }
  }

  /**
   * Cues from 0 seconds, which loads the video without starting playback; nothing happens until
   * both a player and an id exist.
   */
  private val readyToLoadVideoObserver = Observer<Boolean> {
    if (it == true) {
      youtubeId?.let { youtubeId ->
        alternativeYouTubePlayer?.cueVideo(youtubeId, 0.toFloat())
      }
    }
  }

  // Related Video List
  private val relatedVideoLiveDataObserver = Observer<List<MonthlyServiceBook>> {
    setRecyclerViewData(it)
  }

  // Coroutine job bound to the main dispatcher
  private val job = Job()
  private val scope = CoroutineScope(job + Dispatchers.Main)


  /**
   * Lazy so that it is built in initView, after onCreate has read baseUrl; building it earlier
   * would pass a null baseUrl.
   */
  private val mBookCoverAdapter: BookAdapter by lazy {
    BookAdapter(
      this,
      baseUrl,
      null,
    ).apply {
      setLatestSticker(true)
      // Only tags that are MonthlyServiceBook video items react: the current time is reset to 0
      // and the view model loads that video, which emits videoLiveData again and runs the whole
      // observer chain.
      onClickListener = View.OnClickListener {
        if (it.getTag(R.id.tag_first) is MonthlyServiceBook) {
          (it.getTag(R.id.tag_first) as MonthlyServiceBook).apply {
            if (this.isVideo) {
              this.videoId?.let {
                mCurrentTimeLiveData.postValue(0)
                viewModel?.getCurrentVideo(it)
              }
            }
          }
        }
      }
    }
  }

  /**
   * The order matters: the view model must exist before handleIntent and bindLiveData, and the
   * binding must be inflated before initView, doLayout and the observers touch views.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = VideoProfileActivityViewModel(
      MonthlyServiceRepo(applicationContext),
      MonthlyServiceVideoRepo()
    )
    dm = resources.displayMetrics
    baseUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")
    vb = ActivityVideoProfileRotateBinding.inflate(layoutInflater)
    setContentView(vb.root)
    initToolbar()
    initView()
    doLayout()
    initVideoSetting()
    initSavedInstanceState(savedInstanceState)
    handleIntent()
    bindLiveData()

    // Send GA
    val screenName = javaClass.simpleName
    AnalyticsUtil.sendGAScreenView(this, screenName, "")

    // While the activity lives, any non-empty text placed on the clipboard is cleared; the
    // listener is kept so onDestroy can remove it.
    with(getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager) {
      addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener {
        primaryClip?.let { clipData ->
          if (clipData.itemCount > 0) {
            clipData.getItemAt(0).text.let {
              if (!it.isNullOrEmpty()) {
                // clearPrimaryClip exists only from API 28; older versions overwrite the clip with
                // empty plain text instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                  clearPrimaryClip()
                } else {
                  // Each overwrite fires this listener again, but the new clip's text is empty, so
                  // the isNullOrEmpty check ends the chain.
                  for (i in 1..clipData.itemCount) {
                    setPrimaryClip(ClipData.newPlainText("", ""))
                  }
                }
              }
            }
          }
        }
      }.also { clipChangedListener = it })
    }
  }

  /**
   * The layout is reapplied on each resume, and the player is set up only while no player has been
   * delivered by onReady.
   */
  override fun onResume() {
    super.onResume()
    doLayout()
    if (alternativeYouTubePlayer == null) {
      // Both masks consume every touch, so views beneath them receive none.
      vb.vMask.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
          return true
        }
      })
      vb.vBottomMask.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
          return true
        }
      })

      // Automatic initialization has to be off before initialize is called with custom options.
      vb.alternativeYoutubeView.enableAutomaticInitialization = false
      val iFramePlayerOptions: IFramePlayerOptions =
        IFramePlayerOptions.Builder()
          .controls(1)
          .build()
      vb.alternativeYoutubeView.initialize(object : YouTubePlayerListener {

        // Cues at once if the id is already known; otherwise readyToLoadVideoObserver cues it
        // later.
        override fun onReady(youTubePlayer: YouTubePlayer) {
          alternativeYouTubePlayer = youTubePlayer
          if (!youtubeId.isNullOrEmpty()) {
            alternativeYouTubePlayer?.cueVideo(youtubeId!!, 0.toFloat())
          }
        }

        override fun onApiChange(youTubePlayer: YouTubePlayer) {
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        }

        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        }

        override fun onPlaybackQualityChange(
          youTubePlayer: YouTubePlayer,
          playbackQuality: PlayerConstants.PlaybackQuality
        ) {
        }

        override fun onPlaybackRateChange(
          youTubePlayer: YouTubePlayer,
          playbackRate: PlayerConstants.PlaybackRate
        ) {
        }

        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
          // A video that starts playing counts as read, here and on the server.
          if (state == PlayerConstants.PlayerState.PLAYING) mPlayingVideoId?.let {
            viewModel?.updateVideoReadingRecord(it)
            viewModel?.sendVideoId(it)
          }
        }

        override fun onVideoDuration(
          youTubePlayer: YouTubePlayer,
          duration: Float
        ) {
        }

        override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        }

        override fun onVideoLoadedFraction(
          youTubePlayer: YouTubePlayer,
          loadedFraction: Float
        ) {
        }

      }, iFramePlayerOptions)
    }
  }

  override fun onPause() {
    isRelease = true
    super.onPause()
  }

  override fun onDestroy() {
    // Cancelling first stops pending coroutines before the views they update are torn down.
    job.cancel()
    clipChangedListener?.let { (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).removePrimaryClipChangedListener(it) }
    // Manual initialization leaves the player view unbound to the lifecycle, so it is released here.
    vb.alternativeYoutubeView.release()
    super.onDestroy()
    unbindLiveData()
    isRelease = true
  }

  /**
   * Clearing the related id makes the next launch fall back to the intent's video_id in
   * handleIntent; the broadcast carries the last playing video id.
   */
  override fun finish() {
    timer?.cancel()
    timer = null
    isTimerCancel = true
    task?.cancel()
    task = null

    PropertiesModel.setPropertiesValue("KEY_VIDEO_RELATE_ID", "")
    broadcastMsg("key_broadcast_exit_video", mPlayingVideoId)
    super.finish()
  }

  override fun onBackPressed() {
    // Stores false under the key equal to the current YouTube id before leaving.
    youtubeId?.let { PropertiesModel.setPropertiesValue(it, false) }
    // A phone in landscape is turned back to portrait before the back action proceeds; tablets
    // keep their orientation.
    if (dm!!.widthPixels > dm!!.heightPixels && !UtilTools.isTablet(this)) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    super.onBackPressed()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saves the current time, or 0 if none was set, for initSavedInstanceState to restore.
    outState.putInt(KEY_CURRENT_TIME, mCurrentTimeLiveData.value ?: 0)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      ActivityCompat.finishAfterTransition(this)

      true
    } else super.onOptionsItemSelected(item)
  }

  /**
   * Called only for configuration changes the activity handles itself; it reapplies the
   * description, the related-list ratio and the orientation layout.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    setTvVideoDescription()
    updateRvRelatedVideoDimensionRatio()
    doLayout()
  }

  private fun initSavedInstanceState(savedInstanceState: Bundle?) {
    // postValue sets the restored time asynchronously on the main thread, not immediately.
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_TIME)) {
      mCurrentTimeLiveData.postValue(
          savedInstanceState.getInt(KEY_CURRENT_TIME)
      )
    }
  }

  private fun initToolbar() {
    vb.toolbarVideoProfile.setOnBackClickListener {
      onBackPressed()
    }
  }

  /**
   * Related videos scroll horizontally with 12dp gaps, and item animations are turned off.
   */
  private fun initView() {
    vb.rvRelatedVideo.apply {
      itemAnimator = null
      adapter = mBookCoverAdapter
      addItemDecoration(AutoFitGridRecyclerView.SpaceItemDecoration(12.dpToPx()))
      layoutManager = LinearLayoutManager(this@VideoProfilePlayingActivity, RecyclerView.HORIZONTAL, false)
    }
  }

  /**
   * In landscape the player fills the screen height, set in post so it runs after the current
   * layout pass; in portrait it is a fixed 200dp.
   */
  private fun doLayout() {
    when (resources.configuration.orientation) {
      Configuration.ORIENTATION_LANDSCAPE -> {
        immersiveStickyWithoutChangingColor()
        vb.toolbarVideoProfile.visibility = View.GONE
        vb.flPlayerContainer.post {
          vb.flPlayerContainer.apply {
            layoutParams = layoutParams.apply {
              height = this@VideoProfilePlayingActivity.resources.displayMetrics.heightPixels
            }
          }
        }
      }
      else -> {
        exitImmersiveSticky()
        vb.toolbarVideoProfile.visibility = View.VISIBLE
        vb.flPlayerContainer.apply {
          layoutParams = layoutParams.apply {
            height = 200.dpToPx()
          }
        }
      }
    }
  }

  /**
   * Reapplies the ratio from resources after a configuration change, so the value for the new
   * configuration is used.
   */
  private fun updateRvRelatedVideoDimensionRatio() {
    vb.rvRelatedVideo.apply {
      layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
        dimensionRatio = this@VideoProfilePlayingActivity.getString(R.string.horizontal_video_item_ration)
      }
    }
  }

  private fun setTvVideoDescription() {
    playingVideo?.run {
      vb.textAppVideoProfileDescription.apply {
        setText(description)
        invalidate()
      }
    }
  }

  /**
   * observeForever ignores the lifecycle, so these stay active until unbindLiveData removes the
   * same observer instances.
   */
  private fun bindLiveData() {
    viewModel?.monthlyServiceLiveData?.observeForever(monthlyServiceObserver)
    viewModel?.showSubscribeLiveData?.observeForever(showSubscribeObserver)
    viewModel?.hasPrivilegeLiveData?.observeForever(canReadVideoObserver)
    viewModel?.videoLiveData?.observeForever(videoLiveDataObserver)
    viewModel?.relatedVideosLiveData?.observeForever(relatedVideoLiveDataObserver)
    viewModel?.readyToLoadVideoLiveData?.observeForever(readyToLoadVideoObserver)
  }

  private fun unbindLiveData() {
    viewModel?.monthlyServiceLiveData?.removeObserver(monthlyServiceObserver)
    viewModel?.showSubscribeLiveData?.removeObserver(showSubscribeObserver)
    viewModel?.hasPrivilegeLiveData?.removeObserver(canReadVideoObserver)
    viewModel?.videoLiveData?.removeObserver(videoLiveDataObserver)
    viewModel?.relatedVideosLiveData?.removeObserver(relatedVideoLiveDataObserver)
    viewModel?.readyToLoadVideoLiveData?.removeObserver(readyToLoadVideoObserver)
  }

  /**
   * A stored related-video id takes priority over the intent's video_id; either may be null and is
   * passed to the view model as is.
   */
  private fun handleIntent() {
      mServiceCode = intent?.getStringExtra("SERVICE_CODE")
      mServiceName = intent?.getStringExtra("SERVICE_NAME")
      val videoIdRelate: String? = PropertiesModel.getPropertiesValue("KEY_VIDEO_RELATE_ID")
      videoId = intent?.getStringExtra("video_id")
      viewModel?.serviceCode?.value = mServiceCode

      if (!videoIdRelate.isNullOrEmpty()) {
        viewModel?.getCurrentVideo(videoIdRelate)
      } else {
        viewModel?.getCurrentVideo(videoId)
      }
  }

  /**
   * Hides the buy button when the screen is landscape or square; showSubscribeObserver may make it
   * visible again later.
   */
  private fun setupPlayerView() {
    if (dm!!.heightPixels <= dm!!.widthPixels) {
      vb.layoutBuyNow.visibility = View.GONE
    }
  }

  /**
   * Runs on the main dispatcher, so the views can be updated directly inside the coroutine.
   */
  private fun setViewDataByVideo(video: Video) {
    scope.launch {
      playingVideo = video

      vb.textAppVideoProfileTitle.setText(video.video_name)
      vb.textAppVideoProfileDescription.setText(video.description)


      val isShowAdultBook = AdultUtils.isShowAdultContent(applicationContext)
      // Get related videos
      val relatedVideoIds = video.relation_videos?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }
      if (!relatedVideoIds.isNullOrEmpty()) {
        // The results come back through relatedVideosLiveData; a missing or empty list clears the
        // row directly instead.
        viewModel?.getRelatedVideos(mServiceCode, relatedVideoIds, isShowAdultBook)
      } else {
        setRecyclerViewData(emptyList())
      }
    }
  }

  private fun setRecyclerViewData(relatedVideos: List<MonthlyServiceBook>) {
    // An empty list hides the title and clears the adapter's covers.
    if (relatedVideos.isNotEmpty()) {
      vb.tvRelationVideo.visibility = View.VISIBLE
      vb.rvRelatedVideo.apply {
        mBookCoverAdapter.submitList(relatedVideos)
      }
    } else {
      vb.tvRelationVideo.visibility = View.GONE
      mBookCoverAdapter.submitList(relatedVideos)
    }

  }



  /**
   * video setting
   */
  private fun initVideoSetting() {
    // Enables seek-bar control and allows startSyncPlayerCurrentTimer to create its timer once.
    forSeekBarControl = true
    runTimeTask = true
  }

  /**
   * Starts as true and becomes false only when a timer is started; finish sets it back to true.
   */
  private var isTimerCancel = true

  /**
   * Starts a timer that runs the sync task every second.
   */
  private fun startSyncPlayerCurrentTimer() {
    // runTimeTask is cleared after the first start, so later calls create no second timer; the
    // first run comes after 1000 ms and then every 1000 ms.
    if (runTimeTask) {
      timer = Timer()
      task = SyncPlayerCurrentTimeTask()
      timer!!.schedule(task!!, 1000, 1000)
      isTimerCancel = false
      runTimeTask = false
    }
  }

  /**
   * Timer threads cannot touch views, so the work is posted to the UI thread and skipped once the
   * activity is released or the timer is cancelled.
   */
  private inner class SyncPlayerCurrentTimeTask : TimerTask() {
    override fun run(): Unit = runOnUiThread {
      if (isRelease) {
        return@runOnUiThread
      }
      if (isTimerCancel) {
        return@runOnUiThread
      }
    }
  }

  /**
   * broadcast message
   */
  private fun broadcastMsg(action: String, videoId: String?) {
    // Sent through LocalBroadcastManager, so only receivers in this process get the video id.
    val intent = Intent(action)
    intent.putExtra("key_video_id", videoId)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }

  /**
   * Current playback time; it is reset to 0 when a related video is picked and restored from the
   * saved state.
   */
  private var mCurrentTimeLiveData = MutableLiveData<Int>()

  /**
   * Send App Log
   */
  @Suppress("KotlinConstantConditions")
  private fun sendAppLog() {
    // A missing current time is logged as "0"; the total time is mTotalTime as it stands.
    val eventMap: Map<String, String> = AppLogRecordBuilder.EventBuilder()
      .setVideoId(mPlayingVideoId)
      .setVideoReferenceId(mServiceCode)
      .setPlayTime((mCurrentTimeLiveData.value?.toString() ?: "0"))
      .setTotalTime(mTotalTime.toString())
      .build()
    AppLogTracker.recordAppLog(
        applicationContext,
        "INFO",
        "videoPlay",
        "",
        eventMap)
  }

  private fun sendGA() {

  }

  companion object {
    private const val TAG = "VideoProfilePlayingActivity"

    /**
     * Bundle key under which onSaveInstanceState stores the current time and
     * initSavedInstanceState reads it.
     */
    private const val KEY_CURRENT_TIME = "KEY_CURRENT_TIME"
  }

}
