/*
 * Contract for pending records that serialize themselves into a Gson JsonObject.
 */
package com.ixvinix.myBook.data.entity

import com.google.gson.JsonObject

interface PendingUploadData {

	fun toJson() : JsonObject
}
