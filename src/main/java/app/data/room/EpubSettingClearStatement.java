/*
 * Supplies a shared Room statement that deletes every row of the EpubSetting table in one call.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EpubSettingClearStatement extends SharedSQLiteStatement {
   public EpubSettingClearStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "DELETE FROM EpubSetting";
   }
}
