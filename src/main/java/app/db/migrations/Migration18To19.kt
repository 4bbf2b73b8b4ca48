/*
 * Adds locatorJson to EpubSetting, Highlight and EpubBookmark, adds three more EpubSetting columns
 * and creates CmsBookSetting, for the 18-to-19 upgrade.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration18To19: Migration(18, 19) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE 'EpubSetting' ADD 'locatorJson' TEXT")
        database.execSQL("ALTER TABLE 'EpubSetting' ADD 'ttsSubtitle' INTEGER")
        database.execSQL("ALTER TABLE 'Highlight' ADD 'locatorJson' TEXT")
        // Unlike CREATE TABLE IF NOT EXISTS, each ALTER TABLE ADD fails if its column is already
        // present, so these statements cannot be rerun on an upgraded database.
        SqlStatementRunner.executeAll(database,
                                      "ALTER TABLE 'EpubBookmark' ADD 'locatorJson' TEXT",
                                      "CREATE TABLE IF NOT EXISTS 'CmsBookSetting' ('deliverId' TEXT NOT NULL, 'syncTime' TEXT, 'layout' TEXT, 'slidePageValue' TEXT, 'fontStyleValue' TEXT, 'portraitValue' TEXT, 'portraitIsShow' INTEGER NOT NULL DEFAULT 1, 'direction' TEXT, PRIMARY KEY('deliverId'))",
                                      "ALTER TABLE 'EpubSetting' ADD 'contentSupportsVertical' INTEGER",
                                      "ALTER TABLE 'EpubSetting' ADD 'contentSupportsHorizontal' INTEGER"
        )
    }
}
