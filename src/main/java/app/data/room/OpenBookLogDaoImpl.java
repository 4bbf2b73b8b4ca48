/*
 * Implements OpenBookLogDao synchronously for the OpenBookLog table, whose rows hold an id, a
 * deliverId, an openBookSource and a deviceId. Writes use an insertion adapter, a deletion adapter
 * and a shared delete-by-id statement, all built on the DAO's database, and each write runs in its
 * own transaction. The three reads share one shape: bind the key, query through DBUtil, read at
 * most the first row with a NULL check on every column, and return null when nothing matches.
 * Every method first asserts it is not inside a suspending transaction, and each statement and
 * cursor it acquires is released in a finally block.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.OpenBookLogDao;
import com.ixvinix.myBook.data.entity.OpenBookLog;

public final class OpenBookLogDaoImpl implements OpenBookLogDao {
    public final RoomDatabase database;
    public final OpenBookLogDeletionAdapter deletionAdapter;
    public final OpenBookLogDeleteByIdStatement deleteByIdStatement;
    public final OpenBookLogInsertionAdapter insertionAdapter;

    public OpenBookLogDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new OpenBookLogInsertionAdapter(database);
        deletionAdapter = new OpenBookLogDeletionAdapter(database);
        deleteByIdStatement = new OpenBookLogDeleteByIdStatement(database);
    }

    @Override
    public final void delete(OpenBookLog openBookLog) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter decides which row matches the entity. If it throws, the surrounding
            // transaction leaves the table unchanged.
            deletionAdapter.handle(openBookLog);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void deleteById(long id) {
        database.assertNotSuspendingTransaction();
        // The id is bound to the shared statement before the transaction starts. The outer finally
        // returns the statement to its slot whether or not the delete commits.
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        try {
            database.beginTransaction();
            try {
                // Deleting an id that has no row is not an error: executeUpdateDelete affects zero
                // rows and the transaction still commits.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteByIdStatement.release(statement);
        }
    }

    @Override
    public final void insert(OpenBookLog openBookLog) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Inserts a single entity and returns no id. Any exception from the adapter skips
            // setTransactionSuccessful, so endTransaction rolls the insert back.
            insertionAdapter.insert(openBookLog);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final OpenBookLog queryByDeliverId(String deliverId) {
        OpenBookLog item;
        // There is no ORDER BY, so if several rows share a deliverId, only the first one the
        // cursor yields is returned, and which row that is can vary.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OpenBookLog WHERE deliverId= ?", 1);
        _statement.bindString(1, deliverId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfOpenBookSource = CursorUtil.getColumnIndexOrThrow(_cursor, "openBookSource");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            if (_cursor.moveToFirst()) {
                // The id is read as a nullable Long, so a NULL id becomes null rather than 0; the
                // same check guards each string column.
                Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                String _tmpDeliverId = _cursor.isNull(_cursorIndexOfDeliverId) ? null : _cursor.getString(_cursorIndexOfDeliverId);
                String _tmpOpenBookSource = _cursor.isNull(_cursorIndexOfOpenBookSource) ? null : _cursor.getString(_cursorIndexOfOpenBookSource);
                item = new OpenBookLog(_tmpId, _tmpDeliverId, _tmpOpenBookSource, _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            } else {
                // No matching row gives null rather than an exception, so callers must check the
                // result.
                item = null;
            }
            return item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final OpenBookLog queryById(long id) {
        OpenBookLog item;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OpenBookLog WHERE id= ?", 1);
        // Looking up id 7 returns the row with id 7 or null. At most one row is read, because only
        // moveToFirst is used.
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfOpenBookSource = CursorUtil.getColumnIndexOrThrow(_cursor, "openBookSource");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            if (_cursor.moveToFirst()) {
                Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                String _tmpDeliverId = _cursor.isNull(_cursorIndexOfDeliverId) ? null : _cursor.getString(_cursorIndexOfDeliverId);
                String _tmpOpenBookSource = _cursor.isNull(_cursorIndexOfOpenBookSource) ? null : _cursor.getString(_cursorIndexOfOpenBookSource);
                item = new OpenBookLog(_tmpId, _tmpDeliverId, _tmpOpenBookSource, _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            } else {
                item = null;
            }
            return item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final OpenBookLog queryOne() {
        OpenBookLog item;
        // Ascending id order with LIMIT 1 returns the row with the smallest id. For example, ids
        // 3, 8 and 12 give row 3, and an empty table gives null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OpenBookLog ORDER BY id ASC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfOpenBookSource = CursorUtil.getColumnIndexOrThrow(_cursor, "openBookSource");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            if (_cursor.moveToFirst()) {
                Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                String _tmpDeliverId = _cursor.isNull(_cursorIndexOfDeliverId) ? null : _cursor.getString(_cursorIndexOfDeliverId);
                String _tmpOpenBookSource = _cursor.isNull(_cursorIndexOfOpenBookSource) ? null : _cursor.getString(_cursorIndexOfOpenBookSource);
                item = new OpenBookLog(_tmpId, _tmpDeliverId, _tmpOpenBookSource, _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            } else {
                item = null;
            }
            return item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
