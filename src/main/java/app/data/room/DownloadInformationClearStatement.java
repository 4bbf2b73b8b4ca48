/*
 * Supplies the reusable statement that removes every DownloadInformation row; a caller acquires it
 * from the shared pool and releases it after running.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DownloadInformationClearStatement extends SharedSQLiteStatement {
  public DownloadInformationClearStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM DownloadInformation";
    return _query;
  }
}
