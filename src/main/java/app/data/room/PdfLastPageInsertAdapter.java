/*
 * Inserts PdfLastPage rows: Room compiles the INSERT from createQuery and, for each entity, bind
 * fills the three placeholders in column order deliverId, page, timeStamp.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfLastPage;

public final class PdfLastPageInsertAdapter extends EntityInsertionAdapter<PdfLastPage> {
    public PdfLastPageInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict, such as a clashing unique key, fail the statement
        // rather than replace the existing row.
        return "INSERT OR ABORT INTO `PdfLastPage` (`deliverId`,`page`,`timeStamp`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, PdfLastPage pdfLastPage) {
        statement.bindString(1, pdfLastPage.getDeliverId());
        statement.bindLong(2, pdfLastPage.getPage());
        statement.bindLong(3, pdfLastPage.getTimeStamp());
    }
}
