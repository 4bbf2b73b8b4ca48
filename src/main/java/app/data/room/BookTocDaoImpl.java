/*
 * Reads, deletes and inserts BookToc rows keyed by deliverId through Room. The query and
 * single-entity delete run on the calling thread. The coroutine methods either hand a Callable to
 * CoroutinesRoom.execute or run BookTocReplaceKt.replaceBookToc inside
 * RoomDatabaseKt.withTransaction. The constructor builds the adapters and the shared delete
 * statement once, on the same database. They are kept in public fields so helpers in this package,
 * such as BookTocDeleteCallable, can reach the statement and the database.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.dao.BookTocDao;
import com.ixvinix.myBook.data.entity.BookToc;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class BookTocDaoImpl implements BookTocDao {

    public final BookTocInsertAdapter insertAdapter;
    public final RoomDatabase __db;
    public final BookTocDeleteAdapter deleteAdapter;
    public final BookTocDeleteStatement deleteStatement;

    public BookTocDaoImpl(RoomDatabase roomdatabase) {
        __db = roomdatabase;
        insertAdapter = new BookTocInsertAdapter(roomdatabase);
        deleteAdapter = new BookTocDeleteAdapter(roomdatabase);
        deleteStatement = new BookTocDeleteStatement(roomdatabase);
    }

    @Override
    public final Object insert(List list, Continuation continuation) {
        // The second argument asks Room to wrap InsertAllCallable in a transaction, so the list is
        // written in one unit.
        return CoroutinesRoom.execute(__db, true, new InsertAllCallable(this, list), continuation);
    }

    @Override
    public final void delete(BookToc booktoc) {
        // This blocking method throws if the current thread is inside a suspending Room
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            deleteAdapter.handle(booktoc);
            // The transaction is only marked successful when handle returns normally.
            // endTransaction in finally then commits, or rolls back after an exception.
            __db.setTransactionSuccessful();
            return;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final List query(String deliverId) {
        // The query is taken from Room's pool with one placeholder. It must be released once,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM BookToc\n        WHERE deliverId = ?\n    ", 1);
        query.bindString(1, deliverId);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        ArrayList list;
        try {
            // Each lookup throws if the column is absent, so a renamed entity column fails here on
            // the first call.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int deliverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deliverId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrl");
            // With no matching rows the loop never runs and an empty list is returned, never null.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                // deliverId is read without a null check, while title and imgUrl keep NULL as
                // null.
                String tocDeliverId = cursor.getString(deliverIdIndex);
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String imgUrl = cursor.isNull(imgUrlIndex) ? null : cursor.getString(imgUrlIndex);
                list.add(new BookToc(id, tocDeliverId, title, imgUrl));
            }
        } finally {
            cursor.close();
            // After release the pooled query may be reused elsewhere, so it must not be touched
            // again.
            query.release();
        }
        return list;
    }

    @Override
    public final Object insert(String deliverId, List list, Continuation continuation) {
        // replaceBookToc receives the transaction's continuation, so all it writes commits or
        // rolls back together.
        return RoomDatabaseKt.withTransaction(__db,
                transactionContinuation -> BookTocReplaceKt.replaceBookToc(this, deliverId, list, transactionContinuation),
                continuation);
    }

    @Override
    public final Object delete(String deliverId, Continuation continuation) {
        return CoroutinesRoom.execute(__db, true, new BookTocDeleteCallable(this, deliverId), continuation);
    }
}
