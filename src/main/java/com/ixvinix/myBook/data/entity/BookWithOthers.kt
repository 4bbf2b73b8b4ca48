/*
 * Room query result that pairs a book with its extra-data row, matched by deliverId.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Embedded
import androidx.room.Relation

class BookWithOthers {
    @Embedded
    var book: Book? = null

    /**
     * Holds at most one row, since deliverId is unique in book_others_table, and stays null when
     * no row matches.
     */
    @Relation(parentColumn = "deliverId", entityColumn = "deliverId")
    var others: BookProfileOthers? = null
}
