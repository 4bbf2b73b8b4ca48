/*
 * A shared Room statement that clears read state on every video row. It sets isRead to the text
 * '0' and lastReadTime to an empty string, with nothing to bind.
 */
package app.data.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoResetReadStatement extends SharedSQLiteStatement {
    public VideoResetReadStatement(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "UPDATE video SET isRead='0', lastReadTime=''";
    }
}
