/*
 * Deletes BookToc rows one entity at a time: Room runs the DELETE from createQuery and calls bind
 * to fill the single placeholder with each entity's id.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.BookToc;

public final class BookTocDeleteAdapter extends EntityDeletionOrUpdateAdapter<BookToc> {
    public BookTocDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `BookToc` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, BookToc bookToc) {
        // SQLite parameter indexes start at 1.
        statement.bindLong(1, bookToc.getId());
    }
}
