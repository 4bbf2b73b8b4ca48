/*
 * Supplies the reusable statement that deletes all HomeCategory rows, which
 * HomeCategoryClearCallable borrows and returns around each run.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HomeCategoryClearStatement extends SharedSQLiteStatement {
  public HomeCategoryClearStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM HomeCategory";
    return _query;
  }
}
