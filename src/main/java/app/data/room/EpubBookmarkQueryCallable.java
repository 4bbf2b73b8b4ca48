/*
 * Runs a prepared Room query for EPUB bookmarks and turns every returned row into an EpubBookmark,
 * returning the whole list when invoked as a Callable. The owning DAO supplies the database and
 * the query is given at construction. The cursor is closed as soon as mapping ends, while the
 * query object is released only when this callable is finalized.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.EpubBookmark;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EpubBookmarkQueryCallable implements Callable {
    public final RoomSQLiteQuery query;
    public final EpubBookmarkDaoImpl dao;

    public EpubBookmarkQueryCallable(EpubBookmarkDaoImpl epubBookmarkDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = epubBookmarkDaoImpl;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The false argument asks Room not to copy the cursor into memory, and null passes no
        // cancellation signal.
        Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column positions are resolved by name once, before any row is read, so a result set
            // missing any of these eleven names throws here instead of part-way through the rows.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "bookId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "cfi");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "idRef");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "text");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "percentOfHtml");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "percentOfBook");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "horizontalCFI");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "verticalCFI");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "locatorJson");
            // The list is pre-sized to the row count; an empty result gives an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Every column maps SQL NULL to a Java null. id is read as a Long, the two
                // percentage columns as Doubles and the rest as Strings, passed in the
                // constructor's argument order.
                arrayList.add(new EpubBookmark(query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : Double.valueOf(query.getDouble(columnIndexOrThrow7)), query.isNull(columnIndexOrThrow8) ? null : Double.valueOf(query.getDouble(columnIndexOrThrow8)), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11)));
            }
            return arrayList;
        } finally {
            // Closing in finally frees the cursor even when a column lookup or a row read throws.
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // Because release happens only once the callable is unreachable, repeated call()
        // invocations before that all reuse the same bound query.
        this.query.release();
    }
}
