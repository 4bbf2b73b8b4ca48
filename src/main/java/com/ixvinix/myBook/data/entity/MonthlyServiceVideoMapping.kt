/*
 * Room entity for a row that links a serviceCode to a videoId.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id null lets Room generate the key on insert.
 */
@Entity()
data class MonthlyServiceVideoMapping (@PrimaryKey(autoGenerate = true) var id: Long? = null,
                                 var serviceCode: String? = null,
                                 var videoId: String? = null)
