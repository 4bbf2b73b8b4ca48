package app.data.room

import com.ixvinix.myBook.data.entity.BookToc

/**
 * Replaces the TOC rows of a book: deletes the existing rows, then inserts the given ones.
 */
suspend fun BookTocDaoImpl.replaceBookToc(bookId: String, tocs: List<BookToc>) {
    // Order matters: deleting after inserting would also drop the given rows.
    delete(bookId)
    insert(tocs)
}
