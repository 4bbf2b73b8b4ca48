/*
 * Writes a SimpleBookStore row pairing a bookStoreType with a bookId; INSERT OR REPLACE overwrites
 * a row that collides on a key instead of failing.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.SimpleBookStore;

public final class SimpleBookStoreInsertAdapter extends EntityInsertionAdapter<SimpleBookStore> {
    public SimpleBookStoreInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement statement, SimpleBookStore entity) {
        // Both values bind without null checks, at indexes 1 and 2 in column order.
        statement.bindString(1, entity.getBookStoreType());
        statement.bindString(2, entity.getBookId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "INSERT OR REPLACE INTO `SimpleBookStore` (`bookStoreType`,`bookId`) VALUES (?,?)";
    }
}
