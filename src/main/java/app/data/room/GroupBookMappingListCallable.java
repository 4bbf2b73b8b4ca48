/*
 * Runs a prepared query once and maps every row into a GroupBookMapping built from the four
 * columns serviceCode, contentGroupId, deliverId and deliverDate. The query is released when call
 * finishes, so each instance is meant to run a single time.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.GroupBookMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GroupBookMappingListCallable implements Callable<List<GroupBookMapping>> {
    public final RoomSQLiteQuery query;
    public final GroupBookMappingDaoImpl dao;

    public GroupBookMappingListCallable(GroupBookMappingDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = dao;
    }

    @Override
    public final List<GroupBookMapping> call() {
        Cursor _cursor = DBUtil.query(dao.__db, this.query, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, and the lookup throws if
            // the query does not return that column.
            int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            int _cursorIndexOfContentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupId");
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverDate");
            // Sizing the list with the row count avoids regrowing it; with no rows the method
            // returns an empty list rather than null.
            List<GroupBookMapping> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
                String _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId);
                String _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
                // Only deliverDate is checked for NULL, so a missing date becomes null in the
                // mapping.
                String _tmpDeliverDate = _cursor.isNull(_cursorIndexOfDeliverDate) ? null : _cursor.getString(_cursorIndexOfDeliverDate);
                GroupBookMapping _item = new GroupBookMapping(_tmpServiceCode, _tmpContentGroupId, _tmpDeliverId, _tmpDeliverDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query in finally happens on both normal
            // return and exception.
            _cursor.close();
            this.query.release();
        }
    }
}
