/*
 * Runs a Room query and returns the integer in the first column of its first row, or null when
 * there is no row or that value is NULL; the cursor is closed on every exit.
 */
package com.ixvinix.myBook.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class FirstIntQuery implements Callable<Integer> {
    public final RoomSQLiteQuery query;
    public final BookDaoImpl dao;

    public FirstIntQuery(BookDaoImpl dao, RoomSQLiteQuery query) {
        this.query = query;
        this.dao = dao;
    }

    @Override
    public final Integer call() {
        Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            Integer num = null;
            if (_cursor.moveToFirst()) {
                // Testing isNull first keeps a NULL result, such as MAX over an empty table,
                // distinct from 0.
                if (!_cursor.isNull(0)) {
                    num = Integer.valueOf(_cursor.getInt(0));
                }
            }
            return num;
        } finally {
            _cursor.close();
        }
    }

    // The query may be run repeatedly, so it is released only when this object is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
