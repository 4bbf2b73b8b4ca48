/*
 * Holds one monthly service entry. Only serviceCode is required at construction; every other field
 * is settable and starts as null or false until it is filled in.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName

class JsonMonthlyService(
    val serviceCode: String,
) {
    var catDisplay: String? = null
    var desc: String? = null
    var endDate: String? = null
    var iapDesc: String? = null
    var iapExpDays: Int? = null
    var iapPrice: Int? = null
    var iapProductId: String? = null
    var isActive = false
    var isAdult = false
    var isExpExpired = false
    var isGetFree = false

    /**
     * Gson reads the JSON key isIAPExp into this property because the Kotlin name uses different
     * casing.
     */
    @SerializedName("isIAPExp")
    var isIapExp = false
    var isProvideText = false
    var isVideoDisplay = false
    var isVideoIcon = false
    var nickName: String? = null
    var picUrlBig: String? = null
    var picUrlSmall: String? = null
    var price: Int? = null
    var serviceName: String? = null
    var subscribed: String? = null
}
