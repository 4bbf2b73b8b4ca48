/*
 * Tells Room how to update a BookProfileOthers row: it is matched by its id and all three of its
 * columns are rewritten from the entity.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.BookProfileOthers;

public final class BookProfileOthersUpdateAdapter extends EntityDeletionOrUpdateAdapter<BookProfileOthers> {
    public BookProfileOthersUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `BookProfileOthers` SET `id` = ?,`deliverId` = ?,`data` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, BookProfileOthers bookProfileOthers) {
        supportSQLiteStatement.bindLong(1, bookProfileOthers.getId());
        supportSQLiteStatement.bindString(2, bookProfileOthers.getDeliverId());
        if (bookProfileOthers.getData() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, bookProfileOthers.getData());
        }
        // The id is bound twice, at the SET and at the WHERE placeholders, so the row keeps its
        // key; for id 7 both get 7 and only the row with id 7 changes.
        supportSQLiteStatement.bindLong(4, bookProfileOthers.getId());
    }
}
