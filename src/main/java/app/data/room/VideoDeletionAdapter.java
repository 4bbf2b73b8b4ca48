/*
 * Gives Room the delete statement and its binding for Video entities. Rows are matched only on
 * videoId, so none of the entity's other fields affect which row is deleted.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Video;

public final class VideoDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public VideoDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // videoId fills placeholder 1 with no null check, so the entity is expected to carry an
        // id.
        supportSQLiteStatement.bindString(1, ((Video) entity).getVideoId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `Video` WHERE `videoId` = ?";
    }
}
