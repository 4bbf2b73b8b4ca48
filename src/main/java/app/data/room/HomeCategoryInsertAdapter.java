/*
 * Binds a HomeCategory to a six-column insert, writing absent Integer and String fields as SQL
 * NULL.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.HomeCategory;

public final class HomeCategoryInsertAdapter
    extends EntityInsertionAdapter<HomeCategory> {
  public HomeCategoryInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // order is backquoted because ORDER is an SQL keyword; OR REPLACE removes a conflicting row
    // before inserting, and nullif(?, 0) sends an id of 0 as NULL.
    return "INSERT OR REPLACE INTO `HomeCategory` (`id`,`layer`,`order`,`categoryName`,`layerOneIndex`,`categoryCode`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final HomeCategory entity) {
    // id is bound without a null check, while each other field takes its NULL branch when absent.
    statement.bindLong(1, entity.getId());
    if (entity.getLayer() == null) {
      statement.bindNull(2);
    } else {
      statement.bindLong(2, entity.getLayer());
    }
    if (entity.getOrder() == null) {
      statement.bindNull(3);
    } else {
      statement.bindLong(3, entity.getOrder());
    }
    if (entity.getCategoryName() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCategoryName());
    }
    if (entity.getLayerOneIndex() == null) {
      statement.bindNull(5);
    } else {
      statement.bindLong(5, entity.getLayerOneIndex());
    }
    if (entity.getCategoryCode() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getCategoryCode());
    }
  }
}
