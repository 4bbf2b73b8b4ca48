/*
 * Opens HomeActivity on the store or reading-record tab, and DownloadPageActivity, as the app
 * opens them against the ShellHost server, then checks the views they render. Tests that need an
 * account call signIn first, which opens a server session and copies its token, sub id and login
 * flags into AccountDataManager before any activity is built. The reading-record tests also add an
 * opened book to the account and reset the record sync time. Loading is asynchronous, so each test
 * polls with settle or ShellHost.settle before it asserts.
 */
package com.ixvinix.myBook.bookcase

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.DownloadPageActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.fragment.ReadRecordFragment
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.shell.ShellHost
import com.ixvinix.myBook.view.BookReadingRecordView
import kotlinx.coroutines.runBlocking
import mybook.server.ServerStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The store tab's monthly page, the reading records and the download page, each opened as the app opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookCasePagesTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Signs in with the shared test account. The !! calls make a failed sign-in or a failed
     * session open stop the test at once.
     */
    private fun signIn(): mybook.server.Account = ShellHost.online().store.let { store ->
        val (token, account) = store.openSession(store.signIn("1000001", "reader1")!!.first)!!
        // All of these are stored before any activity is built, so each screen starts signed in.
        AccountDataManager.setLoginTypeByCode(6)
        AccountDataManager.setToken(token)
        AccountDataManager.setSubid(account.subId)
        AccountDataManager.setIsLogin("TRUE")
        account
    }

    @Test
    fun storeTabListsTheMonthlyServices() {
        signIn()
        val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_store)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // A lambda rather than a value: the RecyclerView is looked up again on each call, since it
        // may not exist yet when polling starts.
        val list = { ShellHost.find<RecyclerView>(home.window.decorView).firstOrNull { it.id == R.id.recycler_view_app_fragment_monthly_service } }
        // a crash in a layout pass surfaces here, from the main looper (its clock runs: the pages come 250 ms late)
        ShellHost.settle { list()?.childCount == 2 }
        assertEquals(2, list()!!.childCount)
    }

    @Test
    fun readingRecordsShowTheAccountsOpenedBooks() {
        // The opened book is stamped with the server's current time. Its title, The Clockmaker's
        // Apprentice, is what the tab must show.
        signIn().openedBooks.add("9780000000021201" to ServerStore.now())
        // Resets the record sync time to "0" before the tab opens.
        PropertiesModel.setPropertiesValue("KEY_GET_READING_RECORD_SYNC_TIME", "0")
        val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_my_reading_record)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertTrue(home.supportFragmentManager.findFragmentByTag("ReadRecordFragment") is ReadRecordFragment)
        settle { "The Clockmaker's Apprentice" in ShellHost.texts(home) }
        // The collected texts are the failure message, so a failure shows what the screen held
        // instead.
        assertTrue(ShellHost.texts(home).toString(), "The Clockmaker's Apprentice" in ShellHost.texts(home))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun readingRecordRowShowsItsTitleStickerAndButtonBesideTheCover() {
        signIn().openedBooks.add("9780000000021201" to ServerStore.now())
        PropertiesModel.setPropertiesValue("KEY_GET_READING_RECORD_SYNC_TIME", "0")
        val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_my_reading_record)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Only a laid-out row counts, so the bounds measured below come from real sizes rather
        // than zeros.
        val row = { ShellHost.find<BookReadingRecordView>(home.window.decorView).firstOrNull { it.isLaidOut } }
        settle { row() != null }
        // Turns a view's window position and size into a Rect, so views in different parents can
        // be compared. For example, a view at (24, 100) sized 80x120 gives Rect(24, 100, 104,
        // 220).
        fun bounds(id: Int) = row()!!.findViewById<View>(id).let { v ->
            IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        }
        val cover = bounds(R.id.book_reading_record_cover)
        // each shown beside the cover (at its height, past its end), none laid over it
        for (id in listOf(R.id.tv_app_reading_record_book_title, R.id.btn_reading_record)) {
            val b = bounds(id)
            val what = "${app.resources.getResourceEntryName(id)} $b, cover $cover"
            // Empty rects are rejected first, because zero-size views never intersect and would
            // pass the overlap check trivially.
            assertTrue(what, !b.isEmpty && !cover.isEmpty && !Rect.intersects(cover, b))
            // left >= cover.right places the view past the cover's end, and top < cover.bottom
            // makes it start within the cover's height.
            assertTrue(what, b.left >= cover.right && b.top < cover.bottom)
        }
        // the stickers' row (empty when the record shows none) starts past the cover too
        assertTrue(bounds(R.id.reading_record_sticker_layout).left >= cover.right)
    }

    @Test
    fun downloadPageShowsAQueuedBookAsDownloading() {
        ShellHost.online()
        // Queues the book directly in the download repository with status UNDOWNLOADED, so the
        // page opens with one waiting item.
        runBlocking { DownloadRepo(app).addWaitingDownloadBook(Book().apply { deliver_id = "9780000000001221"; title = "Queued Book"; status = "UNDOWNLOADED"; is_read = "0"; is_adult = "N" }) }
        val activity = Robolectric.buildActivity(DownloadPageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvBooks)
        // Looked up through the view holder at position 0 on each call, because the row is bound
        // only after the list loads.
        val cover = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.layout_book_cover_view_download) }
        settle { cover()?.visibility == View.VISIBLE }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("the download mask of a queued book", View.VISIBLE, cover()?.visibility)
    }
}
