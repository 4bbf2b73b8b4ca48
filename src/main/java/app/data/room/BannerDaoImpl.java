/*
 * Implements the banner data access by handing each operation to Room's coroutine runner along
 * with a callable that holds this object. The callables reach the database, the insert adapter and
 * the clear statement through its public fields. Writes ask Room to run in a transaction. The type
 * query does not, and gets a cancellation signal instead.
 */
package app.data.room;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.dao.BannerDao;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class BannerDaoImpl implements BannerDao {
    public final RoomDatabase __db;
    public final BannerInsertAdapter __bannerInsertAdapter;
    public final BannerClearStatement __bannerDeleteStatement;

    public BannerDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        __bannerInsertAdapter = new BannerInsertAdapter(roomDatabase);
        __bannerDeleteStatement = new BannerClearStatement(roomDatabase);
    }

    @Override
    public final Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(__db, true, new BannerClearCallable(this), continuation);
    }

    @Override
    public final Object insert(List list, Continuation continuation) {
        return CoroutinesRoom.execute(__db, true, new BannerInsertCallable(this, list), continuation);
    }

    @Override
    public final Object query(String type, Continuation continuation) {
        // The single placeholder is filled with the requested store type, so only rows whose
        // simpleBookStoreType equals it are returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Banner WHERE simpleBookStoreType=?", 1);
        acquire.bindString(1, type);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new BannerQueryCallable(this, acquire), continuation);
    }
}
