/*
 * Copies every row of the legacy epub_bookmark SQLite table into EpubBookmark entities through
 * EpubBookmarkDao, while clear empties that DAO's table rather than the source database. migrate
 * queries the whole table and hands the cursor to saveCursor, which maps nine columns per row,
 * keeps SQL NULL as Kotlin null, and inserts one bookmark per row. Unlike clear, migrate does not
 * switch to Dispatchers.IO, so the query and inserts run on the caller's dispatcher.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.EpubBookmarkDao
import com.ixvinix.myBook.data.entity.EpubBookmark

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpubBookmarkTableMigrate(
    private val bookmarkDao: EpubBookmarkDao = MyBookDB.get().epubBookmarkDao()
) : TableMigrate {
    private val tableName = "epub_bookmark"
    /**
     * Column names must match the legacy table exactly; a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException on the first row.
     */
    private val fieldBookId = "BOOKID"
    private val fieldCfi = "CFI"
    private val fieldIdRef = "IDREF"
    private val fieldText = "TEXT"
    private val fieldTitle = "TITLE"
    private val fieldPercentOfHtml = "PERCENT_OF_HTML"
    private val fieldPercentOfBook = "PERCENT_OF_BOOK"
    private val fieldHorizontalCfi = "HORIZONTAL_CFI"
    private val fieldVerticalCfi = "VERTICAL_CFI"

    override suspend fun migrate(db: SQLiteDatabase) {
        val cursor = db.query(
            tableName,
            null,
            null,
            null,
            null,
            null,
            null
        )
        // use closes the cursor even if mapping or inserting throws, and bookmarks inserted before
        // the failure remain.
        cursor.use {
            saveCursor(it)
        }
    }

    /**
     * This is not a suspend function, so bookmarkDao.insert runs as a plain blocking call for each
     * row. Column indexes are looked up again on every row, and an empty table exits the loop
     * without inserting anything.
     */
    private fun saveCursor(cursor: Cursor) {
        while (cursor.moveToNext()) {
            // Each column is checked with isNull first, so a NULL value becomes null rather than
            // whatever getString would return for it.
            val bookId = cursor.getColumnIndexOrThrow(fieldBookId).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getString(columnIndex)
            }
            val cfi = cursor.getColumnIndexOrThrow(fieldCfi).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getString(columnIndex)
            }
            val idRef = cursor.getColumnIndexOrThrow(fieldIdRef).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getString(columnIndex)
            }
            val text = cursor.getColumnIndexOrThrow(fieldText).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getString(columnIndex)
            }
            val title = cursor.getColumnIndexOrThrow(fieldTitle).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getString(columnIndex)
            }
            // getDouble returns a primitive, so the isNull check keeps a missing percentage
            // distinct from zero: a NULL PERCENT_OF_HTML gives null, while a stored 0 gives 0.0.
            val percentOfHtml = cursor.getColumnIndexOrThrow(fieldPercentOfHtml).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getDouble(columnIndex)
            }
            val percentOfBook = cursor.getColumnIndexOrThrow(fieldPercentOfBook).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getDouble(columnIndex)
            }
            val horizontalCfi = cursor.getColumnIndexOrThrow(fieldHorizontalCfi).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getString(columnIndex)
            }
            val verticalCfi = cursor.getColumnIndexOrThrow(fieldVerticalCfi).let { columnIndex ->
                if (cursor.isNull(columnIndex)) null
                else cursor.getString(columnIndex)
            }
            bookmarkDao.insert(
                EpubBookmark(
                    bookId = bookId,
                    cfi = cfi,
                    idRef = idRef,
                    text = text,
                    title = title,
                    percentOfHtml = percentOfHtml,
                    percentOfBook = percentOfBook,
                    horizontalCFI = horizontalCfi,
                    verticalCFI = verticalCfi
                )
            )
        }
    }

    /**
     * Empties the bookmark table behind bookmarkDao on Dispatchers.IO.
     */
    override suspend fun clear(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            bookmarkDao.deleteAll()
        }
    }
}
