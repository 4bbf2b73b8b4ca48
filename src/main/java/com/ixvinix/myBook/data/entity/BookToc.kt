/*
 * Room table of contents entries, each tied to a book by deliverId and holding an optional title
 * and image URL.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * There is no index on deliverId here, so many entries may share one deliverId.
 */
@Entity(
        tableName = "book_toc_table",
)
data class BookToc(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "id")
        var id: Int = 0,

        @ColumnInfo(name = "deliverId")
        var deliverId: String,

        @ColumnInfo(name = "title")
        var title: String? = null,

        @ColumnInfo(name = "imgUrl")
        var imgUrl: String? = null,
)
