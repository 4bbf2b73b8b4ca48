package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A reusable, parameterless statement that empties the HomeCategoryBook table.
 */
public final class HomeCategoryBookDeleteAllStatement extends SharedSQLiteStatement {
    public HomeCategoryBookDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM HomeCategoryBook";
    }
}
