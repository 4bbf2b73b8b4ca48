/*
 * Links a delivery id to a service code and delivery date; all three are non-null.
 */
package com.ixvinix.myBook.greendao.bean

data class ServiceBookMapping(
    var deliver_date: String,
    var service_code: String,
    var deliver_id: String
)
