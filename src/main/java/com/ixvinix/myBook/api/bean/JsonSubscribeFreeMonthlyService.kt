/*
 * Reports a free monthly service subscription's status, overall success and service ids.
 */
package com.ixvinix.mybook.api.bean

class JsonSubscribeFreeMonthlyService {
    var status: String? = null
    var isAllSuccess = false
    var serviceIds = mutableListOf<String>()
}
