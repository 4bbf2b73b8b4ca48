/*
 * Room query result that pairs a my_book_case row with the Book whose book_id equals its
 * deliver_id.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Embedded
import androidx.room.Relation

class MyBookCaseBook() {

    @Embedded
    var myBookCase: MyBookCase? = null

    @Relation(
        parentColumn = "deliver_id",
        entityColumn = "book_id"
    )
    /**
     * Null when no Book matches the deliver_id.
     */
    var book: Book? = null
}
