/*
 * Wraps the bookcase entries with a result string and sync time, all nullable.
 */
package com.ixvinix.mybook.api.bean

class JsonMyBookCaseResult {
    var ebooks: List<JsonMyBookCase>? = null
    var result: String? = null
    var syncTime: String? = null
}
