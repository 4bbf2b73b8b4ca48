/*
 * Runs a prepared ServiceBookMapping query against the dao's database and returns every row as a
 * ServiceBookMapping built from serviceCode, deliverId and deliverDate. The dao's queryByDeliverId
 * hands it a query with the deliverId already bound, and the query is released after one call.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.ServiceBookMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QueryServiceBookMappingList implements Callable<List<ServiceBookMapping>> {
    public final ServiceBookMappingDaoImpl dao;

    public final RoomSQLiteQuery roomQuery;

    public QueryServiceBookMappingList(ServiceBookMappingDaoImpl serviceBookMappingDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.roomQuery = roomSQLiteQuery;
        this.dao = serviceBookMappingDaoImpl;
    }

    @Override
    public final List<ServiceBookMapping> call() {
        Cursor query = DBUtil.query(this.dao.database, this.roomQuery, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serviceCode");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "deliverId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "deliverDate");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // All three columns are read with getString and no NULL check, in the order the
                // constructor takes them.
                arrayList.add(new ServiceBookMapping(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3)));
            }
            return arrayList;
        } finally {
            // The cursor is closed first and the query released, even when mapping a row throws.
            query.close();
            this.roomQuery.release();
        }
    }
}
