/*
 * Checks the sort choices of BookUtils on three hand-built books per list, first for the book case
 * and then for a monthly service. Each book's title is set to its deliver_id, so the expected
 * orders read as lists of ids. The test also checks that sorting leaves the input list in its
 * original order.
 */
package com.ixvinix.myBook.bookcase

import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.bean.MyBookCaseBook
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sort choices of the book case and of a monthly service, as util/Sort* orders them. */
@RunWith(RobolectricTestRunner::class)
class SortRulesTest {

    /**
     * Builds any Book subtype through its constructor reference and fills only the fields the
     * sorts read. Dates are eight-digit strings such as 20240301, or null, and display_order stays
     * null unless it is given.
     */
    private fun <T : com.ixvinix.myBook.greendao.bean.Book> book(make: () -> T, id: String, purchase: String?, publish: String?, deliver: String?, order: Int? = null) =
        make().apply { deliver_id = id; title = id; purchase_date = purchase; publish_date = publish; deliver_date = deliver; display_order = order }

    @Test
    fun sortChoicesReorderBooks() = runBlocking {
        // By purchase date, c (20240301) comes before a (20240101), and b comes last because it
        // has no purchase date.
        val case = listOf(
            book(::MyBookCaseBook, "a", "20240101", "20230101", null),
            book(::MyBookCaseBook, "b", null, "20240301", null),
            book(::MyBookCaseBook, "c", "20240301", "20220101", null))
        // book case: newest purchase first, undated last; newest publish date first; the input keeps its order
        assertEquals(listOf("c", "a", "b"), BookUtils.sortBookCaseBooks(case, R.id.sort_by_purchase_date).map { it.deliver_id })
        // By publish date, b (20240301) comes before a (20230101), which comes before c
        // (20220101).
        assertEquals(listOf("b", "a", "c"), BookUtils.sortBookCaseBooks(case, R.id.sort_by_publish_date).map { it.deliver_id })
        assertEquals(listOf("a", "b", "c"), case.map { it.deliver_id })

        val monthly = listOf(
            book(::MonthlyServiceBook, "x", null, "20240101", "20240105", 0),
            book(::MonthlyServiceBook, "y", null, "20240201", "20240102", 2),
            book(::MonthlyServiceBook, "z", null, "20240301", "20240103", 1))
        // monthly: newest = display order (0 last); publish date; literal 10 = newest delivered
        assertEquals(listOf("z", "y", "x"), BookUtils.sortBooksOnMonthlyBooks(monthly, R.id.sort_by_newest).map { it.deliver_id })
        // By publish date, z (20240301), y (20240201), x (20240101) gives the same order as
        // newest, where display orders 1 and 2 lead and x with 0 goes last.
        assertEquals(listOf("z", "y", "x"), BookUtils.sortBooksOnMonthlyBooks(monthly, R.id.sort_by_publish_date).map { it.deliver_id })
        // Deliver dates order x (20240105), z (20240103), y (20240102), newest first.
        assertEquals(listOf("x", "z", "y"), BookUtils.sortBooksOnMonthlyBooks(monthly, 10).map { it.deliver_id })
    }
}
