/*
 * Copies rows from the readingProgress table of a given SQLiteDatabase into the app's store
 * through EpubReadingProgressDao, as the migrate and clear steps of TableMigrate. migrate reads
 * the whole table through one cursor, which use closes. saveCursor builds an EpubReadingProgress
 * from each row and inserts it. clear empties the target on the IO dispatcher.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.EpubReadingProgressDao
import com.ixvinix.myBook.data.entity.EpubReadingProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpubReadingProgressTableMigrate(
    private val readingProgressDao: EpubReadingProgressDao = MyBookDB.get().epubReadingProgressDao()
) : TableMigrate {
    private val tableName = "readingProgress"
    private val fieldBookId = "BOOKID"
    private val fieldPercentage = "PERCENTAGE"
    private val fieldHtmlSize = "HTMLSIZE"
    /**
     * There is no withContext here, so unlike clear this query and the inserts run on the caller's
     * coroutine context.
     */
    override suspend fun migrate(db: SQLiteDatabase) {
        db.query(tableName, null, null, null, null, null, null).use {
            saveCursor(it)
        }
    }

    private fun saveCursor(cursor: Cursor) {
        while (cursor.moveToNext()) {
            val bookIdIndex = cursor.getColumnIndexOrThrow(fieldBookId)
            val percentageIndex = cursor.getColumnIndexOrThrow(fieldPercentage)
            val htmlSizeIndex = cursor.getColumnIndexOrThrow(fieldHtmlSize)

            // All three columns are read as strings, and a NULL cell is kept as null.
            val bookId = if (cursor.isNull(bookIdIndex)) null else cursor.getString(bookIdIndex)
            val percentage =
                if (cursor.isNull(percentageIndex)) null else cursor.getString(percentageIndex)
            val htmlSize =
                if (cursor.isNull(htmlSizeIndex)) null else cursor.getString(htmlSizeIndex)
            // The first argument is null, so no identifier from the old row is carried over.
            val progress = EpubReadingProgress(null, bookId, percentage, htmlSize)
            readingProgressDao.insert(progress)
        }
    }

    override suspend fun clear(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            readingProgressDao.deleteAll()
        }
    }
}
