/*
 * Room table of content groups.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key is contentGroupId, not the first parameter; serviceCode is the only other
 * non-null column.
 */
@Entity(tableName = "contentGroup")
class ContentGroup (
  var serviceCode : String,
  @PrimaryKey var contentGroupId : String,
  var groupName : String?,
  var dpo : Int?,
  var pic : String?,
  var lastDeliverDate : String?,
  var lastPublishDate : String?
)
