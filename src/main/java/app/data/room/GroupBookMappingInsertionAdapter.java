package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.GroupBookMapping;

/**
 * Writes a GroupBookMapping as one row, replacing any existing row whose key conflicts. The three
 * key fields are bound as text without a null check.
 */
public final class GroupBookMappingInsertionAdapter extends EntityInsertionAdapter<GroupBookMapping> {
  public GroupBookMappingInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `GroupBookMapping` (`serviceCode`,`contentGroupId`,`deliverId`,`deliverDate`) VALUES (?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, GroupBookMapping value) {
    stmt.bindString(1, value.getServiceCode());
    stmt.bindString(2, value.getContentGroupId());
    stmt.bindString(3, value.getDeliverId());
    // deliverDate is the only column mapped as nullable, and a null value is bound as SQL NULL.
    if (value.getDeliverDate() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getDeliverDate());
    }
  }
}
