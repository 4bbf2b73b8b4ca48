/*
 * Bundles a content group's details with its categories and books; every field can be null,
 * categoryList can be changed in place, and bookList is read-only.
 */
package com.ixvinix.myBook.greendao.bean

data class ContentGroup(
    var content_group_id: String? = null,
    var group_name: String? = null,
    var dpo: Int? = null,
    var pic: String? = null,
    var last_deliver_date: String? = null,
    var last_publish_date: String? = null,
    var serviceCode: String? = null,

    var categoryList: MutableList<Category> ?= null,

    var bookList: List<Book> ?= null,
)
