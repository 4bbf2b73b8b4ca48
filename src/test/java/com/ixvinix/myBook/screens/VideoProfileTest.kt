package com.ixvinix.myBook.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.ixvinix.myBook.R
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.activity.VideoProfilePlayingActivity
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.view.StaticTextView
import com.ixvinix.myBook.greendao.bean.Video
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceVideoRepo
import com.ixvinix.myBook.repository.fetchMonthlyService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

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

    @Test
    fun closedPageLetsGoOfTheClipboardAndThePlayer() {
        signIn(startServer())
        val intent = Intent().putExtra("video_id", "V001").putExtra("SERVICE_CODE", "SVC01")
        val page = Robolectric.buildActivity(VideoProfilePlayingActivity::class.java, intent.setClassName("com.ixvinix.myBook", VideoProfilePlayingActivity::class.java.name)).setup()
        fun webViews(v: View): List<WebView> = (v as? WebView)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList()
        val player = webViews(page.get().findViewById(R.id.alternative_youtube_view)).single()
        page.pause().stop().destroy()
        // text copied in another app after the page is gone stays on the clipboard
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied elsewhere"))
        assertEquals("copied elsewhere", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        assertTrue(shadowOf(player).wasDestroyCalled())
    }

    @Test
    fun relatedCoversGoWhenTheNextVideoHasNone() {
        signIn(startServer())
        val app = RuntimeEnvironment.getApplication()
        // a second video of the plan whose related video is the plan's V001, which has none
        val fetch = CoroutineScope(Dispatchers.IO).async {
            MonthlyServiceRepo(app).run { getMonthlyServices(); fetchMonthlyService("SVC01", false, null, 1) }
            MonthlyServiceVideoRepo().insertOrUpdateVideo(Video("V002", "Second video", source_url = "https://www.youtube.com/watch?v=def456XYZ00", is_adult = false, relation_videos = "V001"))
        }
        assertTrue(settle({ fetch.isCompleted }))
        val activity = open<VideoProfilePlayingActivity>(Intent().putExtra("video_id", "V002").putExtra("SERVICE_CODE", "SVC01"))
        val related = activity.findViewById<RecyclerView>(R.id.rvRelatedVideo)
        fun covers(v: View): List<View> = listOfNotNull(v.takeIf { it.getTag(R.id.tag_first) is MonthlyServiceBook }) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { covers(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(settle({ covers(related).size == 1 }))
        covers(related).single().performClick()
        assertTrue(settle({ "Reading Plan in a minute" in texts(activity) }))
        assertTrue(settle({ related.adapter!!.itemCount == 0 && covers(related).isEmpty() }, ms = 3_000))
    }

    /** The video cards' title view: its alignment from XML, its size and redraw after new text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun staticTextViewAlignsMeasuresAndRedrawsItsText() {
        val app = RuntimeEnvironment.getApplication()
        fun titleView(alignment: String) = StaticTextView(app, Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Reading Plan").addAttribute(android.R.attr.textAlignment, alignment).build())
        fun inkColumns(view: View): IntRange {
            view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 400, 100)
            val bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            val ink = (0 until 400).filter { x -> (0 until 100).any { y -> bitmap.getPixel(x, y) ushr 24 != 0 } }
            return ink.first()..ink.last()
        }
        assertTrue(inkColumns(titleView("textStart")).first < 50)
        assertTrue(inkColumns(titleView("textEnd")).last > 350)

        // wrap-content height takes every wrapped line
        val title = StaticTextView(app).apply { setText("Reading Plan in a minute") }
        fun heightAt(width: Int) = title.run {
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            measuredHeight
        }
        val oneLine = heightAt(2000)
        assertTrue(heightAt(120) > oneLine * 3 / 2)

        // new text after layout asks for a new layout and a redraw
        title.layout(0, 0, title.measuredWidth, title.measuredHeight)
        shadowOf(title).clearWasInvalidated()
        title.setText("Another video")
        assertTrue(title.isLayoutRequested)
        assertTrue(shadowOf(title).wasInvalidated())
    }
}
