/*
 * Writes a NewBookNotification into five columns with INSERT OR REPLACE, so a row that conflicts
 * on a unique key is replaced, not rejected. Only serviceCode is bound without a null check; the
 * other four bind SQL NULL when absent.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.NewBookNotification;

public final class NewBookNotificationInsertAdapter extends EntityInsertionAdapter<NewBookNotification> {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `NewBookNotification` (`serviceCode`,`serviceName`,`isActive`,`isNewBookNotification`,`isContentGroupSubscribable`) VALUES (?,?,?,?,?)";
    }

    public NewBookNotificationInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, NewBookNotification entity) {
        // serviceCode is bound directly with bindString, which does not accept null, so the entity
        // needs it set.
        stmt.bindString(1, entity.getServiceCode());
        String tmp = entity.getServiceName();
        if (tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, tmp);
        }
        // The flag-like getters return String, not Boolean, so each flag is stored as text exactly
        // as given.
        String tmp2 = entity.isActive();
        if (tmp2 == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, tmp2);
        }
        String tmp3 = entity.isNewBookNotification();
        if (tmp3 == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, tmp3);
        }
        String tmp4 = entity.isContentGroupSubscribable();
        if (tmp4 == null) {
            stmt.bindNull(5);
        } else {
            // Placeholder 5 is the last one, and the bind order must follow the column list in
            // createQuery.
            stmt.bindString(5, tmp4);
        }
    }
}
