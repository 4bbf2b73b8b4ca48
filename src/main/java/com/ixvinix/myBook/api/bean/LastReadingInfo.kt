/*
 * Immutable record of where reading stopped, and the page number may be absent.
 */
package com.ixvinix.mybook.api.bean

data class LastReadingInfo(val deliverId: String, val type: String, val pageNumber: String?, val readingPercentage: String, val lastIdRef: String, val lastIndex: String)
