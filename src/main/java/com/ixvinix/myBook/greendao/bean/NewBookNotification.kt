/*
 * Holds one service's new-book notification settings; only serviceCode is required, and every flag
 * is a nullable string.
 */
package com.ixvinix.myBook.greendao.bean

data class NewBookNotification(
    var serviceCode: String,
    var serviceName: String? = null,
    var isActive: String? = null,
    var isNewBookNotification: String? = null,
    var isContentGroupSubscribable: String? = null
)
