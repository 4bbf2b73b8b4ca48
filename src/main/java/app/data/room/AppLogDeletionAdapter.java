/*
 * Lets Room delete AppLog entities by primary key. The query has one placeholder, and bind fills
 * it with the entity's id, so no other field takes part in matching.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.AppLog;

public final class AppLogDeletionAdapter extends EntityDeletionOrUpdateAdapter<AppLog> {
    public AppLogDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `AppLog` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AppLog entity) {
        statement.bindLong(1, entity.getId());
    }
}
