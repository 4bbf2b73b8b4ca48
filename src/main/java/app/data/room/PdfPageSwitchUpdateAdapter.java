/*
 * Binds a PdfPageSwitch into an UPDATE that finds its row by deliverId and writes its direction,
 * aborting the statement on a constraint conflict.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfPageSwitch;

/**
 * Updates a row found by deliverId.
 */
public final class PdfPageSwitchUpdateAdapter extends EntityDeletionOrUpdateAdapter<PdfPageSwitch> {
    public PdfPageSwitchUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, PdfPageSwitch entity) {
        // deliverId fills both the SET and WHERE slots, so the key is rewritten to its own value.
        statement.bindString(1, entity.getDeliverId());
        statement.bindLong(2, entity.getDirection());
        statement.bindString(3, entity.getDeliverId());
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `PdfPageSwitch` SET `deliverId` = ?,`direction` = ? WHERE `deliverId` = ?";
    }
}
