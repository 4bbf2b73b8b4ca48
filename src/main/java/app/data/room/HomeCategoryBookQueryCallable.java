/*
 * Runs a prepared HomeCategoryBook query against the DAO's database and maps each row to a
 * HomeCategoryBook, keeping cursor order. The query is consumed: call() releases it after one run,
 * so each instance serves a single call.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.HomeCategoryBook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HomeCategoryBookQueryCallable implements Callable<List<HomeCategoryBook>> {
    public final RoomSQLiteQuery query;
    public final HomeCategoryBookDaoImpl dao;

    public HomeCategoryBookQueryCallable(HomeCategoryBookDaoImpl dao, RoomSQLiteQuery query) {
        this.query = query;
        this.dao = dao;
    }

    @Override
    public final List<HomeCategoryBook> call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Column positions are looked up by name once, so the query's column order does not
            // matter; a missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int categoryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryCode");
            int deliverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deliverId");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            // The list is sized to the row count; an empty result gives an empty list, not null.
            List<HomeCategoryBook> books = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                HomeCategoryBook book = new HomeCategoryBook(
                        cursor.getInt(idIndex),
                        cursor.getString(categoryCodeIndex),
                        cursor.getString(deliverIdIndex),
                        cursor.getInt(positionIndex)
                );
                books.add(book);
            }
            return books;
        } finally {
            cursor.close();
            // Returns the query to Room's pool, so this callable must not be run a second time.
            query.release();
        }
    }
}
