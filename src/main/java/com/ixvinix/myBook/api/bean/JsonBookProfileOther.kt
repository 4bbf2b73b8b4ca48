/*
 * Serializable bean that Gson fills with happy-reading entries and other belong strings, plus an
 * optional deliver id.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JsonBookProfileOther : Serializable {
    /**
     * Both lists start empty, so a missing JSON key leaves an empty list.
     */
    @SerializedName("happyReading")
    var happyReadings: List<JsonBookProfileHappyReading> = ArrayList()
    @SerializedName("belongOther")
    var belongOthers: List<String> = ArrayList()

    var deliverId: String? = null

    override fun toString(): String {
        return "JsonBookProfileOther{" +
                "happyReadings=" + happyReadings +
                ", belongOthers=" + belongOthers +
                '}'.toString()
    }
}
