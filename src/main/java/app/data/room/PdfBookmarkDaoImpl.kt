/*
 * Reads and writes PdfBookmark rows, each identified by a deliverId and a page number. The read
 * methods build a RoomSQLiteQuery, bind their arguments, run it through Room's query helper and
 * map the deliverId and page columns into PdfBookmark objects, then close the cursor and release
 * the statement in a finally block. The write methods use adapters and a clear statement created
 * once in init, and each write runs in a transaction. insertOrUpdate combines the single-row
 * lookup, delete and insert inside one outer transaction. queryLiveData hands its query to the
 * invalidation tracker instead of running it immediately.
 */
package app.data.room

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvinix.myBook.data.dao.PdfBookmarkDao
import com.ixvinix.myBook.data.entity.PdfBookmark

class PdfBookmarkDaoImpl(
    val database: RoomDatabase,
) : PdfBookmarkDao {
    /**
     * These three are built once from the same database and reused by every write call.
     */
    val insertionAdapter: PdfBookmarkInsertAdapter
    val deletionAdapter: PdfBookmarkDeleteAdapter
    val clearStatement: DeleteAllPdfBookmarksStatement

    init {
        insertionAdapter = PdfBookmarkInsertAdapter(database)
        deletionAdapter = PdfBookmarkDeleteAdapter(database)
        clearStatement = DeleteAllPdfBookmarksStatement(database)
    }

    override fun query(deliverId: String): List<PdfBookmark> {
        val sql = "\n        SELECT *\n        FROM PdfBookmark\n        WHERE deliverId = ?\n    "
        // The argument count passed to acquire must match the number of ? placeholders, and
        // binding indexes start at 1.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindString(1, deliverId)
        // Room check that this blocking read is not running inside a coroutine-based transaction.
        database.assertNotSuspendingTransaction()

        // false asks for the live cursor rather than a copied one, and null means no cancellation
        // signal.
        val cursor: Cursor = query(database, statement, false, null)
        try {
            val deliverIdIndex = getColumnIndexOrThrow(cursor, "deliverId")
            val pageIndex = getColumnIndexOrThrow(cursor, "page")
            // The list is sized to the row count, so when nothing matches the method returns an
            // empty list rather than null.
            val list = ArrayList<PdfBookmark>(cursor.count)

            while (cursor.moveToNext()) {
                val bookmarkDeliverId = cursor.getString(deliverIdIndex)
                val bookmarkPage = cursor.getInt(pageIndex)

                val entity = PdfBookmark(bookmarkDeliverId, bookmarkPage)
                list.add(entity)
            }
            return list
        } finally {
            // The cursor is closed first, then the statement is released back to Room's pool, and
            // it must not be used after that.
            cursor.close()
            statement.release()
        }
    }

    override fun queryAll(): List<PdfBookmark> {
        val sql = "\n        SELECT *\n        FROM PdfBookmark\n    "
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        database.assertNotSuspendingTransaction()

        val cursor: Cursor = query(database, statement, false, null)
        try {
            val deliverIdIndex = getColumnIndexOrThrow(cursor, "deliverId")
            val pageIndex = getColumnIndexOrThrow(cursor, "page")
            val list = ArrayList<PdfBookmark>(cursor.count)

            while (cursor.moveToNext()) {
                val bookmarkDeliverId = cursor.getString(deliverIdIndex)
                val bookmarkPage = cursor.getInt(pageIndex)

                val entity = PdfBookmark(bookmarkDeliverId, bookmarkPage)
                list.add(entity)
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun queryLiveData(deliverId: String): LiveData<List<PdfBookmark>> {
        val sql = "\n        SELECT *\n        FROM PdfBookmark\n        WHERE deliverId = ?\n    "
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindString(1, deliverId)

        // The bound statement is passed on instead of being released here. Because the PdfBookmark
        // table is watched, the list is delivered again after writes to that table.
        return database.invalidationTracker.createLiveData(
            arrayOf("PdfBookmark"),
            false,
            QueryPdfBookmarkList(this@PdfBookmarkDaoImpl, statement),
        )
    }

    override fun query(
        deliverId: String,
        page: Int,
    ): PdfBookmark? {
        val sql = "\n        SELECT *\n        FROM PdfBookmark\n        WHERE deliverId=? AND page=?\n    "
        val statement = RoomSQLiteQuery.acquire(sql, 2)
        statement.bindString(1, deliverId)
        statement.bindLong(2, page.toLong())
        database.assertNotSuspendingTransaction()

        var entity: PdfBookmark? = null
        val cursor: Cursor = query(database, statement, false, null)
        try {
            val deliverIdIndex = getColumnIndexOrThrow(cursor, "deliverId")
            val pageIndex = getColumnIndexOrThrow(cursor, "page")

            // Only the first row is read. If several rows share a deliverId and page, the extra
            // rows are ignored, and with no match the method returns null.
            if (cursor.moveToFirst()) {
                val bookmarkDeliverId = cursor.getString(deliverIdIndex)
                val bookmarkPage = cursor.getInt(pageIndex)

                entity = PdfBookmark(bookmarkDeliverId, bookmarkPage)
            }
        } finally {
            cursor.close()
            statement.release()
        }
        return entity
    }

    override fun count(
        deliverId: String,
        page: Int,
    ): Int? {
        val sql = "\n        SELECT COUNT(*)\n        FROM PdfBookmark\n        WHERE deliverId = ? AND page=?\n    "
        val statement = RoomSQLiteQuery.acquire(sql, 2)
        statement.bindString(1, deliverId)
        statement.bindLong(2, page.toLong())
        database.assertNotSuspendingTransaction()

        val cursor: Cursor = query(database, statement, false, null)
        try {
            // COUNT(*) always yields one row, so when nothing matches the result is 0. Null
            // appears only if the cursor has no row or holds a SQL NULL.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) {
                cursor.getInt(0)
            } else {
                null
            }
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun insert(item: PdfBookmark) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(item)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun delete(item: PdfBookmark) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deletionAdapter.handle(item)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    // Replaces any bookmark already stored for the same page within one transaction.
    override fun insertOrUpdate(item: PdfBookmark) {
        // query, delete and insert each open their own transaction, which nests inside this one.
        // If insert throws, ending without success undoes the delete as well. For example, with
        // (d, 5) already stored, calling this with (d, 5) swaps the old row for the new one in a
        // single commit.
        database.beginTransaction()
        try {
            val bookmark = query(item.deliverId, item.page)
            if (bookmark != null) {
                delete(bookmark)
            }
            insert(item)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun clear() {
        database.assertNotSuspendingTransaction()
        // The shared statement is released in the outer finally, so it goes back to the pool even
        // when the transaction fails.
        val statement: SupportSQLiteStatement = clearStatement.acquire()
        try {
            database.beginTransaction()
            try {
                // Deletes every PdfBookmark row, and the returned row count is ignored.
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            clearStatement.release(statement)
        }
    }
}
