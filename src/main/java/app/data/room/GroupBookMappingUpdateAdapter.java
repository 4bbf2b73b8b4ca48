package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.GroupBookMapping;

/**
 * Updates a GroupBookMapping row found by its three key columns. UPDATE OR REPLACE resolves a
 * constraint conflict by removing the other row.
 */
public final class GroupBookMappingUpdateAdapter extends EntityDeletionOrUpdateAdapter<GroupBookMapping> {
  public GroupBookMappingUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR REPLACE `GroupBookMapping` SET `serviceCode` = ?,`contentGroupId` = ?,`deliverId` = ?,`deliverDate` = ? WHERE `serviceCode` = ? AND `contentGroupId` = ? AND `deliverId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, GroupBookMapping value) {
    stmt.bindString(1, value.getServiceCode());
    stmt.bindString(2, value.getContentGroupId());
    stmt.bindString(3, value.getDeliverId());
    if (value.getDeliverDate() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getDeliverDate());
    }
    // Placeholders 5 to 7 repeat the key from the same entity, so the row is found by its current
    // key and the key columns are rewritten with the same values; in effect only deliverDate
    // changes.
    stmt.bindString(5, value.getServiceCode());
    stmt.bindString(6, value.getContentGroupId());
    stmt.bindString(7, value.getDeliverId());
  }
}
