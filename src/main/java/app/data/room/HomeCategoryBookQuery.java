/*
 * Runs one prepared HomeCategoryBook query on the DAO's database, turns each row into a
 * HomeCategoryBook and returns them as a list in cursor order.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.HomeCategoryBook;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class HomeCategoryBookQuery implements Callable {
    public final HomeCategoryBookDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public HomeCategoryBookQuery(HomeCategoryBookDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.statement = roomSQLiteQuery;
        this.dao = dao;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Column positions are looked up by name once per call, so the table's column order
            // does not matter. A missing column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                HomeCategoryBook item = new HomeCategoryBook(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfCategoryCode), _cursor.getString(_cursorIndexOfDeliverId), _cursor.getInt(_cursorIndexOfPosition));
                arrayList.add(item);
            }
            return arrayList;
        } finally {
            _cursor.close();
            // The pooled query is released after the first call, so each instance must be called
            // at most once.
            this.statement.release();
        }
    }
}
