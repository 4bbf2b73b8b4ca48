/*
 * Runs a prepared ReadingRecord query on the database taken from the DAO and turns every row into
 * a ReadingRecord, returned as a list in cursor order. The query is not released after call, so
 * one instance can run many times. Each call opens and closes its own cursor. Every column except
 * id gets a NULL check before it is read, so absent values arrive as null fields.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.ReadingRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ReadingRecordQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final ReadingRecordDaoImpl dao;

    public ReadingRecordQuery(ReadingRecordDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.statement = roomSQLiteQuery;
        this.dao = dao;
    }

    @Override
    public Object call() {
        // These temporaries live outside the loop, but each one is reassigned for every row before
        // the constructor call, so no value carries over from one row to the next.
        int _tmpId;
        String _tmpTimestamp;
        String _tmpMajor;
        String _tmpMinor;
        String _tmpItemType;
        String _tmpItemId;
        String _tmpItemName;
        String _tmpItemImg1;
        String _tmpItemImg2;
        String _tmpItemImg3;
        String _tmpItemImg4;
        String _tmpItemImg5;
        String _tmpDescription;
        String _tmpIsAdult;
        // The database is fetched from the DAO on each call, and the query's bound arguments are
        // reused unchanged on every call.
        Cursor _cursor = DBUtil.query(this.dao.get__db(), this.statement, false, null);
        try {
            // Indices are resolved by column name once per call, before the loop. If any of these
            // fourteen columns is missing, this throws before any row is built.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
            int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
            int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
            int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
            int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
            int _cursorIndexOfItemImg1 = CursorUtil.getColumnIndexOrThrow(_cursor, "itemImg1");
            int _cursorIndexOfItemImg2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itemImg2");
            int _cursorIndexOfItemImg3 = CursorUtil.getColumnIndexOrThrow(_cursor, "itemImg3");
            int _cursorIndexOfItemImg4 = CursorUtil.getColumnIndexOrThrow(_cursor, "itemImg4");
            int _cursorIndexOfItemImg5 = CursorUtil.getColumnIndexOrThrow(_cursor, "itemImg5");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
            // The cursor count only presizes the list; an empty result gives an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The id is read as a plain int with no NULL check, unlike the other thirteen
                // columns, which are all strings.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // What getString returns for a NULL column depends on the cursor, so NULL is
                // mapped to null explicitly. For example, a row with no timestamp yields a
                // ReadingRecord whose timestamp is null.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
                }
                if (_cursor.isNull(_cursorIndexOfMajor)) {
                    _tmpMajor = null;
                } else {
                    _tmpMajor = _cursor.getString(_cursorIndexOfMajor);
                }
                if (_cursor.isNull(_cursorIndexOfMinor)) {
                    _tmpMinor = null;
                } else {
                    _tmpMinor = _cursor.getString(_cursorIndexOfMinor);
                }
                if (_cursor.isNull(_cursorIndexOfItemType)) {
                    _tmpItemType = null;
                } else {
                    _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
                }
                if (_cursor.isNull(_cursorIndexOfItemId)) {
                    _tmpItemId = null;
                } else {
                    _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                }
                if (_cursor.isNull(_cursorIndexOfItemName)) {
                    _tmpItemName = null;
                } else {
                    _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
                }
                if (_cursor.isNull(_cursorIndexOfItemImg1)) {
                    _tmpItemImg1 = null;
                } else {
                    _tmpItemImg1 = _cursor.getString(_cursorIndexOfItemImg1);
                }
                if (_cursor.isNull(_cursorIndexOfItemImg2)) {
                    _tmpItemImg2 = null;
                } else {
                    _tmpItemImg2 = _cursor.getString(_cursorIndexOfItemImg2);
                }
                if (_cursor.isNull(_cursorIndexOfItemImg3)) {
                    _tmpItemImg3 = null;
                } else {
                    _tmpItemImg3 = _cursor.getString(_cursorIndexOfItemImg3);
                }
                if (_cursor.isNull(_cursorIndexOfItemImg4)) {
                    _tmpItemImg4 = null;
                } else {
                    _tmpItemImg4 = _cursor.getString(_cursorIndexOfItemImg4);
                }
                if (_cursor.isNull(_cursorIndexOfItemImg5)) {
                    _tmpItemImg5 = null;
                } else {
                    _tmpItemImg5 = _cursor.getString(_cursorIndexOfItemImg5);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                if (_cursor.isNull(_cursorIndexOfIsAdult)) {
                    _tmpIsAdult = null;
                } else {
                    _tmpIsAdult = _cursor.getString(_cursorIndexOfIsAdult);
                }
                // Arguments follow the same order as the insertion adapter's columns, id through
                // isAdult. Swapping two of the strings here would still compile but would put
                // values in the wrong fields.
                ReadingRecord item = new ReadingRecord(_tmpId, _tmpTimestamp, _tmpMajor, _tmpMinor, _tmpItemType, _tmpItemId, _tmpItemName, _tmpItemImg1, _tmpItemImg2, _tmpItemImg3, _tmpItemImg4, _tmpItemImg5, _tmpDescription, _tmpIsAdult);
                arrayList.add(item);
            }
            return arrayList;
        } finally {
            // Closing the cursor in finally frees it even when a column lookup throws, while the
            // statement stays acquired for later calls.
            _cursor.close();
        }
    }

    // The query is reused across calls, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
