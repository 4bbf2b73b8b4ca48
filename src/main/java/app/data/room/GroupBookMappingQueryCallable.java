/*
 * Runs a prepared query and turns at most its first row into a GroupBookMapping, returning null
 * when the query yields no rows. The query is released as soon as call ends, so each instance is
 * meant to be run once.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.GroupBookMapping;

import java.util.concurrent.Callable;

public final class GroupBookMappingQueryCallable implements Callable<GroupBookMapping> {
    public final RoomSQLiteQuery query;
    public final GroupBookMappingDaoImpl dao;

    public GroupBookMappingQueryCallable(GroupBookMappingDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = dao;
    }

    @Override
    public final GroupBookMapping call() {
        GroupBookMapping groupBookMapping;
        Cursor _cursor = DBUtil.query(dao.__db, this.query, false, null);
        try {
            // Each of the four columns is located by name; a missing column throws before any row
            // is read.
            int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            int _cursorIndexOfContentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupId");
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverDate");
            // Any rows after the first are ignored, so a query that matches three mappings still
            // returns only the first one in cursor order.
            if (_cursor.moveToFirst()) {
                String _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
                String _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId);
                String _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
                // A NULL deliverDate gives the mapping a null date, while the other fields are
                // read with getString.
                String _tmpDeliverDate = _cursor.isNull(_cursorIndexOfDeliverDate) ? null : _cursor.getString(_cursorIndexOfDeliverDate);
                groupBookMapping = new GroupBookMapping(_tmpServiceCode, _tmpContentGroupId, _tmpDeliverId, _tmpDeliverDate);
            } else {
                groupBookMapping = null;
            }
            return groupBookMapping;
        } finally {
            // Cursor and query are given back in finally, so an exception during mapping does not
            // leave them open.
            _cursor.close();
            this.query.release();
        }
    }
}
