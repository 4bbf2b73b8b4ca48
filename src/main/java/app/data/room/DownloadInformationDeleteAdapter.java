/*
 * Deletes a DownloadInformation row by its id, binding the entity's id as the only placeholder.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.DownloadInformation;

public final class DownloadInformationDeleteAdapter
    extends EntityDeletionOrUpdateAdapter<DownloadInformation> {
  public DownloadInformationDeleteAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `DownloadInformation` WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final DownloadInformation entity) {
    // Only the id is bound, so the entity's other fields do not affect which row is removed; an id
    // with no matching row deletes nothing.
    statement.bindLong(1, entity.getId());
  }
}
