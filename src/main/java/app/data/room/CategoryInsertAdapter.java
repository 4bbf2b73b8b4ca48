/*
 * Writes Category entities into the Category table, replacing any existing row that conflicts on a
 * unique key, by binding each entity's four fields to the insert query's placeholders.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Category;

public final class CategoryInsertAdapter extends EntityInsertionAdapter<Category> {
    public CategoryInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `Category` (`id`,`name`,`contentGroupId`,`serviceCode`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Category entity) {
        // Parameter indices 1 to 4 follow the column order in createQuery; reordering either side
        // breaks the mapping.
        if (entity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, entity.getId());
        }
        // Name is bound without a null check, so the entity must carry a name here.
        stmt.bindString(2, entity.getName());
        if(entity.getContentGroupId() == null){
            stmt.bindNull(3);
        }else{
            stmt.bindString(3,entity.getContentGroupId());
        }
        if(entity.getServiceCode() == null){
            stmt.bindNull(4);
        }else{
            stmt.bindString(4,entity.getServiceCode());
        }
    }
}
