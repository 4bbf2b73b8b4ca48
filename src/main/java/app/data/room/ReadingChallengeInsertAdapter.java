/*
 * Writes one ReadingChallenge into twelve columns with INSERT OR REPLACE, so a row that conflicts
 * on a unique key is replaced. bind fills the placeholders in the same order as the column list.
 * Text fields turn null into SQL NULL, the Boolean isPass becomes 1, 0 or NULL, and giftPrice
 * becomes a long or NULL.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ReadingChallenge;

public final class ReadingChallengeInsertAdapter extends EntityInsertionAdapter<ReadingChallenge> {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `ReadingChallenge` (`caRid`,`caTitle`,`caContext`,`caDetails`,`onDate`,`offDate`,`caType`,`isPass`,`giftName`,`giftImg`,`giftPrice`,`achieveDetails`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public ReadingChallengeInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ReadingChallenge entity) {
        // caRid is bound with bindLong and has no null check, unlike every other column here.
        stmt.bindLong(1, entity.getCaRid());
        String tmp = entity.getCaTitle();
        if (tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, tmp);
        }
        String tmp2 = entity.getCaContext();
        if (tmp2 == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, tmp2);
        }
        String tmp3 = entity.getCaDetails();
        if (tmp3 == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, tmp3);
        }
        String tmp4 = entity.getOnDate();
        if (tmp4 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, tmp4);
        }
        String tmp5 = entity.getOffDate();
        if (tmp5 == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, tmp5);
        }
        String tmp6 = entity.getCaType();
        if (tmp6 == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, tmp6);
        }
        // isPass is a boxed Boolean, so it has three states to map.
        Boolean tmp_1 = entity.isPass();
        // Booleans are stored as integers: true gives 1, false gives 0, and null stays null so
        // that it binds as SQL NULL below.
        Integer _tmp = tmp_1 == null ? null : Integer.valueOf(tmp_1.booleanValue() ? 1 : 0);
        if (_tmp == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindLong(8, _tmp.intValue());
        }
        String tmp7 = entity.getGiftName();
        if (tmp7 == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, tmp7);
        }
        String tmp8 = entity.getGiftImg();
        if (tmp8 == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, tmp8);
        }
        // The getter is called twice, once for the null test and once for the value.
        if (entity.getGiftPrice() == null) {
            stmt.bindNull(11);
        } else {
            // giftPrice is widened to a long, so a price of 500 is stored as the integer 500.
            stmt.bindLong(11, entity.getGiftPrice().intValue());
        }
        String tmp9 = entity.getAchieveDetails();
        if (tmp9 == null) {
            stmt.bindNull(12);
        } else {
            // Placeholder 12 is the last one; adding a column means extending both createQuery and
            // this bind order together.
            stmt.bindString(12, tmp9);
        }
    }
}
