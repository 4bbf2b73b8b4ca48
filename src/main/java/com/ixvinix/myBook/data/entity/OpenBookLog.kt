/*
 * Room entity for open_book_log, storing a deliver_id, an open source and a device id in each row.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id stays null until insert, so Room generates it. Nothing here makes deliver_id unique, so
 * repeated opens of one book each add a row.
 */
@Entity(tableName = "open_book_log")
data class OpenBookLog(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,

    @ColumnInfo(name = "deliver_id")
    var deliverId: String? = null,

    @ColumnInfo(name = "open_book_source")
    var openBookSource: String? = null,

    @ColumnInfo(name = "device_id")
    var deviceId: String? = null,
)
