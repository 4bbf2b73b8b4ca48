package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Runs a prepared query and returns the integer in the first column of the first row. The cursor
 * is closed after each run, and the query object is released only in finalize.
 */
public final class IntegerQueryCallable implements Callable<Integer> {
  public final RoomSQLiteQuery query;

  public final PendingUploadAnnotationInfoDaoImpl dao;

  public IntegerQueryCallable(PendingUploadAnnotationInfoDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  // The query is released once this callable is no longer reachable.
  @Override
  public void finalize() {
    this.query.release();
  }

  @Override
  public Integer call() {
    Cursor cursor = DBUtil.query(this.dao.getDatabase(), this.query, false, null);
    try {
      Integer integer;
      // If there is no row, or the value is NULL, the result is null rather than 0, while a stored
      // 0 still comes back as 0.
      if (cursor.moveToFirst() && !cursor.isNull(0)) {
        integer = Integer.valueOf(cursor.getInt(0));
      } else {
        integer = null;
      } 
      return integer;
    } finally {
      cursor.close();
    } 
  }
}
