/*
 * Gson model for an image lookup reply, mapping the status, message and imgURL keys.
 */
package com.ixvinix.mybook.api

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so status can still be null at runtime despite its non-null
 * type.
 */
data class ImageUrlResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("imgURL") val imageUrl: String?
)
