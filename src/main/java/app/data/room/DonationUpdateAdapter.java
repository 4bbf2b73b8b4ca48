/*
 * Updates a Donation row matched by deliverId, binding the same deliverId both as the SET value
 * and as the WHERE key.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Donation;

public final class DonationUpdateAdapter extends EntityDeletionOrUpdateAdapter<Donation> {
    public DonationUpdateAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Donation entity) {
        // Index 1 is the new value and index 2 the lookup key; both come from getDeliverId(), so
        // the matched row's deliverId is set to the value it already holds.
        statement.bindString(1, entity.getDeliverId());
        statement.bindString(2, entity.getDeliverId());
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `Donation` SET `deliverId` = ? WHERE `deliverId` = ?";
    }
}
