/*
 * Binds a Video to Room's update statement. Fifteen column values go to placeholders 1 to 15, and
 * videoId goes to placeholder 16, which picks the row to update. Every nullable text field binds
 * NULL when absent. The isAdult Boolean is stored as an integer.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Video;

public final class VideoUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public VideoUpdateAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        // With OR ABORT, a constraint violation aborts the update. The order of the SET columns
        // must match the bind indices below.
        return "UPDATE OR ABORT `Video` SET `videoId` = ?,`videoName` = ?,`publisher` = ?,`author` = ?,`publishDate` = ?,`sourceUrl` = ?,`description` = ?,`onDate` = ?,`offDate` = ?,`isAdult` = ?,`modifiedDate` = ?,`referenceType` = ?,`relationVideos` = ?,`isRead` = ?,`lastReadTime` = ? WHERE `videoId` = ?";
    }

    public void bind(SupportSQLiteStatement statement, Video video) {
        Integer isAdultInt;
        // videoId and videoName are bound without null checks, unlike the later fields.
        statement.bindString(1, video.getVideoId());
        statement.bindString(2, video.getVideoName());
        if (video.getPublisher() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, video.getPublisher());
        }
        if (video.getAuthor() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, video.getAuthor());
        }
        if (video.getPublishDate() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, video.getPublishDate());
        }
        if (video.getSourceUrl() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, video.getSourceUrl());
        }
        if (video.getDescription() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, video.getDescription());
        }
        if (video.getOnDate() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, video.getOnDate());
        }
        if (video.getOffDate() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, video.getOffDate());
        }
        // isAdult becomes an integer before binding. true gives 1, false gives 0, and null gives
        // NULL.
        if (video.isAdult() == null) {
            isAdultInt = null;
        } else {
            isAdultInt = Integer.valueOf(video.isAdult() ? 1 : 0);
        }
        if (isAdultInt == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, isAdultInt.intValue());
        }
        if (video.getModifiedDate() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, video.getModifiedDate());
        }
        if (video.getReferenceType() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, video.getReferenceType());
        }
        if (video.getRelationVideos() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, video.getRelationVideos());
        }
        if (video.isRead() == null) {
            statement.bindNull(14);
        } else {
            // isRead is a string and is bound as text, the same form as the '0' written by
            // VideoResetReadStatement.
            statement.bindString(14, video.isRead());
        }
        if (video.getLastReadTime() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, video.getLastReadTime());
        }
        // videoId is bound again as the WHERE key, so the update only changes the row whose key
        // equals the entity's current videoId.
        statement.bindString(16, video.getVideoId());
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // This overload casts the raw entity to Video and forwards to the typed bind.
        bind(statement, (Video) entity);
    }
}
