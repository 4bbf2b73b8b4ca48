/*
 * Converts videos and monthly-service video mappings between the caller's objects and the stored
 * form through the Transfer helpers, and hands each read or write to a DAO. Every method is
 * suspending and moves its DAO call onto Dispatchers.IO, so callers can use it from the main
 * thread. Reads return null or an empty list when nothing is stored.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.core.util.MonthlyServiceVideoMappingTransfer
import com.ixvinix.myBook.core.util.VideoTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.MonthlyServiceVideoMappingDao
import com.ixvinix.myBook.data.dao.VideoDao
import com.ixvinix.myBook.greendao.bean.MonthlyServiceVideoMapping
import com.ixvinix.myBook.greendao.bean.Video

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The default arguments call MyBookDB.get() when an instance is built, so the database must be
 * reachable then; passing both DAOs skips that lookup.
 */
class MonthlyServiceVideoRepo(
    private val videoDao: VideoDao = MyBookDB.get().videoDao(),
    private val mappingDao: MonthlyServiceVideoMappingDao = MyBookDB.get().monthlyServiceVideoMappingDao()
) : IMonthlyServiceVideoRepo {

    override suspend fun insertOrUpdateVideo(video: Video): Unit = withContext(Dispatchers.IO) {
        videoDao.insertOrUpdateVideo(VideoTransfer.voToPo(video))
    }

    override suspend fun insertOrUpdateVideoWithoutReadingInfo(videos: Iterable<Video>): Unit =
        withContext(Dispatchers.IO) {
            // The whole iterable becomes one list and goes to the DAO in a single call.
            videoDao.insertOrUpdateVideoWithoutReadingInfo(videos.map { VideoTransfer.voToPo(it) })
        }

    override suspend fun getVideo(videoId: String, isShowAdult: Boolean): Video? =
        withContext(Dispatchers.IO) {
            // Null from the DAO skips conversion and is returned as is.
            videoDao.getVideoByVideoIdAndIsShowAdult(videoId, isShowAdult)?.let { VideoTransfer.poToVo(it) }
        }

    override suspend fun insertMappings(mappings: Iterable<MonthlyServiceVideoMapping>): Unit = withContext(Dispatchers.IO) {
        mappingDao.insertOrUpdate(mappings.map { MonthlyServiceVideoMappingTransfer.voToPo(it) })
    }

    override suspend fun queryMapping(serviceCode: String): List<MonthlyServiceVideoMapping> = withContext(Dispatchers.IO) {
        mappingDao.getMappingsByServiceCode(serviceCode).map { MonthlyServiceVideoMappingTransfer.poToVo(it) }
    }

    override suspend fun queryMapping(serviceCode: String, videoId: String): MonthlyServiceVideoMapping? = withContext(Dispatchers.IO) {
        mappingDao.getMappingsByServiceCodeAndVideoId(serviceCode, videoId)?.let { MonthlyServiceVideoMappingTransfer.poToVo(it) }
    }

    override suspend fun deleteMappings(mappings: List<MonthlyServiceVideoMapping>): Unit = withContext(Dispatchers.IO) {
        // mapNotNull leaves out any mapping whose conversion gives null, whereas insertMappings
        // passes every converted item on.
        mappingDao.deleteMappings(mappings.mapNotNull { MonthlyServiceVideoMappingTransfer.voToPo(it) })
    }

    override suspend fun queryMappingByVideoId(videoId: String): MonthlyServiceVideoMapping? = withContext(Dispatchers.IO) {
        mappingDao.getMappingsByVideoId(videoId)?.let { MonthlyServiceVideoMappingTransfer.poToVo(it) }
    }
}
