/*
 * Fetches an image descriptor from an absolute URL given on each call.
 */
package com.ixvinix.mybook.api

import retrofit2.http.GET
import retrofit2.http.Url

interface IPushImageApi {
    @GET
    suspend fun getImageUrl(@Url url: String): ImageUrlResponse
}
