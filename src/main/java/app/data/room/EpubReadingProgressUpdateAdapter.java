/*
 * Binds an EpubReadingProgress to Room's update statement. Placeholders 1 to 4 take the new column
 * values, and placeholder 5 takes the id that selects the row.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubReadingProgress;

public final class EpubReadingProgressUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public EpubReadingProgressUpdateAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, an update that breaks a uniqueness constraint replaces the conflicting
        // row instead of aborting.
        return "UPDATE OR REPLACE `EpubReadingProgress` SET `id` = ?,`bookId` = ?,`percentage` = ?,`htmlSize` = ? WHERE `id` = ?";
    }

    public final void bind(SupportSQLiteStatement statement, EpubReadingProgress epubReadingProgress) {
        // The field-to-index mapping is the same as in EpubReadingProgressInsertAdapter, so a
        // column change must be made in both.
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
        if (epubReadingProgress.getHtmlSize() == null)
            statement.bindNull(4);
        else
            statement.bindString(4, epubReadingProgress.getHtmlSize());
        // The id is bound a second time for the WHERE clause. A null id binds NULL, and in SQL "id
        // = NULL" matches no row, so nothing is updated.
        if (epubReadingProgress.getId() == null) {
            statement.bindNull(5);
            return;
        } else {
            statement.bindLong(5, epubReadingProgress.getId().longValue());
            return;
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // This overload casts the raw entity and forwards to the typed bind.
        bind(statement, (EpubReadingProgress) entity);
    }
}
