/*
 * Holds the SQL that removes every MomoBanner row, which Room compiles once and reuses for whoever
 * acquires it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllMomoBannersStatement extends SharedSQLiteStatement {
    public DeleteAllMomoBannersStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM MomoBanner";
    }
}
