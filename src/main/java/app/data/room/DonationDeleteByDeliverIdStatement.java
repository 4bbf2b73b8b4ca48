/*
 * Reusable Room statement that deletes the Donation rows whose deliverId equals the single value a
 * caller binds at index 1 before executing.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DonationDeleteByDeliverIdStatement extends SharedSQLiteStatement {
    public DonationDeleteByDeliverIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Donation WHERE deliverId= ?";
    }
}
