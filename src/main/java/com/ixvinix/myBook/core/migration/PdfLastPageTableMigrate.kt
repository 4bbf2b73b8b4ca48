/*
 * Copies every row of the old pdf_lastpage table into the table behind PdfLastPageDao, keeping
 * each book's last page and time stamp. migrate reads all rows through one cursor, and saveCursor
 * inserts one entity per row. clear deletes the DAO's data on the IO dispatcher.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfLastPageDao
import com.ixvinix.myBook.data.entity.PdfLastPage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 遷移 資料表 [pdf_lastpage]
 *
 * @property pdfLastPageDao [PdfLastPageDao]
 */
class PdfLastPageTableMigrate(
    private val pdfLastPageDao: PdfLastPageDao = MyBookDB.get().pdfLastPageDao()
) : TableMigrate {

    /** 資料表名稱 */
    private val tableName = "pdf_lastpage"

    /** 欄位名稱 (書籍識別碼) */
    private val fieldBookId = "BOOK_ID"

    /** 欄位名稱 (書籍頁面編號) */
    private val fieldPage = "PAGE"

    /** 欄位名稱 (時間標記) */
    private val fieldTimeStamp = "TIME_STAMP"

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
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if the old table lacks the column, which ends the
            // migration at that row.
            val bookId = cursor.getString(cursor.getColumnIndexOrThrow(fieldBookId))
            val page = cursor.getColumnIndexOrThrow(fieldPage)
                .let { if (cursor.isNull(it)) null else cursor.getInt(it) }
            val timeStamp = cursor.getColumnIndexOrThrow(fieldTimeStamp)
                .let { if (cursor.isNull(it)) null else cursor.getLong(it) }
            // A NULL BOOK_ID throws, while a NULL PAGE or TIME_STAMP becomes 0, so the row ("b2",
            // 12, NULL) is stored as PdfLastPage("b2", 12, 0L).
            val pdfLastPage = PdfLastPage(bookId!!, page ?: 0, timeStamp ?: 0L)
            // Inserts run on the caller's context, since migrate does not switch dispatcher.
            pdfLastPageDao.insert(pdfLastPage)
        }
    }

    /**
     * 清除資料
     *
     * @param db [SQLiteDatabase]
     */
    override suspend fun clear(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) { pdfLastPageDao.clear() }
    }
}
