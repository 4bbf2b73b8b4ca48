/*
 * Identifies one content group by service code and group id; only the name may be null.
 */
package com.ixvinix.myBook.greendao.bean

data class NewBookNotificationGroup(
    var serviceCode: String,
    var contentGroupId: String,
    var contentGroupName: String? = null
)
