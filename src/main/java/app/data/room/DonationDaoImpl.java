/*
 * Maps Donation rows, and Donation rows joined with their Book rows, between SQLite and Java
 * objects through Room. Writes go through statement helpers built once in the constructor against
 * the shared RoomDatabase, and each write opens its own transaction. insertOrUpdate wraps a
 * check-then-insert-or-update in an outer suspending transaction. The three join queries bind at
 * most one text argument, resolve every column index by name, and turn each cursor row into a
 * DonationBook. Each DonationBook holds a Donation built from the aliased key and a Book built
 * from the Book.* columns. Pooled statements and cursors are released in finally blocks, so an
 * exception during mapping does not leak them.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.DonationDao;
import com.ixvinix.myBook.data.entity.Book;
import com.ixvinix.myBook.data.entity.Donation;
import com.ixvinix.myBook.data.entity.DonationBook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Keeps no mutable state of its own. The only fields are the database and four statement helpers,
 * all fixed at construction, so anything shared between calls lives in those objects and in the
 * database itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DonationDaoImpl implements DonationDao {
  // Shared database handle for every query, transaction and statement helper in this class. The
  // four helpers must be built from this same instance, as the constructor does, or their writes
  // would run outside the transactions opened here.
  public final RoomDatabase __db;

  // Used only by insert, which wraps the adapter call in a transaction and runs it through the
  // coroutine executor.
  public final DonationInsertionAdapter __insertionAdapterOfDonation;

  // Used only by update; its handle method runs between beginTransaction and
  // setTransactionSuccessful on the calling thread.
  public final DonationUpdateAdapter __updateAdapterOfDonation;

  // Used only by delete. A shared compiled statement is acquired, parameter 1 is bound to the
  // deliverId, the statement is run, and it is released for the next call.
  public final DonationDeleteByDeliverIdStatement __deletionAdapterOfDonation;

  // Used only by deleteAll; its statement runs with no bound arguments.
  public final DonationDeleteAllStatement __donationDeleteAllStatement;

  // Builds every statement helper eagerly against the given database, so later calls only acquire
  // and release statements and never construct a helper.
  public DonationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDonation = new DonationInsertionAdapter(__db);
    this.__updateAdapterOfDonation = new DonationUpdateAdapter(__db);
    this.__deletionAdapterOfDonation = new DonationDeleteByDeliverIdStatement(__db);
    this.__donationDeleteAllStatement = new DonationDeleteAllStatement(__db);
  }

  // Inserts the donation when no row with its deliverId exists yet, otherwise updates it.
  public final Object upsertDonation(final Donation donation, final Continuation $completion) {
    // query runs a blocking SELECT on the current thread and returns null when no Donation row has
    // this key. When called through insertOrUpdate, the lookup shares the transaction's
    // connection, so it also sees rows written earlier in that transaction. Example: deliverId "A"
    // absent gives null and takes the insert branch; a second call with "A" finds the row and goes
    // to update.
    if (query(donation.getDeliverId()) == null) {
      // insert is a suspending call in continuation-passing form. It either returns its value
      // directly, or returns the suspension marker and later resumes $completion itself.
      final Object _inserted = insert(donation, $completion);
      // When insert suspends, the marker must be passed straight back so the coroutine machinery
      // waits for $completion. Returning Unit here instead would resume the caller before the row
      // is written.
      if (_inserted == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
        return _inserted;
      }
      // The insert finished without suspending, so the upsert completes at once with Unit.
      return Unit.INSTANCE;
    }
    // update is blocking and runs on the current thread. When reached through insertOrUpdate, that
    // is the thread holding the outer transaction, so the rewrite commits or rolls back together
    // with the lookup above.
    update(donation);
    return Unit.INSTANCE;
  }

  // Suspending insert. CoroutinesRoom.execute runs the callable and delivers Unit, or the
  // exception it throws, to $completion. The returned Object is either Unit or the coroutine
  // suspension marker, and Java callers must treat it that way, as upsertDonation does.
  @Override
  public Object insert(final Donation donation, final Continuation<? super Unit> $completion) {
    // The true argument asks Room to run the callable in its transaction mode. The explicit begin
    // and end inside the callable then mark the exact boundaries of the write.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Wrapping the single insert means an exception from the adapter leaves no partial write.
        // If a transaction is already open, this becomes a nested level that joins the outer one.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDonation.insert(donation);
          // Reached only when the adapter did not throw. Without this mark, endTransaction rolls
          // the insert back. Inside an outer transaction, an unmarked nested level makes the whole
          // outer transaction roll back on Android's SQLite.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, so the level opened above is always closed. An
          // exception from the adapter still propagates to the coroutine after this runs.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking update on the calling thread. Any affected-row count is discarded, so the caller
  // cannot tell from here whether a row matched the Donation.
  @Override
  public void update(final Donation donation) {
    // Throws when the current thread carries a suspending transaction's context but does not hold
    // that transaction. Without the check, this write could run outside the transaction the caller
    // believes it is in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The write sits between begin and the success mark. An exception skips the mark, so
      // endTransaction in the finally block rolls the change back.
      __updateAdapterOfDonation.handle(donation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking delete keyed by deliverId. The helper supplies a reusable compiled statement,
  // parameter 1 receives the key, and the statement runs inside its own transaction.
  @Override
  public void delete(final String deliverId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out a statement owned by the helper. It must go back through release, which
    // the outer finally does even when execution or the transaction fails.
    final SupportSQLiteStatement _stmt = __deletionAdapterOfDonation.acquire();
    // SQLite parameters are 1-based, so the single key goes to index 1. Binding replaces any value
    // left at that index from an earlier use of the shared statement.
    int _argIndex = 1;
    _stmt.bindString(_argIndex, deliverId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, but the count is dropped here.
        // Deleting a key that is not stored therefore completes the same way as deleting one that
        // is.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The inner finally has already ended the transaction when this runs. The statement then
      // goes back to the helper for the next delete.
      __deletionAdapterOfDonation.release(_stmt);
    }
  }

  // Blocking bulk removal with the same acquire, transaction, release order as delete, but with
  // nothing bound.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound, so the statement runs exactly as the helper prepared it.
    final SupportSQLiteStatement _stmt = __donationDeleteAllStatement.acquire();
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is dropped, so an empty table gives the same outcome as a full
        // one.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the shared statement after the transaction has closed, ready for the next
      // deleteAll call.
      __donationDeleteAllStatement.release(_stmt);
    }
  }

  // Suspending upsert. withTransaction opens one transaction, runs upsertDonation inside it, and
  // commits only if the block finishes without throwing. The lookup and the chosen insert or
  // update therefore commit or roll back as a unit.
  @Override
  public Object insertOrUpdate(final Donation donation,
      final Continuation<? super Unit> $completion) {
    // The lambda receives the transaction block's own continuation. Passing __cont rather than
    // $completion lets a suspended insert resume inside the transaction block instead of finishing
    // the outer call directly.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> upsertDonation(donation, __cont), $completion);
  }

  // Blocking lookup of one joined Donation and Book for a deliverId. It returns null when the join
  // yields no row, which includes a Donation whose Book row does not exist, because an inner join
  // drops unmatched Donations.
  @Override
  public DonationBook queryDonationBook(final String deliverId) {
    // Book.* brings its own deliverId column, so Donation's key is renamed donation_deliverId.
    // This keeps the two columns apart when indexes are looked up by name. The equality in the
    // join also rejects NULL keys, so every returned row has a non-NULL deliverId on both sides.
    final String _sql = "\n"
            + "        SELECT Donation.deliverId as donation_deliverId, Book.* \n"
            + "        FROM Donation\n"
            + "        INNER JOIN Book ON Donation.deliverId = Book.deliverId\n"
            + "        WHERE Donation.deliverId = ?\n"
            + "    ";
    // Takes a pooled query object sized for one argument. It returns to the pool in the finally
    // block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, deliverId);
    // Checked after binding and before the cursor opens, so a call from a borrowed transaction
    // context fails before the query runs.
    __db.assertNotSuspendingTransaction();
    // With maybeCopy false, the cursor is used as returned by the database. With a null signal,
    // the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every index is resolved by name before any value is read. A schema missing one of these
      // columns throws IllegalArgumentException here instead of reading the wrong column.
      final int _cursorIndexOfDonationDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "donation_deliverId");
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
      final DonationBook _result;
      // moveToFirst is false on an empty cursor, which leads to the null result. If several Book
      // rows share the key, only the first is read, and with no ORDER BY SQLite does not promise
      // which one comes first.
      if (_cursor.moveToFirst()) {
        final Donation donation;
        // The aliased key is NULL only when no Donation key came back. Under this inner join every
        // row carries one, so donation is set whenever a row exists.
        if (!_cursor.isNull(_cursorIndexOfDonationDeliverId)) {
          final String _tmpDeliverId;
          _tmpDeliverId = _cursor.getString(_cursorIndexOfDonationDeliverId);
          donation = new Donation(_tmpDeliverId);
        }  else  {
          donation = null;
        }
        final Book book;
        // A Book is built unless every one of its columns is NULL, which is the shape a missing
        // Book would take in an outer join. With this inner join, Book.deliverId is non-NULL in
        // every row, so the test passes and book is set.
        if (!(_cursor.isNull(_cursorIndexOfDeliverId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastReadTime) && _cursor.isNull(_cursorIndexOfIsDownloadBook) && _cursor.isNull(_cursorIndexOfCoverPath) && _cursor.isNull(_cursorIndexOfPurchaseDate) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfAuthors) && _cursor.isNull(_cursorIndexOfIsTrial) && _cursor.isNull(_cursorIndexOfDownloadPercent) && _cursor.isNull(_cursorIndexOfContendId) && _cursor.isNull(_cursorIndexOfUpdateDate) && _cursor.isNull(_cursorIndexOfVertical) && _cursor.isNull(_cursorIndexOfTrialDueDate) && _cursor.isNull(_cursorIndexOfBookPath) && _cursor.isNull(_cursorIndexOfBookSize) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfIsPushedPreview) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfStartDownloadDate) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDeliverDate) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfReadPercent) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfIsAdult) && _cursor.isNull(_cursorIndexOfHotDownload) && _cursor.isNull(_cursorIndexOfIsEmbeddedVideo) && _cursor.isNull(_cursorIndexOfIsProvideText) && _cursor.isNull(_cursorIndexOfOriginalPrice) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfIsGift) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftPictureUrl) && _cursor.isNull(_cursorIndexOfGiftDesc) && _cursor.isNull(_cursorIndexOfHasTrial) && _cursor.isNull(_cursorIndexOfDpo) && _cursor.isNull(_cursorIndexOfDownloadSource) && _cursor.isNull(_cursorIndexOfHasCompleteArticle) && _cursor.isNull(_cursorIndexOfIsHdPdf) && _cursor.isNull(_cursorIndexOfGoodsCode) && _cursor.isNull(_cursorIndexOfShowVoiceButton))) {
          final String _tmpDeliverId_1;
          // Read with no null check, which agrees with the join having already excluded NULL keys.
          _tmpDeliverId_1 = _cursor.getString(_cursorIndexOfDeliverId);
          final String _tmpTitle;
          // Each nullable text column follows the same pattern. NULL becomes Java null, and
          // anything else is read with getString, which also returns numbers stored in the column
          // as text.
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
          // Maps to a primitive boolean from the raw integer: any non-zero value is true. For
          // example, 1 and 5 both give true, and 0 gives false.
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
          // Numeric columns such as this keep NULL as a null Integer rather than 0, so callers can
          // tell an unset value from a stored zero.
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
          // Nullable flags pass through an Integer first. Stored NULL stays null, 0 becomes
          // Boolean.FALSE, and any other number, such as 1, becomes Boolean.TRUE.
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
          // Like isGroup, this becomes a primitive boolean from the raw integer, where non-zero
          // means true.
          final boolean _tmpShowVoiceButton;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton);
          _tmpShowVoiceButton = _tmp_5 != 0;
          // Arguments are positional. Swapping two entries of the same type, such as title and
          // type, would still compile and would silently swap those values in every Book read
          // here.
          book = new Book(_tmpDeliverId_1,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        }  else  {
          book = null;
        }
        // Pairs the two halves through setters, relying on DonationBook's no-argument constructor
        // and its two setters.
        _result = new DonationBook();
        _result.setDonation(donation);
        _result.setBook(book);
      } else {
        // An empty cursor gives null rather than an empty holder, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes first, then the pooled query returns to the pool. Both happen even when
      // mapping throws, for example on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read of every Donation that has a matching Book, with one DonationBook per joined
  // row. A Donation matching several Books appears once per Book, and one matching none is left
  // out. When nothing matches, the result is an empty list rather than null.
  @Override
  public List<DonationBook> queryAllDonationBook() {
    // Same projection and join as queryDonationBook but without the key filter. The per-row
    // mapping below is repeated in all three join queries, so a change to how one column is read
    // has to be made in each. No ORDER BY is given, so row order is left to SQLite.
    final String _sql = "\n"
            + "        SELECT Donation.deliverId as donation_deliverId, Book.* \n"
            + "        FROM Donation\n"
            + "        INNER JOIN Book ON Donation.deliverId = Book.deliverId\n"
            + "    ";
    // Zero argument slots, since this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDonationDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "donation_deliverId");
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
      // getCount sizes the list up front. On an empty result it is 0, the loop body never runs,
      // and the empty list is returned.
      final List<DonationBook> _result = new ArrayList<DonationBook>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0, and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final Donation donation;
        // Under the inner join the aliased key is non-NULL on every row, so each entry gets a
        // Donation.
        if (!_cursor.isNull(_cursorIndexOfDonationDeliverId)) {
          final String _tmpDeliverId;
          _tmpDeliverId = _cursor.getString(_cursorIndexOfDonationDeliverId);
          donation = new Donation(_tmpDeliverId);
        }  else  {
          donation = null;
        }
        final Book book;
        // The same all-NULL test as the single-row lookup. Every row here passes it because the
        // join requires a matching non-NULL Book.deliverId.
        if (!(_cursor.isNull(_cursorIndexOfDeliverId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastReadTime) && _cursor.isNull(_cursorIndexOfIsDownloadBook) && _cursor.isNull(_cursorIndexOfCoverPath) && _cursor.isNull(_cursorIndexOfPurchaseDate) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfAuthors) && _cursor.isNull(_cursorIndexOfIsTrial) && _cursor.isNull(_cursorIndexOfDownloadPercent) && _cursor.isNull(_cursorIndexOfContendId) && _cursor.isNull(_cursorIndexOfUpdateDate) && _cursor.isNull(_cursorIndexOfVertical) && _cursor.isNull(_cursorIndexOfTrialDueDate) && _cursor.isNull(_cursorIndexOfBookPath) && _cursor.isNull(_cursorIndexOfBookSize) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfIsPushedPreview) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfStartDownloadDate) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDeliverDate) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfReadPercent) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfIsAdult) && _cursor.isNull(_cursorIndexOfHotDownload) && _cursor.isNull(_cursorIndexOfIsEmbeddedVideo) && _cursor.isNull(_cursorIndexOfIsProvideText) && _cursor.isNull(_cursorIndexOfOriginalPrice) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfIsGift) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftPictureUrl) && _cursor.isNull(_cursorIndexOfGiftDesc) && _cursor.isNull(_cursorIndexOfHasTrial) && _cursor.isNull(_cursorIndexOfDpo) && _cursor.isNull(_cursorIndexOfDownloadSource) && _cursor.isNull(_cursorIndexOfHasCompleteArticle) && _cursor.isNull(_cursorIndexOfIsHdPdf) && _cursor.isNull(_cursorIndexOfGoodsCode) && _cursor.isNull(_cursorIndexOfShowVoiceButton))) {
          final String _tmpDeliverId_1;
          _tmpDeliverId_1 = _cursor.getString(_cursorIndexOfDeliverId);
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
          // Flags and numbers are mapped exactly as in the single-row method: primitive booleans
          // from non-zero integers, and nullable Integer or Boolean wherever a NULL must survive.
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
          // Built fresh on each iteration, so every list entry owns a separate Book even when
          // several rows share one deliverId.
          book = new Book(_tmpDeliverId_1,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        }  else  {
          book = null;
        }
        // A new holder per row keeps the entries independent. Reusing one holder would leave every
        // list element pointing at the last row's data.
        final DonationBook _item;
        _item = new DonationBook();
        _item.setDonation(donation);
        _item.setBook(book);
        _result.add(_item);
      }
      // Entries follow the cursor's row order, which this query leaves to SQLite.
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if mapping a row threw partway through
      // the loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read of joined Donation and Book pairs whose start-download date falls at or before
  // the given bound. Each row is mapped exactly as in queryAllDonationBook, and the result is an
  // empty list when nothing qualifies.
  @Override
  public List<DonationBook> queryHouseKeepingBooks(final String maxStartDownloadDate) {
    // Each Donation is matched with its own Book, and rows are then chosen by
    // Book.startDownloadDate. Empty strings are excluded, and the rest
    // are compared as text against the bound value, with the bound inclusive. The stored values
    // and the argument must therefore share a format that sorts by character. With zero padding,
    // "09" sorts before "10"; without it, "9" sorts after "10" and would be picked up wrongly. A
    // NULL startDownloadDate fails both tests, so it is never returned. Because the non-empty test
    // needs a non-NULL value, every row here carries at least one non-NULL Book column, and the
    // all-NULL branch below never yields a null book.
    final String _sql = "\n"
            + "        SELECT Donation.deliverId as donation_deliverId, Book.*\n"
            + "        FROM Donation\n"
            + "        INNER JOIN Book ON Donation.deliverId = Book.deliverId AND Book.startDownloadDate <> '' AND Book.startDownloadDate <= ?\n"
            + "    ";
    // One argument slot, holding the upper bound compared against Book.startDownloadDate.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bound is bound as text to match the text comparison in the join. A bound written in a
    // different format from the stored dates changes which rows compare as smaller or equal.
    _statement.bindString(_argIndex, maxStartDownloadDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDonationDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "donation_deliverId");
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
      // Sized from the filtered row count, so only qualifying pairs are allocated for.
      final List<DonationBook> _result = new ArrayList<DonationBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Donation donation;
        // Every row here comes through the join, so the aliased key is present and a Donation is
        // built for each entry.
        if (!_cursor.isNull(_cursorIndexOfDonationDeliverId)) {
          final String _tmpDeliverId;
          _tmpDeliverId = _cursor.getString(_cursorIndexOfDonationDeliverId);
          donation = new Donation(_tmpDeliverId);
        }  else  {
          donation = null;
        }
        final Book book;
        if (!(_cursor.isNull(_cursorIndexOfDeliverId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastReadTime) && _cursor.isNull(_cursorIndexOfIsDownloadBook) && _cursor.isNull(_cursorIndexOfCoverPath) && _cursor.isNull(_cursorIndexOfPurchaseDate) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfAuthors) && _cursor.isNull(_cursorIndexOfIsTrial) && _cursor.isNull(_cursorIndexOfDownloadPercent) && _cursor.isNull(_cursorIndexOfContendId) && _cursor.isNull(_cursorIndexOfUpdateDate) && _cursor.isNull(_cursorIndexOfVertical) && _cursor.isNull(_cursorIndexOfTrialDueDate) && _cursor.isNull(_cursorIndexOfBookPath) && _cursor.isNull(_cursorIndexOfBookSize) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfIsPushedPreview) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfStartDownloadDate) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDeliverDate) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfReadPercent) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfIsAdult) && _cursor.isNull(_cursorIndexOfHotDownload) && _cursor.isNull(_cursorIndexOfIsEmbeddedVideo) && _cursor.isNull(_cursorIndexOfIsProvideText) && _cursor.isNull(_cursorIndexOfOriginalPrice) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfIsGift) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftPictureUrl) && _cursor.isNull(_cursorIndexOfGiftDesc) && _cursor.isNull(_cursorIndexOfHasTrial) && _cursor.isNull(_cursorIndexOfDpo) && _cursor.isNull(_cursorIndexOfDownloadSource) && _cursor.isNull(_cursorIndexOfHasCompleteArticle) && _cursor.isNull(_cursorIndexOfIsHdPdf) && _cursor.isNull(_cursorIndexOfGoodsCode) && _cursor.isNull(_cursorIndexOfShowVoiceButton))) {
          final String _tmpDeliverId_1;
          _tmpDeliverId_1 = _cursor.getString(_cursorIndexOfDeliverId);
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
          // Still read through a null check, although every row reaching this point already passed
          // the join's non-empty and upper-bound tests on this column.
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
          // Built with the same positional argument order as the other two queries, so all three
          // must change together if a column is added or moved.
          book = new Book(_tmpDeliverId_1,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton);
        }  else  {
          book = null;
        }
        final DonationBook _item;
        _item = new DonationBook();
        _item.setDonation(donation);
        _item.setBook(book);
        _result.add(_item);
      }
      // Each returned pair has a Book whose startDownloadDate passed the filter. Nothing is
      // deleted or changed here; callers decide what to do with the pairs.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup of a Donation by key from the Donation table alone, with no join. It returns
  // null when absent, and upsertDonation relies on that null to choose insert over update.
  @Override
  public Donation query(final String deliverId) {
    // The * selects every Donation column, but only deliverId is read into the result, so the
    // returned Donation carries just its key.
    final String _sql = "SELECT * FROM Donation WHERE deliverId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The key is bound as text to the single placeholder in the WHERE clause.
    _statement.bindString(_argIndex, deliverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
      final Donation _result;
      // If several rows shared a key, only the first would be read. An empty cursor yields null.
      if (_cursor.moveToFirst()) {
        final String _tmpDeliverId;
        // Read with no null check. A WHERE equality cannot match a NULL key, so any row found has
        // a value here.
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
        _result = new Donation(_tmpDeliverId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and not-found paths, closing the cursor and returning the pooled
      // query before the result reaches the caller.
      _cursor.close();
      _statement.release();
    }
  }
}
