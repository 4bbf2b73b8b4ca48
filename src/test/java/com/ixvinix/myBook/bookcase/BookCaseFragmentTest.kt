package com.ixvinix.myBook.bookcase

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.fragment.BookCaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        val list = openBookCase().findViewById<RecyclerView>(R.id.rv_books)
        // the rows laid out on screen, not only held by the adapter
        settle { list.childCount == 4 }
        assertEquals(4, list.childCount)
    }

    @Test
    fun aTypePickNarrowsTheBookCase() {
        val view = openBookCase()
        val list = view.findViewById<RecyclerView>(R.id.rv_books)
        settle { list.childCount == 4 }
        view.findViewById<View>(R.id.cl_book_type).performClick()
        // the popup's window: its row holds the type name the view model compares
        WindowManagerGlobal.getInstance().windowViews.last().findViewById<View>(R.id.my_book_case_magazine).performClick()
        val magazine = RuntimeEnvironment.getApplication().getString(R.string.my_book_case_magazine)
        settle { list.childCount == 1 }
        assertEquals(magazine, view.findViewById<TextView>(R.id.tv_book_type_change).text.toString())
        assertEquals(1, list.childCount)
    }

    /** The book case tab as Splash/Tutorial open it, signed in; its view. */
    private fun openBookCase(): View {
        // one process per start, as on a phone: PropertiesModel keeps the preferences of this JVM's first start
        val prefs = PropertiesModel::class.java.getDeclaredField("mPref").apply { isAccessible = true }.get(null)
        MyBookCoreSharedPreferences::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }.set(null, prefs)
        com.ixvinix.myBook.start.TestServer.server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
        AccountDataManager.setSubid("S1000001")
        AccountDataManager.setIsLogin("TRUE")
        // the merged manifest's provider (this build does not merge library manifests): Picasso's context
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_my_bookcase)
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        return (activity.supportFragmentManager.findFragmentByTag("BookCaseFragment") as BookCaseFragment).requireView()
    }
}

internal fun settle(ms: Long = 15_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
