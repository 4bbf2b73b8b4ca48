/*
 * Runs the dao's prepared PdfBookmark query and maps each row, in cursor order, to a PdfBookmark
 * built from deliverId and page. Unlike the other query callables here, it closes only the cursor
 * after each call, so the same instance can run again.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.PdfBookmark;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QueryPdfBookmarkList implements Callable<List<PdfBookmark>> {
    public final PdfBookmarkDaoImpl dao;

    public final RoomSQLiteQuery roomQuery;

    public QueryPdfBookmarkList(PdfBookmarkDaoImpl pdfBookmarkDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.roomQuery = roomSQLiteQuery;
        this.dao = pdfBookmarkDaoImpl;
    }

    // The query is kept for repeated calls and released only when this callable is collected.
    @Override
    public final void finalize() {
        this.roomQuery.release();
    }

    @Override
    public final List<PdfBookmark> call() {
        // The database comes from the dao's getDatabase accessor, and the cursor is opened without
        // a cancellation signal.
        Cursor query = DBUtil.query(this.dao.getDatabase(), this.roomQuery, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "deliverId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "page");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // page is read as an int and deliverId with no NULL check.
                arrayList.add(new PdfBookmark(query.getString(columnIndexOrThrow), query.getInt(columnIndexOrThrow2)));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
}
