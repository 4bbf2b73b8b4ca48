package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo;

/**
 * Writes a PendingUploadReadingInfo as one row, replacing any row whose key conflicts. deliverId
 * is bound at index 1 without a null check. The other six fields are mapped as nullable, and a
 * null value becomes SQL NULL. The placeholder indexes follow the column list in createQuery.
 */
public final class PendingUploadReadingInsertionAdapter extends EntityInsertionAdapter<PendingUploadReadingInfo> {
  public PendingUploadReadingInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `PendingUploadReadingInfo` (`deliverId`,`type`,`updateTime`,`percentage`,`page`,`lastIndex`,`lastIdRef`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, PendingUploadReadingInfo value) {
    stmt.bindString(1, value.getDeliverId());
    if (value.getType() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getType());
    }
    if (value.getUpdateTime() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getUpdateTime());
    }
    if (value.getPercentage() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getPercentage());
    }
    if (value.getPage() == null) {
      stmt.bindNull(5);
    } else {
      // page is the only field bound as a long; every other field is bound as text.
      stmt.bindLong(5, value.getPage());
    }
    if (value.getLastIndex() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getLastIndex());
    }
    if (value.getLastIdRef() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getLastIdRef());
    }
  }
}
