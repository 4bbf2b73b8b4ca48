/*
 * Writes AppLog entities for Room with INSERT OR ABORT, so a constraint conflict makes the
 * statement fail instead of overwriting a row.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.AppLog;

public final class AppLogInsertionAdapter extends EntityInsertionAdapter<AppLog> {
    public AppLogInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so id 0 is written as NULL while id 5 is written
        // as 5.
        return "INSERT OR ABORT INTO `AppLog` (`id`,`data`,`time`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AppLog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getData());
        statement.bindString(3, entity.getTime());
    }
}
