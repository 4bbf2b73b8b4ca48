/*
 * Supplies Room with a reusable shared statement that deletes every ReadingChallenge row and binds
 * no arguments.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearReadingChallengesStatement extends SharedSQLiteStatement {
   public ClearReadingChallengesStatement(RoomDatabase db) {
      super(db);
   }

   public String createQuery() {
      return "DELETE FROM ReadingChallenge";
   }
}
