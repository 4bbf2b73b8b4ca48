/*
 * Room table of categories, each with a required name and an optional content group id and service
 * code.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id starts as null, so SQLite assigns the key on insert.
 */
@Entity(tableName = "category_table")
data class Category(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "id")
        var id: Long? = null,

        @ColumnInfo(name = "name")
        var name: String,

        @ColumnInfo(name = "contentGroupId")
        var contentGroupId: String? = null,

        @ColumnInfo(name = "serviceCode")
        var serviceCode: String? = null,
)
