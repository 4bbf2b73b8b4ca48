/*
 * Runs one prepared SQL query against the database held by a BookDaoImpl and turns every result
 * row into a Book, returning them as a list. The query object is given from outside at
 * construction and is run when call() is invoked, so the work can be handed to any executor that
 * accepts a Callable. Column positions are resolved once by name, then each row is read field by
 * field, with null checks and integer-to-boolean conversions, and passed in a fixed order to the
 * Book constructor. The cursor is closed and the query released in a finally block, so both end
 * with the call whether it returns or throws.
 */
package com.ixvinix.myBook.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance wraps a single query run: call() releases the query it holds at the end, whether
 * it returns or throws, so a new BookListQuery with a fresh query is needed for each execution.
 */
public final class BookListQuery implements Callable <List<Book>>{

    /**
     * Holds the SQL and its bound arguments; released in call()'s finally block, so its lifetime
     * ends with the first call.
     */
    public final RoomSQLiteQuery query;
    /**
     * Used only to reach the database through its __db field.
     */
    public final BookDaoImpl dao;

    /**
     * Stores both references as given; nothing is checked or executed until call() runs.
     */
    public BookListQuery(BookDaoImpl dao, RoomSQLiteQuery query) {
        this.query = query;
        this.dao = dao;
    }

