/*
 * Serves pending-upload reading and annotation records from the app database. Counts pass straight
 * through from the DAOs as LiveData, while full reads and deletion run on the IO dispatcher. Each
 * row is mapped to its VO by the matching transfer object. The DAOs default to the shared
 * database's but can be injected.
 */
package com.ixvinix.myBook.readingmode.common.repository

import androidx.lifecycle.LiveData

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.dao.PendingUploadReadingInfoDao
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfoVO
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfoVO
import com.ixvinix.myBook.readingmode.common.transfer.PendingUploadAnnotationInfoTransfer
import com.ixvinix.myBook.readingmode.common.transfer.PendingUploadReadingInfoTransfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PendingUploadRepo(
    private val pendingUploadReadingInfoDao: PendingUploadReadingInfoDao = MyBookDB.get().pendingUploadReadingInfoDao(),
    private val pendingUploadAnnotationInfoDao: PendingUploadAnnotationInfoDao = MyBookDB.get().pendingUploadAnnotationInfoDao()
) : IPendingUploadRepo {

    /**
     * Returned as is from the DAO, with no coroutine or dispatcher switch, so callers observe it
     * rather than await it.
     */
    override fun getReadingItemCount(): LiveData<Int> {
        return pendingUploadReadingInfoDao.getItemCount()
    }

    override fun getAnnotationItemCount(): LiveData<Int> {
        return pendingUploadAnnotationInfoDao.getItemCount()
    }

    /**
     * Narrows the interface's nullable return to non-null; an empty table gives an empty list.
     */
    override suspend fun queryAllReadingItems(): List<PendingUploadReadingInfoVO> {
        return withContext(Dispatchers.IO) {
            pendingUploadReadingInfoDao.queryAll()
                .map { PendingUploadReadingInfoTransfer.poToVo(it) }
        }
    }

    override suspend fun queryAllAnnotationItems(): List<PendingUploadAnnotationInfoVO> {
        return withContext(Dispatchers.IO) {
            pendingUploadAnnotationInfoDao.queryAll()
                .map { PendingUploadAnnotationInfoTransfer.poToVo(it) }
        }
    }

    override suspend fun deleteAll() {
        return withContext(Dispatchers.IO) {
            // Reading records are cleared first; if this delete throws, the annotation delete is
            // not reached.
            pendingUploadReadingInfoDao.deleteAll()
            pendingUploadAnnotationInfoDao.deleteAll()
        }
    }
}
