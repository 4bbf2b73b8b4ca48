/*
 * Runs a prepared Room query against the database held by a BookDaoImpl and turns each result row
 * into a Book, returning all of them as one list. The DAO and the query are fixed at construction;
 * call() executes the query, resolves every column index by name once, then walks the cursor row
 * by row. Whether mapping succeeds or throws, the cursor is closed and the query is released at
 * the end of call(), so each instance supports exactly one execution.
 */
package com.ixvinix.myBook.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Book;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class BookListQuery2 implements Callable {
    /**
     * Prepared statement to run, with its arguments already bound by the caller; call() releases
     * it, so it must not be reused afterwards.
     */
    public final RoomSQLiteQuery query;
    /**
     * Supplies the database through its __db field; only that database is used here.
     */
    public final BookDaoImpl dao;

    /**
     * Stores both references without running anything; no database work happens until call() is
     * invoked.
     */
    public BookListQuery2(BookDaoImpl bookDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.query = roomSQLiteQuery;
        this.dao = bookDaoImpl;
    }

    /**
     * Returns an ArrayList of Book, typed as Object because the class implements the raw Callable;
     * callers cast the result. A query with no rows yields an empty list, never null.
     */
    @Override
    public final Object call() {
        // These locals live outside the loop but each one is assigned on every iteration before
        // the Book is built, so no value from a previous row can leak into the next one.
        String title;
        String type;
        String category;
        String cover;
        String isRead;
        String lastReadTime;
        String isDownloadBook;
        String coverPath;
        String purchaseDate;
        String publisher;
        String authors;
        String isTrial;
        String downloadPercent;
        String contendId;
        String updateDate;
        String vertical;
        String trialDueDate;
        String bookPath;
        String bookSize;
        String bookType;
        String isPushedPreview;
        String publishDate;
        String status;
        String startDownloadDate;
        String desc;
        String deliverDate;
        String onDate;
        String readPercent;
        String isAdult;
        String isEmbeddedVideo;
        String isProvideText;
        String giftName;
        Boolean isGift;
        String giftPictureUrl;
        String giftDesc;
        String dpo;
        Boolean hasTrial;
        Boolean hasCompleteArticle;
        String downloadSource;
        String goodsCode;
        Boolean isHdPdf;
        // The false argument leaves the cursor unsorted-copy free, and the null means no
        // cancellation signal is passed, so the read runs to completion once started.
        Cursor query = DBUtil.query(this.dao.__db, this.query, false, null);
        // Everything after the cursor is opened sits inside this try so that the finally block
        // always frees the cursor and the query, even when a column is missing or the Book
        // constructor throws.
        try {
            // Indices are looked up once by column name instead of per row; getColumnIndexOrThrow
            // throws IllegalArgumentException if the query's result set lacks any of these names,
            // so a query selecting fewer columns fails before any row is read.
            int deliverIdColumn = CursorUtil.getColumnIndexOrThrow(query, "deliverId");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(query, "title");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(query, "type");
            int categoryColumn = CursorUtil.getColumnIndexOrThrow(query, "category");
            int coverColumn = CursorUtil.getColumnIndexOrThrow(query, "cover");
            int isReadColumn = CursorUtil.getColumnIndexOrThrow(query, "isRead");
            int lastReadTimeColumn = CursorUtil.getColumnIndexOrThrow(query, "lastReadTime");
            int isDownloadBookColumn = CursorUtil.getColumnIndexOrThrow(query, "isDownloadBook");
            int coverPathColumn = CursorUtil.getColumnIndexOrThrow(query, "coverPath");
            int purchaseDateColumn = CursorUtil.getColumnIndexOrThrow(query, "purchaseDate");
            int publisherColumn = CursorUtil.getColumnIndexOrThrow(query, "publisher");
            int authorsColumn = CursorUtil.getColumnIndexOrThrow(query, "authors");
            int isTrialColumn = CursorUtil.getColumnIndexOrThrow(query, "isTrial");
            int downloadPercentColumn = CursorUtil.getColumnIndexOrThrow(query, "downloadPercent");
            int contendIdColumn = CursorUtil.getColumnIndexOrThrow(query, "contendId");
            int updateDateColumn = CursorUtil.getColumnIndexOrThrow(query, "updateDate");
            int verticalColumn = CursorUtil.getColumnIndexOrThrow(query, "vertical");
            int trialDueDateColumn = CursorUtil.getColumnIndexOrThrow(query, "trialDueDate");
            int bookPathColumn = CursorUtil.getColumnIndexOrThrow(query, "bookPath");
            int bookSizeColumn = CursorUtil.getColumnIndexOrThrow(query, "bookSize");
            int bookTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "bookType");
            // isGroup, like showVoiceButton, is mapped as a plain boolean with no null check,
            // unlike the boxed flags further down.
            int isGroupColumn = CursorUtil.getColumnIndexOrThrow(query, "isGroup");
            int isPushedPreviewColumn = CursorUtil.getColumnIndexOrThrow(query, "isPushedPreview");
            int publishDateColumn = CursorUtil.getColumnIndexOrThrow(query, "publishDate");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(query, "status");
            int startDownloadDateColumn = CursorUtil.getColumnIndexOrThrow(query, "startDownloadDate");
            int descColumn = CursorUtil.getColumnIndexOrThrow(query, "desc");
            int deliverDateColumn = CursorUtil.getColumnIndexOrThrow(query, "deliverDate");
            int onDateColumn = CursorUtil.getColumnIndexOrThrow(query, "onDate");
            int readPercentColumn = CursorUtil.getColumnIndexOrThrow(query, "readPercent");
            int displayOrderColumn = CursorUtil.getColumnIndexOrThrow(query, "displayOrder");
            int isAdultColumn = CursorUtil.getColumnIndexOrThrow(query, "isAdult");
            int hotDownloadColumn = CursorUtil.getColumnIndexOrThrow(query, "hotDownload");
            int isEmbeddedVideoColumn = CursorUtil.getColumnIndexOrThrow(query, "isEmbeddedVideo");
            int isProvideTextColumn = CursorUtil.getColumnIndexOrThrow(query, "isProvideText");
            int originalPriceColumn = CursorUtil.getColumnIndexOrThrow(query, "originalPrice");
            int salePriceColumn = CursorUtil.getColumnIndexOrThrow(query, "salePrice");
            int isGiftColumn = CursorUtil.getColumnIndexOrThrow(query, "isGift");
            int giftNameColumn = CursorUtil.getColumnIndexOrThrow(query, "giftName");
            int giftPictureUrlColumn = CursorUtil.getColumnIndexOrThrow(query, "giftPictureUrl");
            int giftDescColumn = CursorUtil.getColumnIndexOrThrow(query, "giftDesc");
            int hasTrialColumn = CursorUtil.getColumnIndexOrThrow(query, "hasTrial");
            int dpoColumn = CursorUtil.getColumnIndexOrThrow(query, "dpo");
            int downloadSourceColumn = CursorUtil.getColumnIndexOrThrow(query, "downloadSource");
            int hasCompleteArticleColumn = CursorUtil.getColumnIndexOrThrow(query, "hasCompleteArticle");
            int isHdPdfColumn = CursorUtil.getColumnIndexOrThrow(query, "isHdPdf");
            int goodsCodeColumn = CursorUtil.getColumnIndexOrThrow(query, "goodsCode");
            int showVoiceButtonColumn = CursorUtil.getColumnIndexOrThrow(query, "showVoiceButton");
            // Sizing the list from getCount avoids regrowth; getCount may itself walk the result
            // set, which Room tolerates for this cursor.
            ArrayList arrayList = new ArrayList(query.getCount());
            // moveToNext starts before the first row, so this loop sees every row once and skips
            // the body entirely for an empty result.
            while (query.moveToNext()) {
                // deliverId is read without a null check, unlike the columns that follow, so a
                // NULL here reaches the Book as whatever getString returns for a NULL value.
                String deliverId = query.getString(deliverIdColumn);
                // Each nullable text column follows the same pattern: an SQL NULL becomes a Java
                // null, otherwise the stored text is taken as is, so an empty string and NULL
                // remain distinguishable.
                if (query.isNull(titleColumn)) {
                    title = null;
                } else {
                    title = query.getString(titleColumn);
                }
                if (query.isNull(typeColumn)) {
                    type = null;
                } else {
                    type = query.getString(typeColumn);
                }
                if (query.isNull(categoryColumn)) {
                    category = null;
                } else {
                    category = query.getString(categoryColumn);
                }
                if (query.isNull(coverColumn)) {
                    cover = null;
                } else {
                    cover = query.getString(coverColumn);
                }
                if (query.isNull(isReadColumn)) {
                    isRead = null;
                } else {
                    isRead = query.getString(isReadColumn);
                }
                if (query.isNull(lastReadTimeColumn)) {
                    lastReadTime = null;
                } else {
                    lastReadTime = query.getString(lastReadTimeColumn);
                }
                if (query.isNull(isDownloadBookColumn)) {
                    isDownloadBook = null;
                } else {
                    isDownloadBook = query.getString(isDownloadBookColumn);
                }
                if (query.isNull(coverPathColumn)) {
                    coverPath = null;
                } else {
                    coverPath = query.getString(coverPathColumn);
                }
                if (query.isNull(purchaseDateColumn)) {
                    purchaseDate = null;
                } else {
                    purchaseDate = query.getString(purchaseDateColumn);
                }
                if (query.isNull(publisherColumn)) {
                    publisher = null;
                } else {
                    publisher = query.getString(publisherColumn);
                }
                if (query.isNull(authorsColumn)) {
                    authors = null;
                } else {
                    authors = query.getString(authorsColumn);
                }
                if (query.isNull(isTrialColumn)) {
                    isTrial = null;
                } else {
                    isTrial = query.getString(isTrialColumn);
                }
                if (query.isNull(downloadPercentColumn)) {
                    downloadPercent = null;
                } else {
                    downloadPercent = query.getString(downloadPercentColumn);
                }
                if (query.isNull(contendIdColumn)) {
                    contendId = null;
                } else {
                    contendId = query.getString(contendIdColumn);
                }
                if (query.isNull(updateDateColumn)) {
                    updateDate = null;
                } else {
                    updateDate = query.getString(updateDateColumn);
                }
                if (query.isNull(verticalColumn)) {
                    vertical = null;
                } else {
                    vertical = query.getString(verticalColumn);
                }
                if (query.isNull(trialDueDateColumn)) {
                    trialDueDate = null;
                } else {
                    trialDueDate = query.getString(trialDueDateColumn);
                }
                if (query.isNull(bookPathColumn)) {
                    bookPath = null;
                } else {
                    bookPath = query.getString(bookPathColumn);
                }
                if (query.isNull(bookSizeColumn)) {
                    bookSize = null;
                } else {
                    bookSize = query.getString(bookSizeColumn);
                }
                if (query.isNull(bookTypeColumn)) {
                    bookType = null;
                } else {
                    bookType = query.getString(bookTypeColumn);
                }
                // Any nonzero integer counts as true, so a stored 1 or 5 both give true and 0
                // gives false.
                boolean isGroup = query.getInt(isGroupColumn) != 0;
                if (query.isNull(isPushedPreviewColumn)) {
                    isPushedPreview = null;
                } else {
                    isPushedPreview = query.getString(isPushedPreviewColumn);
                }
                if (query.isNull(publishDateColumn)) {
                    publishDate = null;
                } else {
                    publishDate = query.getString(publishDateColumn);
                }
                if (query.isNull(statusColumn)) {
                    status = null;
                } else {
                    status = query.getString(statusColumn);
                }
                if (query.isNull(startDownloadDateColumn)) {
                    startDownloadDate = null;
                } else {
                    startDownloadDate = query.getString(startDownloadDateColumn);
                }
                if (query.isNull(descColumn)) {
                    desc = null;
                } else {
                    desc = query.getString(descColumn);
                }
                if (query.isNull(deliverDateColumn)) {
                    deliverDate = null;
                } else {
                    deliverDate = query.getString(deliverDateColumn);
                }
                if (query.isNull(onDateColumn)) {
                    onDate = null;
                } else {
                    onDate = query.getString(onDateColumn);
                }
                if (query.isNull(readPercentColumn)) {
                    readPercent = null;
                } else {
                    readPercent = query.getString(readPercentColumn);
                }
                // Numeric columns that may be NULL are boxed as Integer so that absence stays null
                // rather than collapsing to 0; a stored 3 becomes Integer 3.
                Integer displayOrder = query.isNull(displayOrderColumn) ? null : Integer.valueOf(query.getInt(displayOrderColumn));
                if (query.isNull(isAdultColumn)) {
                    isAdult = null;
                } else {
                    isAdult = query.getString(isAdultColumn);
                }
                Integer hotDownload = query.isNull(hotDownloadColumn) ? null : Integer.valueOf(query.getInt(hotDownloadColumn));
                if (query.isNull(isEmbeddedVideoColumn)) {
                    isEmbeddedVideo = null;
                } else {
                    isEmbeddedVideo = query.getString(isEmbeddedVideoColumn);
                }
                if (query.isNull(isProvideTextColumn)) {
                    isProvideText = null;
                } else {
                    isProvideText = query.getString(isProvideTextColumn);
                }
                Integer originalPrice = query.isNull(originalPriceColumn) ? null : Integer.valueOf(query.getInt(originalPriceColumn));
                Integer salePrice = query.isNull(salePriceColumn) ? null : Integer.valueOf(query.getInt(salePriceColumn));
                // isGift is kept tri-state: NULL gives null, 0 gives Boolean.FALSE, and any other
                // value, for example 2, gives Boolean.TRUE. The Integer step exists only to
                // preserve the null case before the comparison.
                Integer isGiftValue = query.isNull(isGiftColumn) ? null : Integer.valueOf(query.getInt(isGiftColumn));
                if (isGiftValue == null) {
                    isGift = null;
                } else {
                    isGift = Boolean.valueOf(isGiftValue.intValue() != 0);
                }
                if (query.isNull(giftNameColumn)) {
                    giftName = null;
                } else {
                    giftName = query.getString(giftNameColumn);
                }
                if (query.isNull(giftPictureUrlColumn)) {
                    giftPictureUrl = null;
                } else {
                    giftPictureUrl = query.getString(giftPictureUrlColumn);
                }
                if (query.isNull(giftDescColumn)) {
                    giftDesc = null;
                } else {
                    giftDesc = query.getString(giftDescColumn);
                }
                // hasTrial uses the same tri-state conversion as isGift, so code reading the Book
                // must handle null as well as true and false.
                Integer hasTrialValue = query.isNull(hasTrialColumn) ? null : Integer.valueOf(query.getInt(hasTrialColumn));
                if (hasTrialValue == null) {
                    hasTrial = null;
                } else {
                    hasTrial = Boolean.valueOf(hasTrialValue.intValue() != 0);
                }
                if (query.isNull(dpoColumn)) {
                    dpo = null;
                } else {
                    dpo = query.getString(dpoColumn);
                }
                if (query.isNull(downloadSourceColumn)) {
                    downloadSource = null;
                } else {
                    downloadSource = query.getString(downloadSourceColumn);
                }
                // Same NULL, zero and nonzero mapping as the other boxed flags; a stored 0 yields
                // false, not null.
                Integer hasCompleteArticleValue = query.isNull(hasCompleteArticleColumn) ? null : Integer.valueOf(query.getInt(hasCompleteArticleColumn));
                if (hasCompleteArticleValue == null) {
                    hasCompleteArticle = null;
                } else {
                    hasCompleteArticle = Boolean.valueOf(hasCompleteArticleValue.intValue() != 0);
                }
                // isHdPdf follows the identical conversion; keeping all four boxed flags
                // consistent matters because Book receives them as Boolean objects, not
                // primitives.
                Integer isHdPdfValue = query.isNull(isHdPdfColumn) ? null : Integer.valueOf(query.getInt(isHdPdfColumn));
                if (isHdPdfValue == null) {
                    isHdPdf = null;
                } else {
                    isHdPdf = Boolean.valueOf(isHdPdfValue.intValue() != 0);
                }
                if (query.isNull(goodsCodeColumn)) {
                    goodsCode = null;
                } else {
                    goodsCode = query.getString(goodsCodeColumn);
                }
                // Arguments are passed purely by position, so their order must match the Book
                // constructor exactly; swapping two adjacent String values would still compile but
                // store data in the wrong fields. showVoiceButton is converted inline with the
                // same nonzero rule as isGroup.
                arrayList.add(new Book(deliverId, title, type, category, cover, isRead, lastReadTime, isDownloadBook, coverPath, purchaseDate, publisher, authors, isTrial, downloadPercent, contendId, updateDate, vertical, trialDueDate, bookPath, bookSize, bookType, isGroup, isPushedPreview, publishDate, status, startDownloadDate, desc, deliverDate, onDate, readPercent, displayOrder, isAdult, hotDownload, isEmbeddedVideo, isProvideText, originalPrice, salePrice, isGift, giftName, giftPictureUrl, giftDesc, hasTrial, dpo, downloadSource, hasCompleteArticle, isHdPdf, goodsCode, query.getInt(showVoiceButtonColumn) != 0));
            }
            // The list is returned from inside the try, so the finally block still runs before the
            // caller receives it, and the Book objects hold plain values with no link to the
            // closed cursor.
            return arrayList;
        } finally {
            // Closing the cursor frees its window and database resources; it runs on both normal
            // return and exception.
            query.close();
            // Releasing hands the RoomSQLiteQuery back to Room's shared pool, where it may be
            // reused by other queries, which is why this object may not be executed again after
            // call() ends.
            this.query.release();
        }
    }

}
