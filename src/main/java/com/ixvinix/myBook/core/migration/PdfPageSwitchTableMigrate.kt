/*
 * Copies every row of the old pdf_page_switch table into the table behind PdfPageSwitchDao, one
 * entity per row holding the book's page turn direction. migrate opens a cursor over all rows, and
 * saveCursor maps and inserts them. clear empties the DAO's table on the IO dispatcher.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfPageSwitchDao
import com.ixvinix.myBook.data.entity.PdfPageSwitch

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 遷移 資料表 [pdf_page_switch]
 *
 * @property pdfPageSwitchDao [PdfPageSwitchDao]
 */
class PdfPageSwitchTableMigrate(
    private val pdfPageSwitchDao: PdfPageSwitchDao = MyBookDB.get().pdfPageSwitchDao()
) : TableMigrate {

    /** 資料表名稱 */
    private val tableName = "pdf_page_switch"

    /** 欄位名稱 (書籍識別碼) */
    private val fieldBookId = "BOOK_ID"

    /** 欄位名稱 (翻頁方向) */
    private val fieldDirection = "DIRECTION"

    /**
     * 進行遷移
     *
     * @param db [SQLiteDatabase]
     */
    override suspend fun migrate(db: SQLiteDatabase) {
        db.query(tableName, null, null, null, null, null, null).use { cursor ->
            saveCursor(cursor!!)
        }
    }

    /**
     * 遷移資料
     *
     * @param cursor [Cursor]
     */
    private fun saveCursor(cursor: Cursor) {
        // A new cursor starts before the first row, so an empty table inserts nothing.
        while (cursor.moveToNext()) {
            val bookId = cursor.getString(cursor.getColumnIndexOrThrow(fieldBookId))
            val direction = cursor.getColumnIndexOrThrow(fieldDirection)
                .let { if (cursor.isNull(it)) null else cursor.getInt(it) }
            // A NULL BOOK_ID throws and stops the loop, while a NULL DIRECTION is stored as 0, so
            // ("b3", NULL) becomes PdfPageSwitch("b3", 0).
            val pdfPageSwitch = PdfPageSwitch(bookId!!, direction ?: 0)
            pdfPageSwitchDao.insert(pdfPageSwitch)
        }
    }

    /**
     * 清除資料
     *
     * @param db [SQLiteDatabase]
     */
    override suspend fun clear(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) { pdfPageSwitchDao.clear() }
    }
}
