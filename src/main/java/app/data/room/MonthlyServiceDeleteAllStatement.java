/*
 * Reusable Room statement that removes every MonthlyService row; the query has no placeholders, so
 * nothing is bound.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MonthlyServiceDeleteAllStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM MonthlyService";
    }

    public MonthlyServiceDeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
