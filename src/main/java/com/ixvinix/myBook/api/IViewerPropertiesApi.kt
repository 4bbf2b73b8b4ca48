/*
 * Retrofit service for one GET that fetches viewer properties for a syncTime and client version.
 */
package com.ixvinix.mybook.api

import retrofit2.http.GET
import retrofit2.http.Query

interface IViewerPropertiesApi {
    /**
     * 取得 Viewer Properties
     *
     * syncTime: 同步時間
     * version: 會員端目前的版本
     */
    @GET("ViewerProperties/getViewerProperties")
    suspend fun viewerProperties(
        @Query("syncTime") syncTime: String,
        @Query("version") version: String
    ): ApiResponse<String>
}
