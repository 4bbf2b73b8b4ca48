/*
 * Executes a prepared DownloadInformation query against the dao's database and maps every row, in
 * cursor order, into a returned list. The cursor is closed and the query released in the finally,
 * so each instance runs once.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.DownloadInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QueryDownloadInformationList implements Callable<List<DownloadInformation>> {
    public final DownloadInformationDaoImpl dao;

    public final RoomSQLiteQuery roomQuery;

    public QueryDownloadInformationList(DownloadInformationDaoImpl downloadInformationDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.roomQuery = roomSQLiteQuery;
        this.dao = downloadInformationDaoImpl;
    }

    @Override
    public final List<DownloadInformation> call() {
        Cursor query = DBUtil.query(this.dao.db, this.roomQuery, false, null);
        try {
            // Each column index is resolved by name up front; getColumnIndexOrThrow throws when a
            // column is absent from the result.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "downloadId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "deliverId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceCode");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "time");
            // Capacity matches the row count, and an empty result yields an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Constructor arguments follow the column order; four nullable columns are checked
                // with isNull, while id and deliverId are read directly.
                arrayList.add(new DownloadInformation(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
            }
            return arrayList;
        } finally {
            query.close();
            this.roomQuery.release();
        }
    }
}
