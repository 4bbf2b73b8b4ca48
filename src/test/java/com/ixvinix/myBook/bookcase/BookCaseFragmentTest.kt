package com.ixvinix.myBook.bookcase

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.fragment.BookCaseFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The book case tab as Splash/Tutorial open it (HomeActivity, startFragment=menu_my_bookcase), signed
 * in: BookCaseFragment downloads the account's books from the stand-in into the database and lists them.
 */
@RunWith(RobolectricTestRunner::class)
class BookCaseFragmentTest {

    @Test
    fun bookCaseTabListsTheAccountsBooks() {
        com.ixvinix.myBook.start.TestServer.server.let { server ->
            server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
            AccountDataManager.setSubid("S1000001")
            AccountDataManager.setIsLogin("TRUE")
            val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
                .putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_my_bookcase)
            val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
            val fragment = activity.supportFragmentManager.findFragmentByTag("BookCaseFragment") as BookCaseFragment
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_books)
            settle { (list.adapter?.itemCount ?: 0) == 4 }
            assertEquals(4, list.adapter!!.itemCount)
        }
    }
}

internal fun settle(ms: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
