/*
 * Runs a prepared MomoBanner SELECT and maps each result row to a MomoBanner. Column indexes are
 * resolved by name once, then the loop reads twelve columns per row, turning NULL into null and
 * the integer checkAdultLock into a Boolean. It consumes the query it is given, closing the cursor
 * and releasing the query in finally, so one instance can be called only once.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.MomoBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MomoBannerQueryCallable implements Callable<List<? extends MomoBanner>> {
    public final RoomSQLiteQuery query;
    public final MomoBannerDaoImpl dao;

    public MomoBannerQueryCallable(MomoBannerDaoImpl dao, RoomSQLiteQuery query) {
        this.query = query;
        this.dao = dao;
    }

    @Override // java.util.concurrent.Callable
    public final List<? extends MomoBanner> call() {
        Integer num;
        int columnIndexOrThrow;
        Boolean bool;
        // The query reads through the owning DAO's database; false means the cursor is not copied,
        // and null passes no cancellation signal here.
        Cursor cursorQuery = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Looking indexes up by name keeps the mapping independent of column order in the
            // table; a missing column throws.
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "displayArea");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "toothPosition");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "order");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "bannerName");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "bannerUrl");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "imgUrl");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "openType");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "bannerType");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "deliverID");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serviceID");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "checkAdultLock");
            // The list is presized to the row count, so no matching rows gives an empty list.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // id is read as a primitive int with no NULL check, unlike every other column.
                int id = cursorQuery.getInt(columnIndexOrThrow2);
                String string = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                // Both branches copy the id column index into columnIndexOrThrow, which is written
                // back after the row is added, so the id index stays the same across iterations.
                if (cursorQuery.isNull(columnIndexOrThrow4)) {
                    columnIndexOrThrow = columnIndexOrThrow2;
                    num = null;
                } else {
                    columnIndexOrThrow = columnIndexOrThrow2;
                    num = Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow4));
                }
                Integer numValueOf = cursorQuery.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow5));
                String string2 = cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6);
                String string3 = cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7);
                String string4 = cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8);
                Integer numValueOf2 = cursorQuery.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow9));
                Integer numValueOf3 = cursorQuery.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow10));
                String string5 = cursorQuery.isNull(columnIndexOrThrow11) ? null : cursorQuery.getString(columnIndexOrThrow11);
                String string6 = cursorQuery.isNull(columnIndexOrThrow12) ? null : cursorQuery.getString(columnIndexOrThrow12);
                Integer numValueOf4 = cursorQuery.isNull(columnIndexOrThrow13) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow13));
                // The stored integer becomes a Boolean: NULL stays null, 0 becomes false, and any
                // other value, such as 1 or 2, becomes true.
                if (numValueOf4 == null) {
                    bool = null;
                } else {
                    bool = Boolean.valueOf(numValueOf4.intValue() != 0);
                }
                // Values are passed in the same order the columns were looked up, from id through
                // checkAdultLock.
                arrayList.add(new MomoBanner(id, string, num, numValueOf, string2, string3, string4, numValueOf2, numValueOf3, string5, string6, bool));
                columnIndexOrThrow2 = columnIndexOrThrow;
            }
            return arrayList;
        } finally {
            // This runs even if mapping throws, so the cursor is closed and the pooled query
            // returned in every case.
            cursorQuery.close();
            this.query.release();
        }
    }
}
