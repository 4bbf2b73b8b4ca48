/*
 * Reads and writes pending annotation upload records in the PendingUploadAnnotationInfo table,
 * matched by the pair of deliver id and value. Each single write wraps an adapter call in its own
 * transaction, and deleteAll runs a pooled statement acquired and released around the call.
 * insertOrUpdate and deleteInPendingUploadMode both start with query on the same pair: the first
 * replaces any match, the second toggles by removing a match or inserting when none exists.
 * queryAll maps every row, and getItemCount exposes a row count that Room recomputes whenever the
 * table changes.
 */
package app.data.room

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import java.util.concurrent.Callable

class PendingUploadAnnotationInfoDaoImpl(val database: RoomDatabase) : PendingUploadAnnotationInfoDao {
    /**
     * The adapters and the delete-all statement are built once from the same database and reused
     * by every call on this object.
     */
    val insertAdapter: PendingUploadAnnotationInfoInsertionAdapter = PendingUploadAnnotationInfoInsertionAdapter(database)

    val deleteAdapter: PendingUploadAnnotationDeleteAdapter = PendingUploadAnnotationDeleteAdapter(database)

    val updateAdapter: PendingUploadAnnotationUpdateAdapter = PendingUploadAnnotationUpdateAdapter(database)

    val clearStatement: DeleteAllPendingUploadAnnotationStatement = DeleteAllPendingUploadAnnotationStatement(database)

