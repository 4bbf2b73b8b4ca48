/*
 * Runs a prepared DownloadInformation query on the dao's database and turns each cursor row into a
 * DownloadInformation, returning them as a list in cursor order. The query is released after the
 * single call, so an instance serves one execution only.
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

public final class QueryAllDownloadInformation implements Callable<List<DownloadInformation>> {
    public final DownloadInformationDaoImpl dao;

    public final RoomSQLiteQuery roomQuery;

    public QueryAllDownloadInformation(DownloadInformationDaoImpl downloadInformationDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.roomQuery = roomSQLiteQuery;
        this.dao = downloadInformationDaoImpl;
    }

    @Override
    public final List<DownloadInformation> call() {
        Cursor query = DBUtil.query(this.dao.db, this.roomQuery, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws rather than letting the wrong one be read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "downloadId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "deliverId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceCode");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "time");
            // The list is sized to the row count, so no rows give an empty list, not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // downloadId, serviceCode, status and time become null when their column is NULL,
                // while id and deliverId are read without that check.
                arrayList.add(new DownloadInformation(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
            }
            return arrayList;
        } finally {
            query.close();
            this.roomQuery.release();
        }
    }
}
