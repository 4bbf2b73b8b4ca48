/*
 * Supplies Room with an insert statement for the Video table and binds one Video's fields to its
 * fifteen placeholders. Bind indexes follow the order of the column list in the SQL, so indexes
 * 1–15 must stay in step with it. Optional fields bind SQL NULL when absent.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Video;

public final class VideoInsertionAdapter extends EntityInsertionAdapter {
    public VideoInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        Video video = (Video) entity;
        // videoId and videoName are bound without null checks, so both are expected to be present
        // on every Video inserted.
        supportSQLiteStatement.bindString(1, video.getVideoId());
        supportSQLiteStatement.bindString(2, video.getVideoName());
        // From here on, each optional field binds NULL when missing, so an absent value is stored
        // as NULL rather than as an empty string.
        if (video.getPublisher() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, video.getPublisher());
        }
        if (video.getAuthor() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, video.getAuthor());
        }
        if (video.getPublishDate() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, video.getPublishDate());
        }
        if (video.getSourceUrl() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, video.getSourceUrl());
        }
        if (video.getDescription() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, video.getDescription());
        }
        if (video.getOnDate() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, video.getOnDate());
        }
        if (video.getOffDate() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, video.getOffDate());
        }
        // isAdult is stored as 0/1, or NULL when unknown
        Integer valueOf = video.isAdult() == null ? null : Integer.valueOf(video.isAdult().booleanValue() ? 1 : 0);
        // Index 10 gets a long, so true is stored as 1 and false as 0.
        if (valueOf == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindLong(10, valueOf.intValue());
        }
        if (video.getModifiedDate() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, video.getModifiedDate());
        }
        if (video.getReferenceType() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, video.getReferenceType());
        }
        if (video.getRelationVideos() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, video.getRelationVideos());
        }
        if (video.isRead() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            // isRead is bound as text, unlike the 0/1 integer used for isAdult, so the column
            // holds whatever string the entity carries.
            supportSQLiteStatement.bindString(14, video.isRead());
        }
        if (video.getLastReadTime() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            // lastReadTime fills index 15, the last of the fifteen placeholders.
            supportSQLiteStatement.bindString(15, video.getLastReadTime());
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR ABORT makes an insert whose key conflicts with an existing row fail and undo that
        // statement's changes, so existing rows are never replaced.
        return "INSERT OR ABORT INTO `Video` (`videoId`,`videoName`,`publisher`,`author`,`publishDate`,`sourceUrl`,`description`,`onDate`,`offDate`,`isAdult`,`modifiedDate`,`referenceType`,`relationVideos`,`isRead`,`lastReadTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
