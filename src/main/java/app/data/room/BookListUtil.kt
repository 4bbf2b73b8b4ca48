/*
 * Collects all matching books from the dao in pages of up to 1000 rows, advancing the offset by
 * each page's size, and logs the total time and count.
 */
package app.data.room

import android.util.Log
import com.ixvinix.myBook.data.entity.MyBookCaseBook

object BookListUtil {

    /**
     * 以分頁查詢取得全部書籍
     */
    fun fetchAllBooksBySubIdAndType(
        dao: MyBookCaseDaoImpl,
        subId: String,
        type: String?,
        adult: String,
    ): ArrayList<MyBookCaseBook> {
        val startTime = System.currentTimeMillis()
        var offset = 0
        val limit = 1000
        val books = ArrayList<MyBookCaseBook>()

        while (true) {
            val res = dao.getBooksBySubIdAndType(
                subId, type, adult, limit, offset
            )

            offset += res.size
            books.addAll(res)

            // Only an empty page ends the loop, so 2500 rows take four queries: 1000, 1000, 500,
            // then 0.
            if (res.isNullOrEmpty()) {
                val endTime = System.currentTimeMillis()
                Log.d("K1", "getAllBooksBySubIdAndType takes ${endTime - startTime} ms, size= ${books.size}")
                return books
            }
        }
    }
}
