/*
 * Implements AppLogDao synchronously for the AppLog table, with its id, data and time columns.
 * Writes use three helpers built once in the constructor on the same database: an insertion
 * adapter, a deletion adapter keyed on id, and a shared delete-all statement. Each write runs in
 * its own transaction, so a failure part way through rolls the whole call back. Reads take a
 * pooled RoomSQLiteQuery, run it through DBUtil and map the cursor rows to AppLog objects. Every
 * method first asserts it is not inside a suspending transaction, and every statement or cursor it
 * acquires is released in a finally block.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.AppLogDao;
import com.ixvinix.myBook.data.entity.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class AppLogDaoImpl implements AppLogDao {
    public final RoomDatabase database;
    public final AppLogDeleteAllStatement deleteAllStatement;
    public final AppLogDeletionAdapter deletionAdapter;
    public final AppLogInsertionAdapter insertionAdapter;

    public AppLogDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new AppLogInsertionAdapter(database);
        deletionAdapter = new AppLogDeletionAdapter(database);
        deleteAllStatement = new AppLogDeleteAllStatement(database);
    }

    @Override
    public final void clear() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to its shared slot even when the delete or the commit throws.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public final Integer count() {
        // This stays null only if the cursor has no first row or the value is NULL. COUNT(*)
        // always yields exactly one row, so an empty table gives 0, not null.
        Integer integer = null;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM AppLog", 0);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    integer = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return integer;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void delete(AppLog... logs) {
        database.assertNotSuspendingTransaction();
        // One transaction makes the batch all-or-nothing. If the third of five deletes throws,
        // endTransaction runs without setTransactionSuccessful and the first two deletes are
        // rolled back. An empty array commits an empty transaction.
        database.beginTransaction();
        try {
            deletionAdapter.handleMultiple(logs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long[] insert(AppLog... logs) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns one row id per log, in argument order. Under INSERT OR ABORT a conflicting
            // row throws, the transaction is never marked successful, and none of the batch is
            // kept.
            long[] insertedIdsArray = insertionAdapter.insertAndReturnIdsArray(logs);
            database.setTransactionSuccessful();
            return insertedIdsArray;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List query() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppLog", 0);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                arrayList.add(new AppLog(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfData), _cursor.getString(_cursorIndexOfTime)));
            }
            return arrayList;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List query(int limit) {
        // The limit is bound as a parameter, not pasted into the SQL. With no ORDER BY, SQLite
        // picks which rows come back, and a negative limit means no upper bound.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AppLog LIMIT(?)", 1);
        _statement.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                arrayList.add(new AppLog(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfData), _cursor.getString(_cursorIndexOfTime)));
            }
            return arrayList;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
