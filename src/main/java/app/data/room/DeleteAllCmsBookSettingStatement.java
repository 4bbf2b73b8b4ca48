/*
 * A shared statement with no arguments that removes every row from CmsBookSetting.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllCmsBookSettingStatement extends SharedSQLiteStatement {
  public DeleteAllCmsBookSettingStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM CmsBookSetting";
  }
}
