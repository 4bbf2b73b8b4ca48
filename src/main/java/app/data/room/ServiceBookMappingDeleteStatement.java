/*
 * Holds a reusable delete for the ServiceBookMapping row with a given serviceCode and deliverId;
 * the caller binds those two values, in that order, before running it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ServiceBookMappingDeleteStatement extends SharedSQLiteStatement {
  public ServiceBookMappingDeleteStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM ServiceBookMapping WHERE serviceCode= ? AND deliverId= ?";
    return _query;
  }
}
