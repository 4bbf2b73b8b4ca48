/*
 * Implements IVideoService by delegating to the VideoDao taken from MyBookDB.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.VideoDao

class VideoService internal constructor() : IVideoService {
    /**
     * The DAO is fetched once at construction, so MyBookDB.get() must be usable before this
     * service is created.
     */
    private val mIVideoDao: VideoDao = MyBookDB.get().videoDao()
    override fun clearReadingRecord() {
        mIVideoDao.clearReadingRecord()
    }
}
