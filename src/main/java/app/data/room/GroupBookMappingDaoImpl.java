/*
 * Implements GroupBookMapping data access over a RoomDatabase, mixing blocking methods with
 * suspend-style ones that take a Continuation. Every write goes through an adapter or prepared
 * statement created once in the constructor and reused on each call. Each blocking write wraps its
 * work in begin, setTransactionSuccessful and end, so a failure rolls it back. Reads either walk a
 * cursor directly, hand a bound query to a Callable run by CoroutinesRoom, or wrap one in LiveData
 * that reruns when the GroupBookMapping table changes.
 */
package app.data.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.GroupBookMappingDao;
import com.ixvinix.myBook.data.entity.GroupBookMapping;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class GroupBookMappingDaoImpl implements GroupBookMappingDao {
   public final RoomDatabase __db;
   public final GroupBookMappingInsertionAdapter __insertionAdapterOfGroupBookMapping;
   public final GroupBookMappingDeletionAdapter __deletionAdapterOfGroupBookMapping;
   public final GroupBookMappingUpdateAdapter __updateAdapterOfGroupBookMapping;
   /**
    * Pooled statement from Room's shared pool: each acquire must be paired with a release, as
    * delete(serviceCode, deliverId) does.
    */
   public final DeleteGroupBookMappingByServiceAndDeliverStatement __preparedStmtOfDeleteByKey;

   public GroupBookMappingDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfGroupBookMapping = new GroupBookMappingInsertionAdapter(__db);
      this.__deletionAdapterOfGroupBookMapping = new GroupBookMappingDeletionAdapter(__db);
      this.__updateAdapterOfGroupBookMapping = new GroupBookMappingUpdateAdapter(__db);
      this.__preparedStmtOfDeleteByKey = new DeleteGroupBookMappingByServiceAndDeliverStatement(__db);
   }

   public void insert(final GroupBookMapping mapping) {
      // Rejects this blocking call if the current thread is running inside a suspending Room
      // transaction, which it cannot join.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfGroupBookMapping.insert(mapping);
         // Reached only if the adapter did not throw; without it, endTransaction would roll the
         // insert back.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   public void delete(final GroupBookMapping mapping) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__deletionAdapterOfGroupBookMapping.handle(mapping);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   public void update(final GroupBookMapping mapping) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__updateAdapterOfGroupBookMapping.handle(mapping);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   public Object insert(final List mappingList, Continuation $completion) {
      // With inTransaction true, CoroutinesRoom runs the callable inside a transaction off the
      // caller's thread and suspends the caller until it finishes. The returned Object is the
      // suspend result or the suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new InsertAllInTransactionCallable(this, mappingList), $completion);
   }

   public Object delete(final List mappingList, Continuation $completion) {
      return CoroutinesRoom.execute(this.__db, true, new DeleteGroupBookMappingsCallable(this, mappingList), $completion);
   }

   public void delete(final String serviceCode, final String deliverId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByKey.acquire();
      _stmt.bindString(1, serviceCode);
      _stmt.bindString(2, deliverId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         // The outer finally returns the statement to the pool after the transaction has ended,
         // whether the delete committed or threw.
         this.__preparedStmtOfDeleteByKey.release(_stmt);
      }

   }

   public List queryByDeliverId(String deliverId) {
      // A pooled query with one argument slot; it is released in the finally below, after the
      // cursor is closed.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM GroupBookMapping WHERE deliverId= ?", 1);
      _statement.bindString(1, deliverId);

      this.__db.assertNotSuspendingTransaction();
      // No cancellation signal and no cursor copy, so this read blocks the calling thread until it
      // is done.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, (CancellationSignal)null);

      List _mappings;
      try {
         // Columns are located by name, so mapping does not depend on the SELECT * column order; a
         // missing column throws.
         int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
         int _cursorIndexOfContentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentGroupId");
         int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
         int _cursorIndexOfDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverDate");
         // Presized to the row count; when no row matches, the method returns an empty list rather
         // than null.
         List<GroupBookMapping> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
            String _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId);
            String _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
            String _tmpDeliverDate;
            if (_cursor.isNull(_cursorIndexOfDeliverDate)) {
               _tmpDeliverDate = null;
            } else {
               _tmpDeliverDate = _cursor.getString(_cursorIndexOfDeliverDate);
            }

            GroupBookMapping _item = new GroupBookMapping(_tmpServiceCode, _tmpContentGroupId, _tmpDeliverId, _tmpDeliverDate);
            _result.add(_item);
         }

         _mappings = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _mappings;
   }

   public LiveData queryLiveMapping(String serviceCode, String contentGroupId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM GroupBookMapping WHERE serviceCode= ? AND contentGroupId= ?", 2);
      _statement.bindString(1, serviceCode);
      _statement.bindString(2, contentGroupId);

      // While it has active observers, the LiveData reruns the callable each time Room's
      // invalidation tracker reports a write to GroupBookMapping. The bound statement stays with
      // that callable across reruns, so it is not released here.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"GroupBookMapping"}, false, new GroupBookMappingListFinalizingCallable(this, _statement));
   }

   public Object insertOrUpdate(final GroupBookMapping mapping, Continuation $completion) {
      // Everything the upserter does with this DAO commits or rolls back as one transaction; the
      // lambda's argument is the continuation the block runs under.
      return RoomDatabaseKt.withTransaction(this.__db, it -> GroupBookMappingUpserter.INSTANCE.upsert(this, mapping, it), $completion);
   }

   public Object query(String serviceCode, String deliverId, String deliverDate, Continuation $completion) {
      // Placeholders are filled strictly by position, so the second argument is compared with
      // contentGroupId and the third with deliverId.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM GroupBookMapping \n        WHERE serviceCode= ? AND contentGroupId= ? AND deliverId= ?\n        ", 3);
      _statement.bindString(1, serviceCode);
      _statement.bindString(2, deliverId);
      _statement.bindString(3, deliverDate);

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // Because a cancellation signal is passed, cancelling the calling coroutine can also cancel
      // the running SQLite query.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new GroupBookMappingQueryCallable(this, _statement), $completion);
   }

   public Object query(String serviceCode, String deliverId, Continuation $completion) {
      // The same positional rule applies here: the second argument is compared with the
      // contentGroupId column.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM GroupBookMapping WHERE serviceCode= ? AND contentGroupId= ?", 2);
      _statement.bindString(1, serviceCode);
      _statement.bindString(2, deliverId);

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new GroupBookMappingListCallable(this, _statement), $completion);
   }
}
