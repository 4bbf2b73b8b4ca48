/*
 * Deletes one PendingUploadAnnotationInfo row per entity by matching its id column. The entity's
 * id is bound as the statement's only parameter, at position 1.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo;

public final class PendingUploadAnnotationDeleteAdapter extends EntityDeletionOrUpdateAdapter<PendingUploadAnnotationInfo> {
  public PendingUploadAnnotationDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `PendingUploadAnnotationInfo` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, PendingUploadAnnotationInfo object) {
    // A null id binds SQL NULL, and because id = NULL is never true in SQL, no row is deleted in
    // that case.
    if (object.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, object.getId());
    }
  }
}
