/*
 * Turns the rows of a prepared HomeCategory query into HomeCategory objects. Each column's
 * position is looked up by name once. Every row is then read, with nullable columns checked
 * through isNull so SQL NULL becomes null. The cursor and the pooled query are both released in
 * finally.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.HomeCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HomeCategoryQueryCallable implements Callable<List<HomeCategory>> {
  public final RoomSQLiteQuery val;

  public final HomeCategoryDaoImpl this_;

  public HomeCategoryQueryCallable(final HomeCategoryDaoImpl this_,
      final RoomSQLiteQuery val) {
    this.val = val;
    this.this_ = this_;
  }

  @Override
  public final List<HomeCategory> call() {
    // Runs the query on the DAO's database with no cancellation signal.
    final Cursor _cursor = DBUtil.query(this_.__db, val, false, null);
    try {
      // A missing column throws here, before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(_cursor, "layer");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfLayerOneIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "layerOneIndex");
      final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
      // The list is sized from getCount; with no rows the loop is skipped and an empty list is
      // returned.
      final List<HomeCategory> _result = new ArrayList<HomeCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HomeCategory _item;
        final int _tmpId;
        // id is read as a plain int with no null check; layer, order and layerOneIndex stay
        // Integer so that NULL survives as null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpLayer;
        if (_cursor.isNull(_cursorIndexOfLayer)) {
          _tmpLayer = null;
        } else {
          _tmpLayer = _cursor.getInt(_cursorIndexOfLayer);
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        final Integer _tmpLayerOneIndex;
        if (_cursor.isNull(_cursorIndexOfLayerOneIndex)) {
          _tmpLayerOneIndex = null;
        } else {
          _tmpLayerOneIndex = _cursor.getInt(_cursorIndexOfLayerOneIndex);
        }
        final String _tmpCategoryCode;
        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
          _tmpCategoryCode = null;
        } else {
          _tmpCategoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
        }
        _item = new HomeCategory(_tmpId,_tmpLayer,_tmpOrder,_tmpCategoryName,_tmpLayerOneIndex,_tmpCategoryCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and then releasing in finally returns the query to Room's pool even if a row fails
      // to map.
      _cursor.close();
      val.release();
    }
  }
}
