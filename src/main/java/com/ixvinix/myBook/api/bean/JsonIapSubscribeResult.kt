package com.ixvinix.mybook.api.bean

/**
 * One item of newIapSubscribe: status "ok" per productId.
 */
class JsonIapSubscribeResult {
    var status: String? = null
    var productId: String? = null
}
