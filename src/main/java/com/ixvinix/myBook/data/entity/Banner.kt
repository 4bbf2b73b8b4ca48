package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * ActivityBanner
 */
@Entity(tableName = "banner_table")
data class Banner(
        @PrimaryKey
        @ColumnInfo(name = "id")
        var id: Int = 0,

        @ColumnInfo(name = "activiytName")
        var activiytName: String? = null,

        @ColumnInfo(name = "activityUrl")
        var activityUrl: String? = null,

        @ColumnInfo(name = "simpleBookStoreType")
        var simpleBookStoreType: String? = null,

        @ColumnInfo(name = "imgUrl")
        var imgUrl: String? = null,

        @ColumnInfo(name = "useEmbeddedBrowser")
        var useEmbeddedBrowser: Boolean? = null
)
