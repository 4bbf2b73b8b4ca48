/*
 * Holds a reusable SQL statement that clears the PdfLandscapePageMode table.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PdfLandscapePageModeDeleteStatement extends SharedSQLiteStatement {
    public PdfLandscapePageModeDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // With no WHERE clause, every row is removed, and there are no parameters to bind.
        return "DELETE FROM PdfLandscapePageMode";
    }
}
