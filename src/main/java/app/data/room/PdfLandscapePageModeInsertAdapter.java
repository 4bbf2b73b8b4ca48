/*
 * Inserts a PdfLandscapePageMode row holding its deliverId and integer pageMode.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfLandscapePageMode;

public final class PdfLandscapePageModeInsertAdapter extends EntityInsertionAdapter<PdfLandscapePageMode> {
    public PdfLandscapePageModeInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement statement, PdfLandscapePageMode entity) {
        // Bind order follows the column list: deliverId at 1, pageMode at 2.
        statement.bindString(1, entity.getDeliverId());
        statement.bindLong(2, entity.getPageMode());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // OR ABORT makes a conflicting insert fail with an exception and undo that statement,
        // instead of replacing the existing row as the REPLACE adapters do.
        return "INSERT OR ABORT INTO `PdfLandscapePageMode` (`deliverId`,`pageMode`) VALUES (?,?)";
    }
}
