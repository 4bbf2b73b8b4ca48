/*
 * Reading-progress record whose fields are all nullable, and which turns itself into a Gson
 * JsonObject through the PendingUploadData contract.
 */
package com.ixvinix.myBook.data.entity

import com.google.gson.Gson
import com.google.gson.JsonObject

data class PendingUploadReadingInfoVO(
    var deliverId: String? = null,
    var type: String? = null,
    var updateTime: String? = null,
    var percentage: String? = null,
    var page: Int? = null,
    var lastIndex: String? = null,
    var lastIdRef: String? = null
) : PendingUploadData {
    /**
     * Builds a new Gson on each call and maps this object's properties into a JSON tree; by
     * default Gson leaves out null fields.
     */
    override fun toJson(): JsonObject {
        val gson = Gson()
        return gson.toJsonTree(this).asJsonObject
    }
}
