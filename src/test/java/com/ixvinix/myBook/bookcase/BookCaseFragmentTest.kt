package com.ixvinix.myBook.bookcase

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.fragment.BaseFragment
import com.ixvinix.myBook.fragment.BookCaseFragment
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.service.IBookService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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

    /** A download that fails: its error dialog confirmed, the book is gone from the list. */
    @Test
    fun aFailedDownloadLeavesTheBookCase() {
        val view = openBookCase()
        val list = view.findViewById<RecyclerView>(R.id.rv_books)
        settle { list.childCount == 4 }
        settle(1_000) { false } // the start's download of the book case has landed
        val failed = (list.adapter as BookAdapter).currentList.first().deliver_id
        val fragment = view.findFragment<BookCaseFragment>()
        // a slow disk: the book's row is deleted a moment after the dialog's confirm
        val books = BookService(fragment.requireContext())
        BaseFragment::class.java.getDeclaredField("mIBookService\$delegate").apply { isAccessible = true }.set(fragment, lazyOf(object : IBookService by books {
            override suspend fun deleteMyBookFromDB(deliverId: String) { withContext(Dispatchers.IO) { Thread.sleep(500) }; books.deleteMyBookFromDB(deliverId) }
        }))
        fragment.requireContext().sendBroadcast(Intent("FAIL").setPackage(fragment.requireContext().packageName)
            .putExtra("DOWNLOAD_ITEM_DELIVER_ID", failed).putExtra("DOWNLOAD_MESSAGE", "Download failed"))
        fun dialog() = fragment.childFragmentManager.findFragmentByTag("REGULAR_DIALOG") as? DialogFragment
        settle { dialog()?.dialog?.isShowing == true }
        dialog()!!.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        settle { list.childCount == 3 }
        assertEquals(3, list.childCount)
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
