/*
 * Deletes a GroupBookMapping row by its three key columns. bind reads serviceCode, contentGroupId
 * and deliverId from the entity in the same order as the three placeholders. deliverDate plays no
 * part in the match.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.GroupBookMapping;

public final class GroupBookMappingDeletionAdapter extends EntityDeletionOrUpdateAdapter<GroupBookMapping> {
  public GroupBookMappingDeletionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `GroupBookMapping` WHERE `serviceCode` = ? AND `contentGroupId` = ? AND `deliverId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, GroupBookMapping value) {
    stmt.bindString(1, value.getServiceCode());
    stmt.bindString(2, value.getContentGroupId());
    stmt.bindString(3, value.getDeliverId());
  }
}
