/*
 * Holds a category name that links a content_group_id to a service_code.
 */
package com.ixvinix.myBook.greendao.bean

data class Category(
    var id: Long? = null,
    var name: String? = null,
    var content_group_id: String? = null,
    var service_code: String? = null
)
