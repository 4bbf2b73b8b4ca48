/*
 * Runs a prepared Room query and maps only its first row into a ContentGroup, or returns null when
 * the query finds no row. Columns are found by name, so the statement must select serviceCode,
 * contentGroupId, groupName, dpo, pic, lastDeliverDate and lastPublishDate, and any rows after the
 * first are ignored. The cursor and statement are both let go in the finally block, so an instance
 * serves a single call.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.ContentGroup;

import java.util.concurrent.Callable;

public final class ContentGroupQuery implements Callable<ContentGroup> {
    /**
     * Already bound by the caller; call releases it when done.
     */
    public final RoomSQLiteQuery _statement;
    public final ContentGroupDaoImpl dao;

    public ContentGroupQuery(
            ContentGroupDaoImpl dao,
            RoomSQLiteQuery statement
    ) {
        this._statement = statement;
        this.dao = dao;
    }

    public ContentGroup call() throws Exception {
        // Not copied and not cancellable: false and null for the last two arguments.
        final Cursor _cursor = DBUtil.query(dao.getDatabase(), _statement, false, null);
        try {
            // A missing column throws IllegalArgumentException here, even when the result would be
            // empty.
            final int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            final int _cursorIndexOfContentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupId");
            final int _cursorIndexOfContentGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDpo = CursorUtil.getColumnIndexOrThrow(_cursor, "dpo");
            final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
            final int _cursorIndexOfLastDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDeliverDate");
            final int _cursorIndexOfLastPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPublishDate");
            final ContentGroup _result;
            // moveToFirst is false for an empty result, which sends control to the null branch;
            // with several rows only the first is read.
            if(_cursor.moveToFirst()) {
                final String _tmpServiceCode;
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
                // A NULL dpo stays null rather than reading as 0.
                if (_cursor.isNull(_cursorIndexOfDpo)) {
                    _tmpDpo = null;
                } else {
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
                // Fields go to the constructor in the same order as the column lookups above.
                _result = new ContentGroup(_tmpServiceCode,_tmpContentGroupId,_tmpContentGroupName,_tmpDpo,_tmpPic,_tmpLastDeliverDate,_tmpLastPublishDate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on success, on an empty result and on any exception from the mapping.
            _cursor.close();
            _statement.release();
        }
    }
}
