/*
 * Bundles a book list with an optional SimpleBookStore. The books list can be read from outside
 * but is only replaced through setBooks, which takes an ArrayList or null.
 */
package com.ixvinix.myBook.data.entity

class SimpleBookStoreCase() {

    var books: List<Book>? = null
        private set

    var simpleBookStore : SimpleBookStore? = null

    fun setBooks(books: ArrayList<Book>?) {
        this.books = books
    }

    companion object {

        /**
         * The constants below are SQL ORDER BY fragments that sort newest first, and most of them
         * use the deliver date as the tie-breaker.
         */
        private const val SORT_UPDATE_DATE = " "

        //最新上架順
        private const val SORT_PUBLISH_DATE = "Book.publish_date  DESC, Book.deliver_date  DESC "

        //熱銷排行順
        private const val SORT_HOT_DOWNLOAD ="Book.hot_download  DESC, Book.deliver_date  DESC "

        private const val SORT_LAST_READ_TIME = "Book.last_read_time DESC, Book.start_download_date DESC, B.deliver_date DESC "
    }

}
