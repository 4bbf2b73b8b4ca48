/*
 * Loads at most one Book from the result of a prepared Room query, or null when the query yields
 * no row. call runs the query against the DAO's database and looks up each of the 48 Book columns
 * by name. It then reads the first row column by column, converting nullable numbers and
 * integer-stored flags, and passes the values to the Book constructor in the same order the
 * insertion adapter writes them. The cursor is closed and the query released in a finally block,
 * so both happen on success, on an empty result and on an exception.
 */
package com.ixvinix.myBook.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Book;

import java.util.concurrent.Callable;

/**
 * Declared with the raw Callable type, so call returns Object: the caller gets either a Book or
 * null and must cast.
 */
public final class BookSingleQuery implements Callable {
   /**
    * This object owns the query and releases it at the end of call, so each instance serves a
    * single run.
    */
   public final RoomSQLiteQuery query;
   /**
    * Supplies the database the query runs on.
    */
   public final BookDaoImpl dao;

   public BookSingleQuery(BookDaoImpl dao, RoomSQLiteQuery query) {
      this.query = query;
      this.dao = dao;
   }

   @Override
   public final Object call() {
      // false asks DBUtil not to copy the cursor into memory first, and null passes no
      // cancellation signal. The cursor must be closed, which the finally block does.
      Cursor cursor = DBUtil.query(this.dao.database, query, false, null);
      Book book;
      try {
         // Each index is looked up by column name rather than by position, so the query may select
         // columns in any order. It must select all 48, though: a missing name makes
         // getColumnIndexOrThrow throw before any row is read, and the finally block still runs.
         int cursorDeliverId = CursorUtil.getColumnIndexOrThrow(cursor, "deliverId");
         int cursorTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int cursorType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int cursorCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
         int cursorCover = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
         int cursorIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
         int cursorLastReadTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastReadTime");
         int cursorIsDownloadBook = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloadBook");
         int cursorCoverPath = CursorUtil.getColumnIndexOrThrow(cursor, "coverPath");
         int cursorPurchaseDate = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseDate");
         int cursorPublisher = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
         int cursorAuthors = CursorUtil.getColumnIndexOrThrow(cursor, "authors");
         int cursorIsTrial = CursorUtil.getColumnIndexOrThrow(cursor, "isTrial");
         int cursorDownloadPercent = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPercent");
         int cursorContendId = CursorUtil.getColumnIndexOrThrow(cursor, "contendId");
         int cursorUpdateDate = CursorUtil.getColumnIndexOrThrow(cursor, "updateDate");
         int cursorVertical = CursorUtil.getColumnIndexOrThrow(cursor, "vertical");
         int cursorTrialDueDate = CursorUtil.getColumnIndexOrThrow(cursor, "trialDueDate");
         int cursorBookPath = CursorUtil.getColumnIndexOrThrow(cursor, "bookPath");
         int cursorBookSize = CursorUtil.getColumnIndexOrThrow(cursor, "bookSize");
         int cursorBookType = CursorUtil.getColumnIndexOrThrow(cursor, "bookType");
         int cursorIsGroup = CursorUtil.getColumnIndexOrThrow(cursor, "isGroup");
         int cursorIsPushedPreview = CursorUtil.getColumnIndexOrThrow(cursor, "isPushedPreview");
         int cursorPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
         int cursorStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int cursorStartDownloadDate = CursorUtil.getColumnIndexOrThrow(cursor, "startDownloadDate");
         int cursorDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
         int cursorDeliverDate = CursorUtil.getColumnIndexOrThrow(cursor, "deliverDate");
         int cursorOnDate = CursorUtil.getColumnIndexOrThrow(cursor, "onDate");
         int cursorReadPercent = CursorUtil.getColumnIndexOrThrow(cursor, "readPercent");
         int cursorDisplayOrder = CursorUtil.getColumnIndexOrThrow(cursor, "displayOrder");
         int cursorIsAdult = CursorUtil.getColumnIndexOrThrow(cursor, "isAdult");
         int cursorHotDownload = CursorUtil.getColumnIndexOrThrow(cursor, "hotDownload");
         int cursorIsEmbeddedVideo = CursorUtil.getColumnIndexOrThrow(cursor, "isEmbeddedVideo");
         int cursorIsProvideText = CursorUtil.getColumnIndexOrThrow(cursor, "isProvideText");
         int cursorOriginalPrice = CursorUtil.getColumnIndexOrThrow(cursor, "originalPrice");
         int cursorSalePrice = CursorUtil.getColumnIndexOrThrow(cursor, "salePrice");
         int cursorIsGift = CursorUtil.getColumnIndexOrThrow(cursor, "isGift");
         int cursorGiftName = CursorUtil.getColumnIndexOrThrow(cursor, "giftName");
         int cursorGiftPictureUrl = CursorUtil.getColumnIndexOrThrow(cursor, "giftPictureUrl");
         int cursorGiftDesc = CursorUtil.getColumnIndexOrThrow(cursor, "giftDesc");
         int cursorHasTrial = CursorUtil.getColumnIndexOrThrow(cursor, "hasTrial");
         int cursorDpo = CursorUtil.getColumnIndexOrThrow(cursor, "dpo");
         int cursorDownloadSource = CursorUtil.getColumnIndexOrThrow(cursor, "downloadSource");
         int cursorHasCompleteArticle = CursorUtil.getColumnIndexOrThrow(cursor, "hasCompleteArticle");
         int cursorIsHdPdf = CursorUtil.getColumnIndexOrThrow(cursor, "isHdPdf");
         int cursorGoodsCode = CursorUtil.getColumnIndexOrThrow(cursor, "goodsCode");
         int cursorShowVoiceButton = CursorUtil.getColumnIndexOrThrow(cursor, "showVoiceButton");
         // Only the first row is used. moveToFirst returns false on an empty result, which yields
         // null, and any further rows are ignored.
         if (cursor.moveToFirst()) {
            // deliverId is read without a null test, matching the insertion adapter, which always
            // binds it as text.
            String deliverId = cursor.getString(cursorDeliverId);
            // Nullable text columns are checked with isNull first so that SQL NULL becomes Java
            // null.
            String title = cursor.isNull(cursorTitle) ? null : cursor.getString(cursorTitle);
            String type = cursor.isNull(cursorType) ? null : cursor.getString(cursorType);
            String category = cursor.isNull(cursorCategory) ? null : cursor.getString(cursorCategory);
            String cover = cursor.isNull(cursorCover) ? null : cursor.getString(cursorCover);
            String isRead = cursor.isNull(cursorIsRead) ? null : cursor.getString(cursorIsRead);
            String lastReadTime = cursor.isNull(cursorLastReadTime) ? null : cursor.getString(cursorLastReadTime);
            String isDownloadBoolean = cursor.isNull(cursorIsDownloadBook) ? null : cursor.getString(cursorIsDownloadBook);
            String coverPath = cursor.isNull(cursorCoverPath) ? null : cursor.getString(cursorCoverPath);
            String purchaseDate = cursor.isNull(cursorPurchaseDate) ? null : cursor.getString(cursorPurchaseDate);
            String publisher = cursor.isNull(cursorPublisher) ? null : cursor.getString(cursorPublisher);
            String authors = cursor.isNull(cursorAuthors) ? null : cursor.getString(cursorAuthors);
            String isTrial = cursor.isNull(cursorIsTrial) ? null : cursor.getString(cursorIsTrial);
            String downloadPercent = cursor.isNull(cursorDownloadPercent) ? null : cursor.getString(cursorDownloadPercent);
            String contendId = cursor.isNull(cursorContendId) ? null : cursor.getString(cursorContendId);
            String updateDate = cursor.isNull(cursorUpdateDate) ? null : cursor.getString(cursorUpdateDate);
            String vertical = cursor.isNull(cursorVertical) ? null : cursor.getString(cursorVertical);
            String trialDueDate = cursor.isNull(cursorTrialDueDate) ? null : cursor.getString(cursorTrialDueDate);
            String bookPath = cursor.isNull(cursorBookPath) ? null : cursor.getString(cursorBookPath);
            String bookSize = cursor.isNull(cursorBookSize) ? null : cursor.getString(cursorBookSize);
            String bookType = cursor.isNull(cursorBookType) ? null : cursor.getString(cursorBookType);
            // isGroup has no null test. The column is read as an int and any non-zero value counts
            // as true, so 1 gives true and 0 gives false.
            boolean isGroup = cursor.getInt(cursorIsGroup) != 0;
            String isPushedPreview = cursor.isNull(cursorIsPushedPreview) ? null : cursor.getString(cursorIsPushedPreview);
            String publishDate = cursor.isNull(cursorPublishDate) ? null : cursor.getString(cursorPublishDate);
            String status = cursor.isNull(cursorStatus) ? null : cursor.getString(cursorStatus);
            String startDownloadDate = cursor.isNull(cursorStartDownloadDate) ? null : cursor.getString(cursorStartDownloadDate);
            String desc = cursor.isNull(cursorDesc) ? null : cursor.getString(cursorDesc);
            String deliverDate = cursor.isNull(cursorDeliverDate) ? null : cursor.getString(cursorDeliverDate);
            String onDate = cursor.isNull(cursorOnDate) ? null : cursor.getString(cursorOnDate);
            String readPercent = cursor.isNull(cursorReadPercent) ? null : cursor.getString(cursorReadPercent);
            // Nullable integer columns need an explicit isNull check because getInt yields a
            // primitive int, which has no null of its own.
            Integer displayOrder;
            if (cursor.isNull(cursorDisplayOrder)) {
               displayOrder = null;
            } else {
               displayOrder = cursor.getInt(cursorDisplayOrder);
            }

            String isAdult = cursor.isNull(cursorIsAdult) ? null : cursor.getString(cursorIsAdult);
            Integer hotDownload;
            if (cursor.isNull(cursorHotDownload)) {
               hotDownload = null;
            } else {
               hotDownload = cursor.getInt(cursorHotDownload);
            }

            String isEmbeddedVideo = cursor.isNull(cursorIsEmbeddedVideo) ? null : cursor.getString(cursorIsEmbeddedVideo);
            String isProvideText = cursor.isNull(cursorIsProvideText) ? null : cursor.getString(cursorIsProvideText);
            Integer originalPrice;
            if (cursor.isNull(cursorOriginalPrice)) {
               originalPrice = null;
            } else {
               originalPrice = cursor.getInt(cursorOriginalPrice);
            }

            Integer salePrice;
            if (cursor.isNull(cursorSalePrice)) {
               salePrice = null;
            } else {
               salePrice = cursor.getInt(cursorSalePrice);
            }

            // Flags stored as integers are converted in two steps: read a nullable Integer, then
            // compare it with zero. A stored 1 gives TRUE, 0 gives FALSE and NULL stays null. Any
            // other non-zero number, such as 2, also gives TRUE.
            Integer isGiftValue;
            if (cursor.isNull(cursorIsGift)) {
               isGiftValue = null;
            } else {
               isGiftValue = cursor.getInt(cursorIsGift);
            }

            Boolean isGift;
            if (isGiftValue == null) {
               isGift = null;
            } else {
               isGift = isGiftValue != 0;
            }

            String giftName = cursor.isNull(cursorGiftName) ? null : cursor.getString(cursorGiftName);
            String giftPictureUrl = cursor.isNull(cursorGiftPictureUrl) ? null : cursor.getString(cursorGiftPictureUrl);
            String giftDesc = cursor.isNull(cursorGiftDesc) ? null : cursor.getString(cursorGiftDesc);
            // hasTrial uses the same two-step conversion as isGift.
            Integer hasTrialValue;
            if (cursor.isNull(cursorHasTrial)) {
               hasTrialValue = null;
            } else {
               hasTrialValue = cursor.getInt(cursorHasTrial);
            }

            Boolean hasTrial;
            if (hasTrialValue == null) {
               hasTrial = null;
            } else {
               hasTrial = hasTrialValue != 0;
            }

            String dpo = cursor.isNull(cursorDpo) ? null : cursor.getString(cursorDpo);
            String downloadSource = cursor.isNull(cursorDownloadSource) ? null : cursor.getString(cursorDownloadSource);
            // hasCompleteArticle and isHdPdf below are converted the same way. All four of these
            // flags map NULL to null rather than to false, so an unknown flag stays distinct from
            // a false one.
            Integer hasCompleteArticleValue;
            if (cursor.isNull(cursorHasCompleteArticle)) {
               hasCompleteArticleValue = null;
            } else {
               hasCompleteArticleValue = cursor.getInt(cursorHasCompleteArticle);
            }

            Boolean hasCompleteArticle;
            if (hasCompleteArticleValue == null) {
               hasCompleteArticle = null;
            } else {
               hasCompleteArticle = hasCompleteArticleValue != 0;
            }

            Integer isHdPdfValue;
            if (cursor.isNull(cursorIsHdPdf)) {
               isHdPdfValue = null;
            } else {
               isHdPdfValue = cursor.getInt(cursorIsHdPdf);
            }

            Boolean isHdPdf;
            if (isHdPdfValue == null) {
               isHdPdf = null;
            } else {
               isHdPdf = isHdPdfValue != 0;
            }

            String goodsCode = cursor.isNull(cursorGoodsCode) ? null : cursor.getString(cursorGoodsCode);
            // showVoiceButton, like isGroup, is a primitive flag with no null case.
            boolean showVoiceButtonBoolean = cursor.getInt(cursorShowVoiceButton) != 0;
            // The arguments are positional and follow the same order as the insertion adapter's
            // column list, so a row written there lands back in the matching constructor
            // parameters.
            book = new Book(deliverId, title, type, category, cover, isRead, lastReadTime, isDownloadBoolean, coverPath, purchaseDate, publisher, authors, isTrial, downloadPercent, contendId, updateDate, vertical, trialDueDate, bookPath, bookSize, bookType, isGroup, isPushedPreview, publishDate, status, startDownloadDate, desc, deliverDate, onDate, readPercent, displayOrder, isAdult, hotDownload, isEmbeddedVideo, isProvideText, originalPrice, salePrice, isGift, giftName, giftPictureUrl, giftDesc, hasTrial, dpo, downloadSource, hasCompleteArticle, isHdPdf, goodsCode, showVoiceButtonBoolean);
         } else {
            // book stays null here and is returned only after the finally block has closed the
            // cursor.
            book = null;
         }

         return book;
      } finally {
         // Closing and releasing happen on every exit, including the exception from a missing
         // column. Because the query is released here, unlike in FirstIntQuery, a second call on
         // this instance would run a query that has already been handed back.
         cursor.close();
         this.query.release();
      }
   }
}
