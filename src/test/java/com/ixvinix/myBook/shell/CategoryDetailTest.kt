package com.ixvinix.myBook.shell

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.CategoryDetailActivity
import com.ixvinix.myBook.repository.HomeCategoryRepo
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
        ShellHost.online().run {
            // home has loaded its categories' first books
            ShellHost.await { HomeCategoryRepo.getInstance().updateFromApi(null) }
            val intent = Intent(app, CategoryDetailActivity::class.java)
                .putExtra("categoryCode", "C01").putExtra("categoryName", "Fiction").putExtra("bookTitle", "Fiction")
            val page = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().get()
            val shelf = page.findViewById<RecyclerView>(R.id.rv_books)
            fun titles() = ShellHost.shownTitles(shelf)
            assertTrue(ShellHost.settle { "The Lantern Keeper" in titles() })
            assertTrue("Fiction" in texts(page))
            assertTrue("Tea at the Night Market" in titles())
            assertFalse("Stars Over Taroko" in titles()) // another category
            assertFalse("After Hours" in titles()) // adult
        }
    }
}
