/*
 * Deletes a ServiceBookMapping row matched on both serviceCode and deliverId.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ServiceBookMapping;

public final class ServiceBookMappingDeleteAdapter
    extends EntityDeletionOrUpdateAdapter<ServiceBookMapping> {
  public ServiceBookMappingDeleteAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `ServiceBookMapping` WHERE `serviceCode` = ? AND `deliverId` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final ServiceBookMapping entity) {
    // Placeholder order follows the WHERE clause, with serviceCode first and deliverId second;
    // deliverDate is ignored, so only the key pair decides which row goes.
    statement.bindString(1, entity.getServiceCode());
    statement.bindString(2, entity.getDeliverId());
  }
}
