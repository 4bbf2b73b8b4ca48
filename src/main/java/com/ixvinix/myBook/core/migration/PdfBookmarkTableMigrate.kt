package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfBookmarkDao
import com.ixvinix.myBook.data.entity.PdfBookmark

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the pdf_bookmark table from a given SQLiteDatabase into PdfBookmark entities through
 * PdfBookmarkDao, one insert per row. migrate reads every row and closes the cursor through use.
 * clear removes all bookmarks via the DAO on Dispatchers.IO and ignores db.
 */
class PdfBookmarkTableMigrate(private val pdfBookmarkDao: PdfBookmarkDao = MyBookDB.get().pdfBookmarkDao()) :
    TableMigrate {
    //pdf_bookmark
    private val tableName = "pdf_bookmark"
    private val fieldBookId = "BOOK_ID"
    private val fieldPage = "PAGE"

    override suspend fun migrate(db: SQLiteDatabase) {
        db.query(tableName, null, null, null, null, null, null).use {
            saveCursor(it)
        }
    }

    private fun saveCursor(cursor: Cursor) {
        while (cursor.moveToNext()) {
            val bookId = cursor.getString(cursor.getColumnIndexOrThrow(fieldBookId))
            val pageIndex = cursor.getColumnIndexOrThrow(fieldPage)
            // A NULL page becomes null here instead of the number getInt would give.
            val page = if (cursor.isNull(pageIndex)) null else cursor.getInt(pageIndex)
            // Rows with no page are dropped rather than stored; bookId is passed on as read.
            if (page != null) {
                pdfBookmarkDao.insert(PdfBookmark(bookId, page))
            }
        }
    }

    /**
     * The function returns whatever pdfBookmarkDao.clear returns.
     */
    override suspend fun clear(db: SQLiteDatabase) = withContext(Dispatchers.IO) {
        pdfBookmarkDao.clear()
    }
}
