/*
 * Writes a ServiceBookMapping with its serviceCode, deliverId and deliverDate, all bound as
 * strings without null checks.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ServiceBookMapping;

public final class ServiceBookMappingInsertAdapter
    extends EntityInsertionAdapter<ServiceBookMapping> {
  public ServiceBookMappingInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR REPLACE deletes any row whose unique constraint the new row would break, then inserts,
    // rather than raising an error.
    return "INSERT OR REPLACE INTO `ServiceBookMapping` (`serviceCode`,`deliverId`,`deliverDate`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final ServiceBookMapping entity) {
    statement.bindString(1, entity.getServiceCode());
    statement.bindString(2, entity.getDeliverId());
    statement.bindString(3, entity.getDeliverDate());
  }
}
