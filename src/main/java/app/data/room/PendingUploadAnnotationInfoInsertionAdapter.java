/*
 * Supplies the SQL and the parameter binding that the Room insertion adapter uses to write a
 * PendingUploadAnnotationInfo row, replacing any existing row that conflicts on a key.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo;

public final class PendingUploadAnnotationInfoInsertionAdapter extends EntityInsertionAdapter<PendingUploadAnnotationInfo> {
   public PendingUploadAnnotationInfoInsertionAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      // The six placeholders match the six columns in order, and bind numbers them from 1 in that
      // same order.
      return "INSERT OR REPLACE INTO `PendingUploadAnnotationInfo` (`id`,`deliverId`,`type`,`action`,`value`,`updateTime`) VALUES (?,?,?,?,?,?)";
   }

   @Override
   public void bind(SupportSQLiteStatement statement, PendingUploadAnnotationInfo info) {
      // Each field is checked for null first because bindLong needs an unboxed value and
      // bindString needs a string; absent fields become SQL NULL, and id is the only field bound
      // as a number.
      if (info.getId() == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, info.getId());
      }

      if (info.getDeliverId() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, info.getDeliverId());
      }

      if (info.getType() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, info.getType());
      }

      if (info.getAction() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, info.getAction());
      }

      if (info.getValue() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, info.getValue());
      }

      if (info.getUpdateTime() == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, info.getUpdateTime());
      }

   }
}