    /**
     * Returns an empty list, not null, when the query matches no rows; exceptions from the
     * database or from a missing column propagate to the caller after the finally block has
     * cleaned up.
     */
    @Override
    public final List<Book> call() {
        // Passes false and null for DBUtil's copy flag and cancellation signal, so the rows are
        // read straight from this cursor and the query cannot be cancelled through this call.
        Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // All 48 column positions are looked up by name before any row is read, so a result
            // set lacking one of these columns throws here and no partial list is built; the
            // indexes are then reused for every row instead of being resolved per row.
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
            int _cursorIndexOfIsDownloadBook = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadBook");
            int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
            int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
            int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isTrial");
            int _cursorIndexOfDownloadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
            // The column name is spelled contendId and must match the result set exactly, or the
            // lookup throws.
            int _cursorIndexOfContendId = CursorUtil.getColumnIndexOrThrow(_cursor, "contendId");
            int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
            int _cursorIndexOfVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical");
            int _cursorIndexOfTrialDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trialDueDate");
            int _cursorIndexOfBookPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bookPath");
            int _cursorIndexOfBookSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSize");
            int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
            int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
            int _cursorIndexOfIsPushedPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushedPreview");
            int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfStartDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDownloadDate");
            // Each name here has to exist in the columns the query selects, so a query that
            // selects fewer columns, or aliases one differently, fails at this point rather than
            // yielding Books with missing fields.
            int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            int _cursorIndexOfDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverDate");
            int _cursorIndexOfOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "onDate");
            int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
            int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrder");
            int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
            int _cursorIndexOfHotDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "hotDownload");
            int _cursorIndexOfIsEmbeddedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmbeddedVideo");
            int _cursorIndexOfIsProvideText = CursorUtil.getColumnIndexOrThrow(_cursor, "isProvideText");
            int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPrice");
            int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
            int _cursorIndexOfIsGift = CursorUtil.getColumnIndexOrThrow(_cursor, "isGift");
            int _cursorIndexOfGiftName = CursorUtil.getColumnIndexOrThrow(_cursor, "giftName");
            int _cursorIndexOfGiftPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "giftPictureUrl");
            int _cursorIndexOfGiftDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "giftDesc");
            int _cursorIndexOfHasTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTrial");
            int _cursorIndexOfDpo = CursorUtil.getColumnIndexOrThrow(_cursor, "dpo");
            int _cursorIndexOfDownloadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSource");
            int _cursorIndexOfHasCompleteArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCompleteArticle");
            int _cursorIndexOfIsHdPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "isHdPdf");
            int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsCode");
            int _cursorIndexOfShowVoiceButton = CursorUtil.getColumnIndexOrThrow(_cursor, "showVoiceButton");
            // The backing list is presized to the row count the cursor reports, so adding every
            // row does not force it to grow.
            final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
            // moveToNext starts before the first row and returns false once past the last, so with
            // zero rows the body never runs and the empty list is returned.
            while(_cursor.moveToNext()) {
                final String _item_1;
                // Unlike the other text columns, deliverId has no isNull check; whatever getString
                // returns for it is passed straight on as the first Book argument.
                _item_1 = _cursor.getString(_cursorIndexOfDeliverId);
                final String _item_2;
                // Most columns follow this pattern: a SQL NULL becomes a Java null, and anything
                // else is read as text with getString.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item_2 = null;
                } else {
                    _item_2 = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _item_3;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item_3 = null;
                } else {
                    _item_3 = _cursor.getString(_cursorIndexOfType);
                }
                final String _item_4;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _item_4 = null;
                } else {
                    _item_4 = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _item_5;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _item_5 = null;
                } else {
                    _item_5 = _cursor.getString(_cursorIndexOfCover);
                }
                final String _item_6;
                // Flag-like columns such as isRead, isDownloadBook and isTrial are read as text
                // too, so their stored values reach Book unchanged and unconverted.
                if (_cursor.isNull(_cursorIndexOfIsRead)) {
                    _item_6 = null;
                } else {
                    _item_6 = _cursor.getString(_cursorIndexOfIsRead);
                }
                final String _item_7;
                if (_cursor.isNull(_cursorIndexOfLastReadTime)) {
                    _item_7 = null;
                } else {
                    _item_7 = _cursor.getString(_cursorIndexOfLastReadTime);
                }
                final String _item_8;
                if (_cursor.isNull(_cursorIndexOfIsDownloadBook)) {
                    _item_8 = null;
                } else {
                    _item_8 = _cursor.getString(_cursorIndexOfIsDownloadBook);
                }
                final String _item_9;
                if (_cursor.isNull(_cursorIndexOfCoverPath)) {
                    _item_9 = null;
                } else {
                    _item_9 = _cursor.getString(_cursorIndexOfCoverPath);
                }
                final String _item_10;
                if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
                    _item_10 = null;
                } else {
                    _item_10 = _cursor.getString(_cursorIndexOfPurchaseDate);
                }
                final String _item_11;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                    _item_11 = null;
                } else {
                    _item_11 = _cursor.getString(_cursorIndexOfPublisher);
                }
                final String _item_12;
                if (_cursor.isNull(_cursorIndexOfAuthors)) {
                    _item_12 = null;
                } else {
                    _item_12 = _cursor.getString(_cursorIndexOfAuthors);
                }
                final String _item_13;
                if (_cursor.isNull(_cursorIndexOfIsTrial)) {
                    _item_13 = null;
                } else {
                    _item_13 = _cursor.getString(_cursorIndexOfIsTrial);
                }
                final String _item_14;
                if (_cursor.isNull(_cursorIndexOfDownloadPercent)) {
                    _item_14 = null;
                } else {
                    _item_14 = _cursor.getString(_cursorIndexOfDownloadPercent);
                }
                final String _item_15;
                if (_cursor.isNull(_cursorIndexOfContendId)) {
                    _item_15 = null;
                } else {
                    _item_15 = _cursor.getString(_cursorIndexOfContendId);
                }
                final String _item_16;
                if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
                    _item_16 = null;
                } else {
                    _item_16 = _cursor.getString(_cursorIndexOfUpdateDate);
                }
                final String _item_17;
                if (_cursor.isNull(_cursorIndexOfVertical)) {
                    _item_17 = null;
                } else {
                    _item_17 = _cursor.getString(_cursorIndexOfVertical);
                }
                final String _item_18;
                if (_cursor.isNull(_cursorIndexOfTrialDueDate)) {
                    _item_18 = null;
                } else {
                    _item_18 = _cursor.getString(_cursorIndexOfTrialDueDate);
                }
                final String _item_19;
                if (_cursor.isNull(_cursorIndexOfBookPath)) {
                    _item_19 = null;
                } else {
                    _item_19 = _cursor.getString(_cursorIndexOfBookPath);
                }
                final String _item_20;
                if (_cursor.isNull(_cursorIndexOfBookSize)) {
                    _item_20 = null;
                } else {
                    _item_20 = _cursor.getString(_cursorIndexOfBookSize);
                }
                final String _item_21;
                if (_cursor.isNull(_cursorIndexOfBookType)) {
                    _item_21 = null;
                } else {
                    _item_21 = _cursor.getString(_cursorIndexOfBookType);
                }
                // isGroup becomes a primitive boolean with no null branch: any nonzero integer
                // maps to true, for example 1 or 2 give true and 0 gives false.
                final boolean _item_22;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
                _item_22 = _tmp != 0;
                final String _item_23;
                if (_cursor.isNull(_cursorIndexOfIsPushedPreview)) {
                    _item_23 = null;
                } else {
                    _item_23 = _cursor.getString(_cursorIndexOfIsPushedPreview);
                }
                final String _item_24;
                if (_cursor.isNull(_cursorIndexOfPublishDate)) {
                    _item_24 = null;
                } else {
                    _item_24 = _cursor.getString(_cursorIndexOfPublishDate);
                }
                final String _item_25;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item_25 = null;
                } else {
                    _item_25 = _cursor.getString(_cursorIndexOfStatus);
                }
                final String _item_26;
                if (_cursor.isNull(_cursorIndexOfStartDownloadDate)) {
                    _item_26 = null;
                } else {
                    _item_26 = _cursor.getString(_cursorIndexOfStartDownloadDate);
                }
                final String _item_27;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _item_27 = null;
                } else {
                    _item_27 = _cursor.getString(_cursorIndexOfDesc);
                }
                final String _item_28;
                if (_cursor.isNull(_cursorIndexOfDeliverDate)) {
                    _item_28 = null;
                } else {
                    _item_28 = _cursor.getString(_cursorIndexOfDeliverDate);
                }
                final String _item_29;
                if (_cursor.isNull(_cursorIndexOfOnDate)) {
                    _item_29 = null;
                } else {
                    _item_29 = _cursor.getString(_cursorIndexOfOnDate);
                }
                final String _item_30;
                if (_cursor.isNull(_cursorIndexOfReadPercent)) {
                    _item_30 = null;
                } else {
                    _item_30 = _cursor.getString(_cursorIndexOfReadPercent);
                }
                // displayOrder, hotDownload, originalPrice and salePrice are kept as Integer so a
                // NULL column stays null instead of collapsing to 0; a stored 3 becomes Integer 3.
                final Integer _item_31;
                if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
                    _item_31 = null;
                } else {
                    _item_31 = _cursor.getInt(_cursorIndexOfDisplayOrder);
                }
                final String _item_32;
                if (_cursor.isNull(_cursorIndexOfIsAdult)) {
                    _item_32 = null;
                } else {
                    _item_32 = _cursor.getString(_cursorIndexOfIsAdult);
                }
                final Integer _item_33;
                if (_cursor.isNull(_cursorIndexOfHotDownload)) {
                    _item_33 = null;
                } else {
                    _item_33 = _cursor.getInt(_cursorIndexOfHotDownload);
                }
                final String _item_34;
                if (_cursor.isNull(_cursorIndexOfIsEmbeddedVideo)) {
                    _item_34 = null;
                } else {
                    _item_34 = _cursor.getString(_cursorIndexOfIsEmbeddedVideo);
                }
                final String _item_35;
                if (_cursor.isNull(_cursorIndexOfIsProvideText)) {
                    _item_35 = null;
                } else {
                    _item_35 = _cursor.getString(_cursorIndexOfIsProvideText);
                }
                final Integer _item_36;
                if (_cursor.isNull(_cursorIndexOfOriginalPrice)) {
                    _item_36 = null;
                } else {
                    _item_36 = _cursor.getInt(_cursorIndexOfOriginalPrice);
                }
                final Integer _item_37;
                if (_cursor.isNull(_cursorIndexOfSalePrice)) {
                    _item_37 = null;
                } else {
                    _item_37 = _cursor.getInt(_cursorIndexOfSalePrice);
                }
                // isGift is three-valued: NULL gives a null Boolean, 0 gives false, and any other
                // integer gives true, so a stored 5 yields true while an empty column stays
                // distinct from false.
                final Boolean _item_38;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsGift)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift);
                }
                if (_tmp_1 == null) {
                    _item_38 = null;
                } else {
                    _item_38 = _tmp_1 != 0;
                }
                final String _item_39;
                if (_cursor.isNull(_cursorIndexOfGiftName)) {
                    _item_39 = null;
                } else {
                    _item_39 = _cursor.getString(_cursorIndexOfGiftName);
                }
                final String _item_40;
                if (_cursor.isNull(_cursorIndexOfGiftPictureUrl)) {
                    _item_40 = null;
                } else {
                    _item_40 = _cursor.getString(_cursorIndexOfGiftPictureUrl);
                }
                final String _item_41;
                if (_cursor.isNull(_cursorIndexOfGiftDesc)) {
                    _item_41 = null;
                } else {
                    _item_41 = _cursor.getString(_cursorIndexOfGiftDesc);
                }
                // hasTrial follows the same NULL, zero and nonzero mapping as isGift.
                final Boolean _item_42;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfHasTrial)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrial);
                }
                if (_tmp_2 == null) {
                    _item_42 = null;
                } else {
                    _item_42 = _tmp_2 != 0;
                }
                final String _item_43;
                if (_cursor.isNull(_cursorIndexOfDpo)) {
                    _item_43 = null;
                } else {
                    _item_43 = _cursor.getString(_cursorIndexOfDpo);
                }
                final String _item_44;
                if (_cursor.isNull(_cursorIndexOfDownloadSource)) {
                    _item_44 = null;
                } else {
                    _item_44 = _cursor.getString(_cursorIndexOfDownloadSource);
                }
                // hasCompleteArticle is also a nullable Boolean built from a nullable Integer
                // through the same two-step check.
                final Boolean _item_45;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfHasCompleteArticle);
                }
                if (_tmp_3 == null) {
                    _item_45 = null;
                } else {
                    _item_45 = _tmp_3 != 0;
                }
                // isHdPdf uses the same three-valued mapping; the intermediate Integer is needed
                // because getInt alone cannot report a NULL.
                final Boolean _item_46;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf);
                }
                if (_tmp_4 == null) {
                    _item_46 = null;
                } else {
                    _item_46 = _tmp_4 != 0;
                }
                // goodsCode is plain nullable text like the earlier string columns.
                final String _item_47;
                if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
                    _item_47 = null;
                } else {
                    _item_47 = _cursor.getString(_cursorIndexOfGoodsCode);
                }
                // showVoiceButton, like isGroup, has no null branch and maps only zero to false,
                // so Book always receives a definite primitive value for it.
                final boolean _item_48;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
                _item_48 = _tmp_5 != 0;
                // Arguments are positional and must follow the Book constructor's parameter order
                // exactly; fields of the same type, such as the many Strings, would swap silently
                // if reordered. Adding a column means adding its index lookup, its read block and
                // its argument in the matching position.
                _result.add(new Book(_item_1,_item_2,_item_3,_item_4,_item_5,_item_6,_item_7,_item_8,_item_9,_item_10,_item_11,_item_12,_item_13,_item_14,_item_15,_item_16,_item_17,_item_18,_item_19,_item_20,_item_21,_item_22,_item_23,_item_24,_item_25,_item_26,_item_27,_item_28,_item_29,_item_30,_item_31,_item_32,_item_33,_item_34,_item_35,_item_36,_item_37,_item_38,_item_39,_item_40,_item_41,_item_42,_item_43,_item_44,_item_45,_item_46,_item_47,_item_48));
            }
            // The list is returned from inside the try, but the finally block still runs first, so
            // the cursor is closed before the caller sees the result.
            return _result;
        } finally {
            // Closing the cursor frees its database resources; this runs on success and on any
            // exception thrown while resolving columns or reading rows.
            _cursor.close();
            // Releasing the query after the cursor is closed ends this instance's use of it, which
            // is why one BookListQuery serves one call.
            query.release();
        }
    }
}
