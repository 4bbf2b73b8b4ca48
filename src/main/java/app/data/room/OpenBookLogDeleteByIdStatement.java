/*
 * Supplies Room's shared statement that deletes the OpenBookLog row whose id is bound to its
 * single placeholder.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OpenBookLogDeleteByIdStatement extends SharedSQLiteStatement {
    public OpenBookLogDeleteByIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM OpenBookLog WHERE id= ?";
    }
}
