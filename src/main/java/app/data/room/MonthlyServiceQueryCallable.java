/*
 * Runs a prepared Room query and maps only its first row into a MonthlyService, returning null
 * when the query yields no rows. Column positions are looked up by name before anything is read.
 * Integer flag columns become nullable Booleans, while numeric fields stay Integers. The DAO
 * supplies the database through get__db(). The cursor is closed in a finally block, and the query
 * is released only when this callable is finalized.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.MonthlyService;

import java.util.concurrent.Callable;

public final class MonthlyServiceQueryCallable implements Callable {
    public final RoomSQLiteQuery query;
    public final MonthlyServiceDaoImpl dao;

    public MonthlyServiceQueryCallable(MonthlyServiceDaoImpl monthlyServiceDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = monthlyServiceDaoImpl;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The false argument tells Room not to copy the cursor, and null means no cancellation
        // signal is attached.
        Cursor query = DBUtil.query(this.dao.get__db(), this.query, false, null);
        try {
            // All twenty-four names must be present in the result set. A missing one makes
            // getColumnIndexOrThrow throw before any row is read, and the finally block still
            // closes the cursor.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serviceCode");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "serviceName");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "subscribed");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "expExpired");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "iapExp");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "desc");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "catDisplay");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isAdult");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isActivity");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "videoDisplay");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "defaultCover");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "isVideoIcon");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "price");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "endDate");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "isGetFree");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "nickname");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "picUrlBig");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "picUrlSmall");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "displayOrder");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "isProvideText");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "iapDesc");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "iapExpDays");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "iapProductId");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "iapPrice");
            // The result stays null unless a first row exists, so an empty result returns null
            // rather than throwing.
            MonthlyService monthlyService = null;
            // Only the first row is read, and any further rows the query returns are ignored.
            if (query.moveToFirst()) {
                // serviceCode is the one column read without an isNull check, so the code relies
                // on that column never holding NULL.
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                // Flag columns are read as an Integer first so that SQL NULL can be told apart
                // from 0.
                Integer valueOf8 = query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4));
                // NULL stays null, 0 becomes FALSE and any other stored value becomes TRUE, so 1
                // and 2 both give TRUE.
                Boolean bool = valueOf8 == null ? null : valueOf8.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                Integer valueOf9 = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                Boolean bool2 = valueOf9 == null ? null : valueOf9.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                String string4 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String string5 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                Integer valueOf10 = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                Boolean bool3 = valueOf10 == null ? null : valueOf10.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                Integer valueOf11 = query.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow9));
                Boolean bool4 = valueOf11 == null ? null : valueOf11.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                Integer valueOf12 = query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10));
                Boolean bool5 = valueOf12 == null ? null : valueOf12.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                String string6 = query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11);
                Integer valueOf13 = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                Boolean bool6 = valueOf13 == null ? null : valueOf13.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                // price is kept as a nullable Integer rather than turned into a Boolean, so a
                // stored 0 stays 0 instead of becoming FALSE.
                Integer valueOf14 = query.isNull(columnIndexOrThrow13) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow13));
                String string7 = query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14);
                Integer valueOf15 = query.isNull(columnIndexOrThrow15) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow15));
                Boolean bool7 = valueOf15 == null ? null : valueOf15.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                String string8 = query.isNull(columnIndexOrThrow16) ? null : query.getString(columnIndexOrThrow16);
                String string9 = query.isNull(columnIndexOrThrow17) ? null : query.getString(columnIndexOrThrow17);
                String string10 = query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18);
                // displayOrder is also a plain nullable Integer, while the isProvideText column
                // read next goes through the same 0/non-zero Boolean conversion as the other
                // flags.
                Integer valueOf16 = query.isNull(columnIndexOrThrow19) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow19));
                Integer valueOf17 = query.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow20));
                Boolean bool8 = valueOf17 == null ? null : valueOf17.intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
                String string11 = query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21);
                // iapExpDays and iapPrice on the following lines stay numeric, but iapProductId
                // and iapDesc are read as text.
                Integer valueOf18 = query.isNull(columnIndexOrThrow22) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow22));
                String string12 = query.isNull(columnIndexOrThrow23) ? null : query.getString(columnIndexOrThrow23);
                Integer valueOf19 = query.isNull(columnIndexOrThrow24) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow24));
                // Arguments follow the column order looked up above, from serviceCode through
                // iapPrice. Several neighbours share a type, so swapping two of them would still
                // compile but would put values in the wrong fields.
                monthlyService = new MonthlyService(string, string2, string3, bool, bool2, string4, string5, bool3, bool4, bool5, string6, bool6, valueOf14, string7, bool7, string8, string9, string10, valueOf16, bool8, string11, valueOf18, string12, valueOf19);
            }
            return monthlyService;
        } finally {
            // The cursor is closed even if a read throws, but the query itself is kept for reuse
            // until finalize.
            query.close();
        }
    }

    @Override
    public final void finalize() {
        // The query is released only when the callable is finalized, so every call() made before
        // then reuses the same bound query.
        this.query.release();
    }
}
