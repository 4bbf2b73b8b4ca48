package com.ixvinix.myBook.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// 待上傳給API的相關DB
@Entity(tableName = "PendingUploadAnnInfo")
data class PendingUploadAnnotationInfo(
	@PrimaryKey(autoGenerate = true)
	var id: Long? = null,
	@ColumnInfo(name = "deliverId")
	var deliverId: String? = null,
	@ColumnInfo(name = "type")
	var type: String? = null,
	@ColumnInfo(name = "action")
	var action: String? = null,
	@ColumnInfo(name = "value")
	var value: String? = null,
	@ColumnInfo(name = "updateTime")
	var updateTime: String? = null
)
