/*
 * Reusable Room statement that removes every EpubBookmark row; the query has no placeholders, so
 * nothing is bound.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EpubBookmarkDeleteAllStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM EpubBookmark";
    }

    public EpubBookmarkDeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
