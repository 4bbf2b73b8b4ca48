/*
 * Overwrites a stored MonthlyService row with every field of an entity through Room's update
 * adapter. The query sets 24 columns, and bind fills them from the entity's getters in column
 * order. Strings are bound as text, Integers are widened to long, and Booleans are stored as 1 or
 * 0. Any null field becomes SQL NULL. The row is located by the serviceCode bound again as the
 * last parameter.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.MonthlyService;

public final class MonthlyServiceUpdateAdapter extends EntityDeletionOrUpdateAdapter<MonthlyService> {
    public MonthlyServiceUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // There are 25 placeholders: 24 in the SET list plus the serviceCode in the WHERE clause.
        // Each position must match the index used in bind. OR REPLACE deletes a row that would
        // clash on a unique key instead of failing the update.
        return "UPDATE OR REPLACE `MonthlyService` SET `serviceCode` = ?,`serviceName` = ?,`subscribed` = ?,`expExpired` = ?,`iapExp` = ?,`desc` = ?,`catDisplay` = ?,`isAdult` = ?,`isActivity` = ?,`videoDisplay` = ?,`defaultCover` = ?,`isVideoIcon` = ?,`price` = ?,`endDate` = ?,`isGetFree` = ?,`nickname` = ?,`picUrlBig` = ?,`picUrlSmall` = ?,`displayOrder` = ?,`isProvideText` = ?,`iapDesc` = ?,`iapExpDays` = ?,`iapProductId` = ?,`iapPrice` = ? WHERE `serviceCode` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, MonthlyService monthlyService) {
        // serviceCode is bound without a null check at position 1 and again at position 25.
        // Because the same value is set and matched, the row keeps its key.
        supportSQLiteStatement.bindString(1, monthlyService.getServiceCode());
        if (monthlyService.getServiceName() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, monthlyService.getServiceName());
        }
        if (monthlyService.getSubscribed() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, monthlyService.getSubscribed());
        }
        // num stays null until the isProvideText step near the end, which is the only place it is
        // assigned. Each other Boolean column uses its own local.
        Integer num = null;
        Boolean expExpired = monthlyService.getExpExpired();
        // A Boolean is mapped to a nullable Integer before binding, keeping three states. For
        // example, TRUE binds 1, FALSE binds 0, and null binds NULL.
        Integer num2 = expExpired == null ? null : Integer.valueOf(expExpired.booleanValue() ? 1 : 0);
        if (num2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindLong(4, (long) num2.intValue());
        }
        Boolean iapExp = monthlyService.getIapExp();
        Integer num3 = iapExp == null ? null : Integer.valueOf(iapExp.booleanValue() ? 1 : 0);
        if (num3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, (long) num3.intValue());
        }
        if (monthlyService.getDesc() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, monthlyService.getDesc());
        }
        if (monthlyService.getCatDisplay() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, monthlyService.getCatDisplay());
        }
        // isAdult, isActivity, isVideoIcon, isGetFree and isProvideText return boxed Booleans, so
        // they are checked for null like the get-prefixed ones.
        Boolean isAdult = monthlyService.isAdult();
        Integer num4 = isAdult == null ? null : Integer.valueOf(isAdult.booleanValue() ? 1 : 0);
        if (num4 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindLong(8, (long) num4.intValue());
        }
        Boolean isActivity = monthlyService.isActivity();
        Integer num5 = isActivity == null ? null : Integer.valueOf(isActivity.booleanValue() ? 1 : 0);
        if (num5 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindLong(9, (long) num5.intValue());
        }
        Boolean videoDisplay = monthlyService.getVideoDisplay();
        Integer num6 = videoDisplay == null ? null : Integer.valueOf(videoDisplay.booleanValue() ? 1 : 0);
        if (num6 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindLong(10, (long) num6.intValue());
        }
        if (monthlyService.getDefaultCover() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, monthlyService.getDefaultCover());
        }
        Boolean isVideoIcon = monthlyService.isVideoIcon();
        Integer num7 = isVideoIcon == null ? null : Integer.valueOf(isVideoIcon.booleanValue() ? 1 : 0);
        if (num7 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindLong(12, (long) num7.intValue());
        }
        // price is a boxed Integer widened to long. A null price is stored as NULL, not as 0.
        if (monthlyService.getPrice() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindLong(13, (long) monthlyService.getPrice().intValue());
        }
        if (monthlyService.getEndDate() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, monthlyService.getEndDate());
        }
        Boolean isGetFree = monthlyService.isGetFree();
        Integer num8 = isGetFree == null ? null : Integer.valueOf(isGetFree.booleanValue() ? 1 : 0);
        if (num8 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindLong(15, (long) num8.intValue());
        }
        if (monthlyService.getNickname() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, monthlyService.getNickname());
        }
        if (monthlyService.getPicUrlBig() == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, monthlyService.getPicUrlBig());
        }
        if (monthlyService.getPicUrlSmall() == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, monthlyService.getPicUrlSmall());
        }
        // displayOrder, iapExpDays and iapPrice follow the same pattern: an Integer bound as long,
        // or NULL when absent.
        if (monthlyService.getDisplayOrder() == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindLong(19, (long) monthlyService.getDisplayOrder().intValue());
        }
        Boolean isProvideText = monthlyService.isProvideText();
        // If isProvideText is null, num stays null from its declaration, so parameter 20 receives
        // NULL.
        if (isProvideText != null) {
            num = Integer.valueOf(isProvideText.booleanValue() ? 1 : 0);
        }
        if (num == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindLong(20, (long) num.intValue());
        }
        if (monthlyService.getIapDesc() == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, monthlyService.getIapDesc());
        }
        if (monthlyService.getIapExpDays() == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindLong(22, (long) monthlyService.getIapExpDays().intValue());
        }
        if (monthlyService.getIapProductId() == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, monthlyService.getIapProductId());
        }
        if (monthlyService.getIapPrice() == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindLong(24, (long) monthlyService.getIapPrice().intValue());
        }
        // This final binding fills the WHERE clause and decides which row is overwritten.
        supportSQLiteStatement.bindString(25, monthlyService.getServiceCode());
    }
}
