/*
 * Room table storing one row of display settings per deliverId; every setting is optional except
 * portraitIsShow, which defaults to true.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A second row with the same deliverId conflicts on the primary key.
 */
@Entity(tableName = "cms_book_setting")
data class CmsBookSetting(
  @PrimaryKey
  val deliverId: String,
  val syncTime: String? = null,
  val layout: String? = null,
  val slidePageValue: String? = null,
  val fontStyleValue: String? = null,
  val portraitValue: String? = null,
  val portraitIsShow: Boolean = true,
  val direction: String? = null
)
