/*
 * Keeps text annotations keyed by a deliverId and a page number in the PdfAnnotation table of a
 * Room database. Each write runs in its own transaction and uses one of three objects built once
 * in init: an insertion adapter, a deletion adapter that matches on deliverId and page, or a
 * shared statement that deletes every row. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, walks the cursor and maps each row to a PdfAnnotation by column name, then
 * closes the cursor and releases the query. insertOrUpdate runs query, delete and insert inside
 * one outer transaction. queryLiveData hands its query to the invalidation tracker, so observers
 * receive a new list after every change to the table.
 */
package app.data.room

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvinix.myBook.data.dao.PdfAnnotationDao
import com.ixvinix.myBook.data.entity.PdfAnnotation
import java.util.concurrent.Callable

/**
 * All adapters and statements built in init are bound to the RoomDatabase passed in here, so every
 * operation of this object runs against that one database.
 */
public class PdfAnnotationDaoImpl(
  __db: RoomDatabase
) : PdfAnnotationDao {
  public val __db: RoomDatabase

  public val __insertionAdapterOfPdfAnnotation: EntityInsertionAdapter<PdfAnnotation>

  public val __deletionAdapterOfPdfAnnotation: EntityDeletionOrUpdateAdapter<PdfAnnotation>

  /**
   * One compiled DELETE statement is reused across clear calls. Every acquire must be paired with
   * a release, or the statement is not handed back for reuse.
   */
  public val __preparedStmtOfClear: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfPdfAnnotation = object : EntityInsertionAdapter<PdfAnnotation>(__db) {
      // INSERT OR REPLACE means that an annotation that collides with an existing row on a key or
      // unique constraint of the table overwrites that row instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `PdfAnnotation` (`deliverId`,`page`,`annotation`) VALUES (?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PdfAnnotation) {
        statement.bindString(1, entity.deliverId)
        // page is an Int widened to Long because the SQLite integer binding takes a long.
        statement.bindLong(2, entity.page.toLong())
        statement.bindString(3, entity.annotation)
      }
    }
    this.__deletionAdapterOfPdfAnnotation = object : EntityDeletionOrUpdateAdapter<PdfAnnotation>(__db)
        {
      // Only deliverId and page are bound, so the annotation text of the passed entity plays no
      // part. Every row with that pair is removed, whatever its text.
      protected override fun createQuery(): String =
          "DELETE FROM `PdfAnnotation` WHERE `deliverId` = ? AND `page` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PdfAnnotation) {
        statement.bindString(1, entity.deliverId)
        statement.bindLong(2, entity.page.toLong())
      }
    }
    this.__preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM PdfAnnotation"
    }
  }

  public override fun insert(annotation: PdfAnnotation): Unit {
    // This throws if the calling code runs on a coroutine context inherited from a suspending Room
    // transaction that is not open on this thread.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfPdfAnnotation.insert(annotation)
      // This line is reached only when the insert did not throw. The endTransaction in finally
      // then commits the work; without this line it rolls the work back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(annotation: PdfAnnotation): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __deletionAdapterOfPdfAnnotation.handle(annotation)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun clear(): Unit {
    __db.assertNotSuspendingTransaction()
    // The statement is acquired before the transaction starts and released in the outer finally.
    // This hands it back even when the delete or the transaction calls throw.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClear.release(_stmt)
    }
  }

  /**
   * Removes any row with the same deliverId and page, then inserts the new annotation. The
   * transactions opened by delete and insert nest inside this outer one, so the delete is
   * committed only together with the insert. Example: with a stored row ("d1", 3, "old"), a call
   * with ("d1", 3, "new") leaves one row for that pair, holding "new".
   */
  public override fun insertOrUpdate(annotation: PdfAnnotation): Unit {
    __db.beginTransaction()
    try {
      val _existing: PdfAnnotation? = query(annotation.deliverId, annotation.page)
      if (_existing != null) {
        delete(_existing)
      }
      insert(annotation)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the annotations for deliverId on all pages. The SQL has no ORDER BY, so the order is
   * whatever SQLite yields. An empty list comes back when nothing matches.
   */
  public override fun query(deliverId: String): List<PdfAnnotation> {
    val _sql: String = """
        SELECT *
        FROM PdfAnnotation
        WHERE deliverId = ?
    """
    // The second argument is the number of placeholders. The query comes from a shared pool, and
    // the finally block releases it after closing the cursor.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, deliverId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result has no such column.
      val _cursorIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
      val _cursorIndexOfPage: Int = getColumnIndexOrThrow(_cursor, "page")
      val _cursorIndexOfAnnotation: Int = getColumnIndexOrThrow(_cursor, "annotation")
      // The list is sized from the cursor's row count so that it does not have to grow while
      // filling.
      val _result: MutableList<PdfAnnotation> = ArrayList<PdfAnnotation>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: PdfAnnotation
        val _tmpDeliverId: String
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
        val _tmpPage: Int
        _tmpPage = _cursor.getInt(_cursorIndexOfPage)
        val _tmpAnnotation: String
        _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation)
        _item = PdfAnnotation(_tmpDeliverId,_tmpPage,_tmpAnnotation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Uses the same row mapping as query(deliverId) but has no WHERE clause, so the whole table is
   * loaded into memory.
   */
  public override fun queryAll(): List<PdfAnnotation> {
    val _sql: String = """
        SELECT *
        FROM PdfAnnotation
    """
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
      val _cursorIndexOfPage: Int = getColumnIndexOrThrow(_cursor, "page")
      val _cursorIndexOfAnnotation: Int = getColumnIndexOrThrow(_cursor, "annotation")
      val _result: MutableList<PdfAnnotation> = ArrayList<PdfAnnotation>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: PdfAnnotation
        val _tmpDeliverId: String
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
        val _tmpPage: Int
        _tmpPage = _cursor.getInt(_cursorIndexOfPage)
        val _tmpAnnotation: String
        _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation)
        _item = PdfAnnotation(_tmpDeliverId,_tmpPage,_tmpAnnotation)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * deliverId is bound once, here. The returned LiveData reruns the Callable each time the
   * PdfAnnotation table is invalidated while the LiveData is active.
   */
  public override fun queryLiveData(deliverId: String): LiveData<List<PdfAnnotation>> {
    val _sql: String = """
        SELECT *
        FROM PdfAnnotation
        WHERE deliverId = ?
    """
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, deliverId)
    // The false flag means the Callable's query is not wrapped in a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("PdfAnnotation"), false, object : Callable<List<PdfAnnotation>?> {
      public override fun call(): List<PdfAnnotation>? {
      // Only the cursor is closed after each run. The statement stays bound so that later runs can
      // reuse it.
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
        val _cursorIndexOfPage: Int = getColumnIndexOrThrow(_cursor, "page")
        val _cursorIndexOfAnnotation: Int = getColumnIndexOrThrow(_cursor, "annotation")
        val _result: MutableList<PdfAnnotation> = ArrayList<PdfAnnotation>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: PdfAnnotation
          val _tmpDeliverId: String
          _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
          val _tmpPage: Int
          _tmpPage = _cursor.getInt(_cursorIndexOfPage)
          val _tmpAnnotation: String
          _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation)
          _item = PdfAnnotation(_tmpDeliverId,_tmpPage,_tmpAnnotation)
          _result.add(_item)
        }
        return _result
      } finally {
        _cursor.close()
      }
      }

      // The pooled query is released only when this Callable object is finalized, because every
      // rerun needs it.
      protected fun finalize() {
        _statement.release()
      }
    }
    )
  }

  /**
   * COUNT(*) always yields one row, so a pair with no stored annotation gives 0, not null.
   */
  public override fun count(deliverId: String, page: Int): Int? {
    val _sql: String = """
        SELECT COUNT(*)
        FROM PdfAnnotation
        WHERE deliverId = ? AND page=?
    """
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, deliverId)
    _argIndex = 2
    _statement.bindLong(_argIndex, page.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int?
      if (_cursor.moveToFirst()) {
        val _tmp: Int?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the first matching row, or null when none matches. With no ORDER BY, which row comes
   * first among several with the same deliverId and page is left to SQLite.
   */
  public override fun query(deliverId: String, page: Int): PdfAnnotation? {
    val _sql: String = """
        SELECT *
        FROM PdfAnnotation
        WHERE deliverId=? AND page=?
    """
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, deliverId)
    _argIndex = 2
    _statement.bindLong(_argIndex, page.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
      val _cursorIndexOfPage: Int = getColumnIndexOrThrow(_cursor, "page")
      val _cursorIndexOfAnnotation: Int = getColumnIndexOrThrow(_cursor, "annotation")
      val _result: PdfAnnotation?
      if (_cursor.moveToFirst()) {
        val _tmpDeliverId: String
        _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
        val _tmpPage: Int
        _tmpPage = _cursor.getInt(_cursorIndexOfPage)
        val _tmpAnnotation: String
        _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation)
        _result = PdfAnnotation(_tmpDeliverId,_tmpPage,_tmpAnnotation)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }
}
