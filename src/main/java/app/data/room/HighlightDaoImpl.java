/*
 * Stores, changes, deletes and reads rows of the Highlight table through one RoomDatabase, giving
 * each abstract HighlightDao method a concrete body. Writes go through four helpers built once in
 * the constructor around that database: an insertion adapter, an update adapter and two reusable
 * delete statements, each run between beginTransaction, setTransactionSuccessful and
 * endTransaction, so a throw rolls the change back. Reads acquire a RoomSQLiteQuery, bind
 * arguments by 1-based position, open a cursor, resolve each column index by name, then build a
 * Highlight per row from fifteen column values, keeping SQL NULL as Java null. Cursor and query
 * are closed and released in finally blocks. The LiveData read instead hands its bound query to
 * HighlightQueryCallable and leaves running it to the invalidation tracker.
 */
package app.data.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.HighlightDao;
import com.ixvinix.myBook.data.entity.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public, so other classes in this package can read them directly, as
 * NotificationGroupListInsertCallable reads its own DAO's __db; because the constructor sets all
 * of them from one argument, an instance always works against a single database.
 */
public final class HighlightDaoImpl extends HighlightDao {
  /**
   * Every method here goes through this one database, opening write transactions on it and running
   * read queries against it.
   */
  public final RoomDatabase __db;

  /**
   * Used only by insert, which asks it for the id of the new row.
   */
  public final HighlightInsertionAdapter __insertionAdapterOfHighlight;

  /**
   * Used only by update; the count of changed rows it returns is not kept.
   */
  public final HighlightUpdateAdapter __updateAdapterOfHighlight;

  /**
   * Borrowed with acquire and handed back with release inside deleteById, never held between
   * calls.
   */
  public final HighlightDeleteByIdStatement __preparedStmtOfDeleteById;

  /**
   * Same acquire and release discipline as the delete-by-id statement, but with no arguments to
   * bind.
   */
  public final HighlightDeleteAllStatement __preparedStmtOfDeleteAll;

