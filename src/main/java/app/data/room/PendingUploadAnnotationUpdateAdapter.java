package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo;

/**
 * Rewrites every column of a PendingUploadAnnotationInfo row, locating the row by id. Each of the
 * six fields is mapped as nullable, and a null value is bound as SQL NULL. id is bound as a long
 * and the rest as text. UPDATE OR REPLACE resolves a constraint conflict by removing the other row
 * instead of failing.
 */
public final class PendingUploadAnnotationUpdateAdapter extends EntityDeletionOrUpdateAdapter<PendingUploadAnnotationInfo> {
  public PendingUploadAnnotationUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR REPLACE `PendingUploadAnnotationInfo` SET `id` = ?,`deliverId` = ?,`type` = ?,`action` = ?,`value` = ?,`updateTime` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, PendingUploadAnnotationInfo value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getDeliverId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getDeliverId());
    }
    if (value.getType() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getType());
    }
    if (value.getAction() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getAction());
    }
    if (value.getValue() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getValue());
    }
    if (value.getUpdateTime() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getUpdateTime());
    }
    // Index 7 is the WHERE key and comes from the same getId as index 1, so the row is found by
    // its own id and id is rewritten with the same value; a null id matches no row.
    if (value.getId() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getId());
    }
  }
}
