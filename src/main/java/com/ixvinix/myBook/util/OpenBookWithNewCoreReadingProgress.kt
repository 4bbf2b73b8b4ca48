/*
 * Gets the first stored EPUB reading-progress row for a book, or null when the query returns none.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.EpubReadingProgress

suspend fun openBookWithNewCoreReadingProgress(db: MyBookDB, bookId: String): EpubReadingProgress? {
    return db.epubReadingProgressDao().queryByBookId(bookId).firstOrNull()
}
