/*
 * Holds one video's metadata as a mutable data class; only the id and name are required, and every
 * other field defaults to null.
 */
package com.ixvinix.myBook.data.entity

data class Video(
    var videoId: String,
    var videoName: String,
    var publisher: String? = null,
    var author: String? = null,
    var publishDate: String? = null,
    var sourceUrl: String? = null,
    var description: String? = null,
    var onDate: String? = null,
    var offDate: String? = null,
    var isAdult: Boolean? = null,
    var modifiedDate: String? = null,
    var referenceType: String? = null,
    var relationVideos: String? = null, // 關聯影片
    var isRead: String? = null,
    var lastReadTime: String? = null
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var monthlyServiceVideoMapping: MonthlyServiceVideoMapping? = null
}
