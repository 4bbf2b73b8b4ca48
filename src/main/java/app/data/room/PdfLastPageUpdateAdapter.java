/*
 * Binds a PdfLastPage to Room's update statement. The new deliverId, page and timeStamp go to
 * placeholders 1 to 3, and deliverId again selects the row.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfLastPage;

public final class PdfLastPageUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PdfLastPageUpdateAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // With OR ABORT, a constraint violation aborts this statement and reports an error.
        return "UPDATE OR ABORT `PdfLastPage` SET `deliverId` = ?,`page` = ?,`timeStamp` = ? WHERE `deliverId` = ?";
    }

    public final void bind(SupportSQLiteStatement statement, PdfLastPage pdfLastPage) {
        // deliverId is bound as text without a null check. page and timeStamp are bound as longs.
        statement.bindString(1, pdfLastPage.getDeliverId());
        statement.bindLong(2, pdfLastPage.getPage());
        statement.bindLong(3, pdfLastPage.getTimeStamp());
        // The key is rebound for WHERE, so the SET clause writes deliverId back unchanged.
        statement.bindString(4, pdfLastPage.getDeliverId());
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        bind(statement, (PdfLastPage) entity);
    }
}
