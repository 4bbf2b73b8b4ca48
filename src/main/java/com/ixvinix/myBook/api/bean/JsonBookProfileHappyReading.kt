/*
 * Describes a reading service by id, name and description, adult and expiry flags, and
 * subscription status, along with a list of JsonBookGroup entries. toString prints every field
 * except isExpExpired.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JsonBookProfileHappyReading : Serializable {
    var serviceId: String? = null
    var serviceName: String? = null
    var serviceDesc: String? = null
    var isAdult: Boolean = false
    var isExpExpired: Boolean = false
    /**
     * Maps the JSON key singleEbook to this is-prefixed property.
     */
    @SerializedName("singleEbook")
    var isSingleEbook: Boolean = false
    var subscribeStatus: String? = null
    /**
     * The group items are Serializable, like this class.
     */
    var groups: List<JsonBookGroup>? = null

    override fun toString(): String {
        return "JsonBookProfileHappyReading{" +
                "serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", serviceDesc='" + serviceDesc + '\'' +
                ", isAdult=" + isAdult +
                ", isSingleEbook=" + isSingleEbook +
                ", subscribeStatus='" + subscribeStatus + '\'' +
                ", groups=" + groups +
                '}'
    }
}
