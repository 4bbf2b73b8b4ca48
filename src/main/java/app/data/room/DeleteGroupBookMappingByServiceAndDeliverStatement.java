/*
 * A shared statement that takes serviceCode at index 1 and deliverId at index 2, and removes every
 * GroupBookMapping row with that pair, whatever its contentGroupId.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteGroupBookMappingByServiceAndDeliverStatement extends SharedSQLiteStatement {
  public DeleteGroupBookMappingByServiceAndDeliverStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM GroupBookMapping WHERE serviceCode= ? AND deliverId= ?";
  }
}
