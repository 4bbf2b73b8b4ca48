/*
 * Writes HomeCategoryBook entities with OR REPLACE, binding id, categoryCode, deliverId and
 * position to the four placeholders in that order.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.HomeCategoryBook;

public final class HomeCategoryBookInsertionAdapter extends EntityInsertionAdapter<HomeCategoryBook> {
    public HomeCategoryBookInsertionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, HomeCategoryBook entity) {
        // Bind indexes must match the column order in createQuery(); id and position go in as
        // longs and the two text columns through bindString.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getCategoryCode());
        statement.bindString(3, entity.getDeliverId());
        statement.bindLong(4, entity.getPosition());
    }

    @Override
    public final String createQuery() {
        // An id of 0 is inserted as NULL so that SQLite assigns a new one
        return "INSERT OR REPLACE INTO `HomeCategoryBook` (`id`,`categoryCode`,`deliverId`,`position`) VALUES (nullif(?, 0),?,?,?)";
    }
}
