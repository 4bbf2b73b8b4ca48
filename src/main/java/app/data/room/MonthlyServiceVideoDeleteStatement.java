/*
 * Shared Room statement that empties the MonthlyServiceVideoMapping table; it has no WHERE clause,
 * so every row goes.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MonthlyServiceVideoDeleteStatement extends SharedSQLiteStatement {
    public MonthlyServiceVideoDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM MonthlyServiceVideoMapping";
    }
}
