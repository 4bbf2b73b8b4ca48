/*
 * Inserts PdfPageSwitch rows of deliverId and direction; OR ABORT makes a conflicting key fail the
 * statement instead of replacing the existing row.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfPageSwitch;

public final class PdfPageSwitchInsertAdapter extends EntityInsertionAdapter<PdfPageSwitch> {
    public PdfPageSwitchInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `PdfPageSwitch` (`deliverId`,`direction`) VALUES (?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, PdfPageSwitch entity) {
        stmt.bindString(1, entity.getDeliverId());
        // direction is passed straight to bindLong and stored as an SQLite integer.
        stmt.bindLong(2, entity.getDirection());
    }
}
