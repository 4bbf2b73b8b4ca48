/*
 * Holds one banner's activity name, link, store type and image URL, all nullable and null by
 * default; use_embedded_browser defaults to false.
 */
package com.ixvinix.myBook.greendao.bean

data class Banner(
        var id: Long? = null,
        var activity_name: String? = null,
        var activity_url: String? = null,
        var simple_book_store_type: String? = null,
        var img_url: String? = null,
        var use_embedded_browser: Boolean = false)
