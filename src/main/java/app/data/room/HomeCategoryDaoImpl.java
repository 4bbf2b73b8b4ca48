/*
 * Implements HomeCategoryDao's suspending insert, clear and query by wrapping each in a Callable
 * and handing it to CoroutinesRoom.execute. The insert adapter and clear statement are built once
 * per DAO and reached by the callables through this object's fields.
 */
package app.data.room;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.dao.HomeCategoryDao;
import com.ixvinix.myBook.data.entity.HomeCategory;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HomeCategoryDaoImpl implements HomeCategoryDao {
  public final RoomDatabase __db;

  public final HomeCategoryInsertAdapter __homeCategoryInsertAdapter;

  public final HomeCategoryClearStatement __clearStatement;

  public HomeCategoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__homeCategoryInsertAdapter = new HomeCategoryInsertAdapter(__db);
    this.__clearStatement = new HomeCategoryClearStatement(__db);
  }

  @Override
  public final Object insert(final List<HomeCategory> val,
      final Continuation<? super Unit> continuation) {
    // The true flag has Room run the callable as a transactional write; the callable also opens
    // its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new HomeCategoryInsertCallable(this, val), continuation);
  }

  @Override
  public final Object clear(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new HomeCategoryClearCallable(this), continuation);
  }

  @Override
  public final Object query(final Continuation<? super List<HomeCategory>> continuation) {
    final String _sql = "SELECT * FROM HomeCategory";
    // The query has zero placeholders; HomeCategoryQueryCallable releases this pooled statement
    // after reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Reads run without the transaction flag and with a cancellation signal, so cancelling the
    // coroutine can stop the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new HomeCategoryQueryCallable(this, _statement), continuation);
  }
}
