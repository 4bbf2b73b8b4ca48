/*
 * Holds a reusable SQL statement that deletes one EpubBookmark row selected by id.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EpubBookmarkDeleteStatement extends SharedSQLiteStatement {
    public EpubBookmarkDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // The single placeholder must be bound with the id before the statement runs.
        return "DELETE FROM EpubBookmark WHERE id= ?";
    }
}
