/*
 * Deletes an OpenBookLog by its id, binding the id as a long or as SQL NULL when it is null.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.OpenBookLog;

public final class OpenBookLogDeletionAdapter extends EntityDeletionOrUpdateAdapter<OpenBookLog> {
    public OpenBookLogDeletionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, OpenBookLog entity) {
        if (entity.getId() == null) {
            // Because id = NULL matches no row in SQL, deleting an entity whose id is null removes
            // nothing.
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.getId());
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `OpenBookLog` WHERE `id` = ?";
    }
}
