/*
 * Serializable bean: return code plus a nullable service status list from services.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JsonIapHistory : Serializable {
    var returnCode: Int = 0

    @SerializedName("services")
    var sevicesList: MutableList<JsonServiceStatus?>? = null
}
