/*
 * A shared statement that deletes the CompleteArticle rows whose deliverId equals the single
 * argument, which the caller binds at index 1.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteCompleteArticleByDeliverIdStatement extends SharedSQLiteStatement {
  public DeleteCompleteArticleByDeliverIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM CompleteArticle WHERE deliverId=?";
  }
}
