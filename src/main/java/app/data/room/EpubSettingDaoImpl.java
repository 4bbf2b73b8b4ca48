/*
 * Implements EpubSettingDao on a Room database: it turns EpubSetting objects into writes and turns
 * EpubSetting table rows back into objects. The constructor builds one insert, one delete and one
 * update adapter plus one shared statement, all on the same database, and the write methods reuse
 * these on every call. Each write method first checks that it is not inside a suspending
 * transaction. It then runs its single operation inside a transaction that commits only if the
 * operation returns normally. The two query methods read each column by name from a SELECT *, keep
 * SQL NULL as Java null column by column, and build one EpubSetting per row in cursor order.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.EpubSettingDao;
import com.ixvinix.myBook.data.entity.EpubSetting;

import java.util.ArrayList;
import java.util.List;

public final class EpubSettingDaoImpl implements EpubSettingDao {
  /**
   * Database that every method here runs against. The adapters and the shared statement are built
   * on this same instance, so the writes they run happen inside the transactions the DAO methods
   * open on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert; the value its insertAndReturnId produces
   * is exactly what insert returns.
   */
  private final EpubSettingInsertAdapter __insertAdapterOfEpubSetting;

  /**
   * Used only by delete, which hands it the whole EpubSetting rather than a separate key.
   */
  private final EpubSettingDeleteAdapter __deleteAdapterOfEpubSetting;

  /**
   * Used only by update; like the other adapters it is built once and reused for every call
   * instead of being created per write.
   */
  private final EpubSettingUpdateAdapter __updateAdapterOfEpubSetting;

  /**
   * Shared statement run by deleteAll. It is acquired and released around each call, so the one
   * compiled statement can be reused whenever no other call holds it.
   */
  private final EpubSettingClearStatement __preparedStmtOfDeleteAll;

  /**
   * Creates all the adapters and the shared statement up front on the given database, so no write
   * method builds a SQL object of its own.
   */
  public EpubSettingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEpubSetting = new EpubSettingInsertAdapter(__db);
    this.__deleteAdapterOfEpubSetting = new EpubSettingDeleteAdapter(__db);
    this.__updateAdapterOfEpubSetting = new EpubSettingUpdateAdapter(__db);
    this.__preparedStmtOfDeleteAll = new EpubSettingClearStatement(__db);
  }

  @Override
  public long insert(final EpubSetting setting) {
    // Throws when called inside a suspending transaction, because Room does not allow blocking DAO
    // calls there; the check comes before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The insert gets its own transaction. If the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // The id is captured before committing, so the value returned belongs to the row written in
      // this transaction.
      long _result = __insertAdapterOfEpubSetting.insertAndReturnId(setting);
      // Marks the transaction for commit. It must come after the write and before endTransaction;
      // any exception thrown before this line leaves the change rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path. It commits when the transaction was marked successful and rolls back
      // otherwise. If this call is nested inside an outer transaction, the outer one decides the
      // final commit.
      __db.endTransaction();
    }
  }

  /**
   * Writes the entity through the update adapter inside a transaction. Nothing is returned, so
   * callers get no count of changed rows, and an exception rolls the write back.
   */
  @Override
  public void update(final EpubSetting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEpubSetting.handle(setting);
      // Only reached when handle returned normally, so a failed update never commits.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as update and passes the whole entity to the delete adapter;
   * it returns nothing, so the caller cannot see how many rows were removed.
   */
  @Override
  public void delete(final EpubSetting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfEpubSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the shared statement through executeUpdateDelete inside a transaction. The statement is
   * acquired before the transaction and released in the outer finally, so it goes back to the
   * shared holder even when beginTransaction or the execution throws. Skipping release would leave
   * every later call compiling a fresh statement.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The assertion runs before acquire, so a rejected call never takes hold of the shared
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The affected-row count that executeUpdateDelete returns is dropped; the method reports
        // nothing back.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released only after endTransaction, so the statement is handed back after the transaction
      // has committed or rolled back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every row of EpubSetting into a new list, one entity per row, in the order the cursor
   * returns them. With no ORDER BY, SQL does not define that order. An empty table gives an empty
   * list, never null.
   */
  @Override
  public List<EpubSetting> queryAll() {
    final String _sql = "SELECT * FROM EpubSetting";
    // Takes a pooled query object sized for zero arguments, matching the SQL, which has no
    // placeholders. It is given back in the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so the cursor
    // stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the row loop. Because the lookup is by
      // name, the order of columns in the table does not matter. A column missing from the result
      // makes getColumnIndexOrThrow throw before any row is read, and the finally block still
      // closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "textSize");
      final int _cursorIndexOfColumnGap = CursorUtil.getColumnIndexOrThrow(_cursor, "columnGap");
      final int _cursorIndexOfDoublePage = CursorUtil.getColumnIndexOrThrow(_cursor, "doublePage");
      final int _cursorIndexOfSlidePage = CursorUtil.getColumnIndexOrThrow(_cursor, "slidePage");
      final int _cursorIndexOfGestureSize = CursorUtil.getColumnIndexOrThrow(_cursor, "gestureSize");
      final int _cursorIndexOfScrollMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollMode");
      final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLastIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "lastIdRef");
      final int _cursorIndexOfLastIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "lastIndex");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "lock");
      final int _cursorIndexOfLand = CursorUtil.getColumnIndexOrThrow(_cursor, "land");
      final int _cursorIndexOfPreservePlaybackWhenScroll = CursorUtil.getColumnIndexOrThrow(_cursor, "preservePlaybackWhenScroll");
      final int _cursorIndexOfEscapables = CursorUtil.getColumnIndexOrThrow(_cursor, "escapables");
      final int _cursorIndexOfEscapeEscapables = CursorUtil.getColumnIndexOrThrow(_cursor, "escapeEscapables");
      final int _cursorIndexOfSkippables = CursorUtil.getColumnIndexOrThrow(_cursor, "skippables");
      final int _cursorIndexOfSkipSkippables = CursorUtil.getColumnIndexOrThrow(_cursor, "skipSkippables");
      final int _cursorIndexOfEnableClick = CursorUtil.getColumnIndexOrThrow(_cursor, "enableClick");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfSynchronizationGranularity = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronizationGranularity");
      final int _cursorIndexOfAutomaticPageTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticPageTurn");
      final int _cursorIndexOfPageTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "pageTransition");
      final int _cursorIndexOfFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "fontStyle");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
      final int _cursorIndexOfVhSettingIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "vhSettingIsShow");
      final int _cursorIndexOfVhSettingForCms = CursorUtil.getColumnIndexOrThrow(_cursor, "vhSettingForCms");
      final int _cursorIndexOfEnableGpuHadwareAccelerationCss3d = CursorUtil.getColumnIndexOrThrow(_cursor, "enableGpuHadwareAccelerationCss3d");
      final int _cursorIndexOfLocatorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locatorJson");
      final int _cursorIndexOfTtsSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsSubtitle");
      final int _cursorIndexOfContentSupportsVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSupportsVertical");
      final int _cursorIndexOfContentSupportsHorizontal = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSupportsHorizontal");
      // Presizes the list to the cursor's row count, so for example 3 rows gives capacity 3 and
      // adding the entities never makes the list grow.
      final List<EpubSetting> _result = new ArrayList<EpubSetting>(_cursor.getCount());
      // The cursor starts before the first row, so the body runs once per row and not at all for
      // an empty result.
      while (_cursor.moveToNext()) {
        final EpubSetting _item;
        final Long _tmpId;
        // isNull is checked first because Cursor.getLong returns 0 for SQL NULL. The check keeps a
        // NULL id as null instead of turning it into id 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // Every Integer column follows the same pattern. A stored 14 becomes Integer 14, while
        // NULL becomes null rather than the 0 that getInt would give.
        final Integer _tmpTextSize;
        if (_cursor.isNull(_cursorIndexOfTextSize)) {
          _tmpTextSize = null;
        } else {
          _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
        }
        final Integer _tmpColumnGap;
        if (_cursor.isNull(_cursorIndexOfColumnGap)) {
          _tmpColumnGap = null;
        } else {
          _tmpColumnGap = _cursor.getInt(_cursorIndexOfColumnGap);
        }
        final Integer _tmpDoublePage;
        if (_cursor.isNull(_cursorIndexOfDoublePage)) {
          _tmpDoublePage = null;
        } else {
          _tmpDoublePage = _cursor.getInt(_cursorIndexOfDoublePage);
        }
        final Integer _tmpSlidePage;
        if (_cursor.isNull(_cursorIndexOfSlidePage)) {
          _tmpSlidePage = null;
        } else {
          _tmpSlidePage = _cursor.getInt(_cursorIndexOfSlidePage);
        }
        final Integer _tmpGestureSize;
        if (_cursor.isNull(_cursorIndexOfGestureSize)) {
          _tmpGestureSize = null;
        } else {
          _tmpGestureSize = _cursor.getInt(_cursorIndexOfGestureSize);
        }
        final Integer _tmpScrollMode;
        if (_cursor.isNull(_cursorIndexOfScrollMode)) {
          _tmpScrollMode = null;
        } else {
          _tmpScrollMode = _cursor.getInt(_cursorIndexOfScrollMode);
        }
        // Text columns are read with getString under the same null check, so a NULL style reaches
        // the entity as null.
        final String _tmpStyle;
        if (_cursor.isNull(_cursorIndexOfStyle)) {
          _tmpStyle = null;
        } else {
          _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
        }
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpLastIdRef;
        if (_cursor.isNull(_cursorIndexOfLastIdRef)) {
          _tmpLastIdRef = null;
        } else {
          _tmpLastIdRef = _cursor.getString(_cursorIndexOfLastIdRef);
        }
        // lastIndex is read as a String, not a number, to match the String slot it fills in the
        // constructor call below.
        final String _tmpLastIndex;
        if (_cursor.isNull(_cursorIndexOfLastIndex)) {
          _tmpLastIndex = null;
        } else {
          _tmpLastIndex = _cursor.getString(_cursorIndexOfLastIndex);
        }
        final String _tmpLock;
        if (_cursor.isNull(_cursorIndexOfLock)) {
          _tmpLock = null;
        } else {
          _tmpLock = _cursor.getString(_cursorIndexOfLock);
        }
        final String _tmpLand;
        if (_cursor.isNull(_cursorIndexOfLand)) {
          _tmpLand = null;
        } else {
          _tmpLand = _cursor.getString(_cursorIndexOfLand);
        }
        final Integer _tmpPreservePlaybackWhenScroll;
        if (_cursor.isNull(_cursorIndexOfPreservePlaybackWhenScroll)) {
          _tmpPreservePlaybackWhenScroll = null;
        } else {
          _tmpPreservePlaybackWhenScroll = _cursor.getInt(_cursorIndexOfPreservePlaybackWhenScroll);
        }
        final String _tmpEscapables;
        if (_cursor.isNull(_cursorIndexOfEscapables)) {
          _tmpEscapables = null;
        } else {
          _tmpEscapables = _cursor.getString(_cursorIndexOfEscapables);
        }
        final Integer _tmpEscapeEscapables;
        if (_cursor.isNull(_cursorIndexOfEscapeEscapables)) {
          _tmpEscapeEscapables = null;
        } else {
          _tmpEscapeEscapables = _cursor.getInt(_cursorIndexOfEscapeEscapables);
        }
        final String _tmpSkippables;
        if (_cursor.isNull(_cursorIndexOfSkippables)) {
          _tmpSkippables = null;
        } else {
          _tmpSkippables = _cursor.getString(_cursorIndexOfSkippables);
        }
        final Integer _tmpSkipSkippables;
        if (_cursor.isNull(_cursorIndexOfSkipSkippables)) {
          _tmpSkipSkippables = null;
        } else {
          _tmpSkipSkippables = _cursor.getInt(_cursorIndexOfSkipSkippables);
        }
        final Integer _tmpEnableClick;
        if (_cursor.isNull(_cursorIndexOfEnableClick)) {
          _tmpEnableClick = null;
        } else {
          _tmpEnableClick = _cursor.getInt(_cursorIndexOfEnableClick);
        }
        // rate is the only column here read with getDouble. A stored 1.25 becomes Double 1.25, and
        // NULL stays null instead of 0.0.
        final Double _tmpRate;
        if (_cursor.isNull(_cursorIndexOfRate)) {
          _tmpRate = null;
        } else {
          _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        }
        final String _tmpSynchronizationGranularity;
        if (_cursor.isNull(_cursorIndexOfSynchronizationGranularity)) {
          _tmpSynchronizationGranularity = null;
        } else {
          _tmpSynchronizationGranularity = _cursor.getString(_cursorIndexOfSynchronizationGranularity);
        }
        final Integer _tmpAutomaticPageTurn;
        if (_cursor.isNull(_cursorIndexOfAutomaticPageTurn)) {
          _tmpAutomaticPageTurn = null;
        } else {
          _tmpAutomaticPageTurn = _cursor.getInt(_cursorIndexOfAutomaticPageTurn);
        }
        final Integer _tmpPageTransition;
        if (_cursor.isNull(_cursorIndexOfPageTransition)) {
          _tmpPageTransition = null;
        } else {
          _tmpPageTransition = _cursor.getInt(_cursorIndexOfPageTransition);
        }
        final Integer _tmpFontStyle;
        if (_cursor.isNull(_cursorIndexOfFontStyle)) {
          _tmpFontStyle = null;
        } else {
          _tmpFontStyle = _cursor.getInt(_cursorIndexOfFontStyle);
        }
        final String _tmpSyncTime;
        if (_cursor.isNull(_cursorIndexOfSyncTime)) {
          _tmpSyncTime = null;
        } else {
          _tmpSyncTime = _cursor.getString(_cursorIndexOfSyncTime);
        }
        final String _tmpLayout;
        if (_cursor.isNull(_cursorIndexOfLayout)) {
          _tmpLayout = null;
        } else {
          _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
        }
        final Integer _tmpVhSettingIsShow;
        if (_cursor.isNull(_cursorIndexOfVhSettingIsShow)) {
          _tmpVhSettingIsShow = null;
        } else {
          _tmpVhSettingIsShow = _cursor.getInt(_cursorIndexOfVhSettingIsShow);
        }
        final String _tmpVhSettingForCms;
        if (_cursor.isNull(_cursorIndexOfVhSettingForCms)) {
          _tmpVhSettingForCms = null;
        } else {
          _tmpVhSettingForCms = _cursor.getString(_cursorIndexOfVhSettingForCms);
        }
        final Integer _tmpEnableGpuHadwareAccelerationCss3d;
        if (_cursor.isNull(_cursorIndexOfEnableGpuHadwareAccelerationCss3d)) {
          _tmpEnableGpuHadwareAccelerationCss3d = null;
        } else {
          _tmpEnableGpuHadwareAccelerationCss3d = _cursor.getInt(_cursorIndexOfEnableGpuHadwareAccelerationCss3d);
        }
        final String _tmpLocatorJson;
        if (_cursor.isNull(_cursorIndexOfLocatorJson)) {
          _tmpLocatorJson = null;
        } else {
          _tmpLocatorJson = _cursor.getString(_cursorIndexOfLocatorJson);
        }
        final Integer _tmpTtsSubtitle;
        if (_cursor.isNull(_cursorIndexOfTtsSubtitle)) {
          _tmpTtsSubtitle = null;
        } else {
          _tmpTtsSubtitle = _cursor.getInt(_cursorIndexOfTtsSubtitle);
        }
        final Integer _tmpContentSupportsVertical;
        if (_cursor.isNull(_cursorIndexOfContentSupportsVertical)) {
          _tmpContentSupportsVertical = null;
        } else {
          _tmpContentSupportsVertical = _cursor.getInt(_cursorIndexOfContentSupportsVertical);
        }
        final Integer _tmpContentSupportsHorizontal;
        if (_cursor.isNull(_cursorIndexOfContentSupportsHorizontal)) {
          _tmpContentSupportsHorizontal = null;
        } else {
          _tmpContentSupportsHorizontal = _cursor.getInt(_cursorIndexOfContentSupportsHorizontal);
        }
        // Arguments are passed by position, so their order must match the EpubSetting constructor
        // exactly. If two neighbouring Integer or String columns were swapped here, the code would
        // still compile but would put each value in the other's field.
        _item = new EpubSetting(_tmpId,_tmpTextSize,_tmpColumnGap,_tmpDoublePage,_tmpSlidePage,_tmpGestureSize,_tmpScrollMode,_tmpStyle,_tmpBookId,_tmpLastIdRef,_tmpLastIndex,_tmpLock,_tmpLand,_tmpPreservePlaybackWhenScroll,_tmpEscapables,_tmpEscapeEscapables,_tmpSkippables,_tmpSkipSkippables,_tmpEnableClick,_tmpRate,_tmpSynchronizationGranularity,_tmpAutomaticPageTurn,_tmpPageTransition,_tmpFontStyle,_tmpSyncTime,_tmpLayout,_tmpVhSettingIsShow,_tmpVhSettingForCms,_tmpEnableGpuHadwareAccelerationCss3d,_tmpLocatorJson,_tmpTtsSubtitle,_tmpContentSupportsVertical,_tmpContentSupportsHorizontal);
        _result.add(_item);
      }
      // The list is returned before the finally block runs. The entities hold Java values already
      // read out of the cursor, so closing it afterwards leaves them intact.
      return _result;
    } finally {
      // Closes the cursor before releasing the query, so the pooled query is not reused while its
      // cursor is still open. This runs even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every EpubSetting row whose bookId equals the argument. Several rows with the same
   * book id all come back in one list, and no match gives an empty list. As in queryAll, no ORDER
   * BY is given, so the row order is not fixed.
   */
  @Override
  public List<EpubSetting> queryByBookId(final String bookId) {
    final String _sql = "SELECT * FROM EpubSetting WHERE bookId= ?";
    // Pooled query sized for one argument; the count has to match the single placeholder in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQL parameters are numbered from 1, so the book id binds to position 1.
    int _argIndex = 1;
    // Binding the book id as a value, rather than splicing it into the SQL text, keeps quotes or
    // other characters in it from altering the statement.
    _statement.bindString(_argIndex, bookId);
    __db.assertNotSuspendingTransaction();
    // The query runs only after binding, so the cursor holds just the rows for this book id.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes come from the result's own column names, just as in queryAll. When a column
      // is added or renamed, this block and queryAll's must change together, or one method throws
      // here while the other still works.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "textSize");
      final int _cursorIndexOfColumnGap = CursorUtil.getColumnIndexOrThrow(_cursor, "columnGap");
      final int _cursorIndexOfDoublePage = CursorUtil.getColumnIndexOrThrow(_cursor, "doublePage");
      final int _cursorIndexOfSlidePage = CursorUtil.getColumnIndexOrThrow(_cursor, "slidePage");
      final int _cursorIndexOfGestureSize = CursorUtil.getColumnIndexOrThrow(_cursor, "gestureSize");
      final int _cursorIndexOfScrollMode = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollMode");
      final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLastIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "lastIdRef");
      final int _cursorIndexOfLastIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "lastIndex");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "lock");
      final int _cursorIndexOfLand = CursorUtil.getColumnIndexOrThrow(_cursor, "land");
      final int _cursorIndexOfPreservePlaybackWhenScroll = CursorUtil.getColumnIndexOrThrow(_cursor, "preservePlaybackWhenScroll");
      final int _cursorIndexOfEscapables = CursorUtil.getColumnIndexOrThrow(_cursor, "escapables");
      final int _cursorIndexOfEscapeEscapables = CursorUtil.getColumnIndexOrThrow(_cursor, "escapeEscapables");
      final int _cursorIndexOfSkippables = CursorUtil.getColumnIndexOrThrow(_cursor, "skippables");
      final int _cursorIndexOfSkipSkippables = CursorUtil.getColumnIndexOrThrow(_cursor, "skipSkippables");
      final int _cursorIndexOfEnableClick = CursorUtil.getColumnIndexOrThrow(_cursor, "enableClick");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfSynchronizationGranularity = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronizationGranularity");
      final int _cursorIndexOfAutomaticPageTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticPageTurn");
      final int _cursorIndexOfPageTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "pageTransition");
      final int _cursorIndexOfFontStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "fontStyle");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
      final int _cursorIndexOfVhSettingIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "vhSettingIsShow");
      final int _cursorIndexOfVhSettingForCms = CursorUtil.getColumnIndexOrThrow(_cursor, "vhSettingForCms");
      final int _cursorIndexOfEnableGpuHadwareAccelerationCss3d = CursorUtil.getColumnIndexOrThrow(_cursor, "enableGpuHadwareAccelerationCss3d");
      final int _cursorIndexOfLocatorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locatorJson");
      final int _cursorIndexOfTtsSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsSubtitle");
      final int _cursorIndexOfContentSupportsVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSupportsVertical");
      final int _cursorIndexOfContentSupportsHorizontal = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSupportsHorizontal");
      // Capacity equals the matching row count, for example 0 when the book has no settings,
      // giving an empty list.
      final List<EpubSetting> _result = new ArrayList<EpubSetting>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EpubSetting _item;
        final Long _tmpId;
        // Same NULL-to-null handling as queryAll, so an id of SQL NULL is not mistaken for id 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Integer _tmpTextSize;
        if (_cursor.isNull(_cursorIndexOfTextSize)) {
          _tmpTextSize = null;
        } else {
          _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
        }
        final Integer _tmpColumnGap;
        if (_cursor.isNull(_cursorIndexOfColumnGap)) {
          _tmpColumnGap = null;
        } else {
          _tmpColumnGap = _cursor.getInt(_cursorIndexOfColumnGap);
        }
        final Integer _tmpDoublePage;
        if (_cursor.isNull(_cursorIndexOfDoublePage)) {
          _tmpDoublePage = null;
        } else {
          _tmpDoublePage = _cursor.getInt(_cursorIndexOfDoublePage);
        }
        final Integer _tmpSlidePage;
        if (_cursor.isNull(_cursorIndexOfSlidePage)) {
          _tmpSlidePage = null;
        } else {
          _tmpSlidePage = _cursor.getInt(_cursorIndexOfSlidePage);
        }
        final Integer _tmpGestureSize;
        if (_cursor.isNull(_cursorIndexOfGestureSize)) {
          _tmpGestureSize = null;
        } else {
          _tmpGestureSize = _cursor.getInt(_cursorIndexOfGestureSize);
        }
        final Integer _tmpScrollMode;
        if (_cursor.isNull(_cursorIndexOfScrollMode)) {
          _tmpScrollMode = null;
        } else {
          _tmpScrollMode = _cursor.getInt(_cursorIndexOfScrollMode);
        }
        final String _tmpStyle;
        if (_cursor.isNull(_cursorIndexOfStyle)) {
          _tmpStyle = null;
        } else {
          _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
        }
        // bookId is read back from each row even though it was the filter, so every entity carries
        // the value as stored.
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpLastIdRef;
        if (_cursor.isNull(_cursorIndexOfLastIdRef)) {
          _tmpLastIdRef = null;
        } else {
          _tmpLastIdRef = _cursor.getString(_cursorIndexOfLastIdRef);
        }
        final String _tmpLastIndex;
        if (_cursor.isNull(_cursorIndexOfLastIndex)) {
          _tmpLastIndex = null;
        } else {
          _tmpLastIndex = _cursor.getString(_cursorIndexOfLastIndex);
        }
        final String _tmpLock;
        if (_cursor.isNull(_cursorIndexOfLock)) {
          _tmpLock = null;
        } else {
          _tmpLock = _cursor.getString(_cursorIndexOfLock);
        }
        final String _tmpLand;
        if (_cursor.isNull(_cursorIndexOfLand)) {
          _tmpLand = null;
        } else {
          _tmpLand = _cursor.getString(_cursorIndexOfLand);
        }
        final Integer _tmpPreservePlaybackWhenScroll;
        if (_cursor.isNull(_cursorIndexOfPreservePlaybackWhenScroll)) {
          _tmpPreservePlaybackWhenScroll = null;
        } else {
          _tmpPreservePlaybackWhenScroll = _cursor.getInt(_cursorIndexOfPreservePlaybackWhenScroll);
        }
        final String _tmpEscapables;
        if (_cursor.isNull(_cursorIndexOfEscapables)) {
          _tmpEscapables = null;
        } else {
          _tmpEscapables = _cursor.getString(_cursorIndexOfEscapables);
        }
        final Integer _tmpEscapeEscapables;
        if (_cursor.isNull(_cursorIndexOfEscapeEscapables)) {
          _tmpEscapeEscapables = null;
        } else {
          _tmpEscapeEscapables = _cursor.getInt(_cursorIndexOfEscapeEscapables);
        }
        final String _tmpSkippables;
        if (_cursor.isNull(_cursorIndexOfSkippables)) {
          _tmpSkippables = null;
        } else {
          _tmpSkippables = _cursor.getString(_cursorIndexOfSkippables);
        }
        final Integer _tmpSkipSkippables;
        if (_cursor.isNull(_cursorIndexOfSkipSkippables)) {
          _tmpSkipSkippables = null;
        } else {
          _tmpSkipSkippables = _cursor.getInt(_cursorIndexOfSkipSkippables);
        }
        final Integer _tmpEnableClick;
        if (_cursor.isNull(_cursorIndexOfEnableClick)) {
          _tmpEnableClick = null;
        } else {
          _tmpEnableClick = _cursor.getInt(_cursorIndexOfEnableClick);
        }
        // The only floating value in the row. NULL stays null, and a stored 0.5 becomes Double
        // 0.5.
        final Double _tmpRate;
        if (_cursor.isNull(_cursorIndexOfRate)) {
          _tmpRate = null;
        } else {
          _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        }
        final String _tmpSynchronizationGranularity;
        if (_cursor.isNull(_cursorIndexOfSynchronizationGranularity)) {
          _tmpSynchronizationGranularity = null;
        } else {
          _tmpSynchronizationGranularity = _cursor.getString(_cursorIndexOfSynchronizationGranularity);
        }
        final Integer _tmpAutomaticPageTurn;
        if (_cursor.isNull(_cursorIndexOfAutomaticPageTurn)) {
          _tmpAutomaticPageTurn = null;
        } else {
          _tmpAutomaticPageTurn = _cursor.getInt(_cursorIndexOfAutomaticPageTurn);
        }
        final Integer _tmpPageTransition;
        if (_cursor.isNull(_cursorIndexOfPageTransition)) {
          _tmpPageTransition = null;
        } else {
          _tmpPageTransition = _cursor.getInt(_cursorIndexOfPageTransition);
        }
        final Integer _tmpFontStyle;
        if (_cursor.isNull(_cursorIndexOfFontStyle)) {
          _tmpFontStyle = null;
        } else {
          _tmpFontStyle = _cursor.getInt(_cursorIndexOfFontStyle);
        }
        final String _tmpSyncTime;
        if (_cursor.isNull(_cursorIndexOfSyncTime)) {
          _tmpSyncTime = null;
        } else {
          _tmpSyncTime = _cursor.getString(_cursorIndexOfSyncTime);
        }
        final String _tmpLayout;
        if (_cursor.isNull(_cursorIndexOfLayout)) {
          _tmpLayout = null;
        } else {
          _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
        }
        final Integer _tmpVhSettingIsShow;
        if (_cursor.isNull(_cursorIndexOfVhSettingIsShow)) {
          _tmpVhSettingIsShow = null;
        } else {
          _tmpVhSettingIsShow = _cursor.getInt(_cursorIndexOfVhSettingIsShow);
        }
        final String _tmpVhSettingForCms;
        if (_cursor.isNull(_cursorIndexOfVhSettingForCms)) {
          _tmpVhSettingForCms = null;
        } else {
          _tmpVhSettingForCms = _cursor.getString(_cursorIndexOfVhSettingForCms);
        }
        final Integer _tmpEnableGpuHadwareAccelerationCss3d;
        if (_cursor.isNull(_cursorIndexOfEnableGpuHadwareAccelerationCss3d)) {
          _tmpEnableGpuHadwareAccelerationCss3d = null;
        } else {
          _tmpEnableGpuHadwareAccelerationCss3d = _cursor.getInt(_cursorIndexOfEnableGpuHadwareAccelerationCss3d);
        }
        final String _tmpLocatorJson;
        if (_cursor.isNull(_cursorIndexOfLocatorJson)) {
          _tmpLocatorJson = null;
        } else {
          _tmpLocatorJson = _cursor.getString(_cursorIndexOfLocatorJson);
        }
        final Integer _tmpTtsSubtitle;
        if (_cursor.isNull(_cursorIndexOfTtsSubtitle)) {
          _tmpTtsSubtitle = null;
        } else {
          _tmpTtsSubtitle = _cursor.getInt(_cursorIndexOfTtsSubtitle);
        }
        final Integer _tmpContentSupportsVertical;
        if (_cursor.isNull(_cursorIndexOfContentSupportsVertical)) {
          _tmpContentSupportsVertical = null;
        } else {
          _tmpContentSupportsVertical = _cursor.getInt(_cursorIndexOfContentSupportsVertical);
        }
        final Integer _tmpContentSupportsHorizontal;
        if (_cursor.isNull(_cursorIndexOfContentSupportsHorizontal)) {
          _tmpContentSupportsHorizontal = null;
        } else {
          _tmpContentSupportsHorizontal = _cursor.getInt(_cursorIndexOfContentSupportsHorizontal);
        }
        // The positional order must match both the EpubSetting constructor and the construction in
        // queryAll.
        _item = new EpubSetting(_tmpId,_tmpTextSize,_tmpColumnGap,_tmpDoublePage,_tmpSlidePage,_tmpGestureSize,_tmpScrollMode,_tmpStyle,_tmpBookId,_tmpLastIdRef,_tmpLastIndex,_tmpLock,_tmpLand,_tmpPreservePlaybackWhenScroll,_tmpEscapables,_tmpEscapeEscapables,_tmpSkippables,_tmpSkipSkippables,_tmpEnableClick,_tmpRate,_tmpSynchronizationGranularity,_tmpAutomaticPageTurn,_tmpPageTransition,_tmpFontStyle,_tmpSyncTime,_tmpLayout,_tmpVhSettingIsShow,_tmpVhSettingForCms,_tmpEnableGpuHadwareAccelerationCss3d,_tmpLocatorJson,_tmpTtsSubtitle,_tmpContentSupportsVertical,_tmpContentSupportsHorizontal);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes first, then the query goes back to the pool, whether or not mapping
      // succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
