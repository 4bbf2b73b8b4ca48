/*
 * Deletes a Category row matched by its id; Room's deletion adapter binds each entity through bind
 * before running the query below.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Category;

public final class CategoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<Category> {
    public CategoryDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Category` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Category entity) {
        // A null id binds NULL, and since id = NULL is never true, no row is deleted.
        if (entity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, entity.getId());
        }
    }
}
