package com.ixvinix.myBook.shell

import android.content.Intent
import com.ixvinix.myBook.activity.CategoryDetailActivity
import com.ixvinix.myBook.shell.ShellHost.app
import com.ixvinix.myBook.shell.ShellHost.texts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A category's page as a home row's header opens it: the category's books from the stand-in, adult ones hidden. */
@RunWith(RobolectricTestRunner::class)
class CategoryDetailTest {

    @Test
    fun categoryPageListsItsBooks() {
        ShellHost.server().use {
            val intent = Intent(app, CategoryDetailActivity::class.java)
                .putExtra("categoryCode", "C01").putExtra("categoryName", "Fiction").putExtra("bookTitle", "Fiction")
            val page = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().get()
            assertTrue(ShellHost.settle { "The Lantern Keeper" in texts(page) })
            assertTrue("Fiction" in texts(page))
            assertFalse("After Hours" in texts(page))
        }
    }
}
