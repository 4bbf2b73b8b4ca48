/*
 * Provides the shared statement that deletes every PdfAnnotation row, compiled once and reused
 * through acquire and release.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PdfAnnotationClearStatement extends SharedSQLiteStatement {
  public PdfAnnotationClearStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM PdfAnnotation";
    return _query;
  }
}
