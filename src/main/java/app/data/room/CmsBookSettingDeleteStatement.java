/*
 * Holds a reusable SQL statement that removes every CmsBookSetting row whose deliverId equals the
 * single bound argument.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CmsBookSettingDeleteStatement extends SharedSQLiteStatement {
   public CmsBookSettingDeleteStatement(RoomDatabase db) {
      super(db);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM CmsBookSetting WHERE deliverId = ?";
   }
}
