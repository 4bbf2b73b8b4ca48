/*
 * Updates the ServiceBookMapping row whose serviceCode and deliverId match the entity, rewriting
 * all three columns.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ServiceBookMapping;

public final class ServiceBookMappingUpdateAdapter
    extends EntityDeletionOrUpdateAdapter<ServiceBookMapping> {
  public ServiceBookMappingUpdateAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR REPLACE means that if the new values break a unique constraint, the conflicting row is
    // deleted instead of the update failing.
    return "UPDATE OR REPLACE `ServiceBookMapping` SET `serviceCode` = ?,`deliverId` = ?,`deliverDate` = ? WHERE `serviceCode` = ? AND `deliverId` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final ServiceBookMapping entity) {
    statement.bindString(1, entity.getServiceCode());
    statement.bindString(2, entity.getDeliverId());
    statement.bindString(3, entity.getDeliverDate());
    // Placeholders 4 and 5 repeat serviceCode and deliverId for the WHERE clause, so the key
    // columns are set to their current values and only deliverDate can actually change.
    statement.bindString(4, entity.getServiceCode());
    statement.bindString(5, entity.getDeliverId());
  }
}
