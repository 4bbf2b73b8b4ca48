/*
 * Implements MonthlyServiceVideoMappingDao over one RoomDatabase, building its insert, delete and
 * update adapters and a shared clear-all statement once in the constructor. Each write wraps its
 * work in a transaction that commits only when setTransactionSuccessful runs, so a thrown
 * exception rolls it back. The three lookups acquire a pooled RoomSQLiteQuery and bind their
 * arguments. They then map cursor rows to MonthlyServiceVideoMapping objects column by column and
 * release both the cursor and the query in finally. insertOrUpdate hands this DAO to
 * MonthlyServiceVideoMappingWriter.upsertMappings, so whatever that helper does runs inside the
 * transaction opened there.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.MonthlyServiceVideoMappingDao;
import com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping;

import java.util.ArrayList;
import java.util.List;

public final class MonthlyServiceVideoMappingDaoImpl implements MonthlyServiceVideoMappingDao {
   public final MonthlyMappingDeleteAdapter __deletionAdapterOfMonthlyServiceVideoMapping;
   public final MonthlyMappingInsertAdapter __insertionAdapterOfMonthlyServiceVideoMapping;
   public final MonthlyMappingUpdateAdapter __updateAdapterOfMonthlyServiceVideoMapping;
   public final RoomDatabase __db;
   public final MonthlyServiceVideoDeleteStatement clearAllStatement;

   public MonthlyServiceVideoMappingDaoImpl(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfMonthlyServiceVideoMapping = new MonthlyMappingInsertAdapter(database);
      this.__deletionAdapterOfMonthlyServiceVideoMapping = new MonthlyMappingDeleteAdapter(database);
      this.__updateAdapterOfMonthlyServiceVideoMapping = new MonthlyMappingUpdateAdapter(database);
      this.clearAllStatement = new MonthlyServiceVideoDeleteStatement(database);
   }

   @Override
   public void clearAll() {
      // Fails fast when called while a suspending transaction is active, since this method blocks
      // the calling thread.
      this.__db.assertNotSuspendingTransaction();
      // The statement is acquired before the transaction begins and released in the outer finally,
      // so it goes back to the shared holder whether the delete commits or throws.
      SupportSQLiteStatement statement = this.clearAllStatement.acquire();

      try {
         this.__db.beginTransaction();

         try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.clearAllStatement.release(statement);
      }

   }

   @Override
   public void deleteMappings(List<MonthlyServiceVideoMapping> mappings) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // Every mapping in the list is deleted within this one transaction, so either all the
         // deletions commit or none do.
         this.__deletionAdapterOfMonthlyServiceVideoMapping.handleMultiple(mappings);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public List<MonthlyServiceVideoMapping> getMappingsByServiceCode(String serviceCode) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MonthlyServiceVideoMapping WHERE serviceCode= ?", 1);
      query.bindString(1, serviceCode);

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int serviceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCode");
         int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
         // Rows with a null id, serviceCode or videoId become objects with null fields rather than
         // being skipped, and no match yields an empty list.
         ArrayList<MonthlyServiceVideoMapping> mappings = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            Long id;
            if (cursor.isNull(idIndex)) {
               id = null;
            } else {
               id = cursor.getLong(idIndex);
            }

            String rowServiceCode;
            if (cursor.isNull(serviceCodeIndex)) {
               rowServiceCode = null;
            } else {
               rowServiceCode = cursor.getString(serviceCodeIndex);
            }

            String videoId;
            if (cursor.isNull(videoIdIndex)) {
               videoId = null;
            } else {
               videoId = cursor.getString(videoIdIndex);
            }

            mappings.add(new MonthlyServiceVideoMapping(id, rowServiceCode, videoId));
         }

         return mappings;
      } finally {
         cursor.close();
         query.release();
      }
   }

   @Override
   public MonthlyServiceVideoMapping getMappingsByServiceCodeAndVideoId(String serviceCode, String videoId) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MonthlyServiceVideoMapping WHERE serviceCode= ? AND videoId= ?", 2);
      query.bindString(1, serviceCode);
      query.bindString(2, videoId);

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int serviceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCode");
         int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");

         // When several rows match, only the first in cursor order is returned; when none match,
         // null is returned and finally still closes the cursor.
         if (!cursor.moveToFirst()) {
            return null;
         }

         Long id;
         if (cursor.isNull(idIndex)) {
            id = null;
         } else {
            id = cursor.getLong(idIndex);
         }

         String rowServiceCode;
         if (cursor.isNull(serviceCodeIndex)) {
            rowServiceCode = null;
         } else {
            rowServiceCode = cursor.getString(serviceCodeIndex);
         }

         String rowVideoId = null;
         if (!cursor.isNull(videoIdIndex)) {
            rowVideoId = cursor.getString(videoIdIndex);
         }

         return new MonthlyServiceVideoMapping(id, rowServiceCode, rowVideoId);
      } finally {
         cursor.close();
         query.release();
      }
   }

   @Override
   public MonthlyServiceVideoMapping getMappingsByVideoId(String videoId) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MonthlyServiceVideoMapping WHERE videoId= ?", 1);
      query.bindString(1, videoId);

      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int serviceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCode");
         int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");

         // Only the first row with this video id is mapped, so a video stored under two service
         // codes returns just one of them.
         if (!cursor.moveToFirst()) {
            return null;
         }

         Long id;
         if (cursor.isNull(idIndex)) {
            id = null;
         } else {
            id = cursor.getLong(idIndex);
         }

         String serviceCode;
         if (cursor.isNull(serviceCodeIndex)) {
            serviceCode = null;
         } else {
            serviceCode = cursor.getString(serviceCodeIndex);
         }

         String rowVideoId = null;
         if (!cursor.isNull(videoIdIndex)) {
            rowVideoId = cursor.getString(videoIdIndex);
         }

         return new MonthlyServiceVideoMapping(id, serviceCode, rowVideoId);
      } finally {
         cursor.close();
         query.release();
      }
   }

   @Override
   public long insertMapping(MonthlyServiceVideoMapping mapping) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long insertedId;
      try {
         // insertAndReturnId yields the new row id; if it throws, the transaction rolls back and
         // the exception propagates, so an unset insertedId is never returned.
         insertedId = this.__insertionAdapterOfMonthlyServiceVideoMapping.insertAndReturnId(mapping);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return insertedId;
   }

   @Override
   public void insertOrUpdate(Iterable mappings) {
      // Runs the shared upsert logic inside a single transaction.
      this.__db.beginTransaction();

      try {
         // If the helper calls this DAO's write methods, their transactions nest inside this one
         // and commit only when this outer transaction ends successfully.
         MonthlyServiceVideoMappingWriter.upsertMappings(this, mappings);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void updateMapping(MonthlyServiceVideoMapping mapping) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // Any value that handle returns is ignored here, so the caller cannot tell whether a row
         // was changed.
         this.__updateAdapterOfMonthlyServiceVideoMapping.handle(mapping);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
