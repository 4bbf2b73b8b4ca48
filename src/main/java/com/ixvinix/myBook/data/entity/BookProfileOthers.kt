/*
 * Room table that keeps optional extra data for each deliverId, with at most one row per
 * deliverId.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Inserting a second row with a deliverId already present breaks the unique index, so the insert
 * fails unless the DAO handles the conflict.
 */
@Entity(
        tableName = "book_others_table",
        indices = [Index(value = ["deliverId"], unique = true)]
)
data class BookProfileOthers(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "id")
        var id: Int = 0,

        @ColumnInfo(name = "deliverId")
        var deliverId: String,

        @ColumnInfo(name = "data")
        var data: String? = null,

)
