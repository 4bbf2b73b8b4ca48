/*
 * Models a bookcase entry that is either one Book copied through transMyBookCaseBook, or a group
 * whose books list is summarised onto the group itself by transMyBookCaseBookByBook. Both paths
 * turn null or empty date strings into "" and set isGroup to match. The group path takes most
 * fields from the first member, but works out publish_date, is_embedded_video and is_provide_text
 * across all members. All date parsing and formatting goes through one shared SimpleDateFormat,
 * guarded by the companion's monitor.
 */
package com.ixvinix.myBook.bean

import android.text.TextUtils
import android.util.Log
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class MyBookCaseBook : Book() {

    var id: String? = null
    /**
     * Overridden with an empty-string default so the title is never null; a group later sets it
     * from contentGroupName.
     */
    override var title: String = ""
    override var status: String? = null
    var contentGroupName: String? = null
    /**
     * Members of a group entry; it must be non-null and non-empty before transMyBookCaseBookByBook
     * runs, because the first element supplies most fields.
     */
    var books: List<Book>? = null

    /**
     * The on-sale time (on_date, "yyyyMMddHHmmss"); null when missing or unparsable.
     */
    fun getOnSaleStartTime(): Date? = on_date?.takeIf { it.isNotEmpty() }?.let {
        try {
            // SimpleDateFormat keeps mutable parse state, so access locks the companion, the same
            // monitor that @Synchronized getLatestPublisgDate holds.
            synchronized(Companion) { sdf.parse(it) }
        } catch (e: ParseException) {
            null
        }
    }

    companion object {
        private val TAG = "MyBookCaseBook"

        /**
         * Shared formatter for "yyyyMMddHHmmss" strings such as "20210315120000".
         */
        private val sdf = SimpleDateFormat("yyyyMMddHHmmss")

        // 將 Book 轉成可放入 MyBookCase 的 MyBookCaseBook 物件
        fun transMyBookCaseBook(book: Book): MyBookCaseBook {
            val returnBook = MyBookCaseBook()
            with(returnBook) {
                cover = book.cover
                display_order = book.display_order

                // TextUtils.isEmpty is true for both null and "", so either becomes "" here; the
                // same rule applies to purchase_date and deliver_date below.
                publish_date = if (!TextUtils.isEmpty(book.publish_date)) {
                    book.publish_date
                } else {
                    ""
                }

                purchase_date = if (!TextUtils.isEmpty(book.purchase_date)) {
                    book.purchase_date
                } else {
                    ""
                }

                hot_download = book.hot_download

                deliver_date = if (!TextUtils.isEmpty(book.deliver_date)) {
                    book.deliver_date
                } else {
                    ""
                }

                last_read_time = book.last_read_time
                start_download_date = book.start_download_date
                read_percent = book.read_percent
                is_read = book.is_read
                is_download_book = book.is_download_book
                authors = book.authors
                title = book.title
                status = book.status
                download_percent = book.download_percent
                // Marks the result as a single book, not a group.
                isGroup = false
                deliver_id = book.deliver_id
                isDonation = book.isDonation
                is_embedded_video = book.is_embedded_video
                is_provide_text = book.is_provide_text
                is_trial = book.is_trial
            }
            return returnBook
        }

        /**
         * Mutates the given group in place rather than returning a copy.
         */
        fun transMyBookCaseBookByBook(myBookCaseBook: MyBookCaseBook) {
            val bookFromBooks = myBookCaseBook.books!![0]
            with(myBookCaseBook) {
                cover = bookFromBooks.cover
                display_order = bookFromBooks.display_order
                // The newest parsable publish date among all members, or null when none parse.
                publish_date = MyBookCaseBook.getLatestPublisgDate(books!!)
                purchase_date = if (!TextUtils.isEmpty(bookFromBooks.purchase_date)) {
                    bookFromBooks.purchase_date
                } else {
                    ""
                }
                hot_download = bookFromBooks.hot_download
                last_read_time = bookFromBooks.last_read_time
                is_download_book = bookFromBooks.is_download_book
                start_download_date = bookFromBooks.start_download_date

                authors = bookFromBooks.authors

                // A group shows its group name, or "" when there is none.
                title = contentGroupName ?: ""

                status = bookFromBooks.status
                isGroup = true

                deliver_date = if (!TextUtils.isEmpty(bookFromBooks.deliver_date)) {
                    bookFromBooks.deliver_date
                } else {
                    ""
                }

                // Set to "1" if any member has exactly "1"; for example, members "0", null and "1"
                // give "1".
                is_embedded_video = if (hasEmbeddedVideo(books!!)) "1" else "0"
                is_provide_text = if (hasProvideText(books!!)) "1" else "0"
            }
        }

        private fun hasEmbeddedVideo(books: List<Book>): Boolean {
            for (book in books) {
                // A case-sensitive exact match on "1"; null or any other value counts as false,
                // and an empty list returns false.
                if (book.is_embedded_video != null && book.is_embedded_video.equals("1", ignoreCase = false)) {
                    return true
                }
            }
            return false
        }

        private fun hasProvideText(books: List<Book>): Boolean {
            for (book in books) {
                if (book.is_provide_text != null && book.is_provide_text.equals("1", ignoreCase = false)) {
                    return true
                }
            }
            return false
        }

        @Synchronized
        private fun getLatestPublisgDate(books: List<Book>): String? {

            // Stays null until the first member with a parsable date; unparsable or empty dates
            // are skipped, and the loop goes on.
            var latestDate: Date? = null
            for (book in books) {
                val publish_date = book.publish_date
                if (publish_date.isNullOrEmpty()) {
                    continue
                }
                if (latestDate == null) {
                    try {
                        latestDate = sdf.parse(publish_date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d(TAG, "getLatestPublisgDate, publish_date= " + publish_date)
                    }

                } else {
                    try {
                        val currentDate = sdf.parse(publish_date)
                        // A strict before check, so among equal dates the earliest-seen one is
                        // kept; for example, "20200101000000" followed by "20210315120000" yields
                        // the second.
                        if (latestDate.before(currentDate)) {
                            latestDate = currentDate
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d(TAG, "getLatestPublisgDate, publish_date= " + publish_date)
                    }

                }
            }
            try {
                if (null != latestDate) {
                    // Formatting back through sdf returns the same pattern the inputs used.
                    return sdf.format(latestDate)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, e.message, e)
            }

            return null
        }
    }
}
