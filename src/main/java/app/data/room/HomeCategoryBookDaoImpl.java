/*
 * Implements HomeCategoryBookDao as Kotlin suspend functions over a RoomDatabase. Each method
 * takes a Continuation and hands a Callable to CoroutinesRoom.execute, which runs it and resumes
 * the coroutine with the result. Writes pass true so the callable runs inside a transaction; reads
 * pass false along with a cancellation signal. Reads return rows ordered by position.
 */
package app.data.room;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.dao.HomeCategoryBookDao;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class HomeCategoryBookDaoImpl implements HomeCategoryBookDao {
    public final RoomDatabase database;
    public final HomeCategoryBookDeleteAllStatement deleteAllStatement;
    public final HomeCategoryBookInsertionAdapter insertionAdapter;

    public HomeCategoryBookDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new HomeCategoryBookInsertionAdapter(database);
        deleteAllStatement = new HomeCategoryBookDeleteAllStatement(database);
    }

    @Override
    public Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new HomeCategoryBookDeleteAllCallable(this), continuation);
    }

    @Override
    public Object insert(List list, Continuation continuation) {
        // The list goes to the callable as given, and the true flag wraps the whole insert in one
        // transaction, so a failure keeps none of it.
        return CoroutinesRoom.execute(database, true, new HomeCategoryBookInsertCallable(this, list), continuation);
    }

    @Override
    public Object queryAll(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM HomeCategoryBook ORDER BY position", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new HomeCategoryBookQuery(this, query), continuation);
    }

    @Override
    public Object queryByCategory(String categoryCode, Continuation continuation) {
        // Binds the code as the only parameter, so only rows whose categoryCode equals it match,
        // still ordered by position.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM HomeCategoryBook WHERE categoryCode = ? ORDER BY position", 1);
        query.bindString(1, categoryCode);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new HomeCategoryBookQueryCallable(this, query), continuation);
    }
}
