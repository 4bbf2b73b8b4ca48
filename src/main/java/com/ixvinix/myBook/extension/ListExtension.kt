/*
 * Builds a Gson JsonArray from each record's JSON, in list order.
 */
package com.ixvinix.myBook.extension

import com.google.gson.JsonArray
import com.ixvinix.myBook.data.entity.PendingUploadData

fun List<PendingUploadData>.toJsonArray(): JsonArray {
    val array = JsonArray()
    this.forEach { data ->
        array.add(data.toJson())
    }
    return array
}
