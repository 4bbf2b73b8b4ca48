/*
 * Creates HomeCategoryBook for the 19-to-20 upgrade.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 19 to 20
 * 新增首頁分類書籍的Table
 */
class Migration19To20 : Migration(19, 20){
    override fun migrate(database: SupportSQLiteDatabase) {
        // Backticks quote names here instead of single quotes. No unique key stops duplicate
        // (categoryCode, deliverId) rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HomeCategoryBook` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryCode` TEXT NOT NULL, `deliverId` TEXT NOT NULL, `position` INTEGER NOT NULL)")
    }
}
