/*
 * Holds the SQL that removes every PdfBookmark row, which Room compiles once and reuses for
 * whoever acquires it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllPdfBookmarksStatement extends SharedSQLiteStatement {
    public DeleteAllPdfBookmarksStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM PdfBookmark";
    }
}
