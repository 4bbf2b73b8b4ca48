package com.ixvinix.myBook.screens

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.VideoProfilePlayingActivity
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.fetchMonthlyService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A monthly service's video, served with the plan's books, opened as the book lists open it (video_id, SERVICE_CODE): for a subscriber
 * the served YouTube player view is shown (not the mask) and loads its player page.
 */
@RunWith(RobolectricTestRunner::class)
class VideoProfileTest {

    @Test
    fun subscriberSeesThePlayer() {
        val server = startServer()
        signIn(server)
        val app = RuntimeEnvironment.getApplication()
        // the plan's video as the stand-in serves it with the plan's books
        val fetch = CoroutineScope(Dispatchers.IO).async { MonthlyServiceRepo(app).run { getMonthlyServices(); fetchMonthlyService("SVC01", false, null, 1) } }
        assertTrue(settle({ fetch.isCompleted }))
        val activity = open<VideoProfilePlayingActivity>(Intent().putExtra("video_id", "V001").putExtra("SERVICE_CODE", "SVC01"))
        networkUp() // the player starts when it hears the network is there
        assertTrue(settle({ "Reading Plan in a minute" in texts(activity) }))
        assertTrue(settle({ activity.findViewById<View>(R.id.alternative_youtube_view).visibility == View.VISIBLE }))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvVideoMask).visibility)
        fun webViews(v: View): List<WebView> = (v as? WebView)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList()
        val player = webViews(activity.findViewById(R.id.alternative_youtube_view)).single()
        assertTrue(settle({ shadowOf(player).lastLoadDataWithBaseURL?.data?.contains("youtube", ignoreCase = true) == true }))
    }

    @Test
    fun defaultScreenReachesTheTextsAndBuyNowUnderThePlayer() {
        signIn(startServer())
        val app = RuntimeEnvironment.getApplication()
        val fetch = CoroutineScope(Dispatchers.IO).async { MonthlyServiceRepo(app).run { getMonthlyServices(); fetchMonthlyService("SVC01", false, null, 1) } }
        assertTrue(settle({ fetch.isCompleted }))
        val activity = open<VideoProfilePlayingActivity>(Intent().putExtra("video_id", "V001").putExtra("SERVICE_CODE", "SVC01"))
        assertTrue(settle({ "Reading Plan in a minute" in texts(activity) }))
        // the player and Buy now both shown (a trial's last day): on 320x470 the player (180 dp) and its container (200 dp) leave
        // about 40 dp under them
        activity.findViewById<View>(R.id.layoutBuyNow).visibility = View.VISIBLE
        settle(ms = 500)
        val title = activity.findViewById<View>(R.id.text_app_video_profile_title)
        title.requestRectangleOnScreen(Rect(0, 0, title.width, title.height), true) // as focus or a screen reader brings it
        assertTrue(Rect().let { title.getGlobalVisibleRect(it) && it.height() == title.height })
    }
}
