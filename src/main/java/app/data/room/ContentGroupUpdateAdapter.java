/*
 * Rewrites every column of a ContentGroup row, finding the row by its serviceCode and
 * contentGroupId. The first seven placeholders carry the new values and the last two carry the
 * keys for the WHERE clause.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ContentGroup;

public final class ContentGroupUpdateAdapter extends EntityDeletionOrUpdateAdapter<ContentGroup> {
    @Override
    public final String createQuery() {
        // OR REPLACE means that if the new values collide with another row's unique constraint,
        // that other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `ContentGroup` SET `serviceCode` = ?,`contentGroupId` = ?,`groupName` = ?,`dpo` = ?,`pic` = ?,`lastDeliverDate` = ?,`lastPublishDate` = ? WHERE `serviceCode` = ? AND `contentGroupId` = ?";
    }

    public ContentGroupUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ContentGroup entity) {
        stmt.bindString(1, entity.getServiceCode());
        stmt.bindString(2, entity.getContentGroupId());
        String tmp = entity.getGroupName();
        if (tmp == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, tmp);
        }
        if (entity.getDpo() == null) {
            stmt.bindNull(4);
        } else {
            // dpo is bound as a long, so an entity with dpo 5 writes 5, and a null dpo writes SQL
            // NULL.
            stmt.bindLong(4, entity.getDpo().intValue());
        }
        String tmp2 = entity.getPic();
        if (tmp2 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, tmp2);
        }
        String tmp3 = entity.getLastDeliverDate();
        if (tmp3 == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, tmp3);
        }
        String tmp4 = entity.getLastPublishDate();
        if (tmp4 == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, tmp4);
        }
        // The WHERE keys are read from the same entity as the SET values, so the update targets
        // the row whose keys already equal the entity's own keys.
        stmt.bindString(8, entity.getServiceCode());
        stmt.bindString(9, entity.getContentGroupId());
    }
}
