/*
 * Robolectric tests walk search from the search page to its result page against the server
 * ShellHost.online prepares. The first test feeds the intent SearchActivity starts straight into
 * SearchResultActivity, so the query reaches the result page as the app sends it. The second signs
 * in and waits for Home's bookcase to fill. It then opens a result page directly and looks for the
 * bookcase line formatted with "1".
 */
package com.ixvinix.myBook.shell

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.SearchActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.activity.SearchResultActivity
import com.ixvinix.myBook.shell.ShellHost.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search page as home's search bar opens it: hot keywords from the stand-in, a search kept as recent, its result page. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun hotKeywordSearchShowsTheCataloguesMatches() {
        ShellHost.online().run {
            val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
            // List equality is order-sensitive, so the keywords must arrive in this order.
            val hot = listOf("lantern", "mystery", "travel", "cooking", "robot")
            assertTrue(ShellHost.settle { search.viewModel.hotKeywords.value == hot })

            // a hot keyword's tap (SearchPage's onSearchBook)
            search.toSearchResultPage("mystery")
            // Never true: runs the looper for 500 ms so the recent keyword is stored and the next
            // activity is started.
            ShellHost.settle(500) { false }
            assertEquals("mystery", search.viewModel.recentKeywords.value?.first())
            // Reading nextStartedActivity removes it from Robolectric's queue, so it is read once
            // and kept.
            val next = shadowOf(app).nextStartedActivity
            assertEquals(SearchResultActivity::class.java.name, next.component?.className)
            assertEquals("mystery", next.getStringExtra(SearchActivity.QUERY_WORD))

            val result = Robolectric.buildActivity(SearchResultActivity::class.java, next).setup().get()
            // the store tab's shelf: the catalogue's matches
            val shelf = result.findViewById<android.view.View>(R.id.viewPager).let { ShellHost.find<RecyclerView>(it).first() }
            fun titles() = ShellHost.shownTitles(shelf)
            assertTrue(ShellHost.settle { "The Moon Cake Mystery" in titles() })
            // A catalogue book that does not match the query stays off the shelf.
            assertFalse("Tea at the Night Market" in titles())
        }
    }

    @Test
    fun ownedBookIsFoundInMyBookcase() {
        ShellHost.online().run {
            // signed in: the book case tab downloads the account's books (The Lantern Keeper among them)
            AccountDataManager.setSubid("S1000001")
            // online() set the login flag to FALSE; this turns it on before Home is built.
            AccountDataManager.setIsLogin("TRUE")
            PropertiesModel.setPropertiesValue("IS_SHOW_ADULT_CONTENT", "N") // the reader's choice (an earlier test may have left "Y")
            val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)
                .putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_my_bookcase)).setup().get()
            val shelf = home.findViewById<RecyclerView>(R.id.rv_books)
            // The search runs only after the bookcase has items, so the bookcase has loaded first;
            // a missing adapter counts as zero.
            assertTrue(ShellHost.settle { (shelf.adapter?.itemCount ?: 0) > 0 })
            val result = Robolectric.buildActivity(SearchResultActivity::class.java,
                Intent(app, SearchResultActivity::class.java).putExtra(SearchActivity.QUERY_WORD, "lantern")).setup().get()
            // The bookcase line is formatted with "1" and must match one screen text whole.
            assertTrue(ShellHost.settle { app.getString(R.string.my_bookcase_no_space, "1") in ShellHost.texts(result) })
        }
    }
}
