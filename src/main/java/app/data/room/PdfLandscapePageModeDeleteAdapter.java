/*
 * Deletes the PdfLandscapePageMode row whose deliverId matches the entity's, binding that id as
 * the only parameter.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfLandscapePageMode;

public final class PdfLandscapePageModeDeleteAdapter extends EntityDeletionOrUpdateAdapter<PdfLandscapePageMode> {
    public PdfLandscapePageModeDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement statement, PdfLandscapePageMode entity) {
        // deliverId is the sole key used for matching; pageMode plays no part in which row is
        // removed.
        statement.bindString(1, entity.getDeliverId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM `PdfLandscapePageMode` WHERE `deliverId` = ?";
    }
}
