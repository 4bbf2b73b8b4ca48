/*
 * Binds an EpubReadingProgress to Room's insert statement. It writes id, bookId, percentage and
 * htmlSize to placeholders 1 to 4, and binds NULL for any field that is null.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubReadingProgress;

public final class EpubReadingProgressInsertAdapter extends EntityInsertionAdapter {
    public EpubReadingProgressInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique or primary key is replaced rather than
        // failing the insert. The column order must match the bind indices below.
        return "INSERT OR REPLACE INTO `EpubReadingProgress` (`id`,`bookId`,`percentage`,`htmlSize`) VALUES (?,?,?,?)";
    }

    public final void bind(SupportSQLiteStatement statement, EpubReadingProgress epubReadingProgress) {
        // id is a boxed number bound as a long. bookId, percentage and htmlSize are bound as text.
        if (epubReadingProgress.getId() == null)
            statement.bindNull(1);
        else
            statement.bindLong(1, epubReadingProgress.getId().longValue());
        if (epubReadingProgress.getBookId() == null)
            statement.bindNull(2);
        else
            statement.bindString(2, epubReadingProgress.getBookId());
        if (epubReadingProgress.getPercentage() == null)
            statement.bindNull(3);
        else
            statement.bindString(3, epubReadingProgress.getPercentage());
        if (epubReadingProgress.getHtmlSize() == null) {
            statement.bindNull(4);
            return;
        } else {
            statement.bindString(4, epubReadingProgress.getHtmlSize());
            return;
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // The base adapter is raw-typed, so this overload casts and forwards. Passing another type
        // throws ClassCastException.
        bind(statement, (EpubReadingProgress) entity);
    }
}
