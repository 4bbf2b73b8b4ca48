/*
 * Deletes a PdfPageSwitch row whose deliverId matches the entity's; deliverId is the only column
 * this statement compares.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfPageSwitch;

public final class PdfPageSwitchDeleteAdapter extends EntityDeletionOrUpdateAdapter<PdfPageSwitch> {
    public PdfPageSwitchDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `PdfPageSwitch` WHERE `deliverId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, PdfPageSwitch entity) {
        // deliverId is bound as text with no null check, so each entity passed in needs one.
        stmt.bindString(1, entity.getDeliverId());
    }
}
