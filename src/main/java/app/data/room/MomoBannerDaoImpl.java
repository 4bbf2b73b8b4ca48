/*
 * Room data-access implementation for MomoBanner rows, exposing clear, insert and query as
 * suspending operations. Each method wraps a task object around this DAO and passes it to
 * CoroutinesRoom.execute, which resumes the given Continuation. The tasks reach back into the
 * public __db and statement fields built in the constructor.
 */
package app.data.room;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.dao.MomoBannerDao;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class MomoBannerDaoImpl implements MomoBannerDao {

    public final RoomDatabase __db;
    public final DeleteAllMomoBannersStatement __clearMomoBanners_Statement;
    public final MomoBannerInsertAdapter __insertAdapterOfMomoBanner;

    /**
     * Both helpers share the database passed here, and the tasks reuse their compiled statements
     * on later calls.
     */
    public MomoBannerDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfMomoBanner = new MomoBannerInsertAdapter(__db);
        this.__clearMomoBanners_Statement = new DeleteAllMomoBannersStatement(__db);
    }

    @Override // com.ixvinix.myBook.data.dao.MomoBannerDao
    public final Object clear(Continuation continuation) {
        // true runs ClearMomoBannersTask inside a transaction.
        return CoroutinesRoom.execute(this.__db, true, new ClearMomoBannersTask(this), continuation);
    }

    @Override // com.ixvinix.myBook.data.dao.MomoBannerDao
    public final Object insert(List banners, Continuation continuation) {
        // The whole banners list goes to one task that runs in a single transaction.
        return CoroutinesRoom.execute(this.__db, true, new InsertMomoBannerListTask(this, banners), continuation);
    }

    @Override // com.ixvinix.myBook.data.dao.MomoBannerDao
    public final Object query(String displayArea, Continuation continuation) {
        // The single placeholder is filled at index 1 with displayArea; MomoBannerQueryCallable
        // releases this pooled query when it finishes.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MomoBanner WHERE displayArea=?", 1);
        _statement.bindString(1, displayArea);
        // false runs the query without a transaction; the cancellation signal lets a cancelled
        // coroutine stop it.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new MomoBannerQueryCallable(this, _statement), continuation);
    }
}
