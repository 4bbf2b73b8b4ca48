/*
 * Room entity for the new_book_notification table, keyed by service_code. Its activity and
 * subscription flags are stored as nullable strings, not booleans.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.jetbrains.annotations.NotNull

/**
 * serviceCode must be unique and non-null, because it is the primary key.
 * NewBookNotificationAndGroups uses it to collect the matching group rows.
 */
@Entity(tableName = "new_book_notification")
data class NewBookNotification(
    @PrimaryKey
    @NotNull
    @ColumnInfo(name = "service_code")
    var serviceCode: String,

    @ColumnInfo(name = "service_name")
    var serviceName: String? = null,

    @ColumnInfo(name = "is_active")
    var isActive: String? = null,

    @ColumnInfo(name = "is_new_book_notif")
    var isNewBookNotification: String? = null,

    @ColumnInfo(name = "content_group_subscribable")
    var isContentGroupSubscribable: String? = null
)
