/*
 * Writes a DownloadInformation entity into its table, mapping its six fields to placeholders and
 * sending absent nullable text as SQL NULL.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.DownloadInformation;

public final class DownloadInformationInsertAdapter
    extends EntityInsertionAdapter<DownloadInformation> {
  public DownloadInformationInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR ABORT makes a conflicting row raise an error and undo this statement instead of replacing
    // data; nullif(?, 0) passes an id of 0 as NULL.
    return "INSERT OR ABORT INTO `DownloadInformation` (`id`,`downloadId`,`deliverId`,`serviceCode`,`status`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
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
    // deliverId is bound directly, with no null branch, unlike the four other text columns.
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
  }
}
