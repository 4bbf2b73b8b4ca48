/*
 * Rewrites all seven columns of a PendingUploadReadingInfo row, finding the row by deliverId.
 * Placeholders 1 to 7 carry the new values and placeholder 8 carries the key. OR REPLACE means
 * that if the new values conflict with another row's unique constraint, that other row is removed
 * instead of the update failing.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo;

public final class PendingUploadReadingInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<PendingUploadReadingInfo> {
    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `PendingUploadReadingInfo` SET `deliverId` = ?,`type` = ?,`updateTime` = ?,`percentage` = ?,`page` = ?,`lastIndex` = ?,`lastIdRef` = ? WHERE `deliverId` = ?";
    }

    public PendingUploadReadingInfoUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, PendingUploadReadingInfo entity) {
        // deliverId is bound without a null check, so the entity needs it set.
        stmt.bindString(1, entity.getDeliverId());
        String tmp = entity.getType();
        if (tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, tmp);
        }
        String tmp2 = entity.getUpdateTime();
        if (tmp2 == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, tmp2);
        }
        String tmp3 = entity.getPercentage();
        if (tmp3 == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, tmp3);
        }
        // page is the only numeric column; a page of 12 is bound as the long 12, and null becomes
        // SQL NULL.
        if (entity.getPage() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, entity.getPage().intValue());
        }
        String tmp4 = entity.getLastIndex();
        if (tmp4 == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, tmp4);
        }
        String tmp5 = entity.getLastIdRef();
        if (tmp5 == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, tmp5);
        }
        // The WHERE key is the same deliverId written in SET, so the update finds the row whose
        // key already matches the entity.
        stmt.bindString(8, entity.getDeliverId());
    }
}
