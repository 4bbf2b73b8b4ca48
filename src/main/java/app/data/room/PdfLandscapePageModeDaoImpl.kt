/*
 * Implements Room access for the landscape page mode of each delivery, keyed by deliverId. Every
 * write first asserts that the caller is not in a suspending transaction, then runs in its own
 * transaction. The read binds deliverId to a pooled query and maps the first cursor row.
 * insertOrUpdate nests the lookup, delete and insert inside one outer transaction, so the
 * replacement commits as a single unit.
 */
package app.data.room

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.ixvinix.myBook.data.dao.PdfLandscapePageModeDao
import com.ixvinix.myBook.data.entity.PdfLandscapePageMode

class PdfLandscapePageModeDaoImpl(
    val db: RoomDatabase
) : PdfLandscapePageModeDao {
    /**
     * The adapters and the clear statement are built once per DAO instance and reused by every
     * call.
     */
    val insertAdapter = PdfLandscapePageModeInsertAdapter(db)
    val deleteAdapter = PdfLandscapePageModeDeleteAdapter(db)
    val updateAdapter = PdfLandscapePageModeUpdateAdapter(db)
    val clearStatement = PdfLandscapePageModeDeleteStatement(db)

    override fun clear() {
        db.assertNotSuspendingTransaction()
        // The statement is acquired before the transaction starts and released in the outer
        // finally, so it returns to the pool even if the delete or the commit throws.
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

    override fun query(deliverId: String): PdfLandscapePageMode? {
        val _statement = RoomSQLiteQuery.acquire(
            "\n" +
            "        SELECT *\n" +
            "        FROM PdfLandscapePageMode\n" +
            "        WHERE deliverId = ?\n" +
            "    ", 1
        )
        _statement.bindString(1, deliverId)
        db.assertNotSuspendingTransaction()
        var _result: PdfLandscapePageMode? = null
        // The cursor is read directly rather than copied, and no cancellation signal is passed.
        val _cursor = query(db, _statement, false, null)
        try {
            // Resolving both column indexes first makes a missing column fail before any row is
            // read.
            val _cursorIndexOfDeliverId = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorIndexOfPageMode = getColumnIndexOrThrow(_cursor, "pageMode")
            // Only the first row is mapped, and when nothing matches the method returns null.
            if (_cursor.moveToFirst()) {
                val _tmpDeliverId: String
                _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
                val _tmpPageMode: Int
                _tmpPageMode = _cursor.getInt(_cursorIndexOfPageMode)
                _result = PdfLandscapePageMode(_tmpDeliverId,_tmpPageMode)
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
        return _result
    }

    override fun insert(mode: PdfLandscapePageMode) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertAdapter.insert(mode)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun delete(mode: PdfLandscapePageMode) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            deleteAdapter.handle(mode)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun update(mode: PdfLandscapePageMode) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            updateAdapter.handle(mode)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Replaces the stored row by deleting it and inserting the new value rather than updating it.
     * If insert throws, endTransaction rolls back the nested delete too. Example: stored ("d1", 0)
     * plus input ("d1", 1) leaves ("d1", 1).
     */
    override fun insertOrUpdate(mode: PdfLandscapePageMode) {
        db.beginTransaction()
        try {
            query(mode.deliverId)?.also {
                delete(it)
            }
            insert(mode)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
