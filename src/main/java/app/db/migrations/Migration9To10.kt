/*
 * Adds topDpo to CategoryAndArticle for the 9-to-10 upgrade.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 9 to 10
 * 新增topDpo欄位
 */
class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // This fails if CategoryAndArticle is missing, and existing rows get 0.
        database.execSQL("ALTER TABLE 'CategoryAndArticle' ADD 'topDpo' INTEGER default 0 NOT NULL")
    }
}
