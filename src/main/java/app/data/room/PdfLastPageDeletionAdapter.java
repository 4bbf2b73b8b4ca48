/*
 * Gives Room the delete statement and its binding for PdfLastPage entities. Each entity is matched
 * by its deliverId alone, so deleting one removes every PdfLastPage row that has that deliverId.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfLastPage;

public final class PdfLastPageDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public PdfLastPageDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // deliverId fills the only placeholder, index 1, and no null check is made before binding
        // it.
        supportSQLiteStatement.bindString(1, ((PdfLastPage) entity).getDeliverId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `PdfLastPage` WHERE `deliverId` = ?";
    }
}
