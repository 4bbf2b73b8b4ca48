/*
 * Reads and writes the MyBookCase table of one Room database, and reads MyBookCase rows joined to
 * their Book rows by deliverId. Each blocking write runs one adapter or shared statement between
 * beginTransaction and endTransaction, so an exception before setTransactionSuccessful rolls the
 * change back. The list insert and the multi-id delete are instead passed as callables to
 * CoroutinesRoom.execute, which runs them in a transaction and suspends the caller. The query
 * methods bind arguments into a pooled RoomSQLiteQuery, look up column indexes by name once, then
 * turn each cursor row into entity objects, closing the cursor and releasing the query in finally.
 * Every method shares the single database handle and the helpers built in the constructor.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.MyBookCaseDao;
import com.ixvinix.myBook.data.entity.Book;
import com.ixvinix.myBook.data.entity.MyBookCase;
import com.ixvinix.myBook.data.entity.MyBookCaseBook;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements MyBookCaseDao on top of one RoomDatabase. Callers need no setup beyond the
 * constructor; each method opens and closes its own transaction, statement or cursor, so calls can
 * be made in any order. The blocking methods must not be called from inside a coroutine
 * transaction, which assertNotSuspendingTransaction enforces where it is called.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyBookCaseDaoImpl implements MyBookCaseDao {
  // Database every call runs against; its beginTransaction, setTransactionSuccessful and
  // endTransaction calls mark the boundaries of each write, and DBUtil.query reads through it.
  public final RoomDatabase __db;

  // Insertion adapter built once in the constructor and reused by every single-row insert. The
  // field is public, so the callables that are given this DAO can reach it as well.
  public final MyBookCaseInsertionAdapter __insertionAdapterOfMyBookCase;

  // Deletion adapter built once and reused by deleteMyBookCase; it holds the DELETE statement that
  // handle runs for one entity.
  public final MyBookCaseDeletionAdapter __deletionAdapterOfMyBookCase;

  // Shared statement for deleteAll. It is acquired before use and released after, so repeated
  // calls can reuse one compiled statement instead of compiling it again each time.
  public final DeleteAllMyBookCaseStatement __deleteAllMyBookCaseStatement;

  // Shared statement for deleteBySubId, taking one bound argument at index 1; like the deleteAll
  // statement it must be released after every acquire.
  public final DeleteMyBookCaseBySubIdStatement __deleteMyBookCaseBySubIdStatement;

  // Builds every adapter and shared statement against the same database, so all of them run inside
  // whatever transaction that database has open at the time of the call.
  public MyBookCaseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyBookCase = new MyBookCaseInsertionAdapter(__db);
    this.__deletionAdapterOfMyBookCase = new MyBookCaseDeletionAdapter(__db);
    this.__deleteAllMyBookCaseStatement = new DeleteAllMyBookCaseStatement(__db);
    this.__deleteMyBookCaseBySubIdStatement = new DeleteMyBookCaseBySubIdStatement(__db);
  }

  @Override
  public long insertMyBookCase(final MyBookCase myBookCase) {
    // Room's check that a blocking call is not made on a thread that is inside a suspending
    // (coroutine) transaction; such a call throws IllegalStateException here, before any write
    // starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction, so if insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // The adapter inserts the entity and returns the row id SQLite reports for the new row,
      // which is passed back to the caller unchanged after the commit is marked.
      long _result = __insertionAdapterOfMyBookCase.insertAndReturnId(myBookCase);
      // Marks the transaction to commit; it must come after the insert and before endTransaction,
      // otherwise endTransaction would roll the row back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the normal and the exception path, committing only when
      // setTransactionSuccessful was reached, and closing the transaction either way so the
      // connection is not left inside it.
      __db.endTransaction();
    }
  }

  // Suspending overload for a list. It returns Object because a suspending method may return
  // COROUTINE_SUSPENDED and deliver its Unit result later through $completion.
  @Override
  public Object insertMyBookCase(final List<MyBookCase> myBookCases,
      Continuation<? super Unit> $completion) {
    // The true argument makes CoroutinesRoom.execute run the callable inside a transaction, so the
    // whole list is written as one unit; the callable receives this DAO and the list, and its body
    // decides how each element is inserted.
    return CoroutinesRoom.execute(__db, true, new InsertListInTransactionCallable(this, myBookCases), $completion);
  }

  @Override
  public void deleteMyBookCase(final MyBookCase myBookCase) {
    // Same guard as the insert: a blocking delete inside a suspending transaction throws instead
    // of running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the adapter's DELETE for this one entity; which row it matches is defined by
      // the adapter's bound columns. An exception here skips setTransactionSuccessful, so nothing
      // is removed.
      __deletionAdapterOfMyBookCase.handle(myBookCase);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path; the delete is kept only if setTransactionSuccessful
      // ran first.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared DELETE statement before the transaction starts; the outer finally below is
    // what guarantees it is handed back, even if beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAllMyBookCaseStatement.acquire();
    try {
      // The transaction is nested inside the statement's try so that the transaction is always
      // ended before the statement is released.
      __db.beginTransaction();
      try {
        // Runs the DELETE and ignores the count of removed rows that executeUpdateDelete returns;
        // an empty table simply deletes zero rows.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to the shared holder; skipping this would keep it marked as in use,
      // and the next acquire would have to build a fresh one.
      __deleteAllMyBookCaseStatement.release(_stmt);
    }
  }

  @Override
  public void deleteBySubId(final String subId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement and binds before the try. Binding first means the value is
    // already in place when executeUpdateDelete runs inside the transaction.
    final SupportSQLiteStatement _stmt = __deleteMyBookCaseBySubIdStatement.acquire();
    // SQLite argument indexes start at 1, so the single placeholder in the statement is index 1.
    int _argIndex = 1;
    // Binds subId as text; rows whose subId equals it are the ones the DELETE removes, and a subId
    // that matches nothing deletes zero rows without error.
    _stmt.bindString(_argIndex, subId);
    try {
      __db.beginTransaction();
      try {
        // Executes the bound DELETE; the number of removed rows is not returned to the caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the statement is handed back whether the delete committed
      // or rolled back.
      __deleteMyBookCaseBySubIdStatement.release(_stmt);
    }
  }

  // Suspending delete that narrows by both subId and a list of deliver ids; like the list insert
  // it returns Object so it can suspend and finish through $completion.
  @Override
  public Object deleteBySubIdAndDeliverIds(final String subId, final List<String> ids,
      Continuation<? super Unit> $completion) {
    // The callable is built with the ids before subId, the reverse of this method's parameter
    // order, so any change to either signature must keep that order in step. Passing true runs the
    // whole delete inside one transaction.
    return CoroutinesRoom.execute(__db, true, new DeleteMyBookCaseBySubIdAndDeliverIdsCallable(this, ids, subId), $completion);
  }

  @Override
  public MyBookCase getBySubIdAndDeliverId(final String subId, final String deliverId) {
    // Plain equality on both columns; only MyBookCase is read, so the column names below are the
    // table's own names without aliases.
    final String _sql = "SELECT * FROM MyBookCase WHERE subId= ? AND deliverId= ?";
    // Takes a pooled query sized for two arguments; the count must match the number of ?
    // placeholders in the SQL, here 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // subId fills the first placeholder and deliverId the second, following their order of
    // appearance in the WHERE clause.
    _statement.bindString(_argIndex, subId);
    _argIndex = 2;
    _statement.bindString(_argIndex, deliverId);
    // The guard runs after binding but before the query, so a call from inside a suspending
    // transaction throws before a cursor is opened.
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory, and null means the query
    // has no cancellation signal; the cursor must be closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up once by column name; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column, which makes an entity and schema
      // mismatch fail here rather than silently read wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfReadingProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "readingProcess");
      final int _cursorIndexOfEpubReadingRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "epubReadingRecord");
      final int _cursorIndexOfPdfReadingRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfReadingRecord");
      final int _cursorIndexOfBookCase = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCase");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
      final MyBookCase _result;
      // Only the first row is read. If several rows share this subId and deliverId, the rest are
      // ignored, and which one comes first is left to SQLite.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        // Every column is checked with isNull before reading, so a NULL in the table becomes a
        // Java null field instead of 0 or an empty string; id uses the boxed Long for the same
        // reason.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSubId;
        if (_cursor.isNull(_cursorIndexOfSubId)) {
          _tmpSubId = null;
        } else {
          _tmpSubId = _cursor.getString(_cursorIndexOfSubId);
        }
        final String _tmpBookType;
        if (_cursor.isNull(_cursorIndexOfBookType)) {
          _tmpBookType = null;
        } else {
          _tmpBookType = _cursor.getString(_cursorIndexOfBookType);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpReadingProcess;
        if (_cursor.isNull(_cursorIndexOfReadingProcess)) {
          _tmpReadingProcess = null;
        } else {
          _tmpReadingProcess = _cursor.getString(_cursorIndexOfReadingProcess);
        }
        final String _tmpEpubReadingRecord;
        if (_cursor.isNull(_cursorIndexOfEpubReadingRecord)) {
          _tmpEpubReadingRecord = null;
        } else {
          _tmpEpubReadingRecord = _cursor.getString(_cursorIndexOfEpubReadingRecord);
        }
        final String _tmpPdfReadingRecord;
        if (_cursor.isNull(_cursorIndexOfPdfReadingRecord)) {
          _tmpPdfReadingRecord = null;
        } else {
          _tmpPdfReadingRecord = _cursor.getString(_cursorIndexOfPdfReadingRecord);
        }
        final String _tmpBookCase;
        if (_cursor.isNull(_cursorIndexOfBookCase)) {
          _tmpBookCase = null;
        } else {
          _tmpBookCase = _cursor.getString(_cursorIndexOfBookCase);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpDeliverId;
        if (_cursor.isNull(_cursorIndexOfDeliverId)) {
          _tmpDeliverId = null;
        } else {
          _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
        }
        // Argument order here must match the MyBookCase constructor's parameter order exactly,
        // since all but the first are Strings and a swap would still compile.
        _result = new MyBookCase(_tmpId,_tmpUid,_tmpSubId,_tmpBookType,_tmpGroupName,_tmpReadingProcess,_tmpEpubReadingRecord,_tmpPdfReadingRecord,_tmpBookCase,_tmpStatus,_tmpDeliverId);
      } else {
        // No matching row gives null, so callers must handle a null result rather than an
        // exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, because the pooled query may be reused
      // by another call once it is back in the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads one page of MyBookCase rows joined with their Book rows for a subId, leaving out books
  // whose isAdult equals the given value, optionally filtered by bookType, and returns one
  // MyBookCaseBook per joined row.
  @Override
  public List<MyBookCaseBook> getBooksBySubIdAndType(final String subId, final String bookType,
      final String isAdult, final int limit, final int offset) {
    // MyBookCase columns are renamed with a myBookCase_ prefix because Book.* also brings
    // deliverId, bookType and status; without the aliases the two tables' columns would collide by
    // name. The unqualified subId, groupName and isAdult each appear in only one of the column
    // lists read here, subId in MyBookCase and isAdult in Book. When bookType is null the CASE
    // yields the text '1=1', which SQLite treats as true, so no bookType filter is applied.
    final String _sql = "\n"
            + "       SELECT MyBookCase.id as myBookCase_id,MyBookCase.uid as myBookCase_uid,MyBookCase.subId as myBookCase_subId,MyBookCase.bookType as myBookCase_bookType,MyBookCase.groupName as myBookCase_groupName,MyBookCase.readingProcess as myBookCase_readingProcess,MyBookCase.epubReadingRecord as myBookCase_epubReadingRecord,MyBookCase.pdfReadingRecord as myBookCase_pdfReadingRecord,MyBookCase.bookCase as myBookCase_bookCase,MyBookCase.status as myBookCase_status,MyBookCase.deliverId as myBookCase_deliverId, Book.* FROM MyBookCase\n"
            + "       INNER JOIN Book ON MyBookCase.deliverId = Book.deliverId\n"
            + "       WHERE subId= ? AND isAdult <> ?\n"
            + "       AND CASE WHEN ? IS NOT NULL THEN MyBookCase.bookType= ? ELSE '1=1' END \n"
            + "       LIMIT ? OFFSET ?\n"
            + "    ";
    // Six placeholders: subId, isAdult, bookType twice, limit and offset, bound below in that
    // exact order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindString(_argIndex, subId);
    _argIndex = 2;
    // isAdult is compared with <>, so rows carrying the same value are dropped; a Book row whose
    // isAdult is NULL is also dropped, since a comparison with NULL is never true in SQL.
    _statement.bindString(_argIndex, isAdult);
    // bookType is bound twice: for the IS NOT NULL test and for the comparison
    _argIndex = 3;
    if (bookType == null) {
      // Binding NULL makes the CASE test false, so the query falls to its ELSE branch and returns
      // books of every type.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookType);
    }
    _argIndex = 4;
    if (bookType == null) {
      // Must mirror index 3: if only one of the two copies were null, the CASE would compare
      // bookType against NULL and match no rows.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookType);
    }
    _argIndex = 5;
    // LIMIT and OFFSET page through the join: with limit 20 and offset 40 the query skips 40
    // joined rows and returns at most the next 20, and an offset past the end returns an empty
    // list.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    // Checked after all six bindings and before the query opens a cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // MyBookCase fields are read through their myBookCase_ aliases, matching the AS names in the
      // SQL; renaming an alias in only one place makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_uid");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_subId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_bookType");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_groupName");
      final int _cursorIndexOfReadingProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_readingProcess");
      final int _cursorIndexOfEpubReadingRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_epubReadingRecord");
      final int _cursorIndexOfPdfReadingRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_pdfReadingRecord");
      final int _cursorIndexOfBookCase = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_bookCase");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_status");
      final int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_deliverId");
      // The _1 suffix marks Book's own deliverId from Book.*, kept apart from the aliased
      // MyBookCase deliverId read just above.
      final int _cursorIndexOfDeliverId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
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
      // Book's bookType, distinct from myBookCase_bookType; the two may hold different values in
      // one row.
      final int _cursorIndexOfBookType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfIsPushedPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushedPreview");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      // Book's status column, again kept apart from the aliased MyBookCase status.
      final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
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
      // The list is sized to the cursor's row count, which is never more than the limit; an empty
      // result returns an empty list, not null.
      final List<MyBookCaseBook> _result = new ArrayList<MyBookCaseBook>(_cursor.getCount());
      // moveToNext starts before the first row, so every row including the first is visited once,
      // in cursor order.
      while(_cursor.moveToNext()) {
        final MyBookCaseBook _item;
        final MyBookCase _tmpMyBookCase;
        // A MyBookCase object is built unless all eleven of its columns are NULL. With this INNER
        // JOIN, a row only appears when MyBookCase.deliverId equals a Book deliverId, which needs
        // a non-null value, so myBookCase_deliverId is never NULL here and the object is always
        // built.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfSubId) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfReadingProcess) && _cursor.isNull(_cursorIndexOfEpubReadingRecord) && _cursor.isNull(_cursorIndexOfPdfReadingRecord) && _cursor.isNull(_cursorIndexOfBookCase) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDeliverId))) {
          final Long _tmpId;
          // Same per-column NULL handling as the single-row lookup: a NULL column becomes a null
          // field.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpUid;
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
          }
          final String _tmpSubId;
          if (_cursor.isNull(_cursorIndexOfSubId)) {
            _tmpSubId = null;
          } else {
            _tmpSubId = _cursor.getString(_cursorIndexOfSubId);
          }
          final String _tmpBookType;
          if (_cursor.isNull(_cursorIndexOfBookType)) {
            _tmpBookType = null;
          } else {
            _tmpBookType = _cursor.getString(_cursorIndexOfBookType);
          }
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          final String _tmpReadingProcess;
          if (_cursor.isNull(_cursorIndexOfReadingProcess)) {
            _tmpReadingProcess = null;
          } else {
            _tmpReadingProcess = _cursor.getString(_cursorIndexOfReadingProcess);
          }
          final String _tmpEpubReadingRecord;
          if (_cursor.isNull(_cursorIndexOfEpubReadingRecord)) {
            _tmpEpubReadingRecord = null;
          } else {
            _tmpEpubReadingRecord = _cursor.getString(_cursorIndexOfEpubReadingRecord);
          }
          final String _tmpPdfReadingRecord;
          if (_cursor.isNull(_cursorIndexOfPdfReadingRecord)) {
            _tmpPdfReadingRecord = null;
          } else {
            _tmpPdfReadingRecord = _cursor.getString(_cursorIndexOfPdfReadingRecord);
          }
          final String _tmpBookCase;
          if (_cursor.isNull(_cursorIndexOfBookCase)) {
            _tmpBookCase = null;
          } else {
            _tmpBookCase = _cursor.getString(_cursorIndexOfBookCase);
          }
          final String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          final String _tmpDeliverId;
          if (_cursor.isNull(_cursorIndexOfDeliverId)) {
            _tmpDeliverId = null;
          } else {
            _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
          }
          // Constructor order must match MyBookCase exactly, as in the single-row lookup.
          _tmpMyBookCase = new MyBookCase(_tmpId,_tmpUid,_tmpSubId,_tmpBookType,_tmpGroupName,_tmpReadingProcess,_tmpEpubReadingRecord,_tmpPdfReadingRecord,_tmpBookCase,_tmpStatus,_tmpDeliverId);
        }  else  {
          _tmpMyBookCase = null;
        }
        final Book _tmpBook;
        // Book is built unless all of its columns are NULL; through the INNER JOIN its deliverId
        // always equals a non-null MyBookCase deliverId, so this branch always builds a Book.
        if (! (_cursor.isNull(_cursorIndexOfDeliverId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastReadTime) && _cursor.isNull(_cursorIndexOfIsDownloadBook) && _cursor.isNull(_cursorIndexOfCoverPath) && _cursor.isNull(_cursorIndexOfPurchaseDate) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfAuthors) && _cursor.isNull(_cursorIndexOfIsTrial) && _cursor.isNull(_cursorIndexOfDownloadPercent) && _cursor.isNull(_cursorIndexOfContendId) && _cursor.isNull(_cursorIndexOfUpdateDate) && _cursor.isNull(_cursorIndexOfVertical) && _cursor.isNull(_cursorIndexOfTrialDueDate) && _cursor.isNull(_cursorIndexOfBookPath) && _cursor.isNull(_cursorIndexOfBookSize) && _cursor.isNull(_cursorIndexOfBookType_1) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfIsPushedPreview) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfStartDownloadDate) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDeliverDate) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfReadPercent) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfIsAdult) && _cursor.isNull(_cursorIndexOfHotDownload) && _cursor.isNull(_cursorIndexOfIsEmbeddedVideo) && _cursor.isNull(_cursorIndexOfIsProvideText) && _cursor.isNull(_cursorIndexOfOriginalPrice) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfIsGift) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftPictureUrl) && _cursor.isNull(_cursorIndexOfGiftDesc) && _cursor.isNull(_cursorIndexOfHasTrial) && _cursor.isNull(_cursorIndexOfDpo) && _cursor.isNull(_cursorIndexOfDownloadSource) && _cursor.isNull(_cursorIndexOfHasCompleteArticle) && _cursor.isNull(_cursorIndexOfIsHdPdf) && _cursor.isNull(_cursorIndexOfGoodsCode) && _cursor.isNull(_cursorIndexOfShowVoiceButton))) {
          final String _tmpDeliverId_1;
          // deliverId is read without an isNull check, the one Book text column treated as always
          // present; in this join it is never NULL.
          _tmpDeliverId_1 = _cursor.getString(_cursorIndexOfDeliverId_1);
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
          final String _tmpBookType_1;
          if (_cursor.isNull(_cursorIndexOfBookType_1)) {
            _tmpBookType_1 = null;
          } else {
            _tmpBookType_1 = _cursor.getString(_cursorIndexOfBookType_1);
          }
          final boolean _tmpIsGroup;
          final int _tmp;
          // isGroup is read with getInt and no NULL check, so it maps to a primitive boolean: 0
          // gives false and any other value, such as 1 or 2, gives true.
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
          final String _tmpStatus_1;
          if (_cursor.isNull(_cursorIndexOfStatus_1)) {
            _tmpStatus_1 = null;
          } else {
            _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus_1);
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
          // displayOrder, and below it hotDownload, originalPrice and salePrice, are boxed
          // Integers so that a NULL column can stay null rather than becoming 0.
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
          // Nullable flags use three states: NULL stays null, 0 becomes false and any other
          // integer becomes true. For example, a stored 1 gives Boolean.TRUE and a stored NULL
          // gives null.
          final Boolean _tmpIsGift;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfIsGift)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift);
          }
          // The ternary keeps null distinct from false; unboxing _tmp_1 without the null test
          // would throw NullPointerException for a NULL column.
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
          // hasTrial follows the same three-state rule as isGift.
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
          // hasCompleteArticle follows the same three-state rule: NULL to null, 0 to false, other
          // values to true.
          _tmpHasCompleteArticle = _tmp_3 == null ? null : _tmp_3 != 0;
          final Boolean _tmpIsHdPdf;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf);
          }
          // isHdPdf uses the same three-state mapping as the other nullable flags above.
          _tmpIsHdPdf = _tmp_4 == null ? null : _tmp_4 != 0;
          final String _tmpGoodsCode;
          if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
            _tmpGoodsCode = null;
          } else {
            _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
          }
          final boolean _tmpShowVoiceButton;
          final int _tmp_5;
          // Like isGroup, showVoiceButton is a primitive boolean read with getInt and no NULL
          // check, so only a non-zero value gives true.
          _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
          _tmpShowVoiceButton = _tmp_5 != 0;
          // Forty-eight arguments in the order of the Book constructor; most are Strings, so a
          // reordering would compile and silently put values in the wrong fields.
          _tmpBook = new Book(_tmpDeliverId_1,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType_1,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus_1,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        }  else  {
          _tmpBook = null;
        }
        // Each row yields a fresh MyBookCaseBook filled through setters, pairing the MyBookCase
        // and the Book from the same joined row.
        _item = new MyBookCaseBook();
        _item.setMyBookCase(_tmpMyBookCase);
        _item.setBook(_tmpBook);
        _result.add(_item);
      }
      // Returned after the loop; the finally still closes the cursor and releases the query before
      // the caller gets the list.
      return _result;
    } finally {
      // Same close-then-release order as the single-row lookup, so the pooled query is not reused
      // while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns books for a subId and type without paging arguments by handing the work to
  // BookListUtil, which receives this DAO and the filter values.
  @Override
  public List<MyBookCaseBook> getAllBooksBySubIdAndType(final String subId,
      final String bookType, final String isAdult) {
    // Any queries the helper runs through this DAO happen inside this one transaction, so they all
    // read the same state of the tables. Unlike the other blocking methods, no
    // assertNotSuspendingTransaction check is made here.
    __db.beginTransaction();
    try {
      // The helper decides how the list is built; whatever it returns is passed back unchanged
      // once the commit is marked.
      List<MyBookCaseBook> _result = BookListUtil.INSTANCE.fetchAllBooksBySubIdAndType(MyBookCaseDaoImpl.this, subId, bookType, isAdult);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction whether or not the helper threw; an exception from the helper
      // propagates to the caller after the transaction is closed.
      __db.endTransaction();
    }
  }

  // Returns every joined MyBookCase and Book row for a subId whose group name contains the given
  // text, leaving out books whose isAdult equals the given value; unlike the paged query there is
  // no LIMIT.
  @Override
  public List<MyBookCaseBook> getGroupBooksByGroupName(final String subId, final String groupName,
      final String isAdult) {
    // Uses the same aliased column list and INNER JOIN as the paged query. '%'|| ? ||'%' wraps the
    // argument in wildcards, so groupName "Sci" matches "Sci-Fi" and "Classic Sci". SQLite's LIKE
    // ignores case for ASCII letters by default, and any % or _ inside the argument also acts as a
    // wildcard.
    final String _sql = "\n"
            + "       SELECT MyBookCase.id as myBookCase_id,MyBookCase.uid as myBookCase_uid,MyBookCase.subId as myBookCase_subId,MyBookCase.bookType as myBookCase_bookType,MyBookCase.groupName as myBookCase_groupName,MyBookCase.readingProcess as myBookCase_readingProcess,MyBookCase.epubReadingRecord as myBookCase_epubReadingRecord,MyBookCase.pdfReadingRecord as myBookCase_pdfReadingRecord,MyBookCase.bookCase as myBookCase_bookCase,MyBookCase.status as myBookCase_status,MyBookCase.deliverId as myBookCase_deliverId, Book.* FROM MyBookCase\n"
            + "       INNER JOIN Book ON MyBookCase.deliverId = Book.deliverId\n"
            + "       WHERE subId= ? AND groupName LIKE '%'|| ? ||'%' AND isAdult <> ?\n"
            + "    ";
    // Three placeholders, bound in the order subId, groupName, isAdult as they appear in the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, subId);
    _argIndex = 2;
    if (groupName == null) {
      // A null groupName is bound as NULL; concatenating NULL makes the whole pattern NULL, and
      // LIKE against NULL is never true, so the result is an empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    _argIndex = 3;
    // Same <> rule as the paged query: matching isAdult values and NULL isAdult values are both
    // left out.
    _statement.bindString(_argIndex, isAdult);
    // Checked after binding and before the cursor opens, as in the other queries.
    __db.assertNotSuspendingTransaction();
    // Cursor is not copied into memory and has no cancellation signal; it is closed in the finally
    // below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups mirror the paged query exactly, using the myBookCase_ aliases for
      // MyBookCase and plain names from Book.*; the SQL and these names must be changed together.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_uid");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_subId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_bookType");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_groupName");
      final int _cursorIndexOfReadingProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_readingProcess");
      final int _cursorIndexOfEpubReadingRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_epubReadingRecord");
      final int _cursorIndexOfPdfReadingRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_pdfReadingRecord");
      final int _cursorIndexOfBookCase = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_bookCase");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_status");
      final int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "myBookCase_deliverId");
      // Book's own deliverId, separated from myBookCase_deliverId by the _1 suffix.
      final int _cursorIndexOfDeliverId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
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
      final int _cursorIndexOfBookType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfIsPushedPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushedPreview");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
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
      // Sized to the full row count since this query has no LIMIT; a subId with no matching groups
      // gives an empty list.
      final List<MyBookCaseBook> _result = new ArrayList<MyBookCaseBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyBookCaseBook _item;
        final MyBookCase _tmpMyBookCase;
        // As in the paged query, the INNER JOIN guarantees a non-null myBookCase_deliverId, so
        // this check always builds the MyBookCase.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfSubId) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfReadingProcess) && _cursor.isNull(_cursorIndexOfEpubReadingRecord) && _cursor.isNull(_cursorIndexOfPdfReadingRecord) && _cursor.isNull(_cursorIndexOfBookCase) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDeliverId))) {
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpUid;
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
          }
          final String _tmpSubId;
          if (_cursor.isNull(_cursorIndexOfSubId)) {
            _tmpSubId = null;
          } else {
            _tmpSubId = _cursor.getString(_cursorIndexOfSubId);
          }
          final String _tmpBookType;
          if (_cursor.isNull(_cursorIndexOfBookType)) {
            _tmpBookType = null;
          } else {
            _tmpBookType = _cursor.getString(_cursorIndexOfBookType);
          }
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          final String _tmpReadingProcess;
          if (_cursor.isNull(_cursorIndexOfReadingProcess)) {
            _tmpReadingProcess = null;
          } else {
            _tmpReadingProcess = _cursor.getString(_cursorIndexOfReadingProcess);
          }
          final String _tmpEpubReadingRecord;
          if (_cursor.isNull(_cursorIndexOfEpubReadingRecord)) {
            _tmpEpubReadingRecord = null;
          } else {
            _tmpEpubReadingRecord = _cursor.getString(_cursorIndexOfEpubReadingRecord);
          }
          final String _tmpPdfReadingRecord;
          if (_cursor.isNull(_cursorIndexOfPdfReadingRecord)) {
            _tmpPdfReadingRecord = null;
          } else {
            _tmpPdfReadingRecord = _cursor.getString(_cursorIndexOfPdfReadingRecord);
          }
          final String _tmpBookCase;
          if (_cursor.isNull(_cursorIndexOfBookCase)) {
            _tmpBookCase = null;
          } else {
            _tmpBookCase = _cursor.getString(_cursorIndexOfBookCase);
          }
          final String _tmpStatus;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          final String _tmpDeliverId;
          if (_cursor.isNull(_cursorIndexOfDeliverId)) {
            _tmpDeliverId = null;
          } else {
            _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
          }
          // Constructor argument order must stay in step with MyBookCase's parameters.
          _tmpMyBookCase = new MyBookCase(_tmpId,_tmpUid,_tmpSubId,_tmpBookType,_tmpGroupName,_tmpReadingProcess,_tmpEpubReadingRecord,_tmpPdfReadingRecord,_tmpBookCase,_tmpStatus,_tmpDeliverId);
        }  else  {
          _tmpMyBookCase = null;
        }
        final Book _tmpBook;
        // Book is built whenever any Book column is non-null; through the join its deliverId is
        // never NULL, so a Book is always present.
        if (! (_cursor.isNull(_cursorIndexOfDeliverId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastReadTime) && _cursor.isNull(_cursorIndexOfIsDownloadBook) && _cursor.isNull(_cursorIndexOfCoverPath) && _cursor.isNull(_cursorIndexOfPurchaseDate) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfAuthors) && _cursor.isNull(_cursorIndexOfIsTrial) && _cursor.isNull(_cursorIndexOfDownloadPercent) && _cursor.isNull(_cursorIndexOfContendId) && _cursor.isNull(_cursorIndexOfUpdateDate) && _cursor.isNull(_cursorIndexOfVertical) && _cursor.isNull(_cursorIndexOfTrialDueDate) && _cursor.isNull(_cursorIndexOfBookPath) && _cursor.isNull(_cursorIndexOfBookSize) && _cursor.isNull(_cursorIndexOfBookType_1) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfIsPushedPreview) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfStartDownloadDate) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDeliverDate) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfReadPercent) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfIsAdult) && _cursor.isNull(_cursorIndexOfHotDownload) && _cursor.isNull(_cursorIndexOfIsEmbeddedVideo) && _cursor.isNull(_cursorIndexOfIsProvideText) && _cursor.isNull(_cursorIndexOfOriginalPrice) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfIsGift) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftPictureUrl) && _cursor.isNull(_cursorIndexOfGiftDesc) && _cursor.isNull(_cursorIndexOfHasTrial) && _cursor.isNull(_cursorIndexOfDpo) && _cursor.isNull(_cursorIndexOfDownloadSource) && _cursor.isNull(_cursorIndexOfHasCompleteArticle) && _cursor.isNull(_cursorIndexOfIsHdPdf) && _cursor.isNull(_cursorIndexOfGoodsCode) && _cursor.isNull(_cursorIndexOfShowVoiceButton))) {
          final String _tmpDeliverId_1;
          // Read without a NULL check, as in the paged query.
          _tmpDeliverId_1 = _cursor.getString(_cursorIndexOfDeliverId_1);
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
          final String _tmpBookType_1;
          if (_cursor.isNull(_cursorIndexOfBookType_1)) {
            _tmpBookType_1 = null;
          } else {
            _tmpBookType_1 = _cursor.getString(_cursorIndexOfBookType_1);
          }
          final boolean _tmpIsGroup;
          final int _tmp;
          // isGroup maps to a primitive boolean: 0 is false and any other value true, with no null
          // state.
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
          final String _tmpStatus_1;
          if (_cursor.isNull(_cursorIndexOfStatus_1)) {
            _tmpStatus_1 = null;
          } else {
            _tmpStatus_1 = _cursor.getString(_cursorIndexOfStatus_1);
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
          // Boxed Integer so a NULL displayOrder stays null instead of turning into 0.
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
          // Three-state mapping: NULL gives null, 0 gives false, any other integer gives true.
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
          // hasTrial follows the same null, 0, non-zero mapping as isGift.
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
          // hasCompleteArticle keeps NULL as null and maps 0 to false, anything else to true.
          _tmpHasCompleteArticle = _tmp_3 == null ? null : _tmp_3 != 0;
          final Boolean _tmpIsHdPdf;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf);
          }
          // isHdPdf uses the same three-state conversion.
          _tmpIsHdPdf = _tmp_4 == null ? null : _tmp_4 != 0;
          final String _tmpGoodsCode;
          if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
            _tmpGoodsCode = null;
          } else {
            _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
          }
          final boolean _tmpShowVoiceButton;
          final int _tmp_5;
          // showVoiceButton has no null state; only a non-zero stored value gives true.
          _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
          _tmpShowVoiceButton = _tmp_5 != 0;
          // Same forty-eight-argument order as the paged query; both mappings must change together
          // if Book's constructor changes.
          _tmpBook = new Book(_tmpDeliverId_1,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType_1,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus_1,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        }  else  {
          _tmpBook = null;
        }
        // Pairs the two entities from this row into a new MyBookCaseBook, appended in cursor
        // order.
        _item = new MyBookCaseBook();
        _item.setMyBookCase(_tmpMyBookCase);
        _item.setBook(_tmpBook);
        _result.add(_item);
      }
      // The finished list is returned only after every row has been mapped; the cursor is then
      // closed by the finally.
      return _result;
    } finally {
      // Closing the cursor before releasing the pooled query keeps a reused query from being
      // handed out while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }
}
