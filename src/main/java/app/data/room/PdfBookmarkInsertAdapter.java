/*
 * Stores a PdfBookmark as a deliverId and page pair, using OR REPLACE so that a bookmark
 * conflicting with an existing row replaces that row instead of failing; both values are bound
 * without null checks.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfBookmark;

public final class PdfBookmarkInsertAdapter
    extends EntityInsertionAdapter<PdfBookmark> {
  public PdfBookmarkInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `PdfBookmark` (`deliverId`,`page`) VALUES (?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final PdfBookmark entity) {
    statement.bindString(1, entity.getDeliverId());
    statement.bindLong(2, entity.getPage());
  }
}
