/*
 * Provides Room access for the last page read in each delivery, keyed by deliverId and holding a
 * page number and a timestamp. The single-row read binds the id and maps at most the first row,
 * while queryAll maps every row into a list. Each write asserts a non-suspending context and then
 * runs in its own transaction. insertOrUpdate wraps the lookup, delete and insert in one outer
 * transaction, so the old row is removed only if the new one is also written.
 */
package app.data.room

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.ixvinix.myBook.data.dao.PdfLastPageDao
import com.ixvinix.myBook.data.entity.PdfLastPage

class PdfLastPageDaoImpl(
    val db: RoomDatabase
) : PdfLastPageDao {
    val insertAdapter = PdfLastPageInsertAdapter(db)
    val deleteAdapter = PdfLastPageDeletionAdapter(db)
    val updateAdapter = PdfLastPageUpdateAdapter(db)
    /**
     * The clear statement is pooled: clear acquires it for one execution and releases it
     * afterwards.
     */
    val clearStatement = PdfLastPageDeleteStatement(db)

    override fun clear() {
        db.assertNotSuspendingTransaction()
        // Acquire and release bracket the whole transaction, so the statement is returned even
        // when execution or the commit fails.
        val statement = clearStatement.acquire()
        try {
            db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            clearStatement.release(statement)
        }
    }

    override fun query(deliverId: String): PdfLastPage? {
        val _statement = RoomSQLiteQuery.acquire(
            "\n" +
            "        SELECT *\n" +
            "        FROM PdfLastPage\n" +
            "        WHERE deliverId = ?\n" +
            "    ", 1
        )
        _statement.bindString(1, deliverId)
        db.assertNotSuspendingTransaction()
        var _result: PdfLastPage? = null
        // Passing false reads the cursor directly without copying it, and null means the query
        // cannot be cancelled.
        val _cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfDeliverId = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorIndexOfPage = getColumnIndexOrThrow(_cursor, "page")
            val _cursorIndexOfTimeStamp = getColumnIndexOrThrow(_cursor, "timeStamp")
            // Only the first matching row becomes the result, and with no match the method returns
            // null.
            if (_cursor.moveToFirst()) {
                val _tmpDeliverId: String
                _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
                val _tmpPage: Int
                _tmpPage = _cursor.getInt(_cursorIndexOfPage)
                val _tmpTimeStamp: Long
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp)
                _result = PdfLastPage(_tmpDeliverId,_tmpPage,_tmpTimeStamp)
            }
        } finally {
            _cursor.close()
            // Releasing the statement hands it back to Room's shared pool, so it must not be used
            // after this point.
            _statement.release()
        }
        return _result
    }

    override fun queryAll(): List<PdfLastPage> {
        val _statement = RoomSQLiteQuery.acquire(
            "\n" +
            "        SELECT *\n" +
            "        FROM PdfLastPage\n" +
            "    ", 0
        )
        db.assertNotSuspendingTransaction()
        val _cursor = query(db, _statement, false, null)
        try {
            val _cursorIndexOfDeliverId = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorIndexOfPage = getColumnIndexOrThrow(_cursor, "page")
            val _cursorIndexOfTimeStamp = getColumnIndexOrThrow(_cursor, "timeStamp")
            // The list is presized to the cursor's row count, so an empty table simply yields an
            // empty list.
            val _result = ArrayList<PdfLastPage>(_cursor.getCount())
            // The cursor starts before the first row, so this loop visits every row, the first one
            // included, exactly once.
            while (_cursor.moveToNext()) {
                val _item: PdfLastPage
                val _tmpDeliverId: String
                _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
                val _tmpPage: Int
                _tmpPage = _cursor.getInt(_cursorIndexOfPage)
                val _tmpTimeStamp: Long
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp)
                _item = PdfLastPage(_tmpDeliverId,_tmpPage,_tmpTimeStamp)
                _result.add(_item)
            }
            // Returning inside the try block still runs the finally block, so the cursor is closed
            // and the statement released after the list is built.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun insert(page: PdfLastPage) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertAdapter.insert(page)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun delete(page: PdfLastPage) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            deleteAdapter.handle(page)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun update(page: PdfLastPage) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            updateAdapter.handle(page)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Swaps in the new record by deleting the old one and inserting, rather than calling update.
     * If the insert throws, the outer endTransaction also rolls back the delete. Example: stored
     * ("d1", 5, 100) and input ("d1", 12, 200) leave ("d1", 12, 200).
     */
    override fun insertOrUpdate(lastPage: PdfLastPage) {
        db.beginTransaction()
        try {
            // The lookup matches on deliverId alone, so a stored row with a different page or
            // timestamp is still found and removed.
            query(lastPage.deliverId)?.also {
                delete(it)
            }
            insert(lastPage)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
