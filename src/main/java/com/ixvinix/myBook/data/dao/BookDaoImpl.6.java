package com.ixvinix.myBook.data.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Book;

import java.util.ArrayList;
import java.util.List;

// Room implementation of BookDao: the reading-trial book query maps cursor rows into Book objects,
// and the two service-book queries run inside a transaction.
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDaoImpl implements BookDao {
  public final RoomDatabase __db;

  public final BookInsertionAdapter __insertionAdapterOfBook;

  // Returns trial books that were either started downloading or read inside the given window, with
  // each row mapped column by column into a Book.
  @Override
  public final List<Book> queryReadingTrialBooks(String startTime, String endTime) {
    // The two OR branches each test their own time column, so the window appears twice and needs
    // four placeholders. A row matching both branches is still returned only once. BETWEEN
    // includes both ends. The bounds are bound as strings, so they must use the same fixed-width
    // format as the stored columns: "9" sorts after "10" as text.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM Book\n"
            + "        WHERE (isTrial='1' AND isDownloadBook='1' AND startDownloadDate BETWEEN ? AND ?) OR (isTrial='1' AND isRead='1' AND lastReadTime BETWEEN ? AND ?)\n"
            + "    ";
    // The argument count must equal the number of ? placeholders in _sql. The statement comes from
    // a shared pool and is handed back by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Binding is positional, so startTime and endTime are each bound twice, at 1/3 and 2/4.
    // Reordering the SQL branches means reordering these calls too.
    int _argIndex = 1;
    _statement.bindString(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindString(_argIndex, endTime);
    _argIndex = 3;
    _statement.bindString(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindString(_argIndex, endTime);
    // Room requires this check before a blocking query. It rejects a call made while a suspending
    // transaction is in progress.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once per query, not once per row. Because the query is
      // SELECT *, renaming or dropping any of these columns makes getColumnIndexOrThrow throw
      // before any row is read. The finally block still closes the cursor.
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
      // Sized to the row count up front. An empty result gives an empty list, never null.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
        // Unlike the columns below, deliverId is read with no isNull check, so Book receives
        // whatever getString returns for it.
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
        // isGroup is a primitive flag with no isNull check. Any non-zero stored value is true, so
        // both 1 and 2 give true, and only 0 gives false.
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
        // displayOrder stays an Integer so that a NULL column reaches Book as null rather than 0.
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
        // isGift has three states. The column is read into a nullable Integer first so that NULL
        // stays null instead of collapsing into false; otherwise 0 gives false and any other value
        // gives true. hasTrial, hasCompleteArticle and isHdPdf below follow the same rule.
        final Boolean _tmpIsGift;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsGift)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift);
        }
        if (_tmp_1 == null) {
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
        final Boolean _tmpHasTrial;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasTrial)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrial);
        }
        if (_tmp_2 == null) {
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
        final Boolean _tmpHasCompleteArticle;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasCompleteArticle);
        }
        if (_tmp_3 == null) {
          _tmpHasCompleteArticle = null;
        } else {
          _tmpHasCompleteArticle = _tmp_3 != 0;
        }
        final Boolean _tmpIsHdPdf;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf);
        }
        if (_tmp_4 == null) {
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
        // Like isGroup, showVoiceButton is primitive, so there is no null state and any non-zero
        // value means true.
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // All 48 values are passed by position, so their order must match Book's constructor
        // exactly. Swapping two adjacent String columns, such as publisher and authors, would
        // still compile but store each value in the other field.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released. Both run even when a column
      // lookup or a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the interface's default query logic inside one database transaction, so every read it
  // makes sees a single consistent state.
  @Override
  public final List<Book> queryServiceBooks(String serviceId, String genreType, int size,
      boolean asc, String sortBy) {
    // The transaction has to begin before the default body runs, so that each query that body
    // issues joins it.
    __db.beginTransaction();
    try {
      // Passing this instance makes the default body's own DAO calls dispatch back to this Room
      // implementation.
      List<Book> _result = BookDao.DefaultImpls.queryServiceBooks(BookDaoImpl.this, serviceId, genreType, size, asc, sortBy);
      // This marks the transaction for commit only after the body returns normally. If the body
      // throws, this line is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction must run on every path, or the database connection stays inside an open
      // transaction.
      __db.endTransaction();
    }
  }

  // Same transaction wrapper as queryServiceBooks. pageCount is an Integer and may be null; it is
  // passed through unchanged.
  @Override
  public final List<Book> queryServiceGroupBooks(String serviceId, String genreType, String contentId,
      boolean isSortAscending, String sortBy, int limit, Integer pageCount) {
    __db.beginTransaction();
    try {
      // Arguments are forwarded in the default method's parameter order, where limit comes after
      // sortBy. Reordering them here would still compile wherever the types happen to line up.
      List<Book> _result = BookDao.DefaultImpls.queryServiceGroupBooks(BookDaoImpl.this, serviceId, genreType, contentId, isSortAscending, sortBy, limit, pageCount);
      // Only a normal return reaches this line, so an exception from the body leaves the
      // transaction to be rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
