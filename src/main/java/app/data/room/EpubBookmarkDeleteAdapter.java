/*
 * Deletes one EpubBookmark row by its id; Room binds the entity's id into the single placeholder
 * of the DELETE statement this adapter supplies.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubBookmark;

public final class EpubBookmarkDeleteAdapter extends EntityDeletionOrUpdateAdapter<EpubBookmark> {
    public EpubBookmarkDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement statement, EpubBookmark entity) {
        // A null id binds NULL, and because NULL equals nothing in SQL, the DELETE then removes no
        // row.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.getId().longValue());
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM `EpubBookmark` WHERE `id` = ?";
    }
}
