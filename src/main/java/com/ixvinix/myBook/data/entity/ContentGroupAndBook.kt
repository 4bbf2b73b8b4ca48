/*
 * Room result row that pairs a Book with a ContentGroup.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Embedded

class ContentGroupAndBook {
  @Embedded
  var book: Book? = null
  @Embedded
  var contentGroup: ContentGroup? = null
}
