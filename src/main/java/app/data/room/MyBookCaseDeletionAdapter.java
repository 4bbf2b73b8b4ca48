/*
 * Deletes a MyBookCase row whose id matches the entity's id.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MyBookCase;

public final class MyBookCaseDeletionAdapter extends EntityDeletionOrUpdateAdapter<MyBookCase> {
  public MyBookCaseDeletionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `MyBookCase` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, MyBookCase value) {
    // A null id binds NULL, and because "id = NULL" is never true in SQL, such an entity deletes
    // nothing.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
  }
}
