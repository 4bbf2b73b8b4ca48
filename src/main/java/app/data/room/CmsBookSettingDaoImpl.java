/*
 * Gives access to the CmsBookSetting table through a Room database, with one insert, two deletes
 * and a lookup of a single row by deliverId. The constructor builds an insertion adapter and two
 * shared delete statements on the same database. Each write method runs its statement in a
 * transaction that commits only if the statement returns without throwing. Shared statements are
 * acquired before use and released in a finally block, so the compiled statement can be used again
 * by the next call. The lookup turns the first matching row into a CmsBookSetting, or returns null
 * when no row matches.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.CmsBookSettingDao;
import com.ixvinix.myBook.data.entity.CmsBookSetting;

@SuppressWarnings("unchecked")
public final class CmsBookSettingDaoImpl implements CmsBookSettingDao {
  /**
   * The adapter and both shared statements are built against this same instance, so every method
   * here works on one database.
   */
  public final RoomDatabase database;

  public final CmsBookSettingInsertionAdapter insertAdapter;

  public final CmsBookSettingDeleteStatement deleteByDeliverIdStatement;

  public final DeleteAllCmsBookSettingStatement deleteAllStatement;

  public CmsBookSettingDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new CmsBookSettingInsertionAdapter(database);
    this.deleteByDeliverIdStatement = new CmsBookSettingDeleteStatement(database);
    this.deleteAllStatement = new DeleteAllCmsBookSettingStatement(database);
  }

  @Override
  public void insert(CmsBookSetting book) {
    // This assertion is made before any statement is touched, so a call from inside a suspending
    // transaction fails before any database work starts.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(book);
      // Without this mark, endTransaction rolls back, so an exception thrown by insert leaves the
      // table unchanged.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByDeliverId(String deliverId) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so its argument must be bound after this
    // call, and the statement must be given back in the outer finally.
    SupportSQLiteStatement _stmt = deleteByDeliverIdStatement.acquire();
    int _argIndex = 1;
    // deliverId fills the only placeholder, which is at index 1.
    _stmt.bindString(_argIndex, deliverId);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // The release sits in the outer finally, so the statement is returned even when
      // beginTransaction or the delete throws.
      deleteByDeliverIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public CmsBookSetting queryByDeliverId(String deliverId) {
    final String _sql = "SELECT * FROM CmsBookSetting WHERE deliverId = ?";
    // This is a pooled query object sized for one argument, and it is released in the finally
    // block below after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, deliverId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so a missing column
      // throws at once instead of yielding wrong data.
      final int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
      final int _cursorIndexOfSlidePageValue = CursorUtil.getColumnIndexOrThrow(_cursor, "slidePageValue");
      final int _cursorIndexOfFontStyleValue = CursorUtil.getColumnIndexOrThrow(_cursor, "fontStyleValue");
      final int _cursorIndexOfPortraitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "portraitValue");
      final int _cursorIndexOfPortraitIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "portraitIsShow");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final CmsBookSetting _result;
      // Only the first row is read, and an empty result gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpDeliverId;
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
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
        final String _tmpSlidePageValue;
        if (_cursor.isNull(_cursorIndexOfSlidePageValue)) {
          _tmpSlidePageValue = null;
        } else {
          _tmpSlidePageValue = _cursor.getString(_cursorIndexOfSlidePageValue);
        }
        final String _tmpFontStyleValue;
        if (_cursor.isNull(_cursorIndexOfFontStyleValue)) {
          _tmpFontStyleValue = null;
        } else {
          _tmpFontStyleValue = _cursor.getString(_cursorIndexOfFontStyleValue);
        }
        final String _tmpPortraitValue;
        if (_cursor.isNull(_cursorIndexOfPortraitValue)) {
          _tmpPortraitValue = null;
        } else {
          _tmpPortraitValue = _cursor.getString(_cursorIndexOfPortraitValue);
        }
        final boolean _tmpPortraitIsShow;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPortraitIsShow);
        // portraitIsShow is stored as an integer: 0 maps to false, and any other value, such as 1
        // or -1, maps to true.
        _tmpPortraitIsShow = _tmp != 0;
        final String _tmpDirection;
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _tmpDirection = null;
        } else {
          _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
        }
        // The arguments follow the entity constructor's parameter order, not the column order of
        // the table.
        _result = new CmsBookSetting(_tmpDeliverId,_tmpSyncTime,_tmpLayout,_tmpSlidePageValue,_tmpFontStyleValue,_tmpPortraitValue,_tmpPortraitIsShow,_tmpDirection);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run even if
      // mapping the row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
