/*
 * Reading challenge with its dates and gift data; the three flags are declared in the body, so
 * equals, hashCode, copy and toString ignore them.
 */
package com.ixvinix.myBook.data.entity

data class ReadingChallenge(
    var caRid: Int,
    var caTitle: String? = null,
    var caContext: String? = null,
    var caDetails: String? = null,
    var onDate: String? = null,
    var offDate: String? = null,
    var caType: String? = null,
    var isPass: Boolean? = null,
    var giftName: String? = null,
    var giftImg: String? = null,
    var giftPrice: Int? = null,
    var achieveDetails: String? = null
) {
    var hasNotStarted = false

    var isFinished = false

    var isThisMonth = false
}
