/*
 * Wraps a list of monthly services with a result string and the system date.
 */
package com.ixvinix.mybook.api.bean

class JsonMonthlyServiceResult {
    var monthlyService: List<JsonMonthlyService>? = null
    var result: String? = null
    var sysDate: String? = null
}
