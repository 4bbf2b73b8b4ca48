/*
 * Deletes one PdfAnnotation identified by the pair of deliverId and page.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfAnnotation;

public final class PdfAnnotationDeleteAdapter
    extends EntityDeletionOrUpdateAdapter<PdfAnnotation> {
  public PdfAnnotationDeleteAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `PdfAnnotation` WHERE `deliverId` = ? AND `page` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final PdfAnnotation entity) {
    // Both columns form the match, so an entity with page 4 removes only that page's annotation
    // and leaves other pages of the same deliverId.
    statement.bindString(1, entity.getDeliverId());
    statement.bindLong(2, entity.getPage());
  }
}
