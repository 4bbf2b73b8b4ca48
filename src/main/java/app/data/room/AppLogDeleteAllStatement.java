/*
 * Supplies Room's shared, reusable statement that removes every AppLog row; a caller acquires it,
 * executes it and releases it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AppLogDeleteAllStatement extends SharedSQLiteStatement {
    public AppLogDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM AppLog";
    }
}
