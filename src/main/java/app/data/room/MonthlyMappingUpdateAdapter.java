/*
 * Rewrites a MonthlyServiceVideoMapping row found by id and sets all three columns from the
 * entity; OR REPLACE lets the update overwrite another row if the new values collide with a unique
 * key.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping;

public final class MonthlyMappingUpdateAdapter extends EntityDeletionOrUpdateAdapter<MonthlyServiceVideoMapping> {
    public MonthlyMappingUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `MonthlyServiceVideoMapping` SET `id` = ?,`serviceCode` = ?,`videoId` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, MonthlyServiceVideoMapping entity) {
        if (entity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getServiceCode() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getServiceCode());
        }
        if (entity.getVideoId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.getVideoId());
        }
        // Parameter 4 fills the WHERE clause with the same id used in the SET, so the row keeps
        // its key; a null id matches no row and updates nothing.
        if (entity.getId() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, entity.getId());
        }
    }
}
