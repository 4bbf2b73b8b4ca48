package com.ixvinix.mybook.api.bean

/**
 * Answer of deliverRedeemCode: code "0" is success; redeemType EB (a book: deliverId), L or M
 * (a monthly service: serviceId).
 */
class JsonExchangeBook : ResponseData() {
    var redeemType: String? = null
    var deliverId: String? = null
    var serviceId: String? = null
}