    override fun insert(pendingUploadAnnotationInfo: PendingUploadAnnotationInfo) {
        // Fails fast inside a suspending Room transaction; the adapter write commits only when it
        // returns normally, as endTransaction in finally rolls back an unmarked transaction.
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            insertAdapter!!.insert(pendingUploadAnnotationInfo)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun update(pendingUploadAnnotationInfo: PendingUploadAnnotationInfo) {
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            updateAdapter!!.handle(pendingUploadAnnotationInfo)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun delete(pendingUploadAnnotationInfo: PendingUploadAnnotationInfo) {
        database!!.assertNotSuspendingTransaction()
        database!!.beginTransaction()

        try {
            deleteAdapter!!.handle(pendingUploadAnnotationInfo)
            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    override fun deleteAll() {
        database!!.assertNotSuspendingTransaction()
        // Acquired before the transaction and released in the outer finally, so the shared
        // statement goes back to its holder even when the delete throws.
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

    override fun insertOrUpdate(info: PendingUploadAnnotationInfo) {
        // Opens an outer transaction so the lookup, delete and insert commit together; the begin
        // and end calls inside delete and insert nest within it.
        database!!.beginTransaction()

        try {
            // With a null deliver id or value nothing is looked up or written, yet the empty
            // transaction is still marked successful and ends without error.
            if (info.deliverId != null && info.value != null) {

                val temp: PendingUploadAnnotationInfo? = query(info.deliverId, info.value)

                //delete
                if (temp != null) {
                    // Only the first match returned by query is removed before info is inserted as
                    // a new row.
                    delete(temp)
                }


                insert(info);
            }

            database!!.setTransactionSuccessful()
        } finally {
            database!!.endTransaction()
        }
    }

    /**
     * 已有相同的待上傳記錄時刪除之，否則新增
     */
    override fun deleteInPendingUploadMode(info: PendingUploadAnnotationInfo) {
        // Unlike insertOrUpdate this runs without an outer transaction, so the lookup and the
        // following insert or delete each commit on their own. Called twice with the same pair,
        // the first call inserts and the second removes that row again.
        if (info.deliverId != null && info.value != null) {

            val temp: PendingUploadAnnotationInfo? = query(info.deliverId, info.value)

            if(temp == null){
                insert(info)
            }else{
                delete(temp)
            }
        }
    }

    override fun query(deliverId: String?, value: String?): PendingUploadAnnotationInfo? {
        val _sql: String = """
        SELECT *
        FROM PendingUploadAnnotationInfo
        WHERE deliverId = ? AND value = ?
    """
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        // Both arguments are non-null asserted, so a null deliver id or value throws here; the
        // callers in this class check both before calling.
        _statement.bindString(_argIndex, deliverId!!)
        _argIndex = 2
        _statement.bindString(_argIndex, value!!)
        database!!.assertNotSuspendingTransaction()
        // The query runs on the current thread; column indexes are then resolved by name, so a
        // missing column throws instead of reading the wrong field.
        val _cursor: Cursor = query(database!!, _statement, false, null)
        return try {
            val _cursorId: Int? = getColumnIndexOrThrow(_cursor, "id")
            val _cursorDeliverId: Int? = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorType: Int? = getColumnIndexOrThrow(_cursor, "type")
            val _cursorAction: Int? = getColumnIndexOrThrow(_cursor, "action")
            val _cursorValue: Int? = getColumnIndexOrThrow(_cursor, "value")
            val _cursorUpdateTime: Int? = getColumnIndexOrThrow(_cursor, "updateTime")
            val _result: PendingUploadAnnotationInfo?
            if (_cursor!!.moveToFirst()) {
                val __id: Long?
                if (_cursor!!.isNull(_cursorId!!)) {
                    __id = null
                } else {
                    __id = _cursor!!.getLong(_cursorId!!)
                }
                val __deliverId: String?
                __deliverId = if (_cursor.isNull(_cursorDeliverId!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorDeliverId!!)
                };
                val __type: String?
                __type = if (_cursor.isNull(_cursorType!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorType!!)
                };
                val __action: String?
                __action = if (_cursor.isNull(_cursorAction!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorAction!!)
                };
                val __value: String?
                __value = if (_cursor.isNull(_cursorValue!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorValue!!)
                };
                val __updateTime: String?
                __updateTime = if (_cursor.isNull(_cursorUpdateTime!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorUpdateTime!!)
                };
                _result = PendingUploadAnnotationInfo(__id,__deliverId, __type, __action, __value, __updateTime);
            } else {
                _result = null;
            }
            _result;
        } finally {
            // The cursor is closed and the pooled query released in finally, whatever the mapping
            // did.
            _cursor!!.close()
            _statement.release()
        }
    }

    override fun queryAll(): List<PendingUploadAnnotationInfo> {
        val _sql: String = "SELECT * FROM PendingUploadAnnotationInfo"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        database!!.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database!!, _statement, false, null)
        return try {
            // Column indexes are resolved once before the loop, and the result list is presized to
            // the cursor's row count.
            val _cursorId: Int? = getColumnIndexOrThrow(_cursor, "id")
            val _cursorDeliverId: Int? = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorType: Int? = getColumnIndexOrThrow(_cursor, "type")
            val _cursorAction: Int? = getColumnIndexOrThrow(_cursor, "action")
            val _cursorValue: Int? = getColumnIndexOrThrow(_cursor, "value")
            val _cursorUpdateTime: Int? = getColumnIndexOrThrow(_cursor, "updateTime")
            val _result: MutableList<PendingUploadAnnotationInfo> =
                ArrayList<PendingUploadAnnotationInfo>(_cursor.getCount())
            // Each row becomes one entity, with every column read as null when it holds SQL NULL;
            // an empty table gives an empty list.
            while (_cursor.moveToNext()) {
                val _item: PendingUploadAnnotationInfo?

                val _tmpId: Long?
                _tmpId = if (_cursor.isNull(_cursorId!!)) {
                    null
                } else {
                    _cursor.getLong(_cursorId!!)
                };
                val _tmpDeliverId: String?
                _tmpDeliverId = if (_cursor.isNull(_cursorDeliverId!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorDeliverId!!)
                };

                val _tmpType: String?
                _tmpType = if (_cursor.isNull(_cursorType!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorType!!)
                };
                val _tmpAction: String?
                _tmpAction = if (_cursor.isNull(_cursorAction!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorAction!!)
                };
                val _tmpValue: String?
                _tmpValue = if (_cursor.isNull(_cursorValue!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorValue!!)
                };
                val _tmpUpdateTime: String?
                _tmpUpdateTime = if (_cursor.isNull(_cursorUpdateTime!!)) {
                    null;
                } else {
                    _cursor.getString(_cursorUpdateTime!!)
                };
                _item =
                    PendingUploadAnnotationInfo(_tmpId, _tmpDeliverId, _tmpType, _tmpAction,_tmpValue, _tmpUpdateTime)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor!!.close()
            _statement.release()
        }
    }

    override fun getItemCount(): LiveData<Int> {
        val _sql: String = "SELECT COUNT(*) FROM PendingUploadAnnotationInfo"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Room's invalidation tracker builds LiveData watching only PendingUploadAnnotationInfo;
        // the callable reruns the count query whenever that table is invalidated, and false means
        // it is not run inside a transaction.
        return database!!.invalidationTracker.createLiveData(
            arrayOf<String>("PendingUploadAnnotationInfo"),
            false,
            object : Callable<Int?> {
                override fun call(): Int? {
                    val _cursor: Cursor? = query(database!!, _statement, false, null)
                    val _result: Int?
                    try {
                        // COUNT(*) returns one row whose first column is the count, for example 3
                        // for three pending rows; an empty cursor falls back to 0.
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

                // The query is shared by every rerun of call, so it is released only when the
                // callable object is finalized.
                protected fun finalize() {
                    _statement.release()
                }
            },
        )
    }
}
