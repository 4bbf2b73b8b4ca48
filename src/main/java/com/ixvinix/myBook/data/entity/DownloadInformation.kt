/*
 * Room log of download records, several of which may share one deliverId.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, the default id of 0 lets Room assign a new id on insert.
 */
@Entity(tableName = "download_information")
data class DownloadInformation(
  @PrimaryKey(autoGenerate = true) var id: Long = 0,
  var downloadId: String? = null,
  var deliverId: String,
  var serviceCode: String? = null,
  var status: String? = null,
  var time: String? = null
)
