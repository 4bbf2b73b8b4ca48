/*
 * Pairs a deliver_id with an optional Book; both default to null.
 */
package com.ixvinix.myBook.greendao.bean

data class DonationBook(
    var deliver_id:String? = null,
    var book: Book? = null
)
