/*
 * Adds a nullable isHdPdf INTEGER column to Book for the 12-to-13 upgrade.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 12 to 13
 * 新增isHdPdf欄位
 */
class Migration12To13 : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get NULL.
        database.execSQL("ALTER TABLE 'Book' ADD 'isHdPdf' INTEGER")
    }
}
