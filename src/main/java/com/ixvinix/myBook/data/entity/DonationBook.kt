/*
 * Room result row that pairs a Book with its Donation mark.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Embedded

class DonationBook {
  @Embedded
  var book: Book? = null
  @Embedded
  var donation: Donation? = null
}
