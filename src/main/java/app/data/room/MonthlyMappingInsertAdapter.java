/*
 * Inserts MonthlyServiceVideoMapping rows, replacing any existing row that conflicts on a unique
 * key, by binding id, serviceCode and videoId to the three placeholders in that order.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping;

public final class MonthlyMappingInsertAdapter extends EntityInsertionAdapter<MonthlyServiceVideoMapping> {
    public MonthlyMappingInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `MonthlyServiceVideoMapping` (`id`,`serviceCode`,`videoId`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, MonthlyServiceVideoMapping entity) {
        // Each field is null-checked and bound as NULL when missing, so a mapping can be written
        // with any of its three values absent, subject to the table's own constraints.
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
    }
}
