/*
 * Creates the MomoBanner and HomeCategory tables for the 15-to-16 upgrade.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 15 to 16
 * 新增Banner以及首頁分類的Table
 */
class Migration15To16 : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // 'order' is an SQL keyword, so it must stay quoted here and in queries against both
        // tables.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'MomoBanner' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'displayArea' TEXT, 'toothPosition' INTEGER, 'order' INTEGER, 'bannerName' TEXT, 'bannerUrl' TEXT, 'imgUrl' TEXT, 'openType' INTEGER, 'bannerType' INTEGER, 'deliverID' TEXT, 'serviceID' TEXT, 'checkAdultLock' INTEGER)")
        // Rows get an autoincrement id, so nothing stops duplicate categoryCode values.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'HomeCategory' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'layer' INTEGER, 'order' INTEGER, 'categoryName' TEXT, 'layerOneIndex' INTEGER, 'categoryCode' TEXT)")
    }
}
