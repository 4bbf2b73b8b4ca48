/*
 * A shared Room statement that deletes every PdfLastPage row. It has no placeholders, so callers
 * execute it without binding anything.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PdfLastPageDeleteStatement extends SharedSQLiteStatement {
    public PdfLastPageDeleteStatement(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM PdfLastPage";
    }
}
