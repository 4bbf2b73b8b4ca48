/*
 * Supplies a shared statement that deletes every EpubReadingProgress row; callers acquire it,
 * execute it, then release it for reuse.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EpubReadingProgressDeleteAllStatement extends SharedSQLiteStatement {
    public EpubReadingProgressDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM EpubReadingProgress";
    }
}
