/*
 * Inserts or replaces an OpenBookLog row, binding its four fields in column order and writing SQL
 * NULL for any field that is null.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.OpenBookLog;

public final class OpenBookLogInsertionAdapter extends EntityInsertionAdapter<OpenBookLog> {
    public OpenBookLogInsertionAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, OpenBookLog entity) {
        // Each nullable getter is checked before binding, because the typed bind calls take a
        // value; null goes in as SQL NULL rather than as a default like 0 or an empty string.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.getId());
        }
        if (entity.getDeliverId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getDeliverId());
        }
        if (entity.getOpenBookSource() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getOpenBookSource());
        }
        if (entity.getDeviceId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getDeviceId());
        }
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, an entity whose key matches an existing row overwrites that row instead
        // of making the insert fail.
        return "INSERT OR REPLACE INTO `OpenBookLog` (`id`,`deliverId`,`openBookSource`,`deviceId`) VALUES (?,?,?,?)";
    }
}
