/*
 * Writes a PdfAnnotation with its deliverId, page and annotation text, replacing any row that
 * conflicts with it.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfAnnotation;

public final class PdfAnnotationInsertAdapter
    extends EntityInsertionAdapter<PdfAnnotation> {
  public PdfAnnotationInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `PdfAnnotation` (`deliverId`,`page`,`annotation`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final PdfAnnotation entity) {
    // All three values are bound without null branches, and no nullif is applied, so a page of 0
    // is stored as 0.
    statement.bindString(1, entity.getDeliverId());
    statement.bindLong(2, entity.getPage());
    statement.bindString(3, entity.getAnnotation());
  }
}
