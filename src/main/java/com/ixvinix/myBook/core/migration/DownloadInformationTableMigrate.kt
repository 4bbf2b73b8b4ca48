/*
 * Copies every row of the legacy download_information SQLite table into DownloadInformation
 * entities through DownloadInformationDao, while clear empties that DAO's table rather than the
 * source. migrate switches to Dispatchers.IO, queries the whole table and passes the cursor to
 * saveCursorToDownloadInformation, which reads five string columns and inserts one entity per row.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.DownloadInformationDao
import com.ixvinix.myBook.data.entity.DownloadInformation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadInformationTableMigrate(
    private val downloadInformationDao: DownloadInformationDao = MyBookDB.get().downloadInformationDao()
) : TableMigrate {
    /**
     * Source table and column names must match the legacy schema exactly, or getColumnIndexOrThrow
     * throws IllegalArgumentException on the first row and aborts the copy.
     */
    private val tableName = "download_information"

    private val fieldDeliverId = "DELIVER_ID"
    private val fieldServiceCode = "SERVICE_CODE"
    private val fieldDownloadId = "DOWNLOAD_ID"
    private val fieldStatus = "STATUS"
    private val fieldTime = "TIME"

    override suspend fun migrate(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            // All-null arguments select every column and every row with no filter or ordering, so
            // rows arrive in whatever order SQLite returns them.
            val cursor = db.query(
                tableName,
                null,
                null,
                null,
                null,
                null,
                null
            )
            // use closes the cursor even when a read or insert throws.
            cursor.use {
                saveCursorToDownloadInformation(it)
            }
        }
    }

    private suspend fun saveCursorToDownloadInformation(cursor: Cursor) {
        while (cursor.moveToNext()) {
            val downloadId = cursor.getString(cursor.getColumnIndexOrThrow(fieldDownloadId))
            val deliverId = cursor.getString(cursor.getColumnIndexOrThrow(fieldDeliverId))
            val serviceCode = cursor.getString(cursor.getColumnIndexOrThrow(fieldServiceCode))
            val status = cursor.getString(cursor.getColumnIndexOrThrow(fieldStatus))
            val time = cursor.getString(cursor.getColumnIndexOrThrow(fieldTime))
            // DELIVER_ID is the only field forced non-null: a row whose getString yields null
            // throws NullPointerException here, and rows inserted before it stay inserted.
            downloadInformationDao.insert(
                DownloadInformation(
                    downloadId = downloadId,
                    deliverId = deliverId!!,
                    serviceCode = serviceCode,
                    status = status,
                    time = time
                )
            )
        }
    }

    override suspend fun clear(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            downloadInformationDao.clear()
        }
    }
}
