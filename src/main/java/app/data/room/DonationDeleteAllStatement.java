/*
 * Reusable Room statement that deletes every row of the Donation table; callers acquire it,
 * execute it and release it.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DonationDeleteAllStatement extends SharedSQLiteStatement {
    public DonationDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Donation";
    }
}
