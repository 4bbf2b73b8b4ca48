/*
 * Loads monthly service data as the app does, then opens the screens that show it and counts their
 * rows. The group test fetches the services and the SVC01 books through MonthlyServiceRepo on a
 * separate thread and waits for the callback. Only then does it start MonthlyServiceGroupActivity
 * with the extras that select group G0101. The store test opens HomeActivity on the store tab,
 * selects the SVC01 plan by its tag, picks Mystery from the type popup, and compares the adapter's
 * titles with the expected set.
 */
package com.ixvinix.myBook.bookcase

import android.content.Intent
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.fragment.tab.bookcase.MonthlyServiceView
import com.ixvinix.myBook.shell.ShellHost
import com.ixvinix.myBook.activity.MonthlyServiceGroupActivity
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A monthly service's books fetched as MonthlyServiceView fetches them, then one content group opened
 * with the extras OnBookUIClickListener sends: the group page lists that group's books (Novels: 6). The store's
 * plan with a type picked from its popup: the group and the books of that type.
 */
@RunWith(RobolectricTestRunner::class)
class MonthlyServiceGroupActivityTest {

    @Test
    fun groupPageListsTheGroupsBooks() {
        val app = RuntimeEnvironment.getApplication()
        com.ixvinix.myBook.start.TestServer.server.let { server ->
            server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
            AccountDataManager.setSubid("S1000001")
            AccountDataManager.setIsLogin("TRUE")
            val repo = MonthlyServiceRepo(app)
            var done = false
            // runBlocking runs on its own thread so the main looper stays free and settle can idle
            // it while the repository works. The callback writes done, and the polling loop reads
            // it.
            Thread { runBlocking {
                repo.getMonthlyServices()
                // Either callback marks the fetch as finished.
                repo.getMonthlyServiceBooks("SVC01", null, 0, object : IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi {
                    override fun finishDownloadMonthlyServiceBook(monthlyService: MonthlyService) { done = true }
                    override fun finishGetMonthlyServiceComplete() { done = true }
                }, false)
            } }.start()
            settle { done }
            // contentGroupId selects the group. The other extras mark the plan as subscribed and
            // not expired.
            val intent = Intent(app, MonthlyServiceGroupActivity::class.java)
                .putExtra("contentGroupId", "G0101").putExtra("SERVICE_NAME", "Reading Plan")
                .putExtra("SERVICE_CODE", "SVC01").putExtra("IS_SUBSCRIBED", "1")
                .putExtra("IS_EXPIRED", false).putExtra("IS_IAP_EXP", false).putExtra("bookTitle", "Novels")
            // as Picasso's own provider would (its library manifest is not merged)
            runCatching { com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(app).build()) }
            val activity = Robolectric.buildActivity(MonthlyServiceGroupActivity::class.java, intent).setup().get()
            val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvinix.myBook.R.id.rvBooks)
            // childCount counts the rows attached to the RecyclerView, so six rows must actually
            // be laid out, not only held by the adapter.
            settle { list.childCount == 6 }
            assertEquals(6, list.childCount)
        }
    }

    @Test
    fun aTypePickKeepsThePlansBooksOfThatType() {
        ShellHost.online()
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_store)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        fun plan() = ShellHost.find<MonthlyServiceView>(home.window.decorView).single()
        // Waits until some MonthlyServiceView holds a view tagged SVC01. plan() calls single(),
        // which would fail while no MonthlyServiceView exists.
        assertTrue(ShellHost.settle { ShellHost.find<MonthlyServiceView>(home.window.decorView).any { v -> ShellHost.views(v).any { it.tag == "SVC01" } } })
        // The click is repeated on each poll until the plan reports SVC01 as current, so an early
        // click that changes nothing is retried.
        assertTrue(ShellHost.settle { ShellHost.views(plan()).first { it.tag == "SVC01" }.performClick(); plan().getCurrentServiceCode() == "SVC01" })
        fun titles() = (plan().findViewById<RecyclerView>(R.id.rvBooks).adapter as BookAdapter).currentList.map { it.title }
        assertTrue(ShellHost.settle { "Midnight Ferry" in titles() })
        // the plan's type popup, its row Mystery
        assertTrue(ShellHost.settle { plan().findViewById<View>(R.id.cl_book_type_change).performClick(); WindowManagerGlobal.getInstance().windowViews.size > 1 })
        // The last window is the popup. In it, the row whose text is Mystery is clicked.
        ShellHost.views(WindowManagerGlobal.getInstance().windowViews.last()).first { it is TextView && it.text == "Mystery" }.performClick()
        val mysteries = listOf("Mysteries", "The Quiet Station", "The Last Case of Inspector Ho", "The Moon Cake Mystery", "Midnight Ferry")
        // Both lists are sorted so their order is ignored. The five titles must still match
        // exactly, so books of other types must be gone.
        ShellHost.settle { titles().sorted() == mysteries.sorted() }
        assertEquals(mysteries.sorted(), titles().sorted())
    }
}
