/*
 * Room entity for new_book_notif_group, linking a content group to a service code.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.jetbrains.annotations.NotNull

/**
 * Only content_group_id is the primary key, so a group id can exist under just one service code.
 * Inserting it again collides with the existing row.
 */
@Entity(tableName = "new_book_notif_group")
data class NewBookNotificationGroup(
    @ColumnInfo(name = "service_code")
    var serviceCode: String,

    @PrimaryKey
    @NotNull
    @ColumnInfo(name = "content_group_id")
    var contentGroupId: String,

    @ColumnInfo(name = "content_group_name")
    var contentGroupName: String? = null
)
