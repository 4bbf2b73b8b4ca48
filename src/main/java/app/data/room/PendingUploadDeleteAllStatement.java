/*
 * Shared statement that deletes every PendingUploadReadingInfo row; it has no placeholders, so
 * nothing needs to be bound before it runs.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PendingUploadDeleteAllStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM PendingUploadReadingInfo";
    }

    public PendingUploadDeleteAllStatement(RoomDatabase database) {
        super(database);
    }
}
