/*
 * Creates CompleteArticle, keyed on deliverId, for the 8-to-9 upgrade.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 8 to 9
 * 新增CompleteArticle Table
 */
class Migration8To9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Without IF NOT EXISTS, this fails if the table already exists.
        database.execSQL("CREATE TABLE 'CompleteArticle' ('deliverId' TEXT PRIMARY KEY NOT NULL, 'bookArticles' TEXT)")
    }
}
