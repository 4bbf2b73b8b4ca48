/*
 * Creates two pending-upload tables for the 14-to-15 upgrade, one for reading info and one for
 * annotation info.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 14 to 15
 * 新增待上傳閱讀資訊與標註的Table
 */
class Migration14To15 : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Keyed on deliverId, so it holds at most one pending row per deliverId.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'PendingUploadReadingInfo' ('deliverId' TEXT NOT NULL, 'type' TEXT, 'updateTime' TEXT, 'percentage' TEXT, 'page' INTEGER, 'lastIdRef' TEXT, 'lastIndex' TEXT, PRIMARY KEY('deliverId'))")
        // The autoincrement id allows many rows per deliverId.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'PendingUploadAnnotationInfo' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'deliverId' TEXT, 'type' TEXT, 'action' TEXT, 'value' TEXT, 'updateTime' TEXT)")
    }
}
