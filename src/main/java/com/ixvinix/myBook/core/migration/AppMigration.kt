/*
 * Detects which on-device database generation is present and, when the 6.x.x database exists,
 * copies book, EPUB and PDF data into the current tables. doMigration runs on the main thread and
 * moves each file check and database step to the IO dispatcher. migrateFrom6xx wipes the target
 * tables and sync times through cleanAllTable before the per-table migrate calls, then clears the
 * sync times again. Success and the "no such table" error both persist the finish flag in
 * doMigrationCompleted before notifying the callback. A lone 5.x.x database is handed back to the
 * caller.
 */
package com.ixvinix.myBook.core.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.ixvinix.myBook.core.callback.IAppMigrationCallback
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppMigration(private val mContext: Context) {

    /**
     * Read once when the instance is built, so calling doMigrationCompleted on the same instance
     * does not change this value.
     */
    val isMigrationFrom656Completed =
        PropertiesModel.getBoolean("KEY_VERSION_656_APP_DB_MIGRATION_FINISH")

    fun doMigration(callback: IAppMigrationCallback?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val has5xxDatabase = check5xxDatabaseExist()
                val has6xxDatabase = check6xxDatabaseExist()
                // The else branch covers every case where mybook.db exists, including both files
                // being present. In that case the 6.x.x migration runs and onMigrateFrom5xx is not
                // called.
                if (!has5xxDatabase && !has6xxDatabase) {
                    // Nothing to migrate
                    doMigrationCompleted(callback)
                } else if (has5xxDatabase && !has6xxDatabase) {
                    // Only the 5.x.x database exists; the caller handles that migration
                    callback?.onMigrateFrom5xx()
                } else {
                    migrateFrom6xx()
                    doMigrationCompleted(callback)
                }
            } catch (e: Exception) {
                LogUtils.e(this::class.java.simpleName, e.message, e)
                // A missing table means there is nothing left to migrate
                if (e.message?.contains("no such table", ignoreCase = true) == true) {
                    doMigrationCompleted(callback)
                } else {
                    // Any other exception, including one from the book or download-information
                    // steps, reports failure and leaves the finish flag unset.
                    callback?.migrateAppFailed()
                }
            }
        }
    }

    fun doMigrationCompleted(callback: IAppMigrationCallback?) {
        // The flag is written before the callback runs, so the callback already sees the migration
        // as finished.
        PropertiesModel.setPropertiesValue(
            "KEY_VERSION_656_APP_DB_MIGRATION_FINISH",
            true
        )
        callback?.migrateAppCompleted()
    }

    private suspend fun check5xxDatabaseExist(): Boolean {
        return withContext(Dispatchers.IO) {
            mContext.getDatabasePath("iii_TWM_ebook").exists()
        }
    }

    private suspend fun check6xxDatabaseExist(): Boolean {
        return withContext(Dispatchers.IO) {
            mContext.getDatabasePath("mybook.db").exists()
        }
    }

    private suspend fun migrateFrom6xx() {
        withContext(Dispatchers.IO) {
            // use closes this database after all three table groups, even if one throws.
            // cleanAllTable runs before any migrate call, so the wipe happens before rows are
            // copied.
            MyBookDBHelper(mContext).readableDatabase.use { db ->
                cleanAllTable()
                doBookTableMigrate(db)
                doEpubTableMigrate(db)
                doPdfTableMigrate(db)
            }
            // Sync times are cleared a second time here, after the copy, in addition to the clear
            // inside cleanAllTable.
            clearSyncTime()
        }
    }

    /**
     * No try here, so a failure in the book or download-information step propagates to doMigration
     * and ends in migrateAppFailed.
     */
    private suspend fun doBookTableMigrate(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            BookTableMigrate().migrate(db)
            DownloadInformationTableMigrate().migrate(db)
        }
    }

    private suspend fun doEpubTableMigrate(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            // One try wraps all four steps. An exception in the highlight step, for example, skips
            // the bookmark, reading-progress and setting steps, is only printed, and never reaches
            // doMigration's failure path.
            try {
                EpubHighlightTableMigrate().migrate(db)
                EpubBookmarkTableMigrate().migrate(db)
                EpubReadingProgressTableMigrate().migrate(db)
                EpubSettingTableMigrate().migrate(db)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun doPdfTableMigrate(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            // Same pattern as the EPUB group: a failing step skips the later PDF steps, and the
            // migration still counts as completed.
            try {
                PdfAnnotationTableMigrate().migrate(db)
                PdfLastPageTableMigrate().migrate(db)
                PdfPageSwitchTableMigrate().migrate(db)
                PdfBookmarkTableMigrate().migrate(db)
                PdfLandscapePageModeTableMigrate().migrate(db)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * None of the clear helpers catch exceptions, so a clear failure propagates through
     * cleanAllTable to doMigration.
     */
    private suspend fun clearBookTable(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            BookTableMigrate().clear(db)
            DownloadInformationTableMigrate().clear(db)
        }
    }

    private suspend fun clearEpubTable(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            EpubHighlightTableMigrate().clear(db)
            EpubBookmarkTableMigrate().clear(db)
            EpubReadingProgressTableMigrate().clear(db)
            EpubSettingTableMigrate().clear(db)
        }
    }

    private suspend fun clearPdfTable(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            PdfAnnotationTableMigrate().clear(db)
            PdfLastPageTableMigrate().clear(db)
            PdfPageSwitchTableMigrate().clear(db)
            PdfBookmarkTableMigrate().clear(db)
            PdfLandscapePageModeTableMigrate().clear(db)
        }
    }

    private fun clearSyncTime() {
        SyncTimeUtils.deleteSyncTime("KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME")
        SyncTimeUtils.deleteSyncTime("KEY_GET_NEW_AND_POPULAR_BOOK_API_SYNC_TIME")
        SyncTimeUtils.deleteSyncTime("KEY_GET_DONATION_BOOK_SYNC_TIME")
        SyncTimeUtils.deleteSyncTime("KEY_GET_DONATION_BOOK_API_SYNC_TIME")
        SyncTimeUtils.deleteSyncTime("getBannerSyncTime")
        SyncTimeUtils.deleteSyncTime("getMonthlyServiceSyncTime")
        SyncTimeUtils.deleteSyncTimeWithKeyPrefix("getMonthlyServiceBooksSyncTime")
        SyncTimeUtils.deleteSyncTimeWithKeyPrefix("getMonthlyServiceBooks_API_SyncTime")
        SyncTimeUtils.deleteSyncTime("getMyBookCaseSyncTime")
        SyncTimeUtils.deleteSyncTime("KEY_GET_READING_RECORD_SYNC_TIME")
    }

    /**
     * Opens its own helper and database, separate from the one migrateFrom6xx holds open, and
     * clears sync times only after that database is closed.
     */
    suspend fun cleanAllTable() {
        withContext(Dispatchers.IO) {
            MyBookDBHelper(mContext).readableDatabase.use { db ->
                clearBookTable(db)
                clearEpubTable(db)
                clearPdfTable(db)
            }
            clearSyncTime()
        }
    }
}
