/*
 * Tells Room how to write a MomoBanner: the insert SQL with twelve placeholders, and a bind method
 * that fills them in column order from the entity. Nullable text fields are bound as strings,
 * nullable numbers as longs and any null as SQL NULL, so each placeholder is always set.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MomoBanner;

public final class MomoBannerInsertAdapter extends EntityInsertionAdapter<MomoBanner> {
    public MomoBannerInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, a row that clashes on a unique key, such as an existing id, is deleted
        // and the new one written; nullif maps id 0 to NULL so SQLite picks a new key.
        return "INSERT OR REPLACE INTO `MomoBanner` (`id`,`displayArea`,`toothPosition`,`order`,`bannerName`,`bannerUrl`,`imgUrl`,`openType`,`bannerType`,`deliverID`,`serviceID`,`checkAdultLock`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, MomoBanner momoBanner) {
        // id is bound with no null check; a value of 0 reaches the SQL as 0, and nullif then turns
        // it into NULL.
        supportSQLiteStatement.bindLong(1, momoBanner.getId());
        if (momoBanner.getDisplayArea() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, momoBanner.getDisplayArea());
        }
        if (momoBanner.getToothPosition() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            // The Integer fields are unboxed and widened to long, the only integer type the
            // statement binding takes, so a toothPosition of 5 binds as 5L.
            supportSQLiteStatement.bindLong(3, (long) momoBanner.getToothPosition().intValue());
        }
        if (momoBanner.getOrder() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindLong(4, (long) momoBanner.getOrder().intValue());
        }
        if (momoBanner.getBannerName() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, momoBanner.getBannerName());
        }
        if (momoBanner.getBannerUrl() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, momoBanner.getBannerUrl());
        }
        if (momoBanner.getImgUrl() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, momoBanner.getImgUrl());
        }
        if (momoBanner.getOpenType() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindLong(8, (long) momoBanner.getOpenType().intValue());
        }
        if (momoBanner.getBannerType() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindLong(9, (long) momoBanner.getBannerType().intValue());
        }
        if (momoBanner.getDeliverID() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, momoBanner.getDeliverID());
        }
        if (momoBanner.getServiceID() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, momoBanner.getServiceID());
        }
        // The adult lock flag is stored as 0/1.
        Integer num = null;
        // TRUE becomes 1 and FALSE becomes 0, while a null flag leaves num null and is bound as
        // SQL NULL, which keeps the three states apart.
        if (momoBanner.getCheckAdultLock() != null) {
            num = Integer.valueOf(momoBanner.getCheckAdultLock().booleanValue() ? 1 : 0);
        }
        if (num == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindLong(12, (long) num.intValue());
        }
    }
}
