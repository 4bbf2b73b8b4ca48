/*
 * Updates a stored EpubBookmark row from an entity through Room's update adapter. The query sets
 * all eleven columns, and bind fills the placeholders from the entity's getters. Each nullable
 * value becomes SQL NULL rather than a bound value, and the id is bound twice: once as a new value
 * and once to select the row.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubBookmark;

public final class EpubBookmarkUpdateAdapter extends EntityDeletionOrUpdateAdapter<EpubBookmark> {
    public EpubBookmarkUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // There are twelve placeholders: eleven for the SET list and a twelfth for the WHERE id.
        // OR REPLACE means a unique-key conflict caused by the update deletes the conflicting row
        // instead of failing.
        return "UPDATE OR REPLACE `EpubBookmark` SET `id` = ?,`bookId` = ?,`cfi` = ?,`idRef` = ?,`text` = ?,`title` = ?,`percentOfHtml` = ?,`percentOfBook` = ?,`horizontalCFI` = ?,`verticalCFI` = ?,`locatorJson` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, EpubBookmark epubBookmark) {
        // The id is a boxed Long, so it may be null and is checked before being unboxed.
        if (epubBookmark.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindLong(1, epubBookmark.getId().longValue());
        }
        if (epubBookmark.getBookId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, epubBookmark.getBookId());
        }
        if (epubBookmark.getCfi() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, epubBookmark.getCfi());
        }
        if (epubBookmark.getIdRef() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, epubBookmark.getIdRef());
        }
        if (epubBookmark.getText() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, epubBookmark.getText());
        }
        if (epubBookmark.getTitle() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, epubBookmark.getTitle());
        }
        if (epubBookmark.getPercentOfHtml() == null) {
            // Both percentages are boxed numbers widened to double. A null percentage is stored as
            // NULL, not as 0.
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindDouble(7, epubBookmark.getPercentOfHtml().doubleValue());
        }
        if (epubBookmark.getPercentOfBook() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindDouble(8, epubBookmark.getPercentOfBook().doubleValue());
        }
        if (epubBookmark.getHorizontalCFI() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, epubBookmark.getHorizontalCFI());
        }
        if (epubBookmark.getVerticalCFI() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, epubBookmark.getVerticalCFI());
        }
        if (epubBookmark.getLocatorJson() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, epubBookmark.getLocatorJson());
        }
        // Parameter 12 repeats the id for the WHERE clause, so the row keeps its own id. With a
        // null id, the condition id = NULL is never true in SQL, and no row is updated.
        if (epubBookmark.getId() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindLong(12, epubBookmark.getId().longValue());
        }
    }
}
