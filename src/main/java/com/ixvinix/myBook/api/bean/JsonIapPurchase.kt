package com.ixvinix.mybook.api.bean

/**
 * Answer of getIAPUID (code "ok"); the app also fills one itself from stored values.
 */
class JsonIapPurchase {
    var code: String? = null
    var iapUId: String? = null
    var authToken: String? = null
    var txinfos: String? = null
}
