/*
 * Lists three store categories, each pairing a code, a display title and a string resource for its
 * bookcase tab.
 */
package com.ixvinix.myBook.constants

import com.ixvinix.myBook.R

enum class SimpleBookStoreType(val code: String, val title: String, val bookCaseNameRes: Int) {
    MAGAZINE(code = "magazine", "雜誌",R.string.tab_magazine),
    EBOOK(code = "ebook", "書籍",R.string.tab_ebook),
    COMIC(code = "comic", "漫畫",R.string.tab_comic);

    companion object {
        /**
         * Matches the title exactly and returns null when no entry has it.
         */
        fun getItemByTitle(title: String): SimpleBookStoreType? {
            return SimpleBookStoreType.values().find { it.title == title }
        }
    }
}
