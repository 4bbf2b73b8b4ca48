/*
 * Reusable Room statement with no arguments that deletes all ReadingChallengeDetail rows;
 * ReadingChallengeDetailClearCallable acquires and releases it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReadingChallengeDetailDeleteAllStatement extends SharedSQLiteStatement {
    public ReadingChallengeDetailDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ReadingChallengeDetail";
    }
}
