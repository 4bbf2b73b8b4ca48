/*
 * Drives sign-out clean-up through AccountDataManager.clearAccountDataSuspended with and without
 * its wipe flag. Each test seeds a book row set to FINISH and a matching .epub file under
 * FilePathUtils.getBasePath, then marks the account logged in. The wiping test registers a
 * counting CleanDBReceiver and turns the main looper until the finish broadcast has arrived and
 * the file is gone. The plain test runs one wiping sign-out first, then expects the file and the
 * FINISH status to survive a plain one.
 */
package com.ixvinix.myBook.background

import android.app.Application
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.receiver.CleanDBReceiver
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signing out (AccountDataManager.clearAccountDataSuspended(ctx, true), as MainActivityViewModel.cleanUp
 * calls it after HomeActivity.checkAndLogout's logout) deletes the
 * downloaded book files, resets their rows, and ends with BROADCAST_CLEAN_DB_FINISHED to CleanDBReceiver.
 */
@RunWith(RobolectricTestRunner::class)
class CleanUpOnSignOutTest {

    @Test
    fun signOutDeletesBookDataAndBroadcastsFinished() {
        val app = RuntimeEnvironment.getApplication()
        val deliverId = "9780000000001201"
        runBlocking {
            // addWaitingDownloadBook stores the row as UNDOWNLOADED; the update to FINISH gives
            // the clean-up a finished book to reset.
            DownloadRepo(app).addWaitingDownloadBook(Book().apply { deliver_id = deliverId; title = "Owned"; status = "UNDOWNLOADED" })
            MyBookDB.get().bookDao().query(deliverId)!!.let { it.status = "FINISH"; MyBookDB.get().bookDao().update(it) }
        }
        // mkdirs is needed because the base folder may not exist yet in a fresh sandbox.
        val file = File(FilePathUtils.getBasePath(app), "$deliverId.epub").apply { parentFile!!.mkdirs(); writeText("book") }
        // Set so that the isLogin assertion shows the sign-out cleared it.
        AccountDataManager.setIsLogin("TRUE")
        var finished = 0
        // The receiver runs on the main looper and counts each finish broadcast it gets.
        ContextCompat.registerReceiver(app, CleanDBReceiver { finished++ },
            IntentFilter(MyBookConstants.KEY_BROADCAST_CLEAN_DB_FINISHED), ContextCompat.RECEIVER_NOT_EXPORTED)

        runBlocking { AccountDataManager.clearAccountDataSuspended(app, true) }
        val deadline = System.currentTimeMillis() + 15_000
        // Waits for both the broadcast and the deletion, idling the main looper every 20 ms; after
        // 15 s the asserts fail instead of hanging.
        while ((finished == 0 || file.exists()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }

        // Exactly one; a repeated broadcast would fail this check.
        assertEquals(1, finished)
        assertFalse(file.exists())
        assertFalse(AccountDataManager.isLogin())
        assertEquals("UNDOWNLOADED", runBlocking { MyBookDB.get().bookDao().query(deliverId) }!!.status)
    }

    /** A later plain sign-out (settings, LogoutUtil) keeps the books downloaded after a wiping one. */
    @Test
    fun plainSignOutAfterWipingOneKeepsBooks() {
        val app = RuntimeEnvironment.getApplication()
        // This wiping sign-out runs before any book exists, so it has nothing to delete.
        runBlocking { AccountDataManager.clearAccountDataSuspended(app, true) }
        val deliverId = "9780000000001201"
        runBlocking {
            DownloadRepo(app).addWaitingDownloadBook(Book().apply { deliver_id = deliverId; title = "Owned"; status = "UNDOWNLOADED" })
            MyBookDB.get().bookDao().query(deliverId)!!.let { it.status = "FINISH"; MyBookDB.get().bookDao().update(it) }
        }
        val file = File(FilePathUtils.getBasePath(app), "$deliverId.epub").apply { parentFile!!.mkdirs(); writeText("book") }
        AccountDataManager.setIsLogin("TRUE")

        runBlocking { AccountDataManager.clearAccountDataSuspended(app) }
        // One idle pass runs any main-thread work the sign-out posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(file.exists())
        assertEquals("FINISH", runBlocking { MyBookDB.get().bookDao().query(deliverId) }!!.status)
    }
}
