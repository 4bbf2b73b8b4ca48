/*
 * Shared Room statement that empties the NewBookNotificationGroup table; with no placeholders, it
 * can be executed without binding anything first.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NewBookNotificationGroupDeleteAllStatement extends SharedSQLiteStatement {
    public NewBookNotificationGroupDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM NewBookNotificationGroup";
    }
}
