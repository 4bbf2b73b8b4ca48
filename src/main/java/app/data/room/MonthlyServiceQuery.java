/*
 * Turns the rows of a RoomSQLiteQuery, prepared by MonthlyServiceDaoImpl, into a list of
 * MonthlyService objects. Each call opens a cursor on the DAO's database, resolves all 24 column
 * indices, and converts each row. Integer flag columns become nullable Booleans. The cursor is
 * closed at the end of every call, but the query stays held by this object and is released only in
 * finalize, so call can run more than once.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.MonthlyService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MonthlyServiceQuery implements Callable {

    /**
     * This object owns the query until finalize releases it.
     */
    public final RoomSQLiteQuery statement;
    public final MonthlyServiceDaoImpl dao;

    public MonthlyServiceQuery(MonthlyServiceDaoImpl dao, RoomSQLiteQuery query) {
        statement = query;
        this.dao = dao;
    }

    /**
     * finalize runs only when the garbage collector reclaims this object. call must not run after
     * that, because the query may be back in Room's pool.
     */
    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final Object call() {
        // The query is not copied into a new cursor and has no cancellation signal.
        Cursor cursor = DBUtil.query(dao.get__db(), statement, false, null);
        ArrayList list;
        try {
            // Each lookup throws if the column is missing, so the column names here must match the
            // MonthlyService table.
            int serviceCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCode");
            int serviceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceName");
            int subscribedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribed");
            int expExpiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expExpired");
            int iapExpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iapExp");
            int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            int catDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catDisplay");
            int isAdultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAdult");
            int isActivityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isActivity");
            int videoDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoDisplay");
            int defaultCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "defaultCover");
            int isVideoIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVideoIcon");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int isGetFreeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGetFree");
            int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            int picUrlBigIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picUrlBig");
            int picUrlSmallIndex = CursorUtil.getColumnIndexOrThrow(cursor, "picUrlSmall");
            int displayOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayOrder");
            int isProvideTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isProvideText");
            int iapDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iapDesc");
            int iapExpDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iapExpDays");
            int iapProductIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iapProductId");
            int iapPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iapPrice");
            // The list is sized from the row count. An empty result gives an empty list.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // serviceCode is read without the null check that every other column gets.
                String serviceCode = cursor.getString(serviceCodeIndex);
                String serviceName = cursor.isNull(serviceNameIndex) ? null : cursor.getString(serviceNameIndex);
                String subscribed = cursor.isNull(subscribedIndex) ? null : cursor.getString(subscribedIndex);
                // Each stored flag has an Integer holder for the raw column and a Boolean for the
                // value passed on.
                Integer expExpiredValue;
                Boolean expExpired;
                Integer iapExpValue;
                Boolean iapExp;
                Integer isAdultValue;
                Boolean isAdult;
                String desc;
                Integer isActivityValue;
                Boolean isActivity;
                String catDisplay;
                Integer videoDisplayValue;
                Boolean videoDisplay;
                Integer isVideoIconValue;
                Boolean isVideoIcon;
                Integer price;
                Boolean isGetFree;
                Integer isGetFreeValue;
                String defaultCover;
                String endDate;
                String nickname;
                Integer displayOrder;
                Boolean isProvideText;
                String picUrlBig;
                Integer isProvideTextValue;
                String picUrlSmall;
                // SQL NULL stays null. Otherwise getInt reads the stored integer.
                if (cursor.isNull(expExpiredIndex)) {
                    expExpiredValue = null;
                } else {
                    expExpiredValue = Integer.valueOf(cursor.getInt(expExpiredIndex));
                }
                // Any non-zero value counts as true. For example 0 gives false, and both 1 and 2
                // give true.
                if (expExpiredValue == null) {
                    expExpired = null;
                } else {
                    expExpired = Boolean.valueOf(expExpiredValue.intValue() != 0);
                }
                // iapExp follows the same NULL, zero and non-zero mapping as expExpired.
                if (cursor.isNull(iapExpIndex)) {
                    iapExpValue = null;
                } else {
                    iapExpValue = Integer.valueOf(cursor.getInt(iapExpIndex));
                }
                if (iapExpValue == null) {
                    iapExp = null;
                } else {
                    iapExp = Boolean.valueOf(iapExpValue.intValue() != 0);
                }
                // Text columns are read directly, and NULL stays null.
                desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);
                catDisplay = cursor.isNull(catDisplayIndex) ? null : cursor.getString(catDisplayIndex);
                // isAdult, isActivity, videoDisplay and isVideoIcon each repeat the
                // integer-to-Boolean mapping, so NULL never becomes false.
                if (cursor.isNull(isAdultIndex)) {
                    isAdultValue = null;
                } else {
                    isAdultValue = Integer.valueOf(cursor.getInt(isAdultIndex));
                }
                if (isAdultValue == null) {
                    isAdult = null;
                } else {
                    isAdult = Boolean.valueOf(isAdultValue.intValue() != 0);
                }
                if (cursor.isNull(isActivityIndex)) {
                    isActivityValue = null;
                } else {
                    isActivityValue = Integer.valueOf(cursor.getInt(isActivityIndex));
                }
                if (isActivityValue == null) {
                    isActivity = null;
                } else {
                    isActivity = Boolean.valueOf(isActivityValue.intValue() != 0);
                }
                if (cursor.isNull(videoDisplayIndex)) {
                    videoDisplayValue = null;
                } else {
                    videoDisplayValue = Integer.valueOf(cursor.getInt(videoDisplayIndex));
                }
                if (videoDisplayValue == null) {
                    videoDisplay = null;
                } else {
                    videoDisplay = Boolean.valueOf(videoDisplayValue.intValue() != 0);
                }
                defaultCover = cursor.isNull(defaultCoverIndex) ? null : cursor.getString(defaultCoverIndex);
                if (cursor.isNull(isVideoIconIndex)) {
                    isVideoIconValue = null;
                } else {
                    isVideoIconValue = Integer.valueOf(cursor.getInt(isVideoIconIndex));
                }
                if (isVideoIconValue == null) {
                    isVideoIcon = null;
                } else {
                    isVideoIcon = Boolean.valueOf(isVideoIconValue.intValue() != 0);
                }
                // price stays an Integer and is not turned into a Boolean. NULL stays null, and 0
                // is kept as 0.
                if (cursor.isNull(priceIndex)) {
                    price = null;
                } else {
                    price = Integer.valueOf(cursor.getInt(priceIndex));
                }
                endDate = cursor.isNull(endDateIndex) ? null : cursor.getString(endDateIndex);
                // isGetFree is converted like the other flags, so a stored 0 gives false and not
                // null.
                if (cursor.isNull(isGetFreeIndex)) {
                    isGetFreeValue = null;
                } else {
                    isGetFreeValue = Integer.valueOf(cursor.getInt(isGetFreeIndex));
                }
                if (isGetFreeValue == null) {
                    isGetFree = null;
                } else {
                    isGetFree = Boolean.valueOf(isGetFreeValue.intValue() != 0);
                }
                nickname = cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex);
                picUrlBig = cursor.isNull(picUrlBigIndex) ? null : cursor.getString(picUrlBigIndex);
                picUrlSmall = cursor.isNull(picUrlSmallIndex) ? null : cursor.getString(picUrlSmallIndex);
                // displayOrder is passed on as a plain nullable Integer.
                if (cursor.isNull(displayOrderIndex)) {
                    displayOrder = null;
                } else {
                    displayOrder = Integer.valueOf(cursor.getInt(displayOrderIndex));
                }
                // isProvideText uses the same flag mapping.
                if (cursor.isNull(isProvideTextIndex)) {
                    isProvideTextValue = null;
                } else {
                    isProvideTextValue = Integer.valueOf(cursor.getInt(isProvideTextIndex));
                }
                if (isProvideTextValue == null) {
                    isProvideText = null;
                } else {
                    isProvideText = Boolean.valueOf(isProvideTextValue.intValue() != 0);
                }
                String iapDesc;
                Integer iapExpDays;
                String iapProductId;
                Integer iapPrice;
                // The four iap columns are read last. iapExpDays and iapPrice stay Integers.
                if (cursor.isNull(iapDescIndex)) {
                    iapDesc = null;
                } else {
                    iapDesc = cursor.getString(iapDescIndex);
                }
                if (cursor.isNull(iapExpDaysIndex)) {
                    iapExpDays = null;
                } else {
                    iapExpDays = Integer.valueOf(cursor.getInt(iapExpDaysIndex));
                }
                if (cursor.isNull(iapProductIdIndex)) {
                    iapProductId = null;
                } else {
                    iapProductId = cursor.getString(iapProductIdIndex);
                }
                if (cursor.isNull(iapPriceIndex)) {
                    iapPrice = null;
                } else {
                    iapPrice = Integer.valueOf(cursor.getInt(iapPriceIndex));
                }
                // The constructor arguments are positional, so their order must match
                // MonthlyService's parameter list and not the column order.
                list.add(new MonthlyService(serviceCode, serviceName, subscribed, expExpired, iapExp, desc, catDisplay, isAdult, isActivity, videoDisplay, defaultCover, isVideoIcon, price, endDate, isGetFree, nickname, picUrlBig, picUrlSmall, displayOrder, isProvideText, iapDesc, iapExpDays, iapProductId, iapPrice));
            }
        } finally {
            // Only the cursor is closed here. The query is kept for later calls.
            cursor.close();
        }
        return list;
    }
}
