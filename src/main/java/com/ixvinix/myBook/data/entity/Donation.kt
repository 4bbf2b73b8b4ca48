/*
 * Room table that marks deliverIds as donations.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The table holds only the key, so each deliverId appears once.
 */
@Entity(tableName = "donation")
data class Donation(
  @PrimaryKey
  var deliverId: String
)
