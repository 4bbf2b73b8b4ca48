/*
 * Pending annotation change that builds its own JSON, with value inserted as parsed JSON.
 */
package com.ixvinix.myBook.data.entity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class PendingUploadAnnotationInfoVO(
	var deliverId: String? = null,
	var type: String? = null,
	var action: String? = null,
	var value: String? = null,
	var updateTime: String? = null
) : PendingUploadData {
	override fun toJson(): JsonObject {
		val jsonObj = Gson().toJsonTree(this).asJsonObject
		value?.let {
			// This swaps Gson's quoted string for a parsed tree, so "{\"a\":1}" becomes a nested
			// object, and text that is not valid JSON throws.
			jsonObj.add("value", JsonParser.parseString(it))
		}
		return jsonObj
	}
}
