/*
 * Reads and writes rows of the PdfPageSwitch table keyed by deliver id. Each single write wraps an
 * adapter call in its own database transaction, and clear runs a pooled statement acquired and
 * released around each use. insertOrUpdate replaces a row by querying it, deleting any match and
 * inserting the new one inside one outer transaction, and query maps at most the first matching
 * row.
 */
package app.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvinix.myBook.data.dao.PdfPageSwitchDao
import com.ixvinix.myBook.data.entity.PdfPageSwitch

class PdfPageSwitchDaoImpl(val database: RoomDatabase) : PdfPageSwitchDao {
    val insertAdapter: PdfPageSwitchInsertAdapter = PdfPageSwitchInsertAdapter(database)

    val deleteAdapter: PdfPageSwitchDeleteAdapter = PdfPageSwitchDeleteAdapter(database)

    val updateAdapter: PdfPageSwitchUpdateAdapter = PdfPageSwitchUpdateAdapter(database)

    val clearStatement: PdfPageSwitchDeleteStatement = PdfPageSwitchDeleteStatement(database)

    override fun insert(pps: PdfPageSwitch) {
        // Fails fast inside a suspending Room transaction; the insert commits only if the adapter
        // returns normally, because endTransaction in finally rolls back an unmarked transaction.
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            insertAdapter!!.insert(pps)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun update(pps: PdfPageSwitch) {
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            updateAdapter!!.handle(pps)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun delete(pps: PdfPageSwitch) {
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            deleteAdapter!!.handle(pps)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun clear() {
        database!!.assertNotSuspendingTransaction()
        // The statement is taken from its holder before the transaction and handed back in the
        // outer finally, so it is released even when the delete or commit throws.
        var _stmt: SupportSQLiteStatement = clearStatement!!.acquire()

        try {
            database!!.beginTransaction()

            try {
                _stmt!!.executeUpdateDelete()
                database!!.setTransactionSuccessful()
            } finally {
                database!!.endTransaction()
            }
        } finally {
            clearStatement!!.release(_stmt)
        }
    }

    override fun insertOrUpdate(pageSwitch: PdfPageSwitch) {
        // The outer transaction makes the lookup, delete and insert one unit: the nested calls
        // only mark their inner parts successful, nothing commits until this level ends
        // successfully, and a throw anywhere rolls all of it back.
        database!!.beginTransaction()

        try {
            val temp: PdfPageSwitch? = query(pageSwitch.deliverId)
            if (temp != null) {
                delete(temp)
            }
            insert(pageSwitch)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun query(deliverId: String): PdfPageSwitch? {
        val _sql: String = """
        SELECT *
        FROM PdfPageSwitch
        WHERE deliverId = ?
    """
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, deliverId)
        database!!.assertNotSuspendingTransaction()
        // Only the first row is mapped; later rows with the same deliver id are ignored, and an
        // empty result gives null.
        val _cursor: Cursor = query(database!!, _statement, false, null)
        try {
            val _cursorDeliverId: Int? = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorDirection: Int? = getColumnIndexOrThrow(_cursor, "direction")
            val _result: PdfPageSwitch? = if (_cursor!!.moveToFirst()) {
                val __deliverId1: String?
                __deliverId1 = _cursor!!.getString(_cursorDeliverId!!)
                val __direction: Int?
                __direction = _cursor!!.getInt(_cursorDirection!!)
                PdfPageSwitch(__deliverId1, __direction)
            } else {
                null
            }
            return _result
        } finally {
            // Closing the cursor and releasing the pooled query in finally frees both even when a
            // column lookup throws.
            _cursor!!.close()
            _statement.release()
        }
    }
}
