/*
 * Writes a MonthlyService as one row with INSERT OR REPLACE over twenty-four columns. bind fills
 * placeholders 1 to 24 from the entity's getters in the column order given in createQuery. Strings
 * bind as TEXT and Integer fields as INTEGER, while Boolean fields are first converted to 1 or 0.
 * Any null getter result becomes SQL NULL. A row that collides with an existing key is replaced
 * rather than rejected.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MonthlyService;

public final class MonthlyServiceInsertAdapter extends EntityInsertionAdapter<MonthlyService> {
    public MonthlyServiceInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement statement, MonthlyService entity) {
        Integer numValueOf;
        Integer numValueOf2;
        Integer numValueOf3;
        Integer numValueOf4;
        Integer numValueOf5;
        Integer numValueOf6;
        Integer numValueOf7;
        Integer numValueOf8;
        // serviceCode is the only value bound without a null check; every other field may be
        // absent.
        statement.bindString(1, entity.getServiceCode());
        if (entity.getServiceName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getServiceName());
        }
        if (entity.getSubscribed() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getSubscribed());
        }
        // Boolean fields take two steps: true maps to 1 and false to 0, then the null Integer from
        // a null Boolean binds NULL, so the column keeps three states.
        Boolean expExpired = entity.getExpExpired();
        if (expExpired == null) {
            numValueOf = null;
        } else {
            numValueOf = Integer.valueOf(expExpired.booleanValue() ? 1 : 0);
        }
        if (numValueOf == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, numValueOf.intValue());
        }
        Boolean iapExp = entity.getIapExp();
        if (iapExp == null) {
            numValueOf2 = null;
        } else {
            numValueOf2 = Integer.valueOf(iapExp.booleanValue() ? 1 : 0);
        }
        if (numValueOf2 == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, numValueOf2.intValue());
        }
        if (entity.getDesc() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getDesc());
        }
        if (entity.getCatDisplay() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getCatDisplay());
        }
        // isAdult uses the same conversion into placeholder 8; for example, true becomes 1.
        Boolean bool_isAdult = entity.isAdult();
        if (bool_isAdult == null) {
            numValueOf3 = null;
        } else {
            numValueOf3 = Integer.valueOf(bool_isAdult.booleanValue() ? 1 : 0);
        }
        if (numValueOf3 == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, numValueOf3.intValue());
        }
        Boolean bool_isActivity = entity.isActivity();
        if (bool_isActivity == null) {
            numValueOf4 = null;
        } else {
            numValueOf4 = Integer.valueOf(bool_isActivity.booleanValue() ? 1 : 0);
        }
        if (numValueOf4 == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, numValueOf4.intValue());
        }
        Boolean videoDisplay = entity.getVideoDisplay();
        if (videoDisplay == null) {
            numValueOf5 = null;
        } else {
            numValueOf5 = Integer.valueOf(videoDisplay.booleanValue() ? 1 : 0);
        }
        if (numValueOf5 == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, numValueOf5.intValue());
        }
        if (entity.getDefaultCover() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getDefaultCover());
        }
        Boolean bool_isVideoIcon = entity.isVideoIcon();
        if (bool_isVideoIcon == null) {
            numValueOf6 = null;
        } else {
            numValueOf6 = Integer.valueOf(bool_isVideoIcon.booleanValue() ? 1 : 0);
        }
        if (numValueOf6 == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, numValueOf6.intValue());
        }
        // price is an Integer bound with bindLong, so 120 is stored as 120 and null as NULL rather
        // than 0.
        if (entity.getPrice() == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, entity.getPrice().intValue());
        }
        // endDate is kept as a string and not converted to a number.
        if (entity.getEndDate() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getEndDate());
        }
        Boolean bool_isGetFree = entity.isGetFree();
        if (bool_isGetFree == null) {
            numValueOf7 = null;
        } else {
            numValueOf7 = Integer.valueOf(bool_isGetFree.booleanValue() ? 1 : 0);
        }
        if (numValueOf7 == null) {
            statement.bindNull(15);
        } else {
            statement.bindLong(15, numValueOf7.intValue());
        }
        if (entity.getNickname() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.getNickname());
        }
        if (entity.getPicUrlBig() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.getPicUrlBig());
        }
        if (entity.getPicUrlSmall() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.getPicUrlSmall());
        }
        // displayOrder binds as INTEGER, so SQL comparisons on it are numeric rather than textual.
        if (entity.getDisplayOrder() == null) {
            statement.bindNull(19);
        } else {
            statement.bindLong(19, entity.getDisplayOrder().intValue());
        }
        Boolean bool_isProvideText = entity.isProvideText();
        if (bool_isProvideText == null) {
            numValueOf8 = null;
        } else {
            numValueOf8 = Integer.valueOf(bool_isProvideText.booleanValue() ? 1 : 0);
        }
        if (numValueOf8 == null) {
            statement.bindNull(20);
        } else {
            statement.bindLong(20, numValueOf8.intValue());
        }
        if (entity.getIapDesc() == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.getIapDesc());
        }
        // iapExpDays and iapPrice use the same Integer pattern as price.
        if (entity.getIapExpDays() == null) {
            statement.bindNull(22);
        } else {
            statement.bindLong(22, entity.getIapExpDays().intValue());
        }
        if (entity.getIapProductId() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, entity.getIapProductId());
        }
        if (entity.getIapPrice() == null) {
            statement.bindNull(24);
        } else {
            statement.bindLong(24, entity.getIapPrice().intValue());
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // The twenty-four column names and twenty-four placeholders must stay aligned with the
        // bind indexes; inserting a column in the middle shifts every later index.
        return "INSERT OR REPLACE INTO `MonthlyService` (`serviceCode`,`serviceName`,`subscribed`,`expExpired`,`iapExp`,`desc`,`catDisplay`,`isAdult`,`isActivity`,`videoDisplay`,`defaultCover`,`isVideoIcon`,`price`,`endDate`,`isGetFree`,`nickname`,`picUrlBig`,`picUrlSmall`,`displayOrder`,`isProvideText`,`iapDesc`,`iapExpDays`,`iapProductId`,`iapPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
