/*
 * Tells Room how to insert a BookProfileOthers row: the SQL text, and how the entity's id,
 * deliverId and data fill the placeholders in that order.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.BookProfileOthers;

public final class BookProfileOthersInsertAdapter extends EntityInsertionAdapter<BookProfileOthers> {
    public BookProfileOthersInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite chooses the key; with OR ABORT a
        // conflicting row makes the statement fail.
        return "INSERT OR ABORT INTO `BookProfileOthers` (`id`,`deliverId`,`data`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, BookProfileOthers bookProfileOthers) {
        supportSQLiteStatement.bindLong(1, bookProfileOthers.getId());
        supportSQLiteStatement.bindString(2, bookProfileOthers.getDeliverId());
        // A null data value is bound as SQL NULL, while deliverId is bound as a string with no
        // such check.
        if (bookProfileOthers.getData() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, bookProfileOthers.getData());
        }
    }
}
