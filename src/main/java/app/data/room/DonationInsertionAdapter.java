/*
 * Writes a Donation as a single-column row holding its deliverId; because of OR REPLACE, a row
 * that conflicts on a uniqueness constraint is replaced instead of the insert failing.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Donation;

public final class DonationInsertionAdapter extends EntityInsertionAdapter<Donation> {
    public DonationInsertionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Donation entity) {
        statement.bindString(1, entity.getDeliverId());
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `Donation` (`deliverId`) VALUES (?)";
    }
}
