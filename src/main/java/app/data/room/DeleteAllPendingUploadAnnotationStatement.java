/*
 * A shared statement with no arguments that removes every row from PendingUploadAnnotationInfo.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllPendingUploadAnnotationStatement extends SharedSQLiteStatement {
  public DeleteAllPendingUploadAnnotationStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM PendingUploadAnnotationInfo";
  }
}
