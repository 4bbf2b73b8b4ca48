/*
 * Copies the pdf_annotation table from a given SQLiteDatabase into PdfAnnotation entities through
 * PdfAnnotationDao, one insert per row. migrate reads all rows and closes the cursor through use.
 * clear empties the DAO's table on Dispatchers.IO and ignores db.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfAnnotationDao
import com.ixvinix.myBook.data.entity.PdfAnnotation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfAnnotationTableMigrate(private val pdfAnnotationDao: PdfAnnotationDao = MyBookDB.get().pdfAnnotationDao()) :
    TableMigrate {
    //pdf_annotation
    private val tableName = "pdf_annotation"
    private val fieldBookId = "BOOK_ID"
    private val fieldPage = "PAGE"
    private val fieldAnno = "ANNO"

    override suspend fun migrate(db: SQLiteDatabase) {
        db.query(tableName, null, null, null, null, null, null).use {
            saveCursor(it)
        }
    }

    /**
     * Rows are read in cursor order; an empty table inserts nothing.
     */
    private fun saveCursor(cursor: Cursor) {
        while (cursor.moveToNext()) {
            val bookId = cursor.getString(cursor.getColumnIndexOrThrow(fieldBookId))
            val pageIndex = cursor.getColumnIndexOrThrow(fieldPage)
            // The page number is the only value checked for NULL; bookId and anno go straight from
            // getString.
            val page = if (cursor.isNull(pageIndex)) null else cursor.getInt(pageIndex)
            val anno = cursor.getString(cursor.getColumnIndexOrThrow(fieldAnno))
            // Rows with a NULL page are skipped, because the PdfAnnotation constructor is given a
            // non-null page.
            if (page != null) {
                pdfAnnotationDao.insert(PdfAnnotation(bookId, page, anno))
            }
        }
    }

    override suspend fun clear(db: SQLiteDatabase) = withContext(Dispatchers.IO) {
        pdfAnnotationDao.clear()
    }
}
