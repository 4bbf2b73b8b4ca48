/*
 * Reads and writes Category rows for the CategoryDao interface through one RoomDatabase, with the
 * insertion and deletion adapters built once in the constructor and reused on every call. The
 * single insert and the query by service code block the calling thread, and each first asserts
 * that no suspending transaction is active. The list insert, the list delete and the group query
 * hand their work to a callable or task that CoroutinesRoom.execute runs as a suspend call,
 * finishing through the given Continuation. Writes run in a transaction, so a failure leaves the
 * table unchanged.
 */
package app.data.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.dao.CategoryDao;
import com.ixvinix.myBook.data.entity.Category;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class CategoryDaoImpl implements CategoryDao {
   public final CategoryDeleteAdapter __deletionAdapterOfCategory;
   public final CategoryInsertAdapter __insertionAdapterOfCategory;
   public final RoomDatabase __db;

   public CategoryDaoImpl(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfCategory = new CategoryInsertAdapter(database);
      this.__deletionAdapterOfCategory = new CategoryDeleteAdapter(database);
   }

   @Override
   public Object delete(List<Category> categories, Continuation<? super kotlin.Unit> continuation) {
      // Passing true asks CoroutinesRoom to run HandleMultipleCallable inside a transaction, so
      // the whole list is removed as one unit.
      return CoroutinesRoom.execute(this.__db, true, new HandleMultipleCallable(this, categories), continuation);
   }

   @Override
   public void insert(Category category) {
      this.__db.assertNotSuspendingTransaction();
      // If setTransactionSuccessful is never reached, endTransaction rolls back, so an exception
      // from the adapter leaves no partial insert.
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfCategory.insert(category);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public Object queryByGroupId(String groupId, Continuation continuation) {
      // The pooled query is handed to CategoryQueryTask and is not released in this method.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE contentGroupId= ?", 1);
      query.bindString(1, groupId);

      // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
      // cancelled; false means no transaction is opened for this read.
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new CategoryQueryTask(this, query), continuation);
   }

   @Override
   public List<Category> queryByServiceCode(String serviceCode) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE serviceCode= ?", 1);
      query.bindString(1, serviceCode);

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int contentGroupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentGroupId");
         int serviceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCode");
         // Sizing the list to the row count avoids regrowth, and no matching rows gives an empty
         // list rather than null.
         ArrayList<Category> categories = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            Long id;
            if (cursor.isNull(idIndex)) {
               id = null;
            } else {
               id = cursor.getLong(idIndex);
            }

            String name = cursor.getString(nameIndex);
            String contentGroupId;
            if (cursor.isNull(contentGroupIdIndex)) {
               contentGroupId = null;
            } else {
               contentGroupId = cursor.getString(contentGroupIdIndex);
            }

            String rowServiceCode;
            if (cursor.isNull(serviceCodeIndex)) {
               rowServiceCode = null;
            } else {
               rowServiceCode = cursor.getString(serviceCodeIndex);
            }

            categories.add(new Category(id, name, contentGroupId, rowServiceCode));
         }

         return categories;
      } finally {
         cursor.close();
         query.release();
      }
   }

   @Override
   public Object insert(List<Category> categories, Continuation<? super kotlin.Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new BulkInsertCallable(this, categories), continuation);
   }
}
