package com.ixvinix.myBook.shell

import android.content.Intent
import com.ixvinix.myBook.activity.SearchActivity
import com.ixvinix.myBook.activity.SearchResultActivity
import com.ixvinix.myBook.shell.ShellHost.app
import com.ixvinix.myBook.shell.ShellHost.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** The search page as home's search bar opens it: hot keywords from the stand-in, a search kept as recent, its result page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {

    @Test
    fun hotKeywordSearchShowsTheCataloguesMatches() {
        ShellHost.online().run {
            val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
            val hot = ShellHost.settle { "mystery" in texts(search) }
            assertTrue(texts(search).toString(), hot)
            assertEquals(listOf("lantern", "mystery", "travel", "cooking", "robot"), search.viewModel.hotKeywords.value)

            ShellHost.click(search.window.decorView, "mystery")
            ShellHost.settle(500) { false }
            assertEquals("mystery", search.viewModel.recentKeywords.value?.first())
            val next = shadowOf(app).nextStartedActivity
            assertEquals(SearchResultActivity::class.java.name, next.component?.className)
            assertEquals("mystery", next.getStringExtra(SearchActivity.QUERY_WORD))

            val result = Robolectric.buildActivity(SearchResultActivity::class.java, next).setup().get()
            assertTrue(ShellHost.settle { "The Moon Cake Mystery" in texts(result) })
            assertFalse("Tea at the Night Market" in texts(result))
        }
    }
}
