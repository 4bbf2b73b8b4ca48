/*
 * Backs the LiveData from queryAsLive(): each call() reruns the same bound query against the DAO's
 * database and maps the rows to NewBookNotificationGroup objects. Because it may run many times,
 * it keeps the pooled query across calls and releases it only in finalize().
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.NewBookNotificationGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewBookNotificationQueryCallable implements Callable<List<? extends NewBookNotificationGroup>> {
    public final RoomSQLiteQuery query;
    public final NewBookNotificationGroupDaoImpl dao;

    public NewBookNotificationQueryCallable(NewBookNotificationGroupDaoImpl dao, RoomSQLiteQuery query) {
        this.query = query;
        this.dao = dao;
    }

    @Override
    public final void finalize() {
        // The pooled query goes back to Room only when the garbage collector finalizes this
        // callable, which happens after the LiveData holding it is gone.
        this.query.release();
    }

    @Override
    public final List<? extends NewBookNotificationGroup> call() {
        Cursor _cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            int _cursorIndexOfContentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupId");
            int _cursorIndexOfContentGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupName");
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL contentGroupName becomes null, while serviceCode and contentGroupId are
                // read with getString directly.
                NewBookNotificationGroup _item = new NewBookNotificationGroup(_cursor.getString(_cursorIndexOfServiceCode), _cursor.getString(_cursorIndexOfContentGroupId), _cursor.isNull(_cursorIndexOfContentGroupName) ? null : _cursor.getString(_cursorIndexOfContentGroupName));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed here, because the query has to survive for the next rerun.
            _cursor.close();
        }
    }
}
