/*
 * Turns one prepared Room query into a single Book read from the first row of its result. The
 * constructor takes a DAO and an already-bound RoomSQLiteQuery; call() runs that query against the
 * DAO's database, resolves every column by name, converts the first row field by field, and passes
 * the values to the Book constructor. SQL NULL is kept as null for every text column and for the
 * boxed Integer and Boolean ones. The finally block closes the cursor and releases the query on
 * every path, so the query object is spent after one call.
 */
package com.ixvinix.myBook.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Book;

import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, which is why call() is declared to return Object; the caller
 * gets either a Book or null.
 */
public final class SingleBookQuery implements Callable {
    /**
     * Already-bound query, owned by this object from construction on: call() releases it, so a
     * second call() would run a query that has already been released.
     */
    public final RoomSQLiteQuery query;
    /**
     * Used only for its database field, which is the connection the query runs on.
     */
    public final BookDaoImpl dao;

    public SingleBookQuery(BookDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = dao;
    }

    // Reads the first row of the query as a Book, or null when there is no row.
    @Override
    public final Object call() {
        // Declared up front but assigned only inside the row branch; the three-state flags below
        // are first read as Integer and then turned into Boolean.
        Book book;
        Boolean hasCompleteArticle;
        Boolean isHdPdf;
        Integer hasCompleteArticleValue;
        Integer isHdPdfValue;
        Integer isGiftValue;
        Integer hasTrialValue;
        Boolean hasTrial;
        // The false argument asks DBUtil for the cursor as returned rather than a copied one, and
        // null passes no cancellation signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Indexes are looked up by column name, so the order of columns in the SELECT does not
            // matter, but a missing column throws even when the result has no rows; the finally
            // block still closes the cursor then.
            int deliverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deliverId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
            int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastReadTime");
            int isDownloadBookIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloadBook");
            int coverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverPath");
            int purchaseDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseDate");
            int publisherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
            int authorsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authors");
            int isTrialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTrial");
            int downloadPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPercent");
            int contendIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contendId");
            int updateDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateDate");
            int verticalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vertical");
            int trialDueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trialDueDate");
            int bookPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookPath");
            int bookSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookSize");
            int bookTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookType");
            int isGroupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGroup");
            int isPushedPreviewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPushedPreview");
            int publishDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int startDownloadDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDownloadDate");
            int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            int deliverDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deliverDate");
            int onDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onDate");
            int readPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readPercent");
            int displayOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayOrder");
            int isAdultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAdult");
            int hotDownloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hotDownload");
            int isEmbeddedVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEmbeddedVideo");
            int isProvideTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isProvideText");
            int originalPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalPrice");
            int salePriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "salePrice");
            int isGiftIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGift");
            int giftNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "giftName");
            int giftPictureUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "giftPictureUrl");
            int giftDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "giftDesc");
            int hasTrialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasTrial");
            int dpoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dpo");
            int downloadSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadSource");
            int hasCompleteArticleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasCompleteArticle");
            int isHdPdfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHdPdf");
            int goodsCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goodsCode");
            int showVoiceButtonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showVoiceButton");
            // Only the first row is converted; any further rows are ignored, and an empty result
            // falls to the else branch.
            if (cursor.moveToFirst()) {
                // deliverId is the one text column read without an isNull guard, unlike every
                // other string below.
                String deliverId = cursor.getString(deliverIdIndex);
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                String category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
                String cover = cursor.isNull(coverIndex) ? null : cursor.getString(coverIndex);
                String isRead = cursor.isNull(isReadIndex) ? null : cursor.getString(isReadIndex);
                String lastReadTime = cursor.isNull(lastReadTimeIndex) ? null : cursor.getString(lastReadTimeIndex);
                String isDownloadBook = cursor.isNull(isDownloadBookIndex) ? null : cursor.getString(isDownloadBookIndex);
                String coverPath = cursor.isNull(coverPathIndex) ? null : cursor.getString(coverPathIndex);
                String purchaseDate = cursor.isNull(purchaseDateIndex) ? null : cursor.getString(purchaseDateIndex);
                String publisher = cursor.isNull(publisherIndex) ? null : cursor.getString(publisherIndex);
                String authors = cursor.isNull(authorsIndex) ? null : cursor.getString(authorsIndex);
                String isTrial = cursor.isNull(isTrialIndex) ? null : cursor.getString(isTrialIndex);
                String downloadPercent = cursor.isNull(downloadPercentIndex) ? null : cursor.getString(downloadPercentIndex);
                String contendId = cursor.isNull(contendIdIndex) ? null : cursor.getString(contendIdIndex);
                String updateDate = cursor.isNull(updateDateIndex) ? null : cursor.getString(updateDateIndex);
                String vertical = cursor.isNull(verticalIndex) ? null : cursor.getString(verticalIndex);
                String trialDueDate = cursor.isNull(trialDueDateIndex) ? null : cursor.getString(trialDueDateIndex);
                String bookPath = cursor.isNull(bookPathIndex) ? null : cursor.getString(bookPathIndex);
                String bookSize = cursor.isNull(bookSizeIndex) ? null : cursor.getString(bookSizeIndex);
                String bookType = cursor.isNull(bookTypeIndex) ? null : cursor.getString(bookTypeIndex);
                // Stored as a primitive, with no null state: any nonzero integer is true, so 0
                // gives false and 1 or 2 both give true.
                boolean isGroup = cursor.getInt(isGroupIndex) != 0;
                String isPushedPreview = cursor.isNull(isPushedPreviewIndex) ? null : cursor.getString(isPushedPreviewIndex);
                String publishDate = cursor.isNull(publishDateIndex) ? null : cursor.getString(publishDateIndex);
                String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                String startDownloadDate = cursor.isNull(startDownloadDateIndex) ? null : cursor.getString(startDownloadDateIndex);
                String desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);
                String deliverDate = cursor.isNull(deliverDateIndex) ? null : cursor.getString(deliverDateIndex);
                String onDate = cursor.isNull(onDateIndex) ? null : cursor.getString(onDateIndex);
                String readPercent = cursor.isNull(readPercentIndex) ? null : cursor.getString(readPercentIndex);
                // Boxed so that a NULL column stays null instead of becoming 0; hotDownload and
                // the two prices below follow the same rule.
                Integer displayOrder = cursor.isNull(displayOrderIndex) ? null : Integer.valueOf(cursor.getInt(displayOrderIndex));
                String isAdult = cursor.isNull(isAdultIndex) ? null : cursor.getString(isAdultIndex);
                Integer hotDownload = cursor.isNull(hotDownloadIndex) ? null : Integer.valueOf(cursor.getInt(hotDownloadIndex));
                String isEmbeddedVideo = cursor.isNull(isEmbeddedVideoIndex) ? null : cursor.getString(isEmbeddedVideoIndex);
                String isProvideText = cursor.isNull(isProvideTextIndex) ? null : cursor.getString(isProvideTextIndex);
                Integer originalPrice = cursor.isNull(originalPriceIndex) ? null : Integer.valueOf(cursor.getInt(originalPriceIndex));
                Integer salePrice = cursor.isNull(salePriceIndex) ? null : Integer.valueOf(cursor.getInt(salePriceIndex));
                // Three-state flag in two steps: NULL stays null, otherwise the integer becomes a
                // Boolean; stored 0 gives FALSE, 1 gives TRUE, NULL gives null.
                if (cursor.isNull(isGiftIndex)) {
                    isGiftValue = null;
                } else {
                    isGiftValue = Integer.valueOf(cursor.getInt(isGiftIndex));
                }
                Boolean isGift = isGiftValue == null ? null : Boolean.valueOf(isGiftValue.intValue() != 0);
                String giftName = cursor.isNull(giftNameIndex) ? null : cursor.getString(giftNameIndex);
                String giftPictureUrl = cursor.isNull(giftPictureUrlIndex) ? null : cursor.getString(giftPictureUrlIndex);
                String giftDesc = cursor.isNull(giftDescIndex) ? null : cursor.getString(giftDescIndex);
                // Same NULL-preserving two-step read as isGift, so a missing hasTrial is told
                // apart from an explicit false.
                if (cursor.isNull(hasTrialIndex)) {
                    hasTrialValue = null;
                } else {
                    hasTrialValue = Integer.valueOf(cursor.getInt(hasTrialIndex));
                }
                if (hasTrialValue == null) {
                    hasTrial = null;
                } else {
                    hasTrial = Boolean.valueOf(hasTrialValue.intValue() != 0);
                }
                String dpo = cursor.isNull(dpoIndex) ? null : cursor.getString(dpoIndex);
                String downloadSource = cursor.isNull(downloadSourceIndex) ? null : cursor.getString(downloadSourceIndex);
                // Same two-step conversion: a stored 3 becomes Integer 3 and then Boolean TRUE,
                // while NULL skips both steps and stays null.
                if (cursor.isNull(hasCompleteArticleIndex)) {
                    hasCompleteArticleValue = null;
                } else {
                    hasCompleteArticleValue = Integer.valueOf(cursor.getInt(hasCompleteArticleIndex));
                }
                if (hasCompleteArticleValue == null) {
                    hasCompleteArticle = null;
                } else {
                    hasCompleteArticle = Boolean.valueOf(hasCompleteArticleValue.intValue() != 0);
                }
                // isHdPdf follows the identical pattern, keeping null distinct from false.
                if (cursor.isNull(isHdPdfIndex)) {
                    isHdPdfValue = null;
                } else {
                    isHdPdfValue = Integer.valueOf(cursor.getInt(isHdPdfIndex));
                }
                if (isHdPdfValue == null) {
                    isHdPdf = null;
                } else {
                    isHdPdf = Boolean.valueOf(isHdPdfValue.intValue() != 0);
                }
                String goodsCode = cursor.isNull(goodsCodeIndex) ? null : cursor.getString(goodsCodeIndex);
                // Like isGroup, this flag is a primitive boolean, so it has only true (nonzero)
                // and false (zero) and no null state.
                boolean showVoiceButton = cursor.getInt(showVoiceButtonIndex) != 0;
                // Arguments are passed purely by position, so every local must line up with its
                // slot in the Book constructor; adding a column means adding an index lookup
                // above, a read here and an argument in the same place.
                book = new Book(deliverId, title, type, category, cover, isRead, lastReadTime, isDownloadBook, coverPath, purchaseDate, publisher, authors, isTrial, downloadPercent, contendId, updateDate, vertical, trialDueDate, bookPath, bookSize, bookType, isGroup, isPushedPreview, publishDate, status, startDownloadDate, desc, deliverDate, onDate, readPercent, displayOrder, isAdult, hotDownload, isEmbeddedVideo, isProvideText, originalPrice, salePrice, isGift, giftName, giftPictureUrl, giftDesc, hasTrial, dpo, downloadSource, hasCompleteArticle, isHdPdf, goodsCode, showVoiceButton);
            } else {
                // No row: the caller gets null rather than an exception, matching a lookup that
                // found nothing.
                book = null;
            }
            return book;
        } finally {
            // Runs after a normal return and after any exception from the index lookups or reads,
            // so the cursor never stays open.
            cursor.close();
            // Released after the cursor is closed, which hands the query back to Room; this is the
            // step that ends the object's single use.
            this.query.release();
        }
    }
}
