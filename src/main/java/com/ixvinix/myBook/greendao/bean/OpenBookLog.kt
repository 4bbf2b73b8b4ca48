/*
 * Records one book opening by delivery id, open source and device id; every field, id included,
 * starts null.
 */
package com.ixvinix.myBook.greendao.bean

data class OpenBookLog(
    var id: Long? = null,
    var deliver_id: String? = null,
    var open_book_source: String? = null,
    var device_id: String? = null
)
