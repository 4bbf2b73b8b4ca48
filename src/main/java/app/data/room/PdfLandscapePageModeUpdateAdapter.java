/*
 * Updates the PdfLandscapePageMode row that matches the entity's deliverId, rewriting both
 * columns.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfLandscapePageMode;

public final class PdfLandscapePageModeUpdateAdapter extends EntityDeletionOrUpdateAdapter<PdfLandscapePageMode> {
    public PdfLandscapePageModeUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement statement, PdfLandscapePageMode entity) {
        // deliverId is bound twice: index 1 sets the column and index 3 selects the row in WHERE.
        // Both come from the same getter, so the key never changes and only pageMode effectively
        // updates.
        statement.bindString(1, entity.getDeliverId());
        statement.bindLong(2, entity.getPageMode());
        statement.bindString(3, entity.getDeliverId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // OR ABORT fails the statement on a constraint conflict rather than overwriting another
        // row.
        return "UPDATE OR ABORT `PdfLandscapePageMode` SET `deliverId` = ?,`pageMode` = ? WHERE `deliverId` = ?";
    }
}
