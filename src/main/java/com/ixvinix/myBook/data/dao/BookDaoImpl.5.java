package com.ixvinix.myBook.data.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Book;

import java.util.ArrayList;
import java.util.List;

// Room-backed implementation of BookDao.
public final class BookDaoImpl implements BookDao {
  public final RoomDatabase __db;

  public final BookInsertionAdapter __insertionAdapterOfBook;

  // Reads books that were either started downloading or last read within the given date range.
  @Override
  public final List<Book> queryReadingBooks(final String startDate, final String endDate) {
    // Both ranges use BETWEEN, which includes both ends, so a row whose date equals startDate or
    // endDate is returned. The date columns are compared as text, so the bounds must share the
    // stored format with fixed-width fields; for example "10" sorts before "9", so an unpadded
    // value can fall outside a range it belongs in. The flags match only the exact text '1'.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM Book\n"
            + "        WHERE (isDownloadBook='1' AND startDownloadDate BETWEEN ? AND ?) OR (isRead='1' AND lastReadTime BETWEEN ? AND ?)\n"
            + "    ";
    // The SQL has four placeholders, so the same range is bound twice. Placeholders 1 and 2 bound
    // startDownloadDate, and 3 and 4 bound lastReadTime. Changing the SQL means updating this
    // count and the binds below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Keep the bind order in step with the placeholders. If 2 and 3 were swapped, the download
    // branch would run from startDate to startDate.
    _statement.bindString(1, startDate);
    _statement.bindString(2, endDate);
    _statement.bindString(3, startDate);
    _statement.bindString(4, endDate);
    // This query blocks the calling thread. The check throws if the thread is inside a suspending
    // transaction, where a blocking read would run outside that transaction.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first. The null argument means this
    // query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop, and reused for every row. A column
      // missing from the result of SELECT * makes this throw before any row is read, so the Book
      // table schema must keep every name listed here.
      final int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
      final int _cursorIndexOfIsDownloadBook = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadBook");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
      final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isTrial");
      final int _cursorIndexOfDownloadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPercent");
      // The column name is used exactly as it is spelled in the schema.
      final int _cursorIndexOfContendId = CursorUtil.getColumnIndexOrThrow(_cursor, "contendId");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical");
      final int _cursorIndexOfTrialDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trialDueDate");
      final int _cursorIndexOfBookPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bookPath");
      final int _cursorIndexOfBookSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSize");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfIsPushedPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushedPreview");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStartDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDownloadDate");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfDeliverDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverDate");
      final int _cursorIndexOfOnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "onDate");
      final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrder");
      final int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
      final int _cursorIndexOfHotDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "hotDownload");
      final int _cursorIndexOfIsEmbeddedVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmbeddedVideo");
      final int _cursorIndexOfIsProvideText = CursorUtil.getColumnIndexOrThrow(_cursor, "isProvideText");
      final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPrice");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfIsGift = CursorUtil.getColumnIndexOrThrow(_cursor, "isGift");
      final int _cursorIndexOfGiftName = CursorUtil.getColumnIndexOrThrow(_cursor, "giftName");
      final int _cursorIndexOfGiftPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "giftPictureUrl");
      final int _cursorIndexOfGiftDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "giftDesc");
      final int _cursorIndexOfHasTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTrial");
      final int _cursorIndexOfDpo = CursorUtil.getColumnIndexOrThrow(_cursor, "dpo");
      final int _cursorIndexOfDownloadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSource");
      final int _cursorIndexOfHasCompleteArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCompleteArticle");
      final int _cursorIndexOfIsHdPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "isHdPdf");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsCode");
      final int _cursorIndexOfShowVoiceButton = CursorUtil.getColumnIndexOrThrow(_cursor, "showVoiceButton");
      // The list is sized from the row count, so an empty result returns an empty list, never
      // null.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
        // This column is read with no NULL check, unlike the nullable text columns below.
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        final String _tmpIsRead;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead);
        }
        final String _tmpLastReadTime;
        if (_cursor.isNull(_cursorIndexOfLastReadTime)) {
          _tmpLastReadTime = null;
        } else {
          _tmpLastReadTime = _cursor.getString(_cursorIndexOfLastReadTime);
        }
        final String _tmpIsDownloadBook;
        if (_cursor.isNull(_cursorIndexOfIsDownloadBook)) {
          _tmpIsDownloadBook = null;
        } else {
          _tmpIsDownloadBook = _cursor.getString(_cursorIndexOfIsDownloadBook);
        }
        final String _tmpCoverPath;
        if (_cursor.isNull(_cursorIndexOfCoverPath)) {
          _tmpCoverPath = null;
        } else {
          _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        }
        final String _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        }
        final String _tmpPublisher;
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _tmpPublisher = null;
        } else {
          _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        final String _tmpAuthors;
        if (_cursor.isNull(_cursorIndexOfAuthors)) {
          _tmpAuthors = null;
        } else {
          _tmpAuthors = _cursor.getString(_cursorIndexOfAuthors);
        }
        final String _tmpIsTrial;
        if (_cursor.isNull(_cursorIndexOfIsTrial)) {
          _tmpIsTrial = null;
        } else {
          _tmpIsTrial = _cursor.getString(_cursorIndexOfIsTrial);
        }
        final String _tmpDownloadPercent;
        if (_cursor.isNull(_cursorIndexOfDownloadPercent)) {
          _tmpDownloadPercent = null;
        } else {
          _tmpDownloadPercent = _cursor.getString(_cursorIndexOfDownloadPercent);
        }
        final String _tmpContendId;
        if (_cursor.isNull(_cursorIndexOfContendId)) {
          _tmpContendId = null;
        } else {
          _tmpContendId = _cursor.getString(_cursorIndexOfContendId);
        }
        final String _tmpUpdateDate;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpUpdateDate = null;
        } else {
          _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate);
        }
        final String _tmpVertical;
        if (_cursor.isNull(_cursorIndexOfVertical)) {
          _tmpVertical = null;
        } else {
          _tmpVertical = _cursor.getString(_cursorIndexOfVertical);
        }
        final String _tmpTrialDueDate;
        if (_cursor.isNull(_cursorIndexOfTrialDueDate)) {
          _tmpTrialDueDate = null;
        } else {
          _tmpTrialDueDate = _cursor.getString(_cursorIndexOfTrialDueDate);
        }
        final String _tmpBookPath;
        if (_cursor.isNull(_cursorIndexOfBookPath)) {
          _tmpBookPath = null;
        } else {
          _tmpBookPath = _cursor.getString(_cursorIndexOfBookPath);
        }
        final String _tmpBookSize;
        if (_cursor.isNull(_cursorIndexOfBookSize)) {
          _tmpBookSize = null;
        } else {
          _tmpBookSize = _cursor.getString(_cursorIndexOfBookSize);
        }
        final String _tmpBookType;
        if (_cursor.isNull(_cursorIndexOfBookType)) {
          _tmpBookType = null;
        } else {
          _tmpBookType = _cursor.getString(_cursorIndexOfBookType);
        }
        // isGroup is read as a plain int with no NULL check and becomes a primitive boolean. Any
        // nonzero value counts as true; for example, 2 gives true.
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp != 0;
        final String _tmpIsPushedPreview;
        if (_cursor.isNull(_cursorIndexOfIsPushedPreview)) {
          _tmpIsPushedPreview = null;
        } else {
          _tmpIsPushedPreview = _cursor.getString(_cursorIndexOfIsPushedPreview);
        }
        final String _tmpPublishDate;
        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
          _tmpPublishDate = null;
        } else {
          _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpStartDownloadDate;
        if (_cursor.isNull(_cursorIndexOfStartDownloadDate)) {
          _tmpStartDownloadDate = null;
        } else {
          _tmpStartDownloadDate = _cursor.getString(_cursorIndexOfStartDownloadDate);
        }
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final String _tmpDeliverDate;
        if (_cursor.isNull(_cursorIndexOfDeliverDate)) {
          _tmpDeliverDate = null;
        } else {
          _tmpDeliverDate = _cursor.getString(_cursorIndexOfDeliverDate);
        }
        final String _tmpOnDate;
        if (_cursor.isNull(_cursorIndexOfOnDate)) {
          _tmpOnDate = null;
        } else {
          _tmpOnDate = _cursor.getString(_cursorIndexOfOnDate);
        }
        final String _tmpReadPercent;
        if (_cursor.isNull(_cursorIndexOfReadPercent)) {
          _tmpReadPercent = null;
        } else {
          _tmpReadPercent = _cursor.getString(_cursorIndexOfReadPercent);
        }
        // This is an Integer, not an int, so a NULL column stays null and is kept apart from an
        // order of 0.
        final Integer _tmpDisplayOrder;
        if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
          _tmpDisplayOrder = null;
        } else {
          _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
        }
        final String _tmpIsAdult;
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmpIsAdult = null;
        } else {
          _tmpIsAdult = _cursor.getString(_cursorIndexOfIsAdult);
        }
        final Integer _tmpHotDownload;
        if (_cursor.isNull(_cursorIndexOfHotDownload)) {
          _tmpHotDownload = null;
        } else {
          _tmpHotDownload = _cursor.getInt(_cursorIndexOfHotDownload);
        }
        final String _tmpIsEmbeddedVideo;
        if (_cursor.isNull(_cursorIndexOfIsEmbeddedVideo)) {
          _tmpIsEmbeddedVideo = null;
        } else {
          _tmpIsEmbeddedVideo = _cursor.getString(_cursorIndexOfIsEmbeddedVideo);
        }
        final String _tmpIsProvideText;
        if (_cursor.isNull(_cursorIndexOfIsProvideText)) {
          _tmpIsProvideText = null;
        } else {
          _tmpIsProvideText = _cursor.getString(_cursorIndexOfIsProvideText);
        }
        final Integer _tmpOriginalPrice;
        if (_cursor.isNull(_cursorIndexOfOriginalPrice)) {
          _tmpOriginalPrice = null;
        } else {
          _tmpOriginalPrice = _cursor.getInt(_cursorIndexOfOriginalPrice);
        }
        final Integer _tmpSalePrice;
        if (_cursor.isNull(_cursorIndexOfSalePrice)) {
          _tmpSalePrice = null;
        } else {
          _tmpSalePrice = _cursor.getInt(_cursorIndexOfSalePrice);
        }
        // The nullable flags are read in two steps, so they keep three states: NULL gives null, 0
        // gives false, and any other number gives true. A missing flag is therefore never treated
        // as false.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsGift)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift);
        }
        final Boolean _tmpIsGift;
        if(_tmp_1 == null) {
          _tmpIsGift = null;
        } else {
          _tmpIsGift = _tmp_1 != 0;
        }
        final String _tmpGiftName;
        if (_cursor.isNull(_cursorIndexOfGiftName)) {
          _tmpGiftName = null;
        } else {
          _tmpGiftName = _cursor.getString(_cursorIndexOfGiftName);
        }
        final String _tmpGiftPictureUrl;
        if (_cursor.isNull(_cursorIndexOfGiftPictureUrl)) {
          _tmpGiftPictureUrl = null;
        } else {
          _tmpGiftPictureUrl = _cursor.getString(_cursorIndexOfGiftPictureUrl);
        }
        final String _tmpGiftDesc;
        if (_cursor.isNull(_cursorIndexOfGiftDesc)) {
          _tmpGiftDesc = null;
        } else {
          _tmpGiftDesc = _cursor.getString(_cursorIndexOfGiftDesc);
        }
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasTrial)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrial);
        }
        final Boolean _tmpHasTrial;
        if(_tmp_2 == null) {
          _tmpHasTrial = null;
        } else {
          _tmpHasTrial = _tmp_2 != 0;
        }
        final String _tmpDpo;
        if (_cursor.isNull(_cursorIndexOfDpo)) {
          _tmpDpo = null;
        } else {
          _tmpDpo = _cursor.getString(_cursorIndexOfDpo);
        }
        final String _tmpDownloadSource;
        if (_cursor.isNull(_cursorIndexOfDownloadSource)) {
          _tmpDownloadSource = null;
        } else {
          _tmpDownloadSource = _cursor.getString(_cursorIndexOfDownloadSource);
        }
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasCompleteArticle);
        }
        final Boolean _tmpHasCompleteArticle;
        if(_tmp_3 == null) {
          _tmpHasCompleteArticle = null;
        } else {
          _tmpHasCompleteArticle = _tmp_3 != 0;
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf);
        }
        final Boolean _tmpIsHdPdf;
        if(_tmp_4 == null) {
          _tmpIsHdPdf = null;
        } else {
          _tmpIsHdPdf = _tmp_4 != 0;
        }
        final String _tmpGoodsCode;
        if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        // showVoiceButton is read like isGroup, with no NULL check, and always ends as a primitive
        // boolean.
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // The arguments are matched to Book's constructor by position, and most of them are
        // Strings. Two swapped values would still compile and would fill the wrong fields without
        // any error, so this list must follow the constructor's parameter order exactly.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
