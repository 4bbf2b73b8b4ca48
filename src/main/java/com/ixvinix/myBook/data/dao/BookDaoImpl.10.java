package com.ixvinix.myBook.data.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation that reads Book rows through a RoomDatabase and maps every column of the
 * Book table by name.
 */
public final class BookDaoImpl implements BookDao {
  public final RoomDatabase __db;

  public final BookInsertionAdapter __insertionAdapterOfBook;

  // Reads the books with the given status whose download started within the given range,
  // oldest first, and maps each row to a Book.
  @Override
  public final List<Book> queryDownloadedBooks(final String status, final String startDateStr,
      final String endDateStr) {
    // BETWEEN includes both ends, and the bounds are bound as text. The range and the ASC ordering
    // therefore follow text order, which matches time order only if every stored date has the same
    // zero-padded layout; otherwise "9" sorts after "10". Rows with an equal startDownloadDate
    // come back in no fixed order.
    final String _sql = "\n        SELECT *\n        FROM Book\n        WHERE status = ? AND startDownloadDate BETWEEN ? AND ?\n        ORDER BY startDownloadDate ASC\n    ";
    // The argument count of 3 must equal the number of '?' placeholders in _sql. The statement
    // comes from a shared pool and must be released exactly once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    _argIndex = 2;
    _statement.bindString(_argIndex, startDateStr);
    _argIndex = 3;
    _statement.bindString(_argIndex, endDateStr);
    // This throws if it is called inside a suspending Room transaction. This blocking read must
    // not run on that coroutine's thread.
    __db.assertNotSuspendingTransaction();
    // The false argument returns the cursor as is instead of copying it into memory. The null
    // argument means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * takes its columns from the current table. If a column named below is renamed or
      // dropped, the lookup throws IllegalArgumentException at runtime and no rows are returned.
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
      // The list is sized from the row count. A query that matches nothing returns an empty list,
      // never null.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // last call returns false.
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
        // This is the only String column read without an isNull check first.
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
        // Although several names look like flags (isRead, isDownloadBook, isTrial, isAdult and
        // others), those columns are mapped as nullable Strings. Only isGroup, showVoiceButton and
        // the Boolean columns further down are read as integers.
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
        final boolean _tmpIsGroup;
        final int _tmp;
        // There is no isNull check here, unlike most columns. Any nonzero value maps to true (e.g.
        // 5 gives true), so this field can never be null in the Book.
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
        final Integer _tmpDisplayOrder;
        if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
          _tmpDisplayOrder = null;
        } else {
          // This is boxed as Integer so that a NULL column stays null instead of becoming 0. The
          // same applies to hotDownload, originalPrice and salePrice.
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
        final Boolean _tmpIsGift;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsGift)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift);
        }
        // This is a three-state mapping: NULL stays null, 0 becomes false, and any other integer
        // becomes true (e.g. 2 gives true). The same rule applies to hasTrial, hasCompleteArticle
        // and isHdPdf below.
        _tmpIsGift = _tmp_1 == null ? null : _tmp_1 != 0;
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
        _tmpHasTrial = _tmp_2 == null ? null : _tmp_2 != 0;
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
        _tmpHasCompleteArticle = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpIsHdPdf;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf);
        }
        _tmpIsHdPdf = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpGoodsCode;
        if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        // Like isGroup, this column is read with no null check, and any nonzero value maps to
        // true.
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Book is built by position, so this argument order must match the constructor's parameter
        // order exactly. Most of the 48 arguments are Strings, so two swapped neighbours still
        // compile and silently put values into the wrong fields.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the statement are freed even if a column lookup or a row mapping throws.
      // The cursor is closed before the statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
