/*
 * Holds one reading-progress record waiting to be uploaded; deliverId defaults to an empty string,
 * and every other field may be null.
 */
package com.ixvinix.myBook.data.entity

data class PendingUploadReadingInfo(
    var deliverId: String = "",
    var type: String? = null,
    var updateTime: String? = null,
    var percentage: String? = null,
    var page: Int? = null,
    var lastIndex: String? = null,
    var lastIdRef: String? = null
)
