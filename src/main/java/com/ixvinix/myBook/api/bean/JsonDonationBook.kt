/*
 * Holds a result, sync time and donated books read from donationEbooks.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName

class JsonDonationBook {

    var result: String? = null
    var syncTime: String? = null
    @SerializedName("donationEbooks")
    var donationEbooks: List<JsonBook>? = null
}
