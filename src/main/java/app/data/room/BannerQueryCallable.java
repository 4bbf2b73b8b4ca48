/*
 * Runs a prepared Banner query and turns each cursor row into a Banner. Column positions are
 * resolved by name once, then the loop reads each row, mapping SQL NULL to null and the integer
 * flag back to a Boolean. The cursor is closed and the pooled query released on every exit.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BannerQueryCallable implements Callable<List<Banner>> {
  public final RoomSQLiteQuery val;

  public final BannerDaoImpl this_;

  public BannerQueryCallable(final BannerDaoImpl this_, final RoomSQLiteQuery val) {
    this.val = val;
    this.this_ = this_;
  }

  @Override
  public final List<Banner> call() {
    // DBUtil.query runs the prepared statement on the DAO's database with no cancellation signal.
    final Cursor _cursor = DBUtil.query(this_.__db, val, false, null);
    try {
      // getColumnIndexOrThrow fails fast when the result lacks a named column, so a schema
      // mismatch raises before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActiviytName = CursorUtil.getColumnIndexOrThrow(_cursor, "activiytName");
      final int _cursorIndexOfActivityUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "activityUrl");
      final int _cursorIndexOfSimpleBookStoreType = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleBookStoreType");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfUseEmbeddedBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "useEmbeddedBrowser");
      // getCount sizes the list up front; with no rows the loop is skipped and an empty list, not
      // null, is returned.
      final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Banner _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpActiviytName;
        if (_cursor.isNull(_cursorIndexOfActiviytName)) {
          _tmpActiviytName = null;
        } else {
          _tmpActiviytName = _cursor.getString(_cursorIndexOfActiviytName);
        }
        final String _tmpActivityUrl;
        if (_cursor.isNull(_cursorIndexOfActivityUrl)) {
          _tmpActivityUrl = null;
        } else {
          _tmpActivityUrl = _cursor.getString(_cursorIndexOfActivityUrl);
        }
        final String _tmpSimpleBookStoreType;
        if (_cursor.isNull(_cursorIndexOfSimpleBookStoreType)) {
          _tmpSimpleBookStoreType = null;
        } else {
          _tmpSimpleBookStoreType = _cursor.getString(_cursorIndexOfSimpleBookStoreType);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final Boolean _tmpUseEmbeddedBrowser;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUseEmbeddedBrowser)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUseEmbeddedBrowser);
        }
        // The flag maps back as NULL to null, 0 to false and any other integer, for example 1 or
        // 2, to true.
        _tmpUseEmbeddedBrowser = _tmp == null ? null : _tmp != 0;
        _item = new Banner(_tmpId,_tmpActiviytName,_tmpActivityUrl,_tmpSimpleBookStoreType,_tmpImgUrl,_tmpUseEmbeddedBrowser);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps sit in finally so the cursor and the pooled query are returned even when
      // mapping a row throws.
      _cursor.close();
      val.release();
    }
  }
}
