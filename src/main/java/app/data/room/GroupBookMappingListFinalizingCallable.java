/*
 * Maps every row of a prepared query into a GroupBookMapping built from the four columns
 * serviceCode, contentGroupId, deliverId and deliverDate, in the same way as the one-shot list
 * callable. Here call only closes its cursor and keeps the query bound, so the same instance can
 * be run again each time an observer asks for fresh data. The query goes back to Room's pool only
 * in finalize.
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

public final class GroupBookMappingListFinalizingCallable implements Callable<List<GroupBookMapping>> {
    public final RoomSQLiteQuery query;
    public final GroupBookMappingDaoImpl dao;

    public GroupBookMappingListFinalizingCallable(GroupBookMappingDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = dao;
    }

    @Override
    public final List<GroupBookMapping> call() {
        Cursor _cursor = DBUtil.query(dao.__db, this.query, false, null);
        try {
            // Indexes are resolved by name on every run; a query without one of these columns
            // makes getColumnIndexOrThrow throw before any row is read.
            int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            int _cursorIndexOfContentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupId");
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverDate");
            // The list is sized to the row count, so an empty result gives an empty list, not
            // null.
            List<GroupBookMapping> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
                String _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId);
                String _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
                // NULL in deliverDate becomes a null date in the mapping; the other three columns
                // are read as they come.
                String _tmpDeliverDate = _cursor.isNull(_cursorIndexOfDeliverDate) ? null : _cursor.getString(_cursorIndexOfDeliverDate);
                GroupBookMapping _item = new GroupBookMapping(_tmpServiceCode, _tmpContentGroupId, _tmpDeliverId, _tmpDeliverDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed here, so the bound query stays usable for the next call.
            _cursor.close();
        }
    }

    // The query may be run repeatedly, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
