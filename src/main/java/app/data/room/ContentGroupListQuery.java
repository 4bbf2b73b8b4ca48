/*
 * Runs a prepared Room query against the DAO's database and maps every row into a ContentGroup,
 * returning them in cursor order. The caller supplies the statement already bound, and call
 * consumes it: the cursor is closed and the statement released when the method ends, whether it
 * returns or throws. Columns are found by name, so the query must select serviceCode,
 * contentGroupId, groupName, dpo, pic, lastDeliverDate and lastPublishDate.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.ContentGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ContentGroupListQuery implements Callable<List<ContentGroup>> {
    /**
     * Bound query to run; it is released at the end of the first call, so each instance serves one
     * call.
     */
    public final RoomSQLiteQuery _statement;
    public final ContentGroupDaoImpl dao;

    public ContentGroupListQuery(
            ContentGroupDaoImpl dao,
            RoomSQLiteQuery statement
    ) {
        this._statement = statement;
        this.dao = dao;
    }

    public List<ContentGroup> call() throws Exception {
        // The false argument tells Room not to copy the cursor, and the null means the query
        // cannot be cancelled.
        final Cursor _cursor = DBUtil.query(dao.getDatabase(), _statement, false, null);
        try {
            // Each lookup throws IllegalArgumentException if the result set lacks that column,
            // before any row is read.
            final int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            final int _cursorIndexOfContentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupId");
            final int _cursorIndexOfContentGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDpo = CursorUtil.getColumnIndexOrThrow(_cursor, "dpo");
            final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
            final int _cursorIndexOfLastDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDeliverDate");
            final int _cursorIndexOfLastPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPublishDate");
            // Sized to the row count, so an empty result yields an empty list rather than null.
            final List<ContentGroup> _result = new ArrayList<ContentGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ContentGroup _item;
                final String _tmpServiceCode;
                // serviceCode and contentGroupId are read without a null check, unlike the five
                // columns after them.
                _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
                final String _tmpContentGroupId;
                _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId);
                final String _tmpContentGroupName;
                if (_cursor.isNull(_cursorIndexOfContentGroupName)) {
                    _tmpContentGroupName = null;
                } else {
                    _tmpContentGroupName = _cursor.getString(_cursorIndexOfContentGroupName);
                }
                final Integer _tmpDpo;
                if (_cursor.isNull(_cursorIndexOfDpo)) {
                    _tmpDpo = null;
                } else {
                    // A NULL dpo stays null here instead of turning into 0.
                    _tmpDpo = _cursor.getInt(_cursorIndexOfDpo);
                }
                final String _tmpPic;
                if (_cursor.isNull(_cursorIndexOfPic)) {
                    _tmpPic = null;
                } else {
                    _tmpPic = _cursor.getString(_cursorIndexOfPic);
                }
                final String _tmpLastDeliverDate;
                if (_cursor.isNull(_cursorIndexOfLastDeliverDate)) {
                    _tmpLastDeliverDate = null;
                } else {
                    _tmpLastDeliverDate = _cursor.getString(_cursorIndexOfLastDeliverDate);
                }
                final String _tmpLastPublishDate;
                if (_cursor.isNull(_cursorIndexOfLastPublishDate)) {
                    _tmpLastPublishDate = null;
                } else {
                    _tmpLastPublishDate = _cursor.getString(_cursorIndexOfLastPublishDate);
                }
                _item = new ContentGroup(_tmpServiceCode,_tmpContentGroupId,_tmpContentGroupName,_tmpDpo,_tmpPic,_tmpLastDeliverDate,_tmpLastPublishDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing first means the statement goes back to Room's pool only after its cursor is
            // done.
            _cursor.close();
            _statement.release();
        }
    }
}
