/*
 * Shared statement that removes every NewBookNotification row; it takes no parameters, so callers
 * can execute it right after acquiring it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NewBookNotificationDeleteAllStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM NewBookNotification";
    }

    public NewBookNotificationDeleteAllStatement(RoomDatabase database) {
        super(database);
    }
}
