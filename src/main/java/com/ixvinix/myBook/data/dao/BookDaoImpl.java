/*
 * Implements BookDao over a Room database for the Book table, offering blocking list queries, one
 * observable count, suspending lookups and writes. Most blocking list queries follow the same
 * path: acquire a pooled RoomSQLiteQuery, bind its arguments by position, open a cursor through
 * DBUtil.query, look up all 48 column indexes by name, turn each row into a Book through its
 * positional constructor, then close the cursor and release the statement in a finally block. The
 * suspending methods and writes instead hand a statement, or this DAO, to a callable that
 * CoroutinesRoom.execute runs. delete and clear run their adapter or prepared statement inside an
 * explicit transaction. All methods share the one RoomDatabase and the adapters and statement
 * holders built in the constructor.
 */
package com.ixvinix.myBook.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixvinix.myBook.data.entity.Book;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The suppression covers the whole class, so any unchecked conversion or deprecated call later
 * added to these methods compiles without a warning; new code here gets no compiler help on those
 * two points.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDaoImpl implements BookDao {
  // The database used by nearly every query, by the LiveData count, by the suspending lookups and
  // writes, and by the transactions in delete, clear and the two DefaultImpls wrappers. It is
  // final and set once, so a DAO instance stays tied to one database for its whole lifetime.
  public final RoomDatabase __db;

  // Holds the very same RoomDatabase as __db. queryServiceGroupBooksWithLimitSize and
  // queryTrialBooks reach the database through this name, so if the constructor ever assigned the
  // two fields differently, those two methods would read a different database from the rest of the
  // class.
  public final RoomDatabase database;

  // The single insertion adapter, built over __db. insert does not call it directly; it passes
  // this whole DAO to InsertBooksCallable rather than any single field.
  public final BookInsertionAdapter __insertionAdapterOfBook;

  // A second name for the insertion adapter. It refers to the instance stored in
  // __insertionAdapterOfBook, not to a separate adapter, so anything the adapter holds is shared
  // under both names.
  public final BookInsertionAdapter bookAdapter;

  // A third name for that same insertion adapter, assigned from __insertionAdapterOfBook in the
  // constructor; since all three fields are final and set once, they cannot drift apart after
  // construction.
  public final BookInsertionAdapter bookEntityAdapter;

  // Update adapter over __db, created once in the constructor and held for the lifetime of the
  // DAO; the update methods hand this DAO, not the adapter itself, to their callables.
  public final BookUpdateAdapter __upsertionAdapterOfBook;

  // Deletion adapter, used only by delete, which calls it inside a transaction that delete opens
  // and closes itself.
  public final BookDeletionAdapter __deletionAdapterOfBook;

  // Holder for the download-progress update statement, built once over __db.
  // updateDownloadProgress passes this DAO to UpdateDownloadPercentCallable rather than passing
  // this field.
  public final UpdateDownloadPercentStatement updateStatement;

  // The same object as updateStatement under a second name; the constructor assigns it from
  // updateStatement, so there is one statement holder, not two.
  public final UpdateDownloadPercentStatement __updateAdapterOfUpdateDownloadPercentBookAsBoolean;

  // Holder for the statement that clear runs. clear acquires a statement from it and must hand it
  // back through release, which the outer finally block in clear takes care of.
  public final DeleteAllBooksStatement __preparedStmtOfClear;

  // The fragments name the database and the shared adapters differently; each pair is one object.
  public BookDaoImpl(RoomDatabase __db) {
    // The constructor itself issues no query; it stores the database and builds the helper objects
    // that later calls depend on, so every helper is ready before any method runs.
    this.__db = __db;
    this.database = __db;
    // One adapter is created here and aliased on the next two lines, so inserts reached through
    // any of the three names share a single object.
    this.__insertionAdapterOfBook = new BookInsertionAdapter(__db);
    this.bookAdapter = this.__insertionAdapterOfBook;
    this.bookEntityAdapter = this.__insertionAdapterOfBook;
    // Built over the same __db as the insertion adapter, so updates and inserts act on one
    // database.
    this.__upsertionAdapterOfBook = new BookUpdateAdapter(__db);
    this.__deletionAdapterOfBook = new BookDeletionAdapter(__db);
    // The alias on the next line reads this field, so this assignment has to stay ahead of it;
    // reordering them would leave the alias without the holder.
    this.updateStatement = new UpdateDownloadPercentStatement(__db);
    this.__updateAdapterOfUpdateDownloadPercentBookAsBoolean = this.updateStatement;
    // Prepared-statement holder for clear, created over __db like the other helpers.
    this.__preparedStmtOfClear = new DeleteAllBooksStatement(__db);
  }

  // Returns the books whose status equals the argument exactly, oldest startDownloadDate first.
  // The sort compares the stored text, so date strings need one fixed-width,
  // most-significant-first layout for text order to match time order; for example, '9' sorts after
  // '10', because the first characters compare as '9' against '1'.
  @Override
  public final List<Book> queryDownloadedBooks(final String status) {
    // The line breaks and indentation inside the SQL are only whitespace to SQLite; the single ?
    // is the status placeholder bound below.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM Book\n"
            + "        WHERE status = ?\n"
            + "        ORDER BY startDownloadDate ASC\n"
            + "    ";
    // Room hands out pooled statements sized by argument count; this one has one slot and is
    // released in the finally block, so it goes back to the pool even when mapping a row throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Slots are 1-based, matching SQLite's numbering, so the first ? in the SQL is index 1 rather
    // than 0.
    _statement.bindString(_argIndex, status);
    // Room throws here if the calling thread is inside a suspending transaction, since this method
    // blocks on the query instead of joining that transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor into memory first, and null means no
    // cancellation signal; the cursor reads rows from the statement until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 48 column positions are looked up by name once, before the loop, so the per-row code
      // only uses integer indexes. getColumnIndexOrThrow throws when a name is absent from the
      // result, so renaming a Book column without updating this list fails here on the first call
      // rather than mapping the wrong data.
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
      // The list is presized to the row count the cursor reports; with zero rows the loop never
      // runs and an empty list, not null, is returned.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      // A fresh cursor sits before its first row, so moveToNext both advances and tests for
      // another row; the loop ends when it returns false.
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
        // deliverId is the only text column read without an isNull test, so whatever getString
        // returns for it goes straight into the Book.
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
        final String _tmpTitle;
        // Text columns follow this pattern: SQL NULL becomes Java null, and any stored value is
        // passed through as read, which lets a Book tell a missing value from a present one.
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
        final boolean _tmpIsGroup;
        final int _tmp;
        // isGroup is read with getInt and no null test into a primitive boolean: 0 gives false and
        // any other value gives true, so a stored 2 also reads as true.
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
        // displayOrder is boxed: NULL stays null instead of collapsing to 0, so callers can tell
        // an unset order from an order of 0. hotDownload, originalPrice and salePrice below follow
        // the same rule.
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
        final Boolean _tmpIsGift;
        final Integer _tmp_1;
        // Nullable Booleans are read in two steps: NULL becomes a null Integer, then the Integer
        // becomes null, false for 0, or true otherwise. For example, stored values NULL, 0 and 5
        // give null, false and true. hasTrial, hasCompleteArticle and isHdPdf below repeat this.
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
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        // showVoiceButton, like isGroup, is read with getInt and no null test into a primitive
        // boolean, so only a non-zero value reads as true.
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Book is built positionally from 48 values: 38 text columns, four nullable Integers, four
        // nullable Booleans and two primitive booleans. The order must match Book's constructor
        // exactly; swapping two adjacent String arguments would still compile but would put each
        // value in the other's field.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      // The list is returned from inside try, so the finally block still closes the cursor and
      // releases the statement after the return value is computed.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the statement goes back to
      // Room's pool only once nothing reads from it.
      _cursor.close();
      // Release happens on every exit path, including a throw from getColumnIndexOrThrow or from
      // the Book constructor, so a failed mapping does not keep a pooled statement checked out.
      _statement.release();
    }
  }

  // Returns every book whose status differs from the argument, or whose isRead or isDownloadBook
  // is something other than '0'. The three tests are joined by OR, so one is enough: with status
  // 'A', a row (status 'A', isRead '0', isDownloadBook '1') is returned through the third test,
  // while (status 'A', isRead '0', isDownloadBook '0') is not.
  @Override
  public List<Book> queryEverDownloadedBook(String status) {
    // A comparison with NULL gives NULL rather than true, so a row whose status equals the
    // argument and whose isRead and isDownloadBook are both NULL is left out. The flags are
    // compared against the text literal '0'. There is no ORDER BY, so row order is whatever SQLite
    // returns.
    final String _sql = "SELECT * FROM Book WHERE status <> ? OR isRead <> '0' OR isDownloadBook <> '0' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single argument fills the status test; the two flag tests use literals and need no
    // binding.
    _statement.bindString(_argIndex, status);
    // Same guard as the other blocking reads: Room refuses to run this inside a suspending
    // transaction on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Sized from getCount; when nothing matches, the result is an empty list.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
        // deliverId again skips the isNull test given to the other text columns.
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
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        // Any non-zero isGroup reads as true here, for example 1 or -1.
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
        // isGift keeps three states: null for NULL, false for 0 and true for any other integer.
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
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // The 48 arguments follow the same order as in queryDownloadedBooks; a new Book column has
        // to be added to every mapping block in this class at the matching position.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing sit in finally, so an exception in the middle of the loop still
      // frees the cursor and returns the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData that counts, and recounts after changes to Book, the books waiting,
  // downloading, paused or finished whose isRead is '0' and whose isAdult differs from the
  // argument. For example, passing '1' counts rows with isAdult '0'; rows with isAdult '1' or NULL
  // are not counted, since NULL != '1' is not true.
  @Override
  public LiveData<Integer> queryLiveDownloadBooksCount(String isAdult) {
    // The four status names are literals inside the SQL, so the count follows only those exact
    // strings; queryDownloadBooks uses the identical WHERE clause, so its list and this count
    // agree on the same data.
    final String _sql = "\n"
            + "        SELECT COUNT(*)\n"
            + "        FROM Book\n"
            + "        WHERE (status='WAITING' OR status='DOWNLOADING' OR status='PAUSE' OR status='FINISH') AND isRead = '0' AND isAdult!=?\n"
            + "    ";
    // The statement is acquired once and reused by every run of the callable below, so it cannot
    // be released after a single run; finalize releases it instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound a single time here, before any observer attaches, so every recount
    // uses the value passed to this call.
    _statement.bindString(_argIndex, isAdult);
    // Room's invalidation tracker watches the Book table and reruns the callable when the table
    // changes while the LiveData has active observers; false means each run is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Book"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The callable runs on Room's query executor rather than on the caller's thread, so the
        // blocking query does not block the observer.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one row, so moveToFirst succeeds and the else branch
          // that returns null is not reached for this query.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT(*) is never NULL, so the count is read with getInt; a table with no matching
            // rows yields 0, not null.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays acquired for the next
          // recount.
          _cursor.close();
        }
      }

      // finalize runs when the garbage collector reclaims the callable, which happens only once
      // nothing, including the LiveData holding it, refers to it; only then does the statement go
      // back to the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every book whose status is not the given value, in no defined order. Rows with a NULL
  // status are left out as well, because NULL <> 'A' is NULL rather than true.
  @Override
  public List<Book> queryNotEqDownloadStatus(final String status) {
    // <> is SQL's not-equal test: with the argument 'FINISH', rows with 'WAITING' or 'PAUSE' are
    // returned and rows with 'FINISH' are not.
    final String _sql = "SELECT * FROM Book WHERE status <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    // Guard against running this blocking read inside a suspending transaction on the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // The list capacity is taken from the count the cursor reports, so adding rows does not grow
      // the backing array.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        // isGroup here is a primitive boolean, so there is no null state to carry; any non-zero
        // value is true.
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
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Same 48-argument order as the other mapping blocks; this method and
        // queryNotUnDownloadBooks build identical Book objects from identical rows.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the pooled statement released, on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every book whose status differs from the given one, mapping each row to a Book.
  @Override
  public List<Book> queryNotUnDownloadBooks(final String status) {
    // != and <> are the same operator in SQLite, so for a given argument this returns the same
    // rows as queryNotEqDownloadStatus; rows with a NULL status are excluded here too.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM Book\n"
            + "        WHERE status != ?\n"
            + "    ";
    // One-slot pooled statement, released at the end of the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    // Blocking read, so Room checks that no suspending transaction is active on this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Presized from the cursor's row count; no match gives an empty list.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        // Only the temporary names differ from the other methods (_tmp_3 holds isGift here); the
        // conversion is the same: null for NULL, false for 0, true otherwise.
        final Boolean _tmpIsGift;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsGift)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsGift);
        }
        if (_tmp_3 == null) {
          _tmpIsGift = null;
        } else {
          _tmpIsGift = _tmp_3 != 0;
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
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasTrial)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasTrial);
        }
        if (_tmp_4 == null) {
          _tmpHasTrial = null;
        } else {
          _tmpHasTrial = _tmp_4 != 0;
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
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasCompleteArticle);
        }
        if (_tmp_5 == null) {
          _tmpHasCompleteArticle = null;
        } else {
          _tmpHasCompleteArticle = _tmp_5 != 0;
        }
        final Boolean _tmpIsHdPdf;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsHdPdf);
        }
        if (_tmp_6 == null) {
          _tmpIsHdPdf = null;
        } else {
          _tmpIsHdPdf = _tmp_6 != 0;
        }
        final String _tmpGoodsCode;
        if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        // With the four nullable Booleans using _tmp_3 through _tmp_6, showVoiceButton's temporary
        // is _tmp_7; the value is still a primitive boolean, true for any non-zero integer.
        final boolean _tmpShowVoiceButton;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_7 != 0;
        // Same positional order as every other mapping block in this class; a mismatch with Book's
        // constructor would shift values into the wrong fields.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and statement released whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads books that were either started downloading or last read within the given date range.
  @Override
  public final List<Book> queryReadingBooks(final String startDate, final String endDate) {
    // BETWEEN includes both ends and compares text, so a row stamped exactly at endDate is
    // included. Each flag must be exactly the text '1'. A book meeting both tests appears once,
    // since each row is tested once, and without an ORDER BY the row order is unspecified.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM Book\n"
            + "        WHERE (isDownloadBook='1' AND startDownloadDate BETWEEN ? AND ?) OR (isRead='1' AND lastReadTime BETWEEN ? AND ?)\n"
            + "    ";
    // Four slots, because the two bounds appear twice in the SQL, once in each OR alternative.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Slots 1 and 2 bound the download range, slots 3 and 4 the reading range; both pairs get the
    // same values, so one range applies to both tests. Putting endDate in an odd slot would
    // reverse a BETWEEN, which then matches nothing when startDate sorts before endDate.
    _statement.bindString(1, startDate);
    _statement.bindString(2, endDate);
    _statement.bindString(3, startDate);
    _statement.bindString(4, endDate);
    // Blocking read; Room throws if a suspending transaction is active on this thread.
    __db.assertNotSuspendingTransaction();
    // No copy and no cancellation signal; the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // The list starts with room for every row the cursor reports.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        // The declarations here come in a different order (the Integer temporary before the
        // Boolean), but the result is the same three-way mapping for isGift.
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
        // hasTrial: NULL gives null, 0 gives false, any other value true.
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
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Positional construction from 48 values, in the same order as the other mapping blocks.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // finally frees the cursor and returns the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Like queryReadingBooks but limited to trial books: each alternative also requires isTrial '1'.
  // For example, a row with isTrial '1', isDownloadBook '0', isRead '1' and a lastReadTime inside
  // the range is returned through the second test; the same row with isTrial '0' is not.
  @Override
  public final List<Book> queryReadingTrialBooks(String startTime, String endTime) {
    // Because isTrial='1' sits inside both parenthesised groups, neither side of the OR lets a
    // non-trial row through; BETWEEN again compares text and includes both ends.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM Book\n"
            + "        WHERE (isTrial='1' AND isDownloadBook='1' AND startDownloadDate BETWEEN ? AND ?) OR (isTrial='1' AND isRead='1' AND lastReadTime BETWEEN ? AND ?)\n"
            + "    ";
    // Four slots for the two bounds, each used once per alternative.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // _argIndex is set before each bind, so the slot order reads directly: start, end, start, end.
    int _argIndex = 1;
    _statement.bindString(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindString(_argIndex, endTime);
    _argIndex = 3;
    _statement.bindString(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindString(_argIndex, endTime);
    // Same blocking-read guard as the other list queries.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Capacity comes from the cursor's row count.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        final boolean _tmpIsGroup;
        final int _tmp;
        // isGroup: 0 reads as false, anything else as true.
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
        // isGift keeps its null state: NULL gives null rather than false.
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
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Same 48-argument order as every other mapping block here.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the interface's default queryServiceBooks body inside one transaction, passing this DAO,
  // so every query the body makes comes back through this instance and sees one consistent state
  // of the database.
  @Override
  public final List<Book> queryServiceBooks(String serviceId, String genreType, int size,
      boolean asc, String sortBy) {
    // The transaction is opened before the try, so endTransaction in finally is reached only after
    // a matching begin.
    __db.beginTransaction();
    try {
      // BookDao.DefaultImpls holds the default method bodies of the interface; calling it with
      // BookDaoImpl.this routes the body's DAO calls back to this instance, inside the open
      // transaction.
      List<Book> _result = BookDao.DefaultImpls.queryServiceBooks(BookDaoImpl.this, serviceId, genreType, size, asc, sortBy);
      // Marked successful only after the default body returns; if it throws, this line is skipped
      // and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction on every path, committing when it was marked successful and rolling
      // back otherwise.
      __db.endTransaction();
    }
  }

  // Runs the interface's default queryServiceGroupBooks body under one transaction, with this DAO
  // as the receiver, so all reads the body makes through this DAO share one consistent snapshot.
  @Override
  public final List<Book> queryServiceGroupBooks(String serviceId, String genreType, String contentId,
      boolean isSortAscending, String sortBy, int limit, Integer pageCount) {
    // Begins before the try, so the finally block pairs endTransaction with this begin.
    __db.beginTransaction();
    try {
      // All seven arguments pass through unchanged to the default body; this wrapper only adds the
      // transaction around it.
      List<Book> _result = BookDao.DefaultImpls.queryServiceGroupBooks(BookDaoImpl.this, serviceId, genreType, contentId, isSortAscending, sortBy, limit, pageCount);
      // Reached only when the default body returns normally; an exception leaves the transaction
      // unmarked.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits if marked successful, otherwise rolls back.
      __db.endTransaction();
    }
  }

  // Returns books linked to one service code and content group through GroupBookMapping,
  // optionally filtered by isTrial, category and the adult flag, and capped at limitSize rows. It
  // works through the database field, which is the same object as __db.
  @Override
  public final List<Book> queryServiceGroupBooksWithLimitSize(String serviceCode, String contentGroupId,
      String category, boolean isAdult, String isTrial, String sortby, int limitSize) {
    // The join keeps only books with a mapping row for both serviceCode and contentGroupId. Each
    // optional filter is a CASE: when its value is bound the real test applies, otherwise the ELSE
    // branch yields the text '1=1', which SQLite turns into the number 1 in a boolean context, so
    // the row passes. With isTrial '1' and category null, rows with isTrial '1' and any category
    // remain.
    final String _sql = "\n        SELECT * FROM Book\n        INNER JOIN GroupBookMapping AS mapping\n        ON mapping.serviceCode= ? AND mapping.contentGroupId= ? AND Book.deliverId = mapping.deliverId\n        WHERE CASE WHEN ? IS NOT NULL THEN isTrial= ? ELSE '1=1' END\n        AND CASE WHEN ? NOT NULL THEN category= ? ELSE '1=1' END\n        AND CASE WHEN ? IS 0 THEN isAdult <> '1' ELSE '1=1' END\n        ORDER BY ?\n        LIMIT(?)\n    ";
    // Nine slots: serviceCode, contentGroupId, isTrial twice, category twice, the adult flag, the
    // sort text and the limit, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // serviceCode and contentGroupId are bound unconditionally; they fill the join condition, not
    // the WHERE clause.
    _statement.bindString(_argIndex, serviceCode);
    _argIndex = 2;
    _statement.bindString(_argIndex, contentGroupId);
    _argIndex = 3;
    // isTrial fills slot 3 for the IS NOT NULL test and slot 4 for the comparison itself. When it
    // is null both slots get NULL, the test is false, and the CASE falls to its '1=1' branch.
    if (isTrial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isTrial);
    }
    _argIndex = 4;
    // Both slots must receive the same value; with a value in slot 3 but NULL in slot 4, the CASE
    // would compare isTrial = NULL, which matches no row.
    if (isTrial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isTrial);
    }
    _argIndex = 5;
    // category fills slots 5 and 6 the same way; the SQL's '? NOT NULL' is SQLite's postfix
    // spelling of IS NOT NULL, so a null category also switches off its test.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 6;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 7;
    // The flag goes in as 1 or 0. Only 0 makes '? IS 0' true and switches on isAdult <> '1', so
    // isAdult false hides rows marked '1' and true applies no adult filter. With the filter on,
    // rows whose isAdult is NULL also drop out, since NULL <> '1' is not true.
    _statement.bindLong(_argIndex, isAdult ? 1L : 0L);
    _argIndex = 8;
    // The sort text is bound as a value into slot 8, the ORDER BY placeholder.
    _statement.bindString(_argIndex, sortby);
    _argIndex = 9;
    // LIMIT takes the bound integer: 20 returns at most 20 rows and 0 returns none; SQLite treats
    // a negative limit as no upper bound.
    _statement.bindLong(_argIndex, limitSize);
    // Uses the database field, the same RoomDatabase as __db, for both the guard and the query.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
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
      // Capacity taken from the cursor's row count, which LIMIT already caps.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        final Boolean _tmpIsGift;
        // Temporaries here are named after their column (_tmpIsGift_1 and so on) instead of
        // numbered; the mapping itself is unchanged.
        final Integer _tmpIsGift_1;
        if (_cursor.isNull(_cursorIndexOfIsGift)) {
          _tmpIsGift_1 = null;
        } else {
          _tmpIsGift_1 = _cursor.getInt(_cursorIndexOfIsGift);
        }
        if (_tmpIsGift_1 == null) {
          _tmpIsGift = null;
        } else {
          _tmpIsGift = _tmpIsGift_1 != 0;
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
        final Integer _tmpHasTrial_1;
        if (_cursor.isNull(_cursorIndexOfHasTrial)) {
          _tmpHasTrial_1 = null;
        } else {
          _tmpHasTrial_1 = _cursor.getInt(_cursorIndexOfHasTrial);
        }
        if (_tmpHasTrial_1 == null) {
          _tmpHasTrial = null;
        } else {
          _tmpHasTrial = _tmpHasTrial_1 != 0;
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
        final Integer _tmpHasCompleteArticle_1;
        if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
          _tmpHasCompleteArticle_1 = null;
        } else {
          _tmpHasCompleteArticle_1 = _cursor.getInt(_cursorIndexOfHasCompleteArticle);
        }
        if (_tmpHasCompleteArticle_1 == null) {
          _tmpHasCompleteArticle = null;
        } else {
          _tmpHasCompleteArticle = _tmpHasCompleteArticle_1 != 0;
        }
        final Boolean _tmpIsHdPdf;
        final Integer _tmpIsHdPdf_1;
        if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
          _tmpIsHdPdf_1 = null;
        } else {
          _tmpIsHdPdf_1 = _cursor.getInt(_cursorIndexOfIsHdPdf);
        }
        if (_tmpIsHdPdf_1 == null) {
          _tmpIsHdPdf = null;
        } else {
          _tmpIsHdPdf = _tmpIsHdPdf_1 != 0;
        }
        final String _tmpGoodsCode;
        if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        final boolean _tmpShowVoiceButton;
        // showVoiceButton's temporary is _tmp_1 in this method, since the Boolean columns use
        // named temporaries; non-zero still reads as true.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_1 != 0;
        // The mapping table's columns are present in the cursor but are not passed on; only the 48
        // Book columns reach the constructor, in the usual order.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then the statement returned to the pool, on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending lookup of every book whose isTrial is the text '1'; the Kotlin caller sees a
  // suspend function, and $completion carries the list back when CoroutinesRoom finishes.
  @Override
  public final Object queryTrialBooks(
      Continuation<? super List<Book>> $completion) {
    // The filter is a literal, so rows with isTrial NULL or '0' are not returned.
    final String _sql = "SELECT * FROM Book WHERE isTrial = '1'";
    // Zero bind slots, matching the zero placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets coroutine cancellation abort the SQLite query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction; the statement and this DAO are handed to BookListQuery2, which
    // CoroutinesRoom runs. This method goes through the database field, the same object as __db.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new BookListQuery2(this, _statement), $completion);
  }

  // Returns books mapped to one service code through ServiceBookMapping, with the same optional
  // isTrial, category and adult filters as the group queries but without a content-group condition
  // or a row limit. The declared return type is a raw List; every element this method adds is a
  // Book.
  @Override
  public final List queryServiceBooks(String serviceCode, String category, boolean isAdult, String isTrial, final String sortOrder) {
    // The join matches deliverId across the two tables and requires the bound service code, so a
    // book appears once for each ServiceBookMapping row that carries this code.
    final String _sql = "\n"
            + "        SELECT * FROM Book\n"
            + "        INNER JOIN ServiceBookMapping \n"
            + "        ON ServiceBookMapping.serviceCode= ? AND Book.deliverId = ServiceBookMapping.deliverId\n"
            + "        WHERE CASE WHEN ? IS NOT NULL THEN isTrial= ? ELSE '1=1' END\n"
            + "        AND CASE WHEN ? NOT NULL THEN category= ? ELSE '1=1' END\n"
            + "        AND CASE WHEN ? IS 0 THEN isAdult <> '1' ELSE '1=1' END\n"
            + "        ORDER BY ?\n"
            + "    ";
    // Seven slots: serviceCode, isTrial twice, category twice, the adult flag and the sort text.
    // _argCount has to match the number of ? marks, since acquire sizes the statement's binding
    // arrays from it.
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // serviceCode fills the join's only placeholder; there is no contentGroupId in this query.
    _statement.bindString(_argIndex, serviceCode);
    _argIndex = 2;
    // isTrial is bound into slots 2 and 3 with the same null handling as elsewhere: null switches
    // off the isTrial test through its CASE.
    if (isTrial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isTrial);
    }
    _argIndex = 3;
    if (isTrial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isTrial);
    }
    _argIndex = 4;
    // category goes into slots 4 and 5; a null category binds NULL twice, so its CASE also falls
    // to the '1=1' branch.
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
    // isAdult false gives 0, which makes '? IS 0' true and excludes rows whose isAdult is '1';
    // true gives 1 and leaves adult rows in.
    final int _adultFlag = isAdult ? 1 : 0;
    _statement.bindLong(_argIndex, _adultFlag);
    _argIndex = 7;
    // sortOrder is bound as a text value into the ORDER BY placeholder at slot 7.
    _statement.bindString(_argIndex, sortOrder);
    // Blocking read: Room throws if a suspending transaction is active on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Capacity from the cursor's reported row count.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        // isGroup maps 0 to false and any other integer to true.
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
        // isGift: NULL gives null, 0 gives false, any other value true.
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
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Same 48-argument order as the other mapping blocks; Book receives only its own columns,
        // not the mapping table's.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  // Same join and filters as queryServiceGroupBooksWithLimitSize, without the LIMIT. The
  // parameters are bound by role rather than by name: nonTrialValue feeds the isTrial test,
  // bookType feeds the category test, hideAdult feeds the adult flag and query feeds the ORDER BY
  // slot.
  @Override
  public final List queryServiceGroupBooks(String serviceCode, String contentGroupId, String bookType, boolean hideAdult, String nonTrialValue, String query) {
    // Eight placeholders: two for the join, two for isTrial, two for category, one adult flag and
    // one sort value.
    final String _sql = "\n"
            + "        SELECT * FROM Book\n"
            + "        INNER JOIN GroupBookMapping AS mapping\n"
            + "        ON mapping.serviceCode= ? AND mapping.contentGroupId= ? AND Book.deliverId = mapping.deliverId\n"
            + "        WHERE CASE WHEN ? IS NOT NULL THEN isTrial= ? ELSE '1=1' END\n"
            + "        AND CASE WHEN ? NOT NULL THEN category= ? ELSE '1=1' END\n"
            + "        AND CASE WHEN ? IS 0 THEN isAdult <> '1' ELSE '1=1' END\n"
            + "        ORDER BY ?\n"
            + "    ";
    // _argCount must equal the eight ? marks in the SQL above.
    final int _argCount = 8;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // serviceCode and contentGroupId fill the join condition in slots 1 and 2.
    _statement.bindString(_argIndex, serviceCode);
    _argIndex = 2;
    _statement.bindString(_argIndex, contentGroupId);
    _argIndex = 3;
    // nonTrialValue lands in slots 3 and 4, the isTrial CASE; a null switches that filter off, and
    // a value such as '0' keeps only rows whose isTrial is '0'.
    if (nonTrialValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nonTrialValue);
    }
    _argIndex = 4;
    if (nonTrialValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nonTrialValue);
    }
    _argIndex = 5;
    // bookType lands in slots 5 and 6, so it is compared against the category column, not the
    // bookType column; a null bookType switches that filter off.
    if (bookType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookType);
    }
    _argIndex = 6;
    if (bookType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookType);
    }
    _argIndex = 7;
    // Binds 1 for true and 0 for false into slot 7, the operand of the '? IS 0' test in the SQL.
    _statement.bindLong(_argIndex, hideAdult ? 1 : 0);
    _argIndex = 8;
    // query is bound as text into the ORDER BY placeholder at slot 8.
    _statement.bindString(_argIndex, query);
    // Blocking read guard, as in the other list queries.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Capacity from the cursor's row count; no match gives an empty list.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        // isGroup: any non-zero integer reads as true.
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
        // isGift keeps three states, so a NULL column stays null in the Book.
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
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Positional construction in the same order as every other mapping block.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // finally frees the cursor and returns the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the books with the given status whose download started within the given range,
  // oldest first, and maps each row to a Book.
  @Override
  public final List<Book> queryDownloadedBooks(final String status, final String startDateStr,
      final String endDateStr) {
    // BETWEEN includes both ends and compares text. A NULL startDownloadDate never falls inside
    // the range, so such rows are left out even when their status matches.
    final String _sql = "\n        SELECT *\n        FROM Book\n        WHERE status = ? AND startDownloadDate BETWEEN ? AND ?\n        ORDER BY startDownloadDate ASC\n    ";
    // Three slots: status, then the two range bounds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Slot order follows the SQL: status, then the lower bound, then the upper bound; if
    // startDateStr sorts after endDateStr, the BETWEEN matches nothing.
    _statement.bindString(_argIndex, status);
    _argIndex = 2;
    _statement.bindString(_argIndex, startDateStr);
    _argIndex = 3;
    _statement.bindString(_argIndex, endDateStr);
    // Blocking read; Room throws if a suspending transaction is active on this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Capacity from the cursor's reported row count.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpDeliverId;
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
        final Boolean _tmpIsGift;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsGift)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift);
        }
        // The conditional expression does the same three-way mapping as the if/else blocks
        // elsewhere: null stays null, 0 gives false, other values true. Its type is Boolean, so a
        // null Integer is never unboxed.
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
        // hasTrial uses the same conditional form: NULL gives null, 0 gives false, anything else
        // true.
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
        // isHdPdf: a NULL column stays null, so a Book can carry "unknown" for this flag.
        _tmpIsHdPdf = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpGoodsCode;
        if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        final boolean _tmpShowVoiceButton;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
        _tmpShowVoiceButton = _tmp_5 != 0;
        // Same 48-argument order as the other mapping blocks in this class.
        _item = new Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending lookup of one book by deliverId; the return type is Object because the call may
  // suspend, and the Book arrives through $completion.
  @Override
  public final Object query(final String deliverId, final Continuation<? super Book> $completion) {
    // The SQL has a single slot, and deliverId is the only filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Book WHERE deliverId = ?", 1);
    // deliverId is bound as text into slot 1.
    _statement.bindString(1, deliverId);
    // A cancellation signal ties the running SQLite query to the coroutine, so cancelling the
    // coroutine can stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // BookSingleQuery closes the cursor and releases the statement when it is done.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new BookSingleQuery(this, _statement), $completion);
  }

  // Suspending lookup of several books by deliverId in one query; the number of placeholders
  // follows the list size, so each distinct size yields its own SQL text.
  @Override
  public final Object query(final List<String> deliverIds, final Continuation<? super List<Book>> $completion) {
    // The SQL is assembled in a StringBuilder because the length of the IN list is known only at
    // run time.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Book WHERE deliverId IN (");
    // appendPlaceholders writes one ? per id, comma-separated; for three ids the SQL becomes
    // SELECT * FROM Book WHERE deliverId IN (?,?,?). An empty list gives IN (), which SQLite
    // accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, deliverIds.size());
    _stringBuilder.append(")");
    // The slot count passed to acquire is the same size used for the placeholders, so each id has
    // exactly one slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), deliverIds.size());
    int _argIndex = 1;
    // Ids are bound in list order starting at slot 1; a repeated id binds the same value twice but
    // does not repeat the row in the result.
    for (String _item : deliverIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Cancellation signal for the running query, as in the single-id lookup.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // No transaction; the pooled statement goes to BookListQuery together with this DAO, and the
    // list comes back through $completion.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new BookListQuery(this, _statement), $completion);
  }

  // Title or authors contain the keyword. Adult and embedded-video flags are stored as the text
  // '1' or '0'; a null isEmbeddedVideo binds NULL and matches nothing. Trial books are left out.
  @Override
  public final List<Book> search(final String keyword, final boolean showAdult, final Boolean isEmbeddedVideo) {
    // LIKE with '%' on both sides finds the keyword anywhere in title or authors, and SQLite's
    // LIKE ignores case for ASCII letters, so 'ab' matches 'Cab' and 'ABE'. IFNULL replaces a NULL
    // isTrial with a value other than '1', so those rows pass instead of being dropped by NULL <>
    // '1'. Sorting by title puts NULL titles first.
    final String _sql = "SELECT * FROM Book WHERE (title LIKE '%' || ? || '%' OR authors LIKE '%' || ? || '%') AND isAdult = ? AND isEmbeddedVideo = ? AND IFNULL(isTrial, '') <> '1' ORDER BY title";
    // Four slots: the keyword twice, then the adult flag and the embedded-video flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // The keyword is bound twice, once per LIKE, because each ? is a separate slot.
    _statement.bindString(1, keyword);
    _statement.bindString(2, keyword);
    // The test is equality, so true keeps only rows whose isAdult is '1' and false only rows whose
    // isAdult is '0'; a row with a NULL isAdult matches neither.
    _statement.bindString(3, showAdult ? "1" : "0");
    if (isEmbeddedVideo == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, isEmbeddedVideo ? "1" : "0");
    }
    // This runs on the caller's thread, so the same guard as the other blocking reads applies.
    __db.assertNotSuspendingTransaction();
    // The callable is invoked directly rather than through CoroutinesRoom, so the query runs
    // synchronously on the calling thread and its list is returned as is.
    return new BookListQuery(this, _statement).call();
  }

  // The books of the download zone: the same rows queryLiveDownloadBooksCount counts.
  @Override
  public final List<Book> queryDownloadBooks(final String isAdult) {
    // Literal status names and isRead '0', as in the count query; isAdult!=? drops rows equal to
    // the argument and rows with a NULL isAdult.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM Book\n"
            + "        WHERE (status='WAITING' OR status='DOWNLOADING' OR status='PAUSE' OR status='FINISH') AND isRead = '0' AND isAdult!=?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The one slot is the adult value to exclude.
    _statement.bindString(1, isAdult);
    // Blocking read guard before the synchronous call.
    __db.assertNotSuspendingTransaction();
    // Synchronous: BookListQuery's call runs here on the caller's thread instead of through
    // CoroutinesRoom.
    return new BookListQuery(this, _statement).call();
  }

  // Returns whichever matching row SQLite yields first; the row itself is not changed.
  @Override
  public final Object popWaitingDownloadBook(final String[] status, final Continuation<? super Book> $completion) {
    // The IN list size follows the array length, so the SQL is built at run time.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Book WHERE status IN (");
    // One ? per status; for {"WAITING", "PAUSE"} the SQL becomes SELECT * FROM Book WHERE status
    // IN (?,?) LIMIT 1.
    StringUtil.appendPlaceholders(_stringBuilder, status.length);
    // LIMIT 1 caps the result at one row, so the callable sees either one row or none.
    _stringBuilder.append(") LIMIT 1");
    // The slot count equals the array length; an empty array gives IN (), which matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), status.length);
    int _argIndex = 1;
    // Statuses are bound in array order from slot 1; their order has no effect on which row
    // matches.
    for (String _item : status) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The signal lets coroutine cancellation stop the query mid-run.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Handed to SingleBookQuery along with this DAO; no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SingleBookQuery(this, _statement), $completion);
  }

  // Suspending insert of the given books; the whole array goes to InsertBooksCallable together
  // with this DAO.
  @Override
  public final Object insert(final Book[] book, final Continuation<? super Unit> $completion) {
    // true asks CoroutinesRoom to run the callable inside a transaction, so the callable's writes
    // for the array commit together or are rolled back together.
    return CoroutinesRoom.execute(__db, true, new InsertBooksCallable(this, book), $completion);
  }

  // Suspending update of the given array of books, carried out by UpdateBooksCallable with this
  // DAO.
  @Override
  public final Object update(final Book[] book, final Continuation<? super Unit> $completion) {
    // Run inside a transaction (the true argument), so the callable's updates commit together or
    // not at all.
    return CoroutinesRoom.execute(__db, true, new UpdateBooksCallable(this, book), $completion);
  }

  // List form of the suspending update; the list goes unchanged to UpdateBookListCallable.
  @Override
  public final Object update(final List<Book> books, final Continuation<? super Unit> $completion) {
    // Also run inside a transaction, so a failure part-way through leaves none of the callable's
    // updates committed.
    return CoroutinesRoom.execute(__db, true, new UpdateBookListCallable(this, books), $completion);
  }

  // Blocking delete of one book through the deletion adapter; whatever handle returns is not used.
  @Override
  public final void delete(final Book book) {
    // Room throws here if a suspending transaction is active on the calling thread.
    __db.assertNotSuspendingTransaction();
    // The transaction begins before the try, so endTransaction in finally always has a matching
    // begin.
    __db.beginTransaction();
    try {
      // The adapter's handle call runs inside the open transaction.
      __deletionAdapterOfBook.handle(book);
      // Reached only if handle returns normally; a throw skips it, and endTransaction then rolls
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits when marked successful, otherwise rolls back.
      __db.endTransaction();
    }
  }

  // Blocking call that runs the statement prepared by DeleteAllBooksStatement inside a
  // transaction; the affected-row count from executeUpdateDelete is not used.
  @Override
  public final void clear() {
    // Same guard against running inside a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the outer finally,
    // so it goes back even if beginTransaction or the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      // The inner try ties endTransaction to this begin, while the outer try covers only the
      // statement's release.
      __db.beginTransaction();
      try {
        // Runs the prepared statement once; the returned row count is dropped.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        // Commits if the update returned normally, otherwise rolls back.
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to its holder so the next clear can acquire it again.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Suspending update of one book's download progress, carried out by
  // UpdateDownloadPercentCallable inside a transaction.
  @Override
  public final Object updateDownloadProgress(final String deliverId, final String downloadProgress,
      final Continuation<? super Unit> $completion) {
    // The callable receives downloadProgress before deliverId, the reverse of this method's
    // parameter order; a change to either side has to keep that order in step.
    return CoroutinesRoom.execute(__db, true, new UpdateDownloadPercentCallable(this, downloadProgress, deliverId), $completion);
  }
}
