/*
 * Deletes a MonthlyServiceVideoMapping row by its id; Room's deletion adapter binds each entity
 * through bind before executing this query.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping;

public final class MonthlyMappingDeleteAdapter extends EntityDeletionOrUpdateAdapter<MonthlyServiceVideoMapping> {
    public MonthlyMappingDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `MonthlyServiceVideoMapping` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, MonthlyServiceVideoMapping entity) {
        // A null id binds NULL, which matches no row because id = NULL is never true.
        if (entity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, entity.getId());
        }
    }
}
