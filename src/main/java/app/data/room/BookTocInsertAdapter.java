/*
 * Writes a BookToc entity into the database as one new row through Room's insertion adapter. Room
 * calls createQuery once to prepare the statement, then bind for each entity being inserted.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.BookToc;

public final class BookTocInsertAdapter extends EntityInsertionAdapter<BookToc> {
    public BookTocInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // The four placeholders follow the column list in order. nullif(?, 0) stores an id of 0 as
        // NULL. OR ABORT makes a constraint violation fail this statement.
        return "INSERT OR ABORT INTO `BookToc` (`id`,`deliverId`,`title`,`imgUrl`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, BookToc bookToc) {
        supportSQLiteStatement.bindLong(1, (long) bookToc.getId());
        // deliverId is bound with no null check, unlike title and imgUrl below.
        supportSQLiteStatement.bindString(2, bookToc.getDeliverId());
        if (bookToc.getTitle() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, bookToc.getTitle());
        }
        if (bookToc.getImgUrl() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, bookToc.getImgUrl());
        }
    }
}
