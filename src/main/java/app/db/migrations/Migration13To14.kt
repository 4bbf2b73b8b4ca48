/*
 * Adds a nullable goodsCode TEXT column to Book for the 13-to-14 upgrade, leaving existing rows
 * NULL.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 13 to 14
 */
class Migration13To14 : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE 'Book' ADD 'goodsCode' TEXT")
    }
}
