/*
 * Exposes the open-book-log table as suspend functions, each running its DAO call on the IO
 * dispatcher. Results are converted to OpenBookLog with poToVo, and inputs are converted with
 * voToPo before they are written.
 */
package com.ixvinix.myBook.service

import com.ixvinix.myBook.core.util.OpenBookLogTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.OpenBookLogDao
import com.ixvinix.myBook.greendao.bean.OpenBookLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * With no argument, the DAO comes from the shared MyBookDB instance; another DAO can be passed in.
 */
class OpenBookLogService(
    private val openBookLogDao: OpenBookLogDao = MyBookDB.get().openBookLogDao()
) : IOpenBookLogService {

    /**
     * Gives null when the DAO finds no row, so callers can stop there.
     */
    override suspend fun getOneLog(): OpenBookLog? = withContext(Dispatchers.IO) {
        openBookLogDao.queryOne()?.let {
            OpenBookLogTransfer.poToVo(it)
        }
    }

    override suspend fun insert(log: OpenBookLog): Unit = withContext(Dispatchers.IO) {
        openBookLogDao.insert(OpenBookLogTransfer.voToPo(log))
    }

    override suspend fun delete(log: OpenBookLog): Unit = withContext(Dispatchers.IO) {
        // delete OpenBookLog object
        openBookLogDao.delete(OpenBookLogTransfer.voToPo(log))
    }

    /**
     * No return type is declared here, so it takes whatever type the DAO's deleteById returns.
     */
    override suspend fun deleteById(id: Long) = withContext(Dispatchers.IO) {
        // delete OpenBookLog by id
        openBookLogDao.deleteById(id)
    }

    override suspend fun getLogById(id: Long): OpenBookLog? = withContext(Dispatchers.IO) {
        openBookLogDao.queryById(id)?.let {
            OpenBookLogTransfer.poToVo(it)
        }
    }

    override suspend fun getLogByDeliverId(did: String): OpenBookLog? = withContext(Dispatchers.IO) {
        openBookLogDao.queryByDeliverId(did)?.let {
            OpenBookLogTransfer.poToVo(it)
        }
    }
}
