/*
 * Inserts NewBookNotificationGroup entities through Room, binding each entity's three fields to
 * the numbered placeholders in column order.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.NewBookNotificationGroup;

public final class NewBookNotificationGroupInsertAdapter extends EntityInsertionAdapter<NewBookNotificationGroup> {
    public NewBookNotificationGroupInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing key delete that row and store
        // the new one instead of failing.
        return "INSERT OR REPLACE INTO `NewBookNotificationGroup` (`serviceCode`,`contentGroupId`,`contentGroupName`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement,
            NewBookNotificationGroup newBookNotificationGroup) {
        statement.bindString(1, newBookNotificationGroup.getServiceCode());
        statement.bindString(2, newBookNotificationGroup.getContentGroupId());
        // Only the group name is nullable here; a null name is stored as SQL NULL.
        if (newBookNotificationGroup.getContentGroupName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, newBookNotificationGroup.getContentGroupName());
        }
    }
}
