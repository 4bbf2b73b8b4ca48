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
  /**
   * Database every query in this class runs against; the blocking query below also checks its
   * transaction state.
   */
  public final RoomDatabase __db;

  public final BookInsertionAdapter bookAdapter;

  @Override
  public final List queryServiceBooks(String serviceCode, String category, boolean isAdult, String isTrial, final String sortOrder) {
    // Every ? is its own parameter, so a value used twice in a CASE must be bound twice. A null
    // isTrial or category turns its filter into an always-true branch. isAdult false keeps only
    // rows whose isAdult is not '1'; true applies no adult filter.
    final String _sql = "\n"
            + "        SELECT * FROM Book\n"
            + "        INNER JOIN ServiceBookMapping \n"
            + "        ON ServiceBookMapping.serviceCode= ? AND Book.deliverId = ServiceBookMapping.deliverId\n"
            + "        WHERE CASE WHEN ? IS NOT NULL THEN isTrial= ? ELSE '1=1' END\n"
            + "        AND CASE WHEN ? NOT NULL THEN category= ? ELSE '1=1' END\n"
            + "        AND CASE WHEN ? IS 0 THEN isAdult <> '1' ELSE '1=1' END\n"
            + "        ORDER BY ?\n"
            + "    ";
    // Must equal the number of ? placeholders in _sql. Adding a filter means raising this count
    // and shifting every index after the new placeholder.
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows placeholder order: 1 serviceCode, 2 and 3 isTrial, 4 and 5 category, 6 the
    // adult flag, 7 sortOrder.
    _statement.bindString(_argIndex, serviceCode);
    _argIndex = 2;
    // Placeholder 2 is the null test inside the CASE. Binding SQL NULL here is what switches the
    // trial filter off.
    if (isTrial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isTrial);
    }
    _argIndex = 3;
    // Placeholder 3 is the value compared against isTrial. It gets the same binding as placeholder
    // 2, so the test and the comparison never disagree.
    if (isTrial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isTrial);
    }
    _argIndex = 4;
    // Placeholder 4 is the null test for the category filter. Placeholder 5 carries the compared
    // value.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 5;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 6;
    // SQLite has no boolean type, so the flag is bound as 0 or 1 to match the "IS 0" test. For
    // example, isAdult = false binds 0, and rows with isAdult '1' are dropped.
    final int _adultFlag = isAdult ? 1 : 0;
    _statement.bindLong(_argIndex, _adultFlag);
    _argIndex = 7;
    _statement.bindString(_argIndex, sortOrder);
    // Room rejects this blocking query when it is made inside a suspending transaction, instead of
    // letting it run on the wrong connection.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed, so rows are read straight
    // from the database cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // Column indexes are looked up once by name, not per row. Any missing column throws before a
    // single row is read.
    try {
      // The join sets Book.deliverId equal to ServiceBookMapping.deliverId. Whichever deliverId
      // column the lookup finds, the value is the same.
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
      // The list is presized to the row count. With no rows it stays empty.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
        // Read with no null check, unlike the other text columns.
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
        // isGroup is a primitive boolean. Any nonzero integer becomes true.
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
        // Integer columns use a boxed Integer so that SQL NULL stays null rather than collapsing
        // to 0.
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
        // Nullable booleans are read in two steps: first into Integer, then into Boolean. NULL
        // stays null, 0 becomes false, and any other value, for example 2, becomes true.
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
        // Same two-step mapping as isGift, for hasTrial.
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
        // Same two-step mapping, for hasCompleteArticle.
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
        // Same two-step mapping, for isHdPdf.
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
        // Like isGroup, this maps to a primitive boolean and cannot hold null.
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // The arguments are positional. Their order must match the Book constructor exactly, and a
        // swap between two String fields would compile without error.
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
