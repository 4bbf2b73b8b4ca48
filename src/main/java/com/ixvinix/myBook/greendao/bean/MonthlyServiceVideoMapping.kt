/*
 * Mutable record of a nullable Long id plus two nullable strings, all null by default.
 */
package com.ixvinix.myBook.greendao.bean

data class MonthlyServiceVideoMapping(
    var id: Long? = null,

    var service_code: String? = null,

    var video_id: String? = null
)
