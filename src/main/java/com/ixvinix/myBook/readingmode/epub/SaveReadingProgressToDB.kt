/*
 * Saves the current EPUB reading position to several local tables in one pass. The book's setting
 * row is written first. When the progress is zero or more, the book's read percent and time, the
 * EPUB progress row and a pending upload record are also written. Any exception from any step is
 * logged and swallowed, so writes that already finished stay in place.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.EpubReadingProgress
import com.ixvinix.myBook.data.entity.EpubSetting
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo
import com.ixvinix.myBook.data.entity.ReadingType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 儲存 EPUB 閱讀進度至資料庫 */
internal suspend fun saveReadingProgressToDB(
    bookId: String,
    legacyLastIdRef: String?,
    lastIndex: Int,
    locatorJson: String?,
    currentProgress: Int,
    deliverId: String,
    lastReadTime: Long
) {
    try {
        val dbLocal = MyBookDB.get()
        val settingDaoLocal = dbLocal.epubSettingDao()

        val existing = settingDaoLocal.queryByBookId(bookId)
        // Takes the first setting row found for the book and ignores any extra rows. If no row
        // exists, a fresh EpubSetting is built.
        val setting = existing.firstOrNull() ?: EpubSetting(bookId = bookId)

        setting.lastIdRef = legacyLastIdRef
        setting.lastIndex = lastIndex.toString() // 兼容舊格式
        setting.locatorJson = locatorJson // 新的 Locator JSON

        settingDaoLocal.insert(setting)

        // 同步更新書本的閱讀進度與最後閱讀時間
        if (currentProgress >= 0) {
            val bookDaoLocal = dbLocal.bookDao()
            val bookNeedSync = bookDaoLocal.query(deliverId)
            if (bookNeedSync != null) {
                bookNeedSync.readPercent = currentProgress.toString()
                bookNeedSync.isRead = "1" // 標記已讀
                // Formats the epoch-millisecond time in the device's default time zone as a
                // 14-digit yyyyMMddHHmmss string.
                val sdfTime = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                bookNeedSync.lastReadTime = sdfTime.format(Date(lastReadTime))
                bookDaoLocal.insertOrUpdate(bookNeedSync)
            }
        }

        // 同步更新 EpubReadingProgress 表
        if (currentProgress >= 0) {
            val epubProgDaoLocal = dbLocal.epubReadingProgressDao()

            val epubProgToUpdate = epubProgDaoLocal.queryByBookId(bookId).firstOrNull()
                ?: EpubReadingProgress(bookId = bookId)

            epubProgToUpdate.percentage = currentProgress.toString()

            // A null id marks a row that was just built here, so it is inserted; a row loaded from
            // the table is updated instead.
            if (epubProgToUpdate.id != null) {
                epubProgDaoLocal.update(epubProgToUpdate)
            } else {
                epubProgDaoLocal.insert(epubProgToUpdate)
            }
        }

        // 更新 PendingUploadReadingInfo（閱讀歷程上傳）
        if (currentProgress >= 0) {
            val pendingDao = dbLocal.pendingUploadReadingInfoDao()
            pendingDao.insertOrUpdate(
                PendingUploadReadingInfo(
                    deliverId = deliverId,
                    type = ReadingType.EPUB.value,
                    updateTime = System.currentTimeMillis().toString(),
                    percentage = currentProgress.toString(),
                    lastIndex = lastIndex.toString(),
                    lastIdRef = legacyLastIdRef
                )
            )
        }

        Log.d(
            "jordan,ReadiumReaderActivity,\ud83d\udd10DRM",
            "saveReadingProgressToDB: 儲存完成 bookId=$bookId, progress=$currentProgress%"
        )
    } catch (e: Exception) {
        Log.e("jordan,ReadiumReaderActivity,\ud83d\udd10DRM", "saveReadingProgressToDB: 儲存失敗", e)
    }
}
