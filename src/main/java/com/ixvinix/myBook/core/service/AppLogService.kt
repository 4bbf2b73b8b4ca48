/*
 * Wraps a DAO for stored app log records, running each call on the IO dispatcher and converting
 * between AppLog objects and DAO records through AppLogTransfer. Four of the five methods catch
 * exceptions and return null or false instead of throwing. sendAppLogToServer reads the stored
 * records, joins their data into one string, passes it to the dispatcher, and deletes those
 * records only when the result is not negative.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.myBook.core.applogmanager.AppLogDispatcher
import com.ixvinix.myBook.core.util.AppLogTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.AppLogDao
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The default DAO comes from MyBookDB; passing another DAO lets a different source be used.
 */
class AppLogService(
    private val appLogDao: AppLogDao = MyBookDB.get().appLogDao(),
) : IAppLogService {
    override suspend fun getSize(): Long? =
        withContext(Dispatchers.IO) {
            try {
                // A null count from the DAO passes through as null.
                appLogDao.count()?.toLong()
            } catch (ex: Exception) {
                LogUtils.e(this::class.java.simpleName, ex.message, ex)
                null
            }
        }

    override suspend fun insertLog(appLog: AppLog): Long? =
        withContext(Dispatchers.IO) {
            var id: Long? = null
            try {
                val appLogPo = AppLogTransfer.voToPo(appLog)
                // insert returns an array of ids and only the first is kept; a null conversion or
                // an empty array leaves id null.
                appLogPo?.let { appLogDao.insert(it).takeIf(LongArray::isNotEmpty)?.let { appLogs -> id = appLogs[0] } }
            } catch (e: Exception) {
                id = null
                e.printStackTrace()
                LogUtils.wc(this::class.java.simpleName, e.message, "")
            }
            id
        }

    override suspend fun getAppLogsByLimitNum(num: Int): List<AppLog>? =
        withContext(Dispatchers.IO) {
            try {
                // A null query result stays null instead of becoming an empty list.
                appLogDao
                    .query(num)
                    ?.let { AppLogTransfer.poToVos(it) }
            } catch (ex: Exception) {
                LogUtils.e(this::class.java.simpleName, ex.message, ex)
                null
            }
        }

    override suspend fun deleteAppLog(appLog: AppLog): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val appLogPo = AppLogTransfer.voToPo(appLog)
                appLogPo?.let { appLogDao.delete(it) }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    override suspend fun sendAppLogToServer(appLogDispatcher: AppLogDispatcher)  {
        withContext(Dispatchers.IO) {
            // Exceptions here are not caught, so they reach the caller.
            val appLogList = appLogDao.query()
            if (appLogList.isNullOrEmpty()) return@withContext

            // List toString brackets and comma-joins the items, so records with data a and b give
            // "[a, b]".
            val actionLog =
                appLogList
                    .map { it.data }
                    .toString()

            val result = appLogDispatcher.dispatchLogToServer(actionLog)
            // A negative result keeps the stored logs so a later call can send them again. A zero
            // or positive result deletes the logs that were sent.
            if (result >=0) {
                appLogList.forEach { appLogDao.delete(it) }
            }
        }
    }
}
