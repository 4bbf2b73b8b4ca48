package com.ixvinix.myBook.shell

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.app.QueuedWork
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.ExternalBookProfileActivity
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvinix.myBook.constants.SimpleBookStoreType
import com.ixvinix.myBook.fragment.BuyBookFragment
import com.ixvinix.myBook.fragment.MybookSettingFragment
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.fragment.tab.bookcase.MonthlyServiceView
import com.ixvinix.myBook.fragment.tab.bookcase.SimpleBookStoreView
import com.ixvinix.myBook.shell.ShellHost.app
import com.ixvinix.myBook.shell.ShellHost.texts
import com.ixvinix.myBook.viewmodel.BuyBookSharedViewModel
import com.ixvinix.myBook.viewmodel.HomeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** HomeActivity as the tutorial starts it: the home page's rows from the stand-in, and the store tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    @Test
    fun homeShowsTheStandInRowsAndOpensABookProfile() {
        ShellHost.online().run {
            val start = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
            val model = ViewModelProvider(start.get())[HomeViewModel::class.java]
            assertTrue(ShellHost.settle { model.bookTypeList.value.orEmpty().flatMap { it.subBookTypeList }.any { !it.bookList.isNullOrEmpty() } })
            // Compose's frame clock stays with the JVM's first composing test: a fresh composition shows what was loaded
            val home = start.recreate().get()
            ShellHost.settle(1_000) { false }
            val shown = texts(home)
            assertTrue(shown.toString(), shown.containsAll(listOf("Fiction", "Mystery", "The Clockmaker's Apprentice")))
            assertFalse("adult titles stay hidden while logged out", "After Hours" in shown)

            // a cover opens the book's profile
            ShellHost.click(home.window.decorView, "The Clockmaker's Apprentice")
            var next: Intent? = null
            ShellHost.settle { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            assertEquals(ExternalBookProfileActivity::class.java.name, next?.component?.className)
            assertEquals("9780000000021201", next?.getStringExtra("DELIVERY_ID"))
        }
    }

    @Test
    fun storeTabShowsMonthlyAndNewBooks() {
        ShellHost.online().run {
            val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_store)
            val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
            ShellHost.settle(3_000) { false }
            assertTrue(home.supportFragmentManager.findFragmentByTag("BuyBookFragment") is BuyBookFragment)
            assertTrue(texts(home).containsAll(listOf(home.getString(R.string.monthly_rental), home.getString(R.string.new_and_bestselling_book))))
            // New and bestselling: its first tab's book rows are laid out on screen
            home.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_buy_book).getTabAt(1)!!.select()
            assertTrue(ShellHost.settle { ShellHost.find<RecyclerView>(home.window.decorView).any { it.id == R.id.rvBooks && ShellHost.shownTitles(it).isNotEmpty() } })
            // the Comics sub-tab, not visited yet: its rows from the same store update
            val comics = ShellHost.find<SimpleBookStoreView>(home.window.decorView).first { it.title == home.getString(SimpleBookStoreType.COMIC.bookCaseNameRes) }
            assertTrue(ShellHost.settle { ShellHost.shownTitles(comics.findViewById(R.id.rvBooks)).isNotEmpty() })
        }
    }

    /** A recreate (a rotation) on the settings tab: the tab stays, and each switch keeps its own setting. */
    @Test
    fun settingsTabAndSwitchesStayAcrossRecreate() {
        ShellHost.online().run {
            PropertiesModel.setPropertiesValue("BROCAST_ONOFF_STATUS", 1)
            PropertiesModel.setPropertiesValue("IS_VOLUME_KEY_PAGE_TURN", false)
            // started as the tutorial's store button starts it, with a start tab
            val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_TAB, "monthlyService")
            val start = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
            start.get().findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId = R.id.tab_setting
            val home = start.recreate().get()
            ShellHost.settle(500) { false }
            val settings = home.supportFragmentManager.findFragmentByTag("MybookSettingFragment") as MybookSettingFragment
            assertTrue(settings.isVisible)
            // the four switches share one id: no restored view state may set them alike
            assertTrue(settings._vb!!.ntfSwitchLayout.switchAlignRight.isChecked)
            assertEquals(1, PropertiesModel.getInt("BROCAST_ONOFF_STATUS"))
            assertFalse(settings._vb!!.volumeKeyPageTurnLayout.switchAlignRight.isChecked)
            start.pause().stop().destroy()
        }
    }

    /** Store, Settings, Store, a rotation: building Settings again (its adult switch set) leaves the store page shown. */
    @Test
    fun storeTabKeepsItsPageAcrossRecreateAfterSettings() {
        ShellHost.online().run {
            val start = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
            val tabs = start.get().findViewById<BottomNavigationView>(R.id.home_bottom_navigation)
            listOf(R.id.tab_buy_book, R.id.tab_setting, R.id.tab_buy_book).forEach { tabs.selectedItemId = it; ShellHost.settle(500) { false } }
            val home = start.recreate().get()
            ShellHost.settle(500) { false }
            assertTrue(home.supportFragmentManager.findFragmentByTag("BuyBookFragment")?.isVisible == true)
            start.pause().stop().destroy()
        }
    }

    /** A download left WAITING goes on once Home sees the network online: Home starts the download service. */
    @Test
    fun waitingDownloadGoesOnWhenHomeIsOnline() {
        ShellHost.online().run {
            org.robolectric.shadows.ShadowStatFs.registerStats(FilePathUtils.getBasePath(app), 100_000, 100_000, 100_000)
            val deliverId = "9780000000001211"
            ShellHost.await { DownloadRepo(app).addWaitingDownloadBook(Book().apply { deliver_id = deliverId; title = "The Lantern Keeper" }) }
            QueuedWork.capture(app, DownloadService::class.java)
            val start = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
            fun status() = runBlocking { MyBookDB.get().bookDao().query(deliverId)?.status }
            QueuedWork.run(DownloadService::class.java) { status() == "FINISH" }
            assertEquals("FINISH", status())
            start.pause().stop().destroy()
        }
    }

    @Test
    fun monthlyRentalPlanListsItsBooks() {
        ShellHost.online().run {
            val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_store)
            val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
            fun plans() = ShellHost.find<MonthlyServiceView>(home.window.decorView)
            assertTrue(ShellHost.settle { plans().any { v -> ShellHost.views(v).any { it.tag == "SVC01" } } })
            val view = plans().single()
            // a tap counts once the plans are loaded (the same tap again does nothing)
            assertTrue(ShellHost.settle { ShellHost.views(view).first { it.tag == "SVC01" }.performClick(); view.getCurrentServiceCode() == "SVC01" })
            val books = view.findViewById<RecyclerView>(R.id.rvBooks)
            fun titles() = (books.adapter as BookAdapter).currentList.map { it.title }
            assertTrue(titles().toString(), ShellHost.settle { "Mysteries" in titles() && "Novels" in titles() })
        }
    }

    /** The store tab built signed out: a sign-in from Home (the book case tab's login page) brings the plan's sticker. */
    @Test
    fun signInFromHomeShowsTheAccountsPlansInTheStore() {
        ShellHost.online().run {
            val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_store)
            val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
            fun sticker() = ShellHost.views(home.window.decorView).firstOrNull { it.tag == "SVC01" }
                ?.findViewById<TextView>(R.id.tv_sticker)?.text?.toString()
            assertTrue(ShellHost.settle { sticker() == home.getString(R.string.sticker_monthly_service_un_subscribed) })
            // the login page leaves the account signed in (the test account) and ends
            home.login()
            AccountDataManager.run { uid = "U1000001"; subid = "S1000001"; setIsLogin("TRUE") }
            shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            assertTrue(sticker(), ShellHost.settle { sticker() == home.getString(R.string.sticker_monthly_service_is_subscribed) })
        }
    }

    @Test
    fun newAndBestsellingEbookTabListsBooksOnly() {
        ShellHost.online().run {
            val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_store)
            val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
            val pages = ViewModelProvider(home)[BuyBookSharedViewModel::class.java]
            val type = store.catalogue.books.associate { it.title to it.ebookType }
            // the first of the page's tabs (ebook, comic, magazine): its books, none of them comics or magazines
            fun ebooks() = ShellHost.find<SimpleBookStoreView>(home.window.decorView).firstOrNull()
                ?.let { v -> (v.findViewById<RecyclerView>(R.id.rvBooks).adapter as BookAdapter).currentList.map { type[it.title] } }.orEmpty()
            assertTrue(ShellHost.settle { pages.selectPage(1); ebooks().isNotEmpty() })
            assertEquals(listOf("書籍"), ebooks().distinct())
        }
    }
}
