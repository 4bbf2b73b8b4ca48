/*
 * Rewrites an existing DownloadInformation row, matched by id, with every column taken from the
 * entity.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.DownloadInformation;

public final class DownloadInformationUpdateAdapter
    extends EntityDeletionOrUpdateAdapter<DownloadInformation> {
  public DownloadInformationUpdateAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR ABORT raises an error if the new values conflict with another row rather than replacing
    // it.
    return "UPDATE OR ABORT `DownloadInformation` SET `id` = ?,`downloadId` = ?,`deliverId` = ?,`serviceCode` = ?,`status` = ?,`time` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final DownloadInformation entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getDownloadId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getDownloadId());
    }
    statement.bindString(3, entity.getDeliverId());
    if (entity.getServiceCode() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getServiceCode());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getStatus());
    }
    if (entity.getTime() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getTime());
    }
    // The seventh placeholder is the WHERE key and gets the same id as the first, so for id 12 the
    // row with id 12 is updated in place with its key unchanged; no matching row means nothing
    // changes.
    statement.bindLong(7, entity.getId());
  }
}
