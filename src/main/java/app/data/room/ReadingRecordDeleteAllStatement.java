/*
 * Supplies Room's shared, reusable statement that removes every ReadingRecord row; a DAO acquires
 * it, executes it and releases it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReadingRecordDeleteAllStatement extends SharedSQLiteStatement {
    public ReadingRecordDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM ReadingRecord";
    }
}
