/*
 * A shared statement with no arguments that removes every row from MyBookCase.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllMyBookCaseStatement extends SharedSQLiteStatement {
  public DeleteAllMyBookCaseStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM MyBookCase";
  }
}
