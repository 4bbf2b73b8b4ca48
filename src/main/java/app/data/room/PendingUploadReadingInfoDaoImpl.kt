/*
 * Reads and writes pending reading-progress upload records in the PendingUploadReadingInfo table,
 * matched by deliver id alone. Single writes each wrap an adapter call in their own transaction,
 * deleteAll runs a pooled statement acquired and released around the call, and insertOrUpdate
 * replaces a record by querying, deleting any match and inserting inside one outer transaction.
 * query maps the first matching row, queryAll maps every row, and getItemCount gives a LiveData
 * row count that Room recomputes when the table changes.
 */
package app.data.room

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvinix.myBook.data.dao.PendingUploadReadingInfoDao
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo
import java.util.concurrent.Callable

class PendingUploadReadingInfoDaoImpl(val database: RoomDatabase) : PendingUploadReadingInfoDao {
    /**
     * The write adapters and the delete-all statement are built once from the shared database and
     * reused by every call.
     */
    val insertAdapter: PendingUploadReadingInsertionAdapter = PendingUploadReadingInsertionAdapter(database)

    val deleteAdapter: PendingUploadReadingDeletionAdapter = PendingUploadReadingDeletionAdapter(database)

    val updateAdapter: PendingUploadReadingInfoUpdateAdapter = PendingUploadReadingInfoUpdateAdapter(database)

    val clearStatement: PendingUploadDeleteAllStatement =
        PendingUploadDeleteAllStatement(database)

