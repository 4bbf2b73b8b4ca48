package com.ixvinix.myBook.bookcase

import androidx.fragment.app.DialogFragment
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.DeleteBookActivity
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.download.downloadBookTask
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

/**
 * The delete page as HomeFragment opens it: a downloaded book is listed; select all, delete and
 * confirm remove its file and mark its row not downloaded; the toolbar's back arrow then leaves the page.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteBookActivityTest {

    @Test
    fun deletingADownloadedBookRemovesFileAndRow() {
        val deliverId = "9780000000001211"
        com.ixvinix.myBook.start.TestServer.server.let { server ->
            server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
            val service = Robolectric.buildService(DownloadService::class.java).create().get()
            ShadowStatFs.registerStats(FilePathUtils.getBasePath(service), 100_000, 100_000, 100_000)
            val repo = DownloadRepo(service)
            runBlocking {
                repo.addWaitingDownloadBook(Book().apply { deliver_id = deliverId; title = "The Lantern Keeper"; status = "UNDOWNLOADED" })
                downloadBookTask(service, repo.popWaitingDownloadBook()!!, repo.queryDownloadInformation(deliverId, "")!!)
            }
        }
        val file = File(FilePathUtils.getBasePath(org.robolectric.RuntimeEnvironment.getApplication()), "$deliverId.epub")
        assertTrue(file.exists())

        // Picasso's own provider (from its library manifest, which Debian's aapt does not merge) sets this up
        runCatching { com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(org.robolectric.RuntimeEnvironment.getApplication()).build()) }
        val activity = Robolectric.buildActivity(DeleteBookActivity::class.java).setup().get()
        val list = activity.binding.layoutAppContent.rvBooks
        settle { list.childCount == 1 }
        assertEquals(1, list.childCount)
        activity.binding.textSelectAll.performClick()
        settle(3000) { false }
        activity.binding.textDelete.performClick()
        settle(1000) { false }
        val dialog = activity.supportFragmentManager.findFragmentByTag("REGULAR_DIALOG") as DialogFragment
        dialog.requireDialog().findViewById<android.view.View>(R.id.btn_confirm).performClick()
        settle { !file.exists() && activity.binding.tvNoData.visibility == android.view.View.VISIBLE }

        assertFalse(file.exists())
        assertEquals(android.view.View.VISIBLE, activity.binding.tvNoData.visibility)
        // the book's row stays, back to not downloaded
        assertEquals("UNDOWNLOADED", runBlocking { kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { MyBookDB.get().bookDao().query(deliverId)!!.status } })

        // after a deletion the system back only toasts: the toolbar's back arrow, tapped where it shows, leaves the page
        val arrow = activity.findViewById<android.view.View>(R.id.iv_back_btn)
        val at = IntArray(2).also(arrow::getLocationInWindow)
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, at[0] + arrow.width / 2f, at[1] + arrow.height / 2f, 0))
        }
        settle(2000) { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
