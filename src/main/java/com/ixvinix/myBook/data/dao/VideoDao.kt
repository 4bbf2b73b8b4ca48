/*
 * Stores Video rows and reads them by videoId, by adult flag, by reading state within an
 * updateTime window, or by keyword. insertOrUpdateVideo merges reading state into a stored row,
 * while the bulk insert replaces whole rows.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.Video

@Dao
interface VideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(video: Video): Long

    /**
     * REPLACE writes each row in full, so any reading fields already stored are overwritten by the
     * list's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateVideoWithoutReadingInfo(videos: List<Video>)

    @Update
    fun updateVideo(video: Video)

    @Transaction
    fun insertOrUpdateVideo(video: Video) {
        // A null isAdult is looked up as false. With no match the video is inserted whole. With a
        // match, only isRead and lastReadTime come from the argument, and the stored row's other
        // fields are kept.
        getVideoByVideoIdAndIsShowAdult(video.videoId, video.isAdult == true).let {
            if (it == null) {
                insertVideo(video)
            } else {
                updateVideo(it.copy(
                        isRead = video.isRead,
                        lastReadTime = video.lastReadTime
                ))
            }
        }
    }

    @Delete
    fun deleteVideo(video: Video)

    /**
     * Sets every row's currentReadingPage to '-2', a value that queryLiveReadingRecords also
     * selects.
     */
    @Query("UPDATE video set currentReadingPage = '-2'")
    fun clearReadingRecord()

    @Query("select * from video where currentReadingPage in ('-1', -2) and updateTime between :beginTime and :endTime order by authorName asc")
    fun queryLiveReadingRecords(beginTime: String, endTime: String): LiveData<List<Video>>

    @Query("select * from video where videoId = :videoId and adult = :isShowAdult limit 1")
    fun getVideoByVideoIdAndIsShowAdult(videoId: String, isShowAdult: Boolean): Video?

    @Query("select * from video where videoId = :videoId limit 1")
    fun getVideoByVideoId(videoId: String): Video?

    @Query("select * from video where videoId = :videoId and adult = 0 limit 1")
    fun getNonAdultVideoByVideoId(videoId: String): Video?

    @Query("select * from video where (categoryIds like :keyword or videoName like :keyword or authorName like :keyword or tags like :keyword or showInfo like :keyword) and (:showAdult = 1 or adult = 0) limit 100")
    fun search(keyword: String, showAdult: Boolean): List<Video>
}
