/*
 * Shared Room statement that deletes the Highlight row whose id matches; callers bind that id to
 * the single placeholder, index 1.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HighlightDeleteByIdStatement extends SharedSQLiteStatement {
    public HighlightDeleteByIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Highlight WHERE id= ?";
    }
}
