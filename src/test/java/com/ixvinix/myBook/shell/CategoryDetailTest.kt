package com.ixvinix.myBook.shell

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.CategoryDetailActivity
import com.ixvinix.myBook.repository.HomeCategoryRepo
import com.ixvinix.myBook.shell.ShellHost.app
import com.ixvinix.myBook.shell.ShellHost.texts
import com.ixvinix.myBook.view.BookNameView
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
            // list mode: a row shows its title laid out beside the cover, its Delete only when swiped open
            page.findViewById<View>(R.id.btn_layout_change).performClick()
            assertTrue(ShellHost.settle {
                ShellHost.find<BookNameView>(shelf).any { row ->
                    row.findViewById<TextView>(R.id.tv_app_book_name_mode_title).let { it.width > 0 && it.text.toString() == row.book?.title } &&
                        !row.findViewById<View>(R.id.tv_app_book_name_mode_swipe_delete).isShown
                }
            })
        }
    }
}
