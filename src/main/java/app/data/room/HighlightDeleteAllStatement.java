/*
 * Shared Room statement that removes every Highlight row; it has no WHERE clause and binds no
 * arguments.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HighlightDeleteAllStatement extends SharedSQLiteStatement {
    public HighlightDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Highlight";
    }
}
