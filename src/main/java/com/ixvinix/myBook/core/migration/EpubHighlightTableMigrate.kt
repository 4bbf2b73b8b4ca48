/*
 * Copies every row of the highlight table in a given SQLiteDatabase into the app's own store
 * through HighlightDao, as the migrate and clear steps of TableMigrate. migrate opens one cursor
 * over the whole table on the IO dispatcher and hands it to saveCursor, which builds a Highlight
 * from each row and inserts it. The cursor is closed by use whether saving finishes or throws. The
 * column-name fields are the only shared state and describe the source schema.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.HighlightDao
import com.ixvinix.myBook.data.entity.Highlight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DAO defaults to the one from MyBookDB.get(); passing another DAO changes where rows are
 * written.
 */
class EpubHighlightTableMigrate(
    private val highlightDao: HighlightDao = MyBookDB.get().highlightDao()
) : TableMigrate {
    /**
     * These are the source table and column names; a renamed or missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException on the first row.
     */
    private val tableName = "highlight"
    private val id = "_id"
    private val fieldIdRef = "IDREF"
    private val fieldBookId = "BOOKID"
    private val fieldSerialize = "SERIALIZE"
    private val fieldText = "TEXT"
    private val fieldIsNote = "ISNOTE"
    private val fieldCfi = "CFI"
    private val fieldTitle = "TITLE"
    private val fieldSpitSerialize = "SPITSERIALIZE"
    private val fieldPercentOfHtml = "PERCENT_OF_HTML"
    private val fieldPercentOfBook = "PERCENT_OF_BOOK"
    private val fieldSpineItemPageIndex = "SPINE_ITEM_PAGE_INDEX"
    private val fieldHorizontalCfi = "HORIZONTAL_CFI"
    private val fieldVerticalCfi = "VERTICAL_CFI"


    override suspend fun migrate(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            db.query(tableName, null, null, null, null, null, null).use {
                saveCursor(it)
            }
        }
    }

    private fun saveCursor(cursor: Cursor) {
        while (cursor.moveToNext()) {
            // Indices are looked up again for every row. An empty table never enters the loop, so
            // a missing column goes unnoticed then.
            val idIndex = cursor.getColumnIndexOrThrow(id)
            val idRefIndex = cursor.getColumnIndexOrThrow(fieldIdRef)
            val bookIdIndex = cursor.getColumnIndexOrThrow(fieldBookId)
            val serIndex = cursor.getColumnIndexOrThrow(fieldSerialize)
            val txtIndex = cursor.getColumnIndexOrThrow(fieldText)
            val isNodeIndex = cursor.getColumnIndexOrThrow(fieldIsNote)
            val cfiIndex = cursor.getColumnIndexOrThrow(fieldCfi)
            val titleIndex = cursor.getColumnIndexOrThrow(fieldTitle)
            val spitIndex = cursor.getColumnIndexOrThrow(fieldSpitSerialize)
            val perHtIndex = cursor.getColumnIndexOrThrow(fieldPercentOfHtml)
            val perBookIndex = cursor.getColumnIndexOrThrow(fieldPercentOfBook)
            val pIndexIndex = cursor.getColumnIndexOrThrow(fieldSpineItemPageIndex)
            val hozIndex = cursor.getColumnIndexOrThrow(fieldHorizontalCfi)
            val horiIndex = cursor.getColumnIndexOrThrow(fieldVerticalCfi)

            val id = cursor.getString(idIndex)
            val idRef = cursor.getString(idRefIndex)
            val bookId = cursor.getString(bookIdIndex)
            val ser = cursor.getString(serIndex)
            val txt = cursor.getString(txtIndex)
            // Numeric columns are checked with isNull first so that an empty cell stays null
            // instead of being read as a number.
            val isNote = if (cursor.isNull(isNodeIndex)) null else cursor.getInt(isNodeIndex)
            val cfi = cursor.getString(cfiIndex)
            val title = cursor.getString(titleIndex)
            val spit = cursor.getString(spitIndex)
            val perHt = if (cursor.isNull(perHtIndex)) null else cursor.getDouble(perHtIndex)
            val perBook = if (cursor.isNull(perBookIndex)) null else cursor.getDouble(perBookIndex)
            val pIndex = if (cursor.isNull(pIndexIndex)) null else cursor.getInt(pIndexIndex)
            val hoz = cursor.getString(hozIndex)
            val hori = cursor.getString(horiIndex)
            // The _id text becomes the Long id, so "42" gives 42L. A null _id throws
            // NullPointerException and a non-numeric one throws NumberFormatException, which ends
            // the loop after earlier rows were inserted.
            val highlight = Highlight(
                id!!.toLong(),
                idRef,
                bookId,
                ser,
                txt,
                isNote,
                cfi,
                title,
                spit,
                perHt,
                perBook,
                pIndex,
                hoz,
                hori
            )
            // Each row is a separate DAO insert, and nothing in this method wraps the loop in a
            // transaction.
            highlightDao.insert(highlight)
        }
    }

    /**
     * Deletion goes through the DAO, so the target store is emptied and the source table passed in
     * is left as it is.
     */
    override suspend fun clear(db: SQLiteDatabase) {
        withContext(Dispatchers.IO) {
            highlightDao.deleteAll()
        }
    }
}
