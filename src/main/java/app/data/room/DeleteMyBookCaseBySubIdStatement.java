package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A shared statement that removes every MyBookCase row whose subId equals the argument bound at
 * index 1.
 */
public final class DeleteMyBookCaseBySubIdStatement extends SharedSQLiteStatement {
  public DeleteMyBookCaseBySubIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM MyBookCase WHERE subId= ?";
  }
}
