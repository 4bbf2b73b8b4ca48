/*
 * Shared Room statement that removes every row from the PdfPageSwitch table, since its query has
 * no WHERE clause.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PdfPageSwitchDeleteStatement extends SharedSQLiteStatement {
    public PdfPageSwitchDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM PdfPageSwitch";
    }
}
