/*
 * Runs a prepared Room query against the DAO's database and turns each result row into a Category.
 * Column positions are looked up by name once before the row loop. A missing column throws before
 * any row is read.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryQueryTask implements Callable<List<Category>> {
    public final RoomSQLiteQuery statement;
    public final CategoryDaoImpl dao;

    public CategoryQueryTask(CategoryDaoImpl categoryDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.statement = roomSQLiteQuery;
        this.dao = categoryDaoImpl;
    }

    @Override
    public List<Category> call() {
        // Passing false and null asks Room not to copy the cursor and supplies no cancellation
        // signal.
        Cursor query = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "contentGroupId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceCode");
            // The list is presized to the row count, so an empty result yields an empty list
            // rather than null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // SQL NULL in id, contentGroupId or serviceCode becomes a Java null; name is read
                // with getString without a null check.
                arrayList.add(new Category(query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)), query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
            }
            return arrayList;
        } finally {
            query.close();
            this.statement.release();
        }
    }
}
