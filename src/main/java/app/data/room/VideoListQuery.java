/*
 * When called, runs a prepared Room query against a RoomVideoDao's database and maps each result
 * row to a Video, returning them in cursor order. Columns are resolved by name once, then read row
 * by row with NULL checks and one integer-to-Boolean conversion. The cursor is closed at the end
 * of every call, while the query itself is released only in finalize.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class VideoListQuery implements Callable<List<Video>> {
    /**
     * Held for the life of this object; it is released in finalize, not after each call.
     */
    public final RoomSQLiteQuery query;
    public final RoomVideoDao dao;

    public VideoListQuery(RoomVideoDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns the query to Room's pool when this object is garbage collected.
     */
    @Override
    public final void finalize() { this.query.release(); }

    @Override
    public final List<Video> call() {
        // false means the cursor is not copied into memory, and no cancellation signal is given.
        Cursor cursor = DBUtil.query(this.dao.get_db(), this.query, false, null);
        try {
            // All fifteen columns are looked up by name up front, so any missing column throws
            // before rows are read.
            int videoIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            int videoNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoName");
            int publisherColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
            int authorColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int publishDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
            int sourceUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceUrl");
            int descriptionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int onDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onDate");
            int offDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offDate");
            int isAdultColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAdult");
            int modifiedDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedDate");
            int referenceTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "referenceType");
            int relationVideosColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "relationVideos");
            int isReadColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
            int lastReadTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastReadTime");
            List<Video> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {

                Integer value;
                // videoId and videoName are read without a NULL check, unlike every other column,
                // so these two are treated as always present.
                String videoId = cursor.getString(videoIdColumnIndex);
                String videoName = cursor.getString(videoNameColumnIndex);
                String publisher = cursor.isNull(publisherColumnIndex) ? null : cursor.getString(publisherColumnIndex);
                String author = cursor.isNull(authorColumnIndex) ? null : cursor.getString(authorColumnIndex);
                String publishDate = cursor.isNull(publishDateColumnIndex) ? null : cursor.getString(publishDateColumnIndex);
                String sourceUrl = cursor.isNull(sourceUrlColumnIndex) ? null : cursor.getString(sourceUrlColumnIndex);
                String description = cursor.isNull(descriptionColumnIndex) ? null : cursor.getString(descriptionColumnIndex);
                String onDate = cursor.isNull(onDateColumnIndex) ? null : cursor.getString(onDateColumnIndex);
                String offDate = cursor.isNull(offDateColumnIndex) ? null : cursor.getString(offDateColumnIndex);

                // isAdult is stored as an integer: NULL stays null, 0 becomes false and any other
                // value becomes true, so 1 or 2 both give true.
                if (cursor.isNull(isAdultColumnIndex)) {
                    value = null;
                } else {
                    value = Integer.valueOf(cursor.getInt(isAdultColumnIndex));
                }
                Boolean isAdult = value == null ? null : Boolean.valueOf(value.intValue() != 0);
                String modifiedDate = cursor.isNull(modifiedDateColumnIndex) ? null : cursor.getString(modifiedDateColumnIndex);
                String referenceType = cursor.isNull(referenceTypeColumnIndex) ? null : cursor.getString(referenceTypeColumnIndex);
                String relationVideos = cursor.isNull(relationVideosColumnIndex) ? null : cursor.getString(relationVideosColumnIndex);
                // isRead is read as text, not converted to a Boolean as isAdult is.
                String isRead = cursor.isNull(isReadColumnIndex) ? null : cursor.getString(isReadColumnIndex);
                String lastReadTime = cursor.isNull(lastReadTimeColumnIndex) ? null : cursor.getString(lastReadTimeColumnIndex);

                // Constructor arguments follow the column order looked up above; swapping two
                // String arguments would compile but put data in the wrong fields.
                Video _item = new Video(videoId,videoName, publisher, author, publishDate, sourceUrl, description, onDate, offDate, isAdult, modifiedDate, referenceType, relationVideos, isRead, lastReadTime);
                result.add(_item);
            }
            return result;
        } finally {
            // Only the cursor is closed here; the query stays usable until finalize.
            cursor.close();
        }
    }
}
