/*
 * Reads the rows of a prepared PdfAnnotation query into PdfAnnotation objects, resolving the three
 * columns by name. Each column is read without null checks. call closes its cursor in finally,
 * while the pooled query is returned only from finalize.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.PdfAnnotation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PdfAnnotationQueryCallable implements Callable<List<PdfAnnotation>> {
  public final RoomSQLiteQuery val;

  public final PdfAnnotationDaoImpl this_;

  public PdfAnnotationQueryCallable(final PdfAnnotationDaoImpl this_,
      final RoomSQLiteQuery val) {
    this.val = val;
    this.this_ = this_;
  }

  @Override
  public final List<PdfAnnotation> call() {
    // The database comes from the DAO's get__db accessor.
    final Cursor _cursor = DBUtil.query(this_.get__db(), val, false, null);
    try {
      final int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
      final List<PdfAnnotation> _result = new ArrayList<PdfAnnotation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PdfAnnotation _item;
        final String _tmpDeliverId;
        // Every column is read directly, with no isNull branch like the ones the other query
        // callables use.
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        final String _tmpAnnotation;
        _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
        _item = new PdfAnnotation(_tmpDeliverId,_tmpPage,_tmpAnnotation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public final void finalize() {
    // Releases the pooled query when this callable is finalized by the garbage collector rather
    // than when call returns.
    val.release();
  }
}
