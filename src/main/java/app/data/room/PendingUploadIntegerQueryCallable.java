/*
 * Runs a prepared query and reads the first column of its first row as an Integer. The query stays
 * bound after call, so the same instance can be run again, and it goes back to the pool only in
 * finalize.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class PendingUploadIntegerQueryCallable implements Callable<Integer> {
    public final RoomSQLiteQuery query;
    public final PendingUploadReadingInfoDaoImpl dao;

    public PendingUploadIntegerQueryCallable(PendingUploadReadingInfoDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = dao;
    }

    @Override
    public final Integer call() {
        Integer _result = null;
        Cursor _cursor = DBUtil.query(dao.getDatabase(), this.query, false, null);
        try {
            // An empty result skips both branches and returns null.
            if (_cursor.moveToFirst()) {
                // A NULL value in the first row also gives null, so callers cannot tell it apart
                // from no rows.
                if (!_cursor.isNull(0)) {
                    _result = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return _result;
        } finally {
            // Only the cursor is closed here; the query is kept for later runs.
            _cursor.close();
        }
    }

    // The query may be run repeatedly, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
