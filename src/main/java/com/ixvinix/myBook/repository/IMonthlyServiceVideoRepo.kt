/*
 * Declares storage for the links between monthly services and videos through
 * MonthlyServiceVideoMapping records, plus reading and saving Video entities.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.greendao.bean.MonthlyServiceVideoMapping
import com.ixvinix.myBook.greendao.bean.Video

interface IMonthlyServiceVideoRepo {
    suspend fun queryMapping(serviceCode: String): List<MonthlyServiceVideoMapping>
    /**
     * This overload is keyed by both serviceCode and videoId and returns at most one mapping,
     * unlike the list-returning overload above.
     */
    suspend fun queryMapping(serviceCode: String, videoId: String): MonthlyServiceVideoMapping?
    suspend fun queryMappingByVideoId(videoId: String): MonthlyServiceVideoMapping?

    suspend fun insertMappings(mappings: Iterable<MonthlyServiceVideoMapping>)
    suspend fun deleteMappings(mappings: List<MonthlyServiceVideoMapping>)

    /**
     * isShowAdult defaults to true when the caller omits it.
     */
    suspend fun getVideo(videoId: String, isShowAdult: Boolean = true): Video?

    suspend fun insertOrUpdateVideo(video: Video)
    /**
     * Accepts any Iterable of videos, while insertOrUpdateVideo takes a single Video.
     */
    suspend fun insertOrUpdateVideoWithoutReadingInfo(videos: Iterable<Video>)
}