  /**
   * All four helpers are created eagerly from the same database, so none of them is null once
   * construction returns.
   */
  public HighlightDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHighlight = new HighlightInsertionAdapter(__db);
    this.__updateAdapterOfHighlight = new HighlightUpdateAdapter(__db);
    this.__preparedStmtOfDeleteById = new HighlightDeleteByIdStatement(__db);
    this.__preparedStmtOfDeleteAll = new HighlightDeleteAllStatement(__db);
  }

  @Override
  public long insert(final Highlight entity) {
    // Room rejects this blocking call if it is made while a coroutine-based transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reports the value SQLite gives for the inserted row, its rowid, which becomes
      // this method's result.
      final long _result = __insertionAdapterOfHighlight.insertAndReturnId(entity);
      // Marked successful only after the insert returns; if it throws, endTransaction runs without
      // this mark and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths, committing or rolling back, and closes the transaction opened above so
      // it is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Highlight entity) {
    // Same transaction guard as insert; the assertion must come before beginTransaction to fail
    // without opening anything.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the adapter's UPDATE for this entity; its return value is dropped, so callers
      // cannot tell whether any row matched.
      __updateAdapterOfHighlight.handle(entity);
      // Reached only if handle did not throw, so a failed update leaves the table as it was.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement comes from __preparedStmtOfDeleteById and must go back through release below;
    // index 1 binds the only placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      // The transaction sits inside the release try, so the statement is returned even when begin,
      // execute or commit throws.
      __db.beginTransaction();
      try {
        // The affected-row count is ignored; deleting an id that is not present commits an empty
        // change without error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing hands the statement back to its owner for the next call; skipping it would leave
      // it marked as in use.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Runs the statement prepared by HighlightDeleteAllStatement with nothing bound, inside one
    // transaction so its deletions are applied together or not at all.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returned in the outer finally, after endTransaction, so the statement is never released
      // while still executing.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Highlight queryById(final long id) {
    // Only the first matching row is read, so id is expected to identify at most one row.
    final String _sql = "SELECT * FROM Highlight WHERE id= ?";
    // The second argument is the number of placeholders, 1 here; it must match the ? marks in the
    // SQL string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by name once, before any row is read; getColumnIndexOrThrow throws
      // if any of these fifteen columns is missing from the result, for example after dropping
      // locatorJson from the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "serialize");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "isNote");
      final int _cursorIndexOfCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSplitSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "spitSerialize");
      final int _cursorIndexOfPercentOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfHtml");
      final int _cursorIndexOfPercentOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfBook");
      final int _cursorIndexOfSpineItemPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spineItemPageIndex");
      final int _cursorIndexOfHorizontalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalCFI");
      final int _cursorIndexOfVerticalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalCFI");
      final int _cursorIndexOfLocatorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locatorJson");
      final Highlight _result;
      // moveToFirst is false on an empty result, so an unknown id gives null; when more rows
      // match, only the first is turned into a Highlight.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        // isNull is checked first because getLong returns 0 for a NULL column; this keeps a
        // missing id as null instead of turning it into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpSerialize;
        if (_cursor.isNull(_cursorIndexOfSerialize)) {
          _tmpSerialize = null;
        } else {
          _tmpSerialize = _cursor.getString(_cursorIndexOfSerialize);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        // isNote is read as an Integer because SQLite has no boolean type; a stored 1 reaches
        // Highlight as 1, and NULL as null.
        final Integer _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getInt(_cursorIndexOfNote);
        }
        final String _tmpCFI;
        if (_cursor.isNull(_cursorIndexOfCFI)) {
          _tmpCFI = null;
        } else {
          _tmpCFI = _cursor.getString(_cursorIndexOfCFI);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSpitSerialize;
        if (_cursor.isNull(_cursorIndexOfSplitSerialize)) {
          _tmpSpitSerialize = null;
        } else {
          _tmpSpitSerialize = _cursor.getString(_cursorIndexOfSplitSerialize);
        }
        // percentOfHtml is a REAL column read with getDouble; a NULL stays null, so a stored 0.0
        // and an absent value stay distinct.
        final Double _tmpPercentOfHtmlOffset;
        if (_cursor.isNull(_cursorIndexOfPercentOfHtml)) {
          _tmpPercentOfHtmlOffset = null;
        } else {
          _tmpPercentOfHtmlOffset = _cursor.getDouble(_cursorIndexOfPercentOfHtml);
        }
        final Double _tmpPercentOfBook;
        if (_cursor.isNull(_cursorIndexOfPercentOfBook)) {
          _tmpPercentOfBook = null;
        } else {
          _tmpPercentOfBook = _cursor.getDouble(_cursorIndexOfPercentOfBook);
        }
        final Integer _tmpSpineItemPageIndex;
        if (_cursor.isNull(_cursorIndexOfSpineItemPageIndex)) {
          _tmpSpineItemPageIndex = null;
        } else {
          _tmpSpineItemPageIndex = _cursor.getInt(_cursorIndexOfSpineItemPageIndex);
        }
        final String _tmpHrtoizontalCFI;
        if (_cursor.isNull(_cursorIndexOfHorizontalCFI)) {
          _tmpHrtoizontalCFI = null;
        } else {
          _tmpHrtoizontalCFI = _cursor.getString(_cursorIndexOfHorizontalCFI);
        }
        final String _tmpVerticalCFI;
        if (_cursor.isNull(_cursorIndexOfVerticalCFI)) {
          _tmpVerticalCFI = null;
        } else {
          _tmpVerticalCFI = _cursor.getString(_cursorIndexOfVerticalCFI);
        }
        final String _tmpLocatorJson;
        if (_cursor.isNull(_cursorIndexOfLocatorJson)) {
          _tmpLocatorJson = null;
        } else {
          _tmpLocatorJson = _cursor.getString(_cursorIndexOfLocatorJson);
        }
        // Arguments are positional and most are String, so passing two of them in another order
        // would still compile but store values in the wrong fields; keep this order matched to the
        // Highlight constructor.
        _result = new Highlight(_tmpId,_tmpIdRef,_tmpBookId,_tmpSerialize,_tmpText,_tmpNote,_tmpCFI,_tmpTitle,_tmpSpitSerialize,_tmpPercentOfHtmlOffset,_tmpPercentOfBook,_tmpSpineItemPageIndex,_tmpHrtoizontalCFI,_tmpVerticalCFI,_tmpLocatorJson);
      } else {
        // Reached only when no row matched; callers must handle a null result.
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanup steps run whether mapping succeeds or throws, so an exception while reading a
      // column leaves neither the cursor nor the query held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Highlight> queryByBookId(final String bookId) {
    // SQLite places NULL before every number in ascending order, so rows with percentOfBook 0.5,
    // NULL and 0.1 come back as NULL, 0.1, 0.5.
    final String _sql = "SELECT * FROM Highlight WHERE bookId= ? ORDER BY percentOfBook ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookId);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened only after the bookId binding, since the query reads its arguments when
    // it runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "serialize");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "isNote");
      final int _cursorIndexOfCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSplitSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "spitSerialize");
      final int _cursorIndexOfPercentOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfHtml");
      final int _cursorIndexOfPercentOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfBook");
      final int _cursorIndexOfSpineItemPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spineItemPageIndex");
      final int _cursorIndexOfHorizontalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalCFI");
      final int _cursorIndexOfVerticalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalCFI");
      final int _cursorIndexOfLocatorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locatorJson");
      // getCount sizes the list up front; an empty result gives an empty list, never null, unlike
      // queryById.
      final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        final Highlight _item;
        final Long _tmpId;
        // Same NULL-to-null mapping as in queryById; each column needs its own isNull check
        // because the typed getters return 0 or 0.0 for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpSerialize;
        if (_cursor.isNull(_cursorIndexOfSerialize)) {
          _tmpSerialize = null;
        } else {
          _tmpSerialize = _cursor.getString(_cursorIndexOfSerialize);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final Integer _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getInt(_cursorIndexOfNote);
        }
        final String _tmpCFI;
        if (_cursor.isNull(_cursorIndexOfCFI)) {
          _tmpCFI = null;
        } else {
          _tmpCFI = _cursor.getString(_cursorIndexOfCFI);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSpitSerialize;
        if (_cursor.isNull(_cursorIndexOfSplitSerialize)) {
          _tmpSpitSerialize = null;
        } else {
          _tmpSpitSerialize = _cursor.getString(_cursorIndexOfSplitSerialize);
        }
        final Double _tmpPercentOfHtmlOffset;
        if (_cursor.isNull(_cursorIndexOfPercentOfHtml)) {
          _tmpPercentOfHtmlOffset = null;
        } else {
          _tmpPercentOfHtmlOffset = _cursor.getDouble(_cursorIndexOfPercentOfHtml);
        }
        final Double _tmpPercentOfBook;
        if (_cursor.isNull(_cursorIndexOfPercentOfBook)) {
          _tmpPercentOfBook = null;
        } else {
          _tmpPercentOfBook = _cursor.getDouble(_cursorIndexOfPercentOfBook);
        }
        final Integer _tmpSpineItemPageIndex;
        if (_cursor.isNull(_cursorIndexOfSpineItemPageIndex)) {
          _tmpSpineItemPageIndex = null;
        } else {
          _tmpSpineItemPageIndex = _cursor.getInt(_cursorIndexOfSpineItemPageIndex);
        }
        final String _tmpHrtoizontalCFI;
        if (_cursor.isNull(_cursorIndexOfHorizontalCFI)) {
          _tmpHrtoizontalCFI = null;
        } else {
          _tmpHrtoizontalCFI = _cursor.getString(_cursorIndexOfHorizontalCFI);
        }
        final String _tmpVerticalCFI;
        if (_cursor.isNull(_cursorIndexOfVerticalCFI)) {
          _tmpVerticalCFI = null;
        } else {
          _tmpVerticalCFI = _cursor.getString(_cursorIndexOfVerticalCFI);
        }
        final String _tmpLocatorJson;
        if (_cursor.isNull(_cursorIndexOfLocatorJson)) {
          _tmpLocatorJson = null;
        } else {
          _tmpLocatorJson = _cursor.getString(_cursorIndexOfLocatorJson);
        }
        // Each row becomes a new Highlight, appended in cursor order, which here is ascending
        // percentOfBook.
        _item = new Highlight(_tmpId,_tmpIdRef,_tmpBookId,_tmpSerialize,_tmpText,_tmpNote,_tmpCFI,_tmpTitle,_tmpSpitSerialize,_tmpPercentOfHtmlOffset,_tmpPercentOfBook,_tmpSpineItemPageIndex,_tmpHrtoizontalCFI,_tmpVerticalCFI,_tmpLocatorJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released only after the cursor is closed, the same order used by every reader in this
      // class.
      _statement.release();
    }
  }

  @Override
  public List<Highlight> queryAll() {
    // With no WHERE or ORDER BY, every row comes back in whatever order SQLite produces, which
    // callers should not depend on.
    final String _sql = "SELECT * FROM Highlight";
    // Zero placeholders, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "serialize");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "isNote");
      final int _cursorIndexOfCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSplitSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "spitSerialize");
      final int _cursorIndexOfPercentOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfHtml");
      final int _cursorIndexOfPercentOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfBook");
      final int _cursorIndexOfSpineItemPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spineItemPageIndex");
      final int _cursorIndexOfHorizontalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalCFI");
      final int _cursorIndexOfVerticalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalCFI");
      final int _cursorIndexOfLocatorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locatorJson");
      final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
      // Same per-row mapping as in queryByBookId; a change to the columns or the Highlight
      // constructor has to be made in each of the four readers in this class.
      while (_cursor.moveToNext()) {
        final Highlight _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpSerialize;
        if (_cursor.isNull(_cursorIndexOfSerialize)) {
          _tmpSerialize = null;
        } else {
          _tmpSerialize = _cursor.getString(_cursorIndexOfSerialize);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final Integer _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getInt(_cursorIndexOfNote);
        }
        final String _tmpCFI;
        if (_cursor.isNull(_cursorIndexOfCFI)) {
          _tmpCFI = null;
        } else {
          _tmpCFI = _cursor.getString(_cursorIndexOfCFI);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSpitSerialize;
        if (_cursor.isNull(_cursorIndexOfSplitSerialize)) {
          _tmpSpitSerialize = null;
        } else {
          _tmpSpitSerialize = _cursor.getString(_cursorIndexOfSplitSerialize);
        }
        final Double _tmpPercentOfHtmlOffset;
        if (_cursor.isNull(_cursorIndexOfPercentOfHtml)) {
          _tmpPercentOfHtmlOffset = null;
        } else {
          _tmpPercentOfHtmlOffset = _cursor.getDouble(_cursorIndexOfPercentOfHtml);
        }
        final Double _tmpPercentOfBook;
        if (_cursor.isNull(_cursorIndexOfPercentOfBook)) {
          _tmpPercentOfBook = null;
        } else {
          _tmpPercentOfBook = _cursor.getDouble(_cursorIndexOfPercentOfBook);
        }
        final Integer _tmpSpineItemPageIndex;
        if (_cursor.isNull(_cursorIndexOfSpineItemPageIndex)) {
          _tmpSpineItemPageIndex = null;
        } else {
          _tmpSpineItemPageIndex = _cursor.getInt(_cursorIndexOfSpineItemPageIndex);
        }
        final String _tmpHrtoizontalCFI;
        if (_cursor.isNull(_cursorIndexOfHorizontalCFI)) {
          _tmpHrtoizontalCFI = null;
        } else {
          _tmpHrtoizontalCFI = _cursor.getString(_cursorIndexOfHorizontalCFI);
        }
        final String _tmpVerticalCFI;
        if (_cursor.isNull(_cursorIndexOfVerticalCFI)) {
          _tmpVerticalCFI = null;
        } else {
          _tmpVerticalCFI = _cursor.getString(_cursorIndexOfVerticalCFI);
        }
        final String _tmpLocatorJson;
        if (_cursor.isNull(_cursorIndexOfLocatorJson)) {
          _tmpLocatorJson = null;
        } else {
          _tmpLocatorJson = _cursor.getString(_cursorIndexOfLocatorJson);
        }
        _item = new Highlight(_tmpId,_tmpIdRef,_tmpBookId,_tmpSerialize,_tmpText,_tmpNote,_tmpCFI,_tmpTitle,_tmpSpitSerialize,_tmpPercentOfHtmlOffset,_tmpPercentOfBook,_tmpSpineItemPageIndex,_tmpHrtoizontalCFI,_tmpVerticalCFI,_tmpLocatorJson);
        _result.add(_item);
      }
      // The list is filled before the finally block closes the cursor, so it remains usable after
      // the cursor is gone.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Highlight>> queryByBookIdAndIdrefLive(final String sourceId,
      final String spineItemId) {
    // With = comparison a NULL argument matches no row, because NULL = NULL is not true in SQL, so
    // a null sourceId or spineItemId gives an empty result.
    final String _sql = "SELECT * FROM Highlight WHERE bookId= ? AND idRef= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // sourceId is compared with the bookId column and spineItemId with the idRef column; the
    // parameter names differ from the column names.
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    // Argument indexes count from 1 and follow the order of the ? marks, so idRef takes index 2.
    _argIndex = 2;
    if (spineItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spineItemId);
    }
    // No query runs here: the invalidation tracker runs HighlightQueryCallable with the bound
    // statement once the LiveData becomes active and again after each change to the Highlight
    // table; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Highlight"}, false, new HighlightQueryCallable(this, _statement));
  }

  @Override
  public List<Highlight> queryByBookIdAndIdref(final String sourceId, final String spineItemId) {
    // Blocking counterpart of queryByBookIdAndIdrefLive with the same SQL and binding, returning a
    // one-time list instead of an observable.
    final String _sql = "SELECT * FROM Highlight WHERE bookId= ? AND idRef= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    _argIndex = 2;
    if (spineItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spineItemId);
    }
    // The assertion comes after binding but before the cursor opens, so a rejected call never
    // touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "serialize");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "isNote");
      final int _cursorIndexOfCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSplitSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "spitSerialize");
      final int _cursorIndexOfPercentOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfHtml");
      final int _cursorIndexOfPercentOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfBook");
      final int _cursorIndexOfSpineItemPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spineItemPageIndex");
      final int _cursorIndexOfHorizontalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalCFI");
      final int _cursorIndexOfVerticalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalCFI");
      final int _cursorIndexOfLocatorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locatorJson");
      // No ORDER BY in this query, so entries follow SQLite's result order rather than
      // percentOfBook.
      final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Highlight _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpSerialize;
        if (_cursor.isNull(_cursorIndexOfSerialize)) {
          _tmpSerialize = null;
        } else {
          _tmpSerialize = _cursor.getString(_cursorIndexOfSerialize);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final Integer _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getInt(_cursorIndexOfNote);
        }
        final String _tmpCFI;
        if (_cursor.isNull(_cursorIndexOfCFI)) {
          _tmpCFI = null;
        } else {
          _tmpCFI = _cursor.getString(_cursorIndexOfCFI);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSpitSerialize;
        if (_cursor.isNull(_cursorIndexOfSplitSerialize)) {
          _tmpSpitSerialize = null;
        } else {
          _tmpSpitSerialize = _cursor.getString(_cursorIndexOfSplitSerialize);
        }
        final Double _tmpPercentOfHtmlOffset;
        if (_cursor.isNull(_cursorIndexOfPercentOfHtml)) {
          _tmpPercentOfHtmlOffset = null;
        } else {
          _tmpPercentOfHtmlOffset = _cursor.getDouble(_cursorIndexOfPercentOfHtml);
        }
        final Double _tmpPercentOfBook;
        if (_cursor.isNull(_cursorIndexOfPercentOfBook)) {
          _tmpPercentOfBook = null;
        } else {
          _tmpPercentOfBook = _cursor.getDouble(_cursorIndexOfPercentOfBook);
        }
        final Integer _tmpSpineItemPageIndex;
        if (_cursor.isNull(_cursorIndexOfSpineItemPageIndex)) {
          _tmpSpineItemPageIndex = null;
        } else {
          _tmpSpineItemPageIndex = _cursor.getInt(_cursorIndexOfSpineItemPageIndex);
        }
        final String _tmpHrtoizontalCFI;
        if (_cursor.isNull(_cursorIndexOfHorizontalCFI)) {
          _tmpHrtoizontalCFI = null;
        } else {
          _tmpHrtoizontalCFI = _cursor.getString(_cursorIndexOfHorizontalCFI);
        }
        final String _tmpVerticalCFI;
        if (_cursor.isNull(_cursorIndexOfVerticalCFI)) {
          _tmpVerticalCFI = null;
        } else {
          _tmpVerticalCFI = _cursor.getString(_cursorIndexOfVerticalCFI);
        }
        final String _tmpLocatorJson;
        if (_cursor.isNull(_cursorIndexOfLocatorJson)) {
          _tmpLocatorJson = null;
        } else {
          _tmpLocatorJson = _cursor.getString(_cursorIndexOfLocatorJson);
        }
        _item = new Highlight(_tmpId,_tmpIdRef,_tmpBookId,_tmpSerialize,_tmpText,_tmpNote,_tmpCFI,_tmpTitle,_tmpSpitSerialize,_tmpPercentOfHtmlOffset,_tmpPercentOfBook,_tmpSpineItemPageIndex,_tmpHrtoizontalCFI,_tmpVerticalCFI,_tmpLocatorJson);
        _result.add(_item);
      }
      // The returned list is detached from the database; later writes to Highlight do not change
      // it, unlike the LiveData variant.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
