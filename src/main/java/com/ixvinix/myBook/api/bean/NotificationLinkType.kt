/*
 * Groups three string constants that name the notification link types.
 */
package com.ixvinix.mybook.api.bean

object NotificationLinkType {
    const val OPEN_LINK = "OPEN_LINK"
    const val OPEN_APP = "OPEN_APP"
    const val NO_LINK = "NO_LINK"
}
