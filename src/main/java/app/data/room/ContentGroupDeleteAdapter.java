/*
 * Deletes a single ContentGroup row matched on the pair serviceCode and contentGroupId.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ContentGroup;

public final class ContentGroupDeleteAdapter extends EntityDeletionOrUpdateAdapter<ContentGroup> {
    @Override
    public final String createQuery() {
        return "DELETE FROM `ContentGroup` WHERE `serviceCode` = ? AND `contentGroupId` = ?";
    }

    public ContentGroupDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ContentGroup entity) {
        // Both keys are bound with bindString, which does not accept null, so an entity passed
        // here needs both keys set; their order follows the WHERE clause.
        stmt.bindString(1, entity.getServiceCode());
        stmt.bindString(2, entity.getContentGroupId());
    }
}
