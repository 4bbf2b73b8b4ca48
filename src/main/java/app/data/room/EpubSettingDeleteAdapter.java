/*
 * Room adapter that deletes one EpubSetting row by primary key, filling the single placeholder
 * with the entity's id.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubSetting;

public final class EpubSettingDeleteAdapter extends EntityDeletionOrUpdateAdapter<EpubSetting> {
    public EpubSettingDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `EpubSetting` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, EpubSetting epubSetting) {
        // A null id binds SQL NULL, and `id = NULL` matches no row, so deleting an unsaved entity
        // removes nothing.
        if (epubSetting.getId() == null) {
            supportSQLiteStatement.bindNull(1);
            return;
        }
        supportSQLiteStatement.bindLong(1, epubSetting.getId().longValue());
    }
}
