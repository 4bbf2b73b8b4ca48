/*
 * Runs a prepared Room query against the database held by a HighlightDaoImpl and turns each
 * returned row into a Highlight, handed back as a list from call(). Column positions are looked up
 * by name once per call, then each row's fifteen columns are read with a null check, so an SQL
 * NULL becomes a null String or boxed number in the Highlight. The cursor is closed at the end of
 * call(), but the query statement is released only in finalize(), so it stays bound and usable
 * until the object is collected.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.Highlight;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// 類別：HighlightQueryCallable
// 說明：執行畫記查詢並回傳 List<Highlight>。
//      · 重點：從 Cursor 的欄位游標逐列讀出（getLong/getInt/isNull…），
//        再組成 Highlight 物件；有些欄位可能為 null，需先判斷。

public final
class HighlightQueryCallable implements Callable<List<Highlight>> {

  // ---- 成員變數 ----
  // _statement：查詢語句（SQL + bind 值）
  // dao：回指外部的 DAO 實作（持有資料庫連線）
  public final RoomSQLiteQuery _statement;
  /**
   * Supplies the RoomDatabase (__db) that call() queries; the DAO itself is not otherwise used
   * here.
   */
  public final HighlightDaoImpl dao;

  // ---- 建構子 ----
  // 初始化 DAO 與查詢語句。
  public HighlightQueryCallable(HighlightDaoImpl dao, RoomSQLiteQuery statement) {
    _statement = statement;
    this.dao = dao;
  }

  // ---- 資源釋放 ----
  // 在 GC 前釋放底層 Statement。
  @Override
  public final void finalize() {
    // The only place the statement is released; a second release would hand an already pooled
    // statement back to Room.
    this._statement.release();
  }

  // ---- 核心：執行查詢並組裝清單 ----
  public List<Highlight> call() {
    // Assigned only after every row has been read, so if reading throws, the exception leaves
    // call() and no partial list is returned.
    List<Highlight> _result = null;

    // false asks DBUtil not to copy the cursor into memory first, and null means the query cannot
    // be cancelled.
    Cursor _cursor = DBUtil.query(dao.__db, this._statement, false, null);

    try {
      // Throws IllegalArgumentException when a column is missing from the result, so a schema
      // mismatch fails here before any row is read.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");

      int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      int _cursorIndexOfSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "serialize");

      int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      int _cursorIndexOfIsNote = CursorUtil.getColumnIndexOrThrow(_cursor, "isNote");

      int _cursorIndexOfCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");

      int _cursorIndexOfSpitSerialize = CursorUtil.getColumnIndexOrThrow(_cursor, "spitSerialize");
      int _cursorIndexOfPercentOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfHtml");

      int _cursorIndexOfPercentOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "percentOfBook");
      int _cursorIndexOfSpineItemPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spineItemPageIndex");

      int _cursorIndexOfHorizontalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalCFI");
      int _cursorIndexOfVerticalCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalCFI");

      int _cursorIndexOfLocatorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locatorJson");
      // Pre-sized to the row count so adding rows does not grow the list; zero rows gives an empty
      // list, not null.
      List<Highlight> _result2 = new ArrayList<>(_cursor.getCount());

      while (_cursor.moveToNext()) {
        Long _tmpId = null;

        // A NULL id yields a null Long, e.g. for a row stored without a key, instead of the 0 a
        // plain getLong could give.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          long _tmp = _cursor.getLong(_cursorIndexOfId);
          _tmpId = Long.valueOf(_tmp);
        }

        String _tmpIdRef = null;

        if (!_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }

        String _tmpBookId = null;

        if (!_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }

        String _tmpSerialize = null;

        if (!_cursor.isNull(_cursorIndexOfSerialize)) {
          _tmpSerialize = _cursor.getString(_cursorIndexOfSerialize);
        }

        String _tmpText = null;

        if (!_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }

        Integer _tmpIsNote = null;

        if (!_cursor.isNull(_cursorIndexOfIsNote)) {
          // isNote is kept as the raw Integer (for example 1 stays 1) and is not turned into a
          // Boolean.
          int _tmp2 = _cursor.getInt(_cursorIndexOfIsNote);
          _tmpIsNote = Integer.valueOf(_tmp2);
        }

        String _tmpCfi = null;

        if (!_cursor.isNull(_cursorIndexOfCfi)) {
          _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        }

        String _tmpTitle = null;

        if (!_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }

        String _tmpSpitSerialize = null;

        if (!_cursor.isNull(_cursorIndexOfSpitSerialize)) {
          _tmpSpitSerialize = _cursor.getString(_cursorIndexOfSpitSerialize);
        }

        Double _tmpPercentOfHtml = null;

        if (!_cursor.isNull(_cursorIndexOfPercentOfHtml)) {
          // The percentages are read as doubles, so a stored 0.25 reaches the Highlight as Double
          // 0.25.
          double _tmp3 = _cursor.getDouble(_cursorIndexOfPercentOfHtml);
          _tmpPercentOfHtml = Double.valueOf(_tmp3);
        }

        Double _tmpPercentOfBook = null;

        if (!_cursor.isNull(_cursorIndexOfPercentOfBook)) {
          double _tmp4 = _cursor.getDouble(_cursorIndexOfPercentOfBook);
          _tmpPercentOfBook = Double.valueOf(_tmp4);
        }

        Integer _tmpSpineItemPageIndex = null;

        if (!_cursor.isNull(_cursorIndexOfSpineItemPageIndex)) {
          int _tmp5 = _cursor.getInt(_cursorIndexOfSpineItemPageIndex);
          _tmpSpineItemPageIndex = Integer.valueOf(_tmp5);
        }

        String _tmpHorizontalCFI = null;

        if (!_cursor.isNull(_cursorIndexOfHorizontalCFI)) {
          _tmpHorizontalCFI = _cursor.getString(_cursorIndexOfHorizontalCFI);
        }

        String _tmpVerticalCFI = null;

        if (!_cursor.isNull(_cursorIndexOfVerticalCFI)) {
          _tmpVerticalCFI = _cursor.getString(_cursorIndexOfVerticalCFI);
        }

        String _tmpLocatorJson = null;

        if (!_cursor.isNull(_cursorIndexOfLocatorJson)) {
          _tmpLocatorJson = _cursor.getString(_cursorIndexOfLocatorJson);
        }

        // The arguments follow the Highlight constructor's parameter order, which matches the
        // column lookups; swapping two same-typed arguments such as the two CFI strings would
        // compile but store the wrong values.
        Highlight _item = new Highlight(
            _tmpId, _tmpIdRef, _tmpBookId, _tmpSerialize, _tmpText,
            _tmpIsNote, _tmpCfi, _tmpTitle, _tmpSpitSerialize, _tmpPercentOfHtml,
            _tmpPercentOfBook, _tmpSpineItemPageIndex, _tmpHorizontalCFI,
            _tmpVerticalCFI, _tmpLocatorJson);

        _result2.add(_item);
      }

      _result = _result2;
    } finally {
      // Runs whether or not reading threw, so the cursor is closed even when a column lookup
      // fails.
      _cursor.close();
    }

    return _result;
  }
}
