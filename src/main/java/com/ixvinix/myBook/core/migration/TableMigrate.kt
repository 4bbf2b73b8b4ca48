package com.ixvinix.myBook.core.migration

import android.database.sqlite.SQLiteDatabase

/**
 * 資料表遷移介面類別
 */
interface TableMigrate {

    /**
     * 進行遷移
     *
     * @param db [SQLiteDatabase]
     */
    suspend fun migrate(db: SQLiteDatabase)

    /**
     * 清除資料
     *
     * @param db [SQLiteDatabase]
     */
    suspend fun clear(db: SQLiteDatabase)
}
