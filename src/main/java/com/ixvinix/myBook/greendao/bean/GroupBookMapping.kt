/*
 * Plain data holder of four nullable strings, each null by default.
 */
package com.ixvinix.myBook.greendao.bean

data class GroupBookMapping(
    var service_code: String? = null,

    var content_group_id: String? = null,

    var deliver_id: String? = null,

    var deliver_date: String? = null
)
