/*
 * Drops seven tables for the 16-to-17 upgrade, including UserStaticsLike and UserStaticsRecommend,
 * which Migration10To12 creates.
 */
package app.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration 16 to 17
 * 刪除Table
 */
class Migration16To17 : Migration(16, 17) {
    /**
     * IF EXISTS stops each drop from failing when its table is absent.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        //刪除可能存在的Table
        database.execSQL("DROP TABLE IF EXISTS UserStaticsLike")
        database.execSQL("DROP TABLE IF EXISTS UserStaticsRecommend")
        database.execSQL("DROP TABLE IF EXISTS ArticleCategory")
        SqlStatementRunner.executeAll(database,
                "DROP TABLE IF EXISTS SelectedArticle",
                "DROP TABLE IF EXISTS ArticleAd",
                "DROP TABLE IF EXISTS CategoryAndArticle",
                "DROP TABLE IF EXISTS CategoryAndAd")
    }
}
