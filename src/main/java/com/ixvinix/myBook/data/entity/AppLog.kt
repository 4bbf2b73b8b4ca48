/*
 * Room row for one log entry, whose text and time are both kept as strings.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default id of 0 lets Room assign the next key when a row is inserted.
 */
@Entity(tableName = "app_log_table")
data class AppLog(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "id")
        var id: Long = 0,
        @ColumnInfo(name = "data")
        var data: String,
        @ColumnInfo(name = "time")
        var time: String,
)
