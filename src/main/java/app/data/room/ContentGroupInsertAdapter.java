/*
 * Writes one ContentGroup into seven columns; INSERT OR REPLACE removes any row the new one
 * conflicts with on a uniqueness constraint, so the insert never fails on a duplicate key.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ContentGroup;

public final class ContentGroupInsertAdapter extends EntityInsertionAdapter<ContentGroup> {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `ContentGroup` (`serviceCode`,`contentGroupId`,`groupName`,`dpo`,`pic`,`lastDeliverDate`,`lastPublishDate`) VALUES (?,?,?,?,?,?,?)";
    }

    public ContentGroupInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ContentGroup entity) {
        // The two key columns are bound directly, while every later column binds SQL NULL when the
        // entity's value is null.
        stmt.bindString(1, entity.getServiceCode());
        stmt.bindString(2, entity.getContentGroupId());
        String tmp = entity.getGroupName();
        if (tmp == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, tmp);
        }
        // The getter is called twice, once for the null test and once for the value.
        if (entity.getDpo() == null) {
            stmt.bindNull(4);
        } else {
            // dpo is widened to a long for binding, so an entity with dpo 3 stores the integer 3.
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
            // Placeholder 7 is the last one; the order of the bind calls must match the column
            // list in createQuery.
            stmt.bindString(7, tmp4);
        }
    }
}
