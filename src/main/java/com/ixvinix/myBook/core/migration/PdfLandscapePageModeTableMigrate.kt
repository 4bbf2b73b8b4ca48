/*
 * Copies every row of the old pdf_landscape_page_mode table, read through the given
 * SQLiteDatabase, into the table behind PdfLandscapePageModeDao, one insert per row. migrate
 * queries all columns and hands the cursor to saveCursor, which maps each row to an entity. clear
 * empties the DAO side on the IO dispatcher.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfLandscapePageModeDao
import com.ixvinix.myBook.data.entity.PdfLandscapePageMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 遷移 資料表 [pdf_landscape_page_mode]
 *
 * @property pdfLandscapePageModeDao [PdfLandscapePageModeDao]
 */
class PdfLandscapePageModeTableMigrate(
    private val pdfLandscapePageModeDao: PdfLandscapePageModeDao = MyBookDB.get().pdfLandscapePageModeDao()
) : TableMigrate {

    /** 資料表名稱 */
    private val tableName = "pdf_landscape_page_mode"

    /** 欄位名稱 (書籍識別碼) */
    private val fieldBookId = "BOOK_ID"

    /** 欄位名稱 (書籍頁面模式) */
    private val fieldPageMode = "PAGE_MODE"

    /**
     * 進行遷移
     *
     * @param db [SQLiteDatabase]
     */
    override suspend fun migrate(db: SQLiteDatabase) {
        // Selects all rows with no filter or order; use closes the cursor even if a row throws
        // partway through.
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
        while (cursor.moveToNext()) {
            val bookId = cursor.getString(cursor.getColumnIndexOrThrow(fieldBookId))
            val pageMode = cursor.getColumnIndexOrThrow(fieldPageMode)
                .let { if (cursor.isNull(it)) null else cursor.getInt(it) }
            // A NULL BOOK_ID throws and stops the loop, while a NULL PAGE_MODE becomes 0, so the
            // row ("b1", NULL) is stored as PdfLandscapePageMode("b1", 0).
            val pdfLandscapePageMode = PdfLandscapePageMode(bookId!!, pageMode ?: 0)
            pdfLandscapePageModeDao.insert(pdfLandscapePageMode)
        }
    }

    /**
     * 清除資料
     *
     * @param db [SQLiteDatabase]
     */
    override suspend fun clear(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) { pdfLandscapePageModeDao.clear() }
    }
}
