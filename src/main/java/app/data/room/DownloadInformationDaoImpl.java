/*
 * Room data-access implementation for the DownloadInformation table. The constructor builds one
 * insert, delete, update and clear statement holder, all bound to the same database. Each DAO
 * method either runs SQL directly on the calling thread or hands a task to Room's coroutine
 * helpers, which resume the given Continuation with the result. Writes go through
 * CoroutinesRoom.execute inside a transaction. Reads pass a cancellation signal so that a
 * cancelled coroutine can stop the query. clear and queryAll block the caller. insertOrUpdate
 * calls DownloadStatusSaver inside one suspending transaction, so all of its statements commit or
 * roll back together.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.DownloadInformationDao;
import com.ixvinix.myBook.data.entity.DownloadInformation;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class DownloadInformationDaoImpl implements DownloadInformationDao {
   public final RoomDatabase db;
   public final DownloadInformationInsertAdapter insertAdapter;
   public final DownloadInformationDeleteAdapter deleteAdapter;
   public final DownloadInformationUpdateAdapter updateAdapter;
   public final DownloadInformationClearStatement clearStatement;

   /**
    * All four helpers share db; they are created once here and their compiled statements are
    * reused across calls.
    */
   public DownloadInformationDaoImpl(RoomDatabase db) {
      this.db = db;
      insertAdapter = new DownloadInformationInsertAdapter(db);
      deleteAdapter = new DownloadInformationDeleteAdapter(db);
      updateAdapter = new DownloadInformationUpdateAdapter(db);
      clearStatement = new DownloadInformationClearStatement(db);
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final void clear() {
      // This is a blocking call, and Room rejects it when it comes from a coroutine context
      // inherited from a suspending transaction.
      this.db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.clearStatement.acquire();
      try {
         this.db.beginTransaction();
         try {
            // setTransactionSuccessful is reached only if the DELETE does not throw, so a failure
            // leaves endTransaction to roll back.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
         } finally {
            this.db.endTransaction();
         }
      } finally {
         // The outer finally releases the shared statement for reuse even when the transaction
         // fails.
         this.clearStatement.release(statement);
      }
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final Object delete(DownloadInformation downloadInformation, Continuation continuation) {
      // true makes Room run HandleDownloadInformationTask for this entity inside a transaction and
      // resume continuation when it finishes.
      return CoroutinesRoom.execute(this.db, true, new HandleDownloadInformationTask(this, downloadInformation), continuation);
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final Object insert(DownloadInformation downloadInformation, Continuation continuation) {
      // This runs DownloadInformationInsertCallable for the entity on the same transactional path
      // as delete.
      return CoroutinesRoom.execute(this.db, true, new DownloadInformationInsertCallable(this, downloadInformation), continuation);
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final Object insertOrUpdate(DownloadInformation downloadInformation, Continuation continuation) {
      // withTransaction opens one suspending transaction and calls DownloadStatusSaver with the
      // inner continuation, so every statement it issues commits or rolls back together.
      return RoomDatabaseKt.withTransaction(this.db, continuation1 -> DownloadStatusSaver.INSTANCE.saveDownloadStatus(this, downloadInformation, continuation1), continuation);
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final Object query(String deliverId, Continuation continuation) {
      // The second argument, 1, must equal the number of ? placeholders; binding is 1-based, so
      // deliverId fills index 1.
      RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM DownloadInformation\n        WHERE deliverId=?\n    ", 1);
      roomSQLiteQueryAcquire.bindString(1, deliverId);
      // false means no transaction is opened; the cancellation signal lets Room abort the running
      // query if the calling coroutine is cancelled.
      return CoroutinesRoom.execute(this.db, false, DBUtil.createCancellationSignal(), new QueryDownloadInformationList(this, roomSQLiteQueryAcquire), continuation);
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final List<DownloadInformation> queryAll() {
      // The query has no parameters, so the argument count is 0.
      RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInformation", 0);
      this.db.assertNotSuspendingTransaction();
      // The query runs on the calling thread; false asks Room not to copy the cursor, and null
      // passes no cancellation signal.
      Cursor cursorQuery = DBUtil.query(this.db, roomSQLiteQueryAcquire, false, null);
      try {
         // Indexes are looked up by column name once before the loop, so they do not depend on
         // table column order; a missing column throws IllegalArgumentException.
         int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
         int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "downloadId");
         int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "deliverId");
         int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serviceCode");
         int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "status");
         int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "time");
         // The list is presized to the row count; an empty table yields an empty list, not null.
         ArrayList arrayList = new ArrayList(cursorQuery.getCount());
         while (cursorQuery.moveToNext()) {
            long id = cursorQuery.getLong(columnIndexOrThrow);
            // id is read as a primitive and deliverId without a null check, while downloadId,
            // serviceCode, status and time become null when their column is NULL.
            arrayList.add(new DownloadInformation(id, cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4), cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5), cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6)));
         }
         return arrayList;
      } finally {
         // Closing the cursor and then releasing the query frees both resources even if mapping a
         // row throws.
         cursorQuery.close();
         roomSQLiteQueryAcquire.release();
      }
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final Object update(DownloadInformation downloadInformation, Continuation continuation) {
      // This runs DeleteDownloadInformationTask for the entity inside a transaction and resumes
      // continuation when it completes.
      return CoroutinesRoom.execute(this.db, true, new DeleteDownloadInformationTask(this, downloadInformation), continuation);
   }

   @Override // com.ixvinix.myBook.data.dao.DownloadInformationDao
   public final Object query(String deliverId, String serviceCode, Continuation continuation) {
      // There are two placeholders, so the count is 2; deliverId binds to index 1 and serviceCode
      // to 2, matching their order in the WHERE clause.
      RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM DownloadInformation\n        WHERE deliverId=? AND serviceCode=?\n    ", 2);
      roomSQLiteQueryAcquire.bindString(1, deliverId);
      roomSQLiteQueryAcquire.bindString(2, serviceCode);
      // This takes the same non-transactional, cancellable path as the one-argument query, with
      // QueryAllDownloadInformation as the task.
      return CoroutinesRoom.execute(this.db, false, DBUtil.createCancellationSignal(), new QueryAllDownloadInformation(this, roomSQLiteQueryAcquire), continuation);
   }
}
