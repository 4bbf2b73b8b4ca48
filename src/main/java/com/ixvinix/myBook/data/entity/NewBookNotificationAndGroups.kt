/*
 * Room result that loads a new_book_notification row together with every new_book_notif_group row
 * that shares its service_code.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Embedded
import androidx.room.Relation

class NewBookNotificationAndGroups {

    @Embedded
    var newBookNotification: NewBookNotification? = null

    @Relation(
        parentColumn = "service_code",
        entityColumn = "service_code"
    )
    /**
     * Empty when no group row matches.
     */
    var groups: List<NewBookNotificationGroup>? = null
}
