/*
 * Tells Room how to delete a PdfBookmark; the row is identified by its deliverId and page together
 * rather than by a single id.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PdfBookmark;

public final class PdfBookmarkDeleteAdapter extends EntityDeletionOrUpdateAdapter<PdfBookmark> {
    public PdfBookmarkDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `PdfBookmark` WHERE `deliverId` = ? AND `page` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, PdfBookmark pdfBookmark) {
        // Both values must match, so deliverId "A" with page 3 removes only that bookmark and
        // leaves page 4 of "A" alone.
        supportSQLiteStatement.bindString(1, pdfBookmark.getDeliverId());
        supportSQLiteStatement.bindLong(2, (long) pdfBookmark.getPage());
    }
}
