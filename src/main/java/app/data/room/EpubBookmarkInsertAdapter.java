/*
 * Writes an EpubBookmark as a full row. The INSERT OR REPLACE statement names eleven columns, and
 * bind fills placeholders 1 to 11 from the entity's getters in that same order. Each null getter
 * result becomes SQL NULL. Because of REPLACE, a row that collides with an existing key is
 * overwritten instead of failing.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubBookmark;

public final class EpubBookmarkInsertAdapter extends EntityInsertionAdapter<EpubBookmark> {
    public EpubBookmarkInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement statement, EpubBookmark entity) {
        // Every field follows the same pattern: null becomes bindNull, otherwise the typed bind
        // for its column. Index i must stay aligned with the i-th column name in createQuery.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.getId().longValue());
        }
        if (entity.getBookId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getBookId());
        }
        if (entity.getCfi() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getCfi());
        }
        if (entity.getIdRef() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getIdRef());
        }
        if (entity.getText() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getText());
        }
        if (entity.getTitle() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getTitle());
        }
        // The two percentages are boxed Double values bound as REAL, so 0.5 is stored as 0.5 and a
        // missing value stays NULL rather than 0.
        if (entity.getPercentOfHtml() == null) {
            statement.bindNull(7);
        } else {
            statement.bindDouble(7, entity.getPercentOfHtml().doubleValue());
        }
        if (entity.getPercentOfBook() == null) {
            statement.bindNull(8);
        } else {
            statement.bindDouble(8, entity.getPercentOfBook().doubleValue());
        }
        if (entity.getHorizontalCFI() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getHorizontalCFI());
        }
        if (entity.getVerticalCFI() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getVerticalCFI());
        }
        if (entity.getLocatorJson() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getLocatorJson());
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // Adding or reordering a column needs matching edits here and in bind, because the eleven
        // names and eleven placeholders must agree.
        return "INSERT OR REPLACE INTO `EpubBookmark` (`id`,`bookId`,`cfi`,`idRef`,`text`,`title`,`percentOfHtml`,`percentOfBook`,`horizontalCFI`,`verticalCFI`,`locatorJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }
}