    override fun insert(pendingUploadReadingInfo: PendingUploadReadingInfo) {
        // Fails fast inside a suspending Room transaction; the insert commits only if the adapter
        // returns normally, since endTransaction rolls back an unmarked transaction.
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            insertAdapter!!.insert(pendingUploadReadingInfo)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun update(info: PendingUploadReadingInfo) {
        // Same transaction pattern for the adapter's update: a throw leaves the transaction
        // unmarked and endTransaction in finally rolls it back.
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            updateAdapter!!.handle(info)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun delete(info: PendingUploadReadingInfo) {
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            deleteAdapter!!.handle(info)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun deleteAll() {
        database!!.assertNotSuspendingTransaction()
        // Acquired before the transaction and returned in the outer finally, so the shared
        // statement is released even when the delete or commit throws.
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

    override fun insertOrUpdate(info: PendingUploadReadingInfo) {
        // The outer transaction holds the lookup, delete and insert together; the nested calls
        // commit only when this level is marked successful, so a failure in insert also undoes the
        // delete.
        database!!.beginTransaction()

        try {
            // Matches on deliver id only and, unlike the annotation DAO, checks nothing for null
            // first; only the first row for this deliver id is removed before info is inserted.
            val temp: PendingUploadReadingInfo? = query(info.deliverId)
            if (temp != null) {
                delete(temp)
            }
            insert(info)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun query(deliverId: String): PendingUploadReadingInfo? {
        val _sql: String = """
        SELECT *
        FROM PendingUploadReadingInfo
        WHERE deliverId = ?
    """
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // deliverId is a non-null String, so it is bound directly without a null assertion.
        _statement.bindString(_argIndex, deliverId)
        database!!.assertNotSuspendingTransaction()
        // Column indexes are resolved by name after the query runs, so a renamed or missing column
        // throws rather than misreading data.
        val _cursor: Cursor = query(database!!, _statement, false, null)
        return try {
            val _cursorDeliverId: Int? = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorType: Int? = getColumnIndexOrThrow(_cursor, "type")
            val _cursorUpdateTime: Int? = getColumnIndexOrThrow(_cursor, "updateTime")
            val _cursorPercentage: Int? = getColumnIndexOrThrow(_cursor, "percentage")
            val _cursorPage: Int? = getColumnIndexOrThrow(_cursor, "page")
            val _cursorLastIndex: Int? = getColumnIndexOrThrow(_cursor, "lastIndex")
            val _cursorLastIdRef: Int? = getColumnIndexOrThrow(_cursor, "lastIdRef")
            val _result: PendingUploadReadingInfo?
            _result = if (_cursor!!.moveToFirst()) {
                val __deliverId: String?
                __deliverId = _cursor!!.getString(_cursorDeliverId!!)
                val __type: String?
                __type = if (_cursor.isNull(_cursorType!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorType!!)
                };
                val __updateTime: String?
                __updateTime = if (_cursor.isNull(_cursorUpdateTime!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorUpdateTime!!)
                };
                val __percentage: String?
                __percentage = if (_cursor.isNull(_cursorPercentage!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorPercentage!!)
                };
                // page is the only integer column, so it is read with getInt into a nullable Int,
                // while percentage, lastIndex and lastIdRef stay strings.
                val __page: Int?
                if (_cursor.isNull(_cursorPage!!)) {
                    __page = null;
                } else {
                    __page = _cursor.getInt(_cursorPage!!)
                };
                val __lastIndex: String?
                __lastIndex = if (_cursor.isNull(_cursorLastIndex!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorLastIndex!!)
                };
                val __lastIdRef: String?
                __lastIdRef = if (_cursor.isNull(_cursorLastIdRef!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorLastIdRef!!)
                };
                PendingUploadReadingInfo(__deliverId, __type, __updateTime, __percentage, __page, __lastIndex, __lastIdRef)
            } else {
                null;
            };
            _result
        } finally {
            // Cursor close and query release sit in finally so both happen even if the mapping
            // throws.
            _cursor!!.close()
            _statement.release()
        }
    }

    override fun queryAll(): List<PendingUploadReadingInfo> {
        val _sql: String = "SELECT * FROM PendingUploadReadingInfo"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database!!.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database!!, _statement, false, null)
        return try {
            val _cursorDeliverId: Int? = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorType: Int? = getColumnIndexOrThrow(_cursor, "type")
            val _cursorUpdateTime: Int? = getColumnIndexOrThrow(_cursor, "updateTime")
            val _cursorPercentage: Int? = getColumnIndexOrThrow(_cursor, "percentage")
            val _cursorPage: Int? = getColumnIndexOrThrow(_cursor, "page")
            val _cursorLastIndex: Int? = getColumnIndexOrThrow(_cursor, "lastIndex")
            val _cursorLastIdRef: Int? = getColumnIndexOrThrow(_cursor, "lastIdRef")
            val _result: MutableList<PendingUploadReadingInfo> =
                ArrayList<PendingUploadReadingInfo>(_cursor!!.getCount())
            // Each row is mapped the same way as in query, giving an empty list for an empty
            // table.
            while (_cursor!!.moveToNext()) {
                val _item: PendingUploadReadingInfo?
                val _tmpDeliverId: String?
                _tmpDeliverId = _cursor!!.getString(_cursorDeliverId!!)
                val _tmpType: String?
                _tmpType = if (_cursor.isNull(_cursorType!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorType!!)
                };
                val _tmpUpdateTime: String?
                _tmpUpdateTime = if (_cursor.isNull(_cursorUpdateTime!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorUpdateTime!!)
                };
                val _tmpPercentage: String?
                _tmpPercentage = if (_cursor.isNull(_cursorPercentage!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorPercentage!!)
                };
                val _tmpPage: Int?
                if (_cursor.isNull(_cursorPage!!)) {
                    _tmpPage = null;
                } else {
                    _tmpPage = _cursor.getInt(_cursorPage!!)
                };
                val _tmpLastIndex: String?
                _tmpLastIndex = if (_cursor.isNull(_cursorLastIndex!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorLastIndex!!)
                };
                val _tmpLastIdRef: String?
                _tmpLastIdRef = if (_cursor.isNull(_cursorLastIdRef!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorLastIdRef!!)
                };
                _item = PendingUploadReadingInfo(_tmpDeliverId, _tmpType, _tmpUpdateTime,_tmpPercentage, _tmpPage, _tmpLastIndex,  _tmpLastIdRef)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor!!.close()
            _statement.release()
        }
    }

    override fun getItemCount(): LiveData<Int> {
        val _sql: String = "SELECT COUNT(*) FROM PendingUploadReadingInfo"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // LiveData from Room's invalidation tracker reruns the count callable whenever
        // PendingUploadReadingInfo is invalidated; false means the callable is not run in a
        // transaction.
        return database!!.invalidationTracker.createLiveData(
            arrayOf<String>("PendingUploadReadingInfo"),
            false,
            object : Callable<Int?> {
                override fun call(): Int? {
                    val _cursor: Cursor? = query(database!!, _statement, false, null)
                    val _result: Int?
                    try {
                        // COUNT(*) returns one row whose first column is the count, for example 2
                        // when two records wait; an empty cursor falls back to 0.
                        if (_cursor!!.moveToFirst()) {
                            val _tmp: Int?
                            _tmp = _cursor!!.getInt(0)
                            _result = _tmp
                        } else {
                            _result = 0
                        }
                        return _result
                    } finally {
                        _cursor!!.close()
                    }
                }

                // The same query backs every rerun of call, so it is released only when the
                // callable is finalized.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }
}
