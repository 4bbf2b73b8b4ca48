/*
 * Room DAO for NewBookNotificationGroup rows selected by service code. Writes (single insert, list
 * insert, delete-all and delete by service code) are suspend calls that hand a callable to
 * CoroutinesRoom.execute with the in-transaction flag set. Reads either block the calling thread
 * and map the cursor directly, or return LiveData that reruns the query whenever the table
 * changes. The insertion adapter and delete-all statement are built once in the constructor and
 * reached by the helper callables through this object's public fields.
 */
package app.data.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.NewBookNotificationGroupDao;
import com.ixvinix.myBook.data.entity.NewBookNotificationGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NewBookNotificationGroupDaoImpl implements NewBookNotificationGroupDao {
    public final RoomDatabase __db;
    public final NewBookNotificationGroupInsertAdapter __insertionAdapterOfNewBookNotificationGroup;
    public final NewBookNotificationGroupDeleteAllStatement deleteAllStatement;

    public NewBookNotificationGroupDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfNewBookNotificationGroup = new NewBookNotificationGroupInsertAdapter(database);
        this.deleteAllStatement = new NewBookNotificationGroupDeleteAllStatement(database);
    }

    @Override
    public final Object insert(NewBookNotificationGroup entity, Continuation continuation) {
        // The true flag makes Room run the callable inside a transaction; the returned Object is
        // either the result or the coroutine suspension marker for the Continuation.
        return CoroutinesRoom.execute(this.__db, true, new NotificationGroupInsertCallable(this, entity), continuation);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new NewBookNotificationGroupDeleteAllCallable(this), continuation);
    }

    @Override
    public final List query(String serviceCode) {
        // Pooled query with one argument slot; it is released in the finally so the pool slot
        // comes back even if mapping throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NewBookNotificationGroup WHERE serviceCode= ?", 1);
        query.bindString(1, serviceCode);
        // Room's check that this blocking read is not being run from within a suspending
        // transaction's coroutine context.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int serviceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCode");
            int contentGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentGroupId");
            int contentGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentGroupName");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // contentGroupName is read through an isNull check, while serviceCode and
                // contentGroupId are read straight with getString.
                NewBookNotificationGroup item = new NewBookNotificationGroup(cursor.getString(serviceCodeIndex), cursor.getString(contentGroupIdIndex), cursor.isNull(contentGroupNameIndex) ? null : cursor.getString(contentGroupNameIndex));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final LiveData queryAsLive(String serviceCode) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NewBookNotificationGroup WHERE serviceCode= ?", 1);
        // Unlike query(), this path binds a null serviceCode as SQL NULL; since serviceCode = NULL
        // is never true in SQL, such LiveData yields an empty list.
        if (serviceCode == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, serviceCode);
        }
        // The query is not released here: the callable owns it, reruns it each time the
        // NewBookNotificationGroup table is invalidated and releases it in finalize(). The false
        // flag runs the read outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"NewBookNotificationGroup"}, false, new NewBookNotificationQueryCallable(this, query));
    }

    @Override
    public final List queryAll() {
        // Zero argument slots; this is the same cursor mapping as query(), but over every service
        // code.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NewBookNotificationGroup", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int serviceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCode");
            int contentGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentGroupId");
            int contentGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentGroupName");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                NewBookNotificationGroup item = new NewBookNotificationGroup(cursor.getString(serviceCodeIndex), cursor.getString(contentGroupIdIndex), cursor.isNull(contentGroupNameIndex) ? null : cursor.getString(contentGroupNameIndex));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Object insert(List entities, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new NotificationGroupListInsertCallable(this, entities), continuation);
    }

    @Override
    public Object deleteByServiceCode(final String serviceCode, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Unlike deleteAll(), this compiles a fresh statement on each call instead of
                // reusing a shared one, which is why it is closed in the finally.
                final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM NewBookNotificationGroup WHERE serviceCode = ?");
                _stmt.bindString(1, serviceCode);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction ends before the statement is closed; an IOException from
                    // close is swallowed, so it cannot replace the delete's own outcome.
                    __db.endTransaction();
                    try {
                        _stmt.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, continuation);
    }
}
