/*
 * Supplies Room with a reusable statement that deletes every BookToc row whose deliverId equals
 * the one bound parameter.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BookTocDeleteStatement extends SharedSQLiteStatement {
    public BookTocDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "\n        DELETE\n        FROM BookToc\n        WHERE deliverId = ?\n    ";
    }
}
