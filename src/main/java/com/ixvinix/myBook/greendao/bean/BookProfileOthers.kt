/*
 * Holds extra data text for a book, keyed by a required deliver_id.
 */
package com.ixvinix.myBook.greendao.bean

data class BookProfileOthers(
    var id: Long? =null,

    var deliver_id: String,

    var data: String? = null
)
