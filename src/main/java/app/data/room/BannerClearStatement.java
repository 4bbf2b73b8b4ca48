/*
 * Supplies the reusable statement that deletes every Banner row; BannerClearCallable acquires,
 * runs and releases it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BannerClearStatement extends SharedSQLiteStatement {
  public BannerClearStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM Banner";
    return _query;
  }
}
