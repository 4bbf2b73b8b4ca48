/*
 * Declares suspend operations for stored AppLog records (insert, read a limited batch, delete one,
 * count) and for sending logs to the server through an AppLogDispatcher.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.myBook.core.applogmanager.AppLogDispatcher
import com.ixvinix.myBook.greendao.bean.AppLog

interface IAppLogService {
    suspend fun sendAppLogToServer(appLogDispatcher: AppLogDispatcher)
    suspend fun insertLog(appLog: AppLog):Long?
    suspend fun getAppLogsByLimitNum(num:Int) :List<AppLog>?
    suspend fun deleteAppLog(appLog: AppLog) :Boolean
    suspend fun getSize():Long?
}
