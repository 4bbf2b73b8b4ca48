package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo;

/**
 * Deletes the PendingUploadReadingInfo row whose deliverId matches the entity's. deliverId is the
 * only field bound, and it is bound as text without a null check.
 */
public final class PendingUploadReadingDeletionAdapter extends EntityDeletionOrUpdateAdapter<PendingUploadReadingInfo> {
  public PendingUploadReadingDeletionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `PendingUploadReadingInfo` WHERE `deliverId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, PendingUploadReadingInfo value) {
    stmt.bindString(1, value.getDeliverId());
  }
}
