/*
 * Holds one table-of-contents entry's title and image URL for a deliver_id.
 */
package com.ixvinix.myBook.greendao.bean

data class BookToc(
    var id: Long? =null,

    var deliver_id: String,

    var title: String? = null,

    var img_url: String? = null
)
