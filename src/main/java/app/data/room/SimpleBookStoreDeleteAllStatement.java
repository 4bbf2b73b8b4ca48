/*
 * Supplies a reusable statement that removes every row from SimpleBookStore, with no parameters to
 * bind.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SimpleBookStoreDeleteAllStatement extends SharedSQLiteStatement {
    public SimpleBookStoreDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM SimpleBookStore";
    }
}
