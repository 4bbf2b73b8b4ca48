/*
 * Stores reading-history records in the ReadingRecord table through Room and reads them back
 * filtered by a timestamp range. Writes use an INSERT OR REPLACE adapter that binds fourteen
 * columns, turning each of the thirteen nullable fields into SQL NULL when it is null, and a
 * shared statement that deletes every row. clearAndInsert runs both inside one outer transaction,
 * so replacing the table's contents is committed as one step. The three reads follow one pattern:
 * bind three strings, run the query, look up all fourteen columns by name, and build a
 * ReadingRecord for each row with NULL columns read as null. queryLive differs in handing its
 * query to the invalidation tracker, which reruns it whenever ReadingRecord changes while the
 * LiveData is observed.
 */
package app.data.room

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvinix.myBook.data.dao.ReadingRecordDao
import com.ixvinix.myBook.data.entity.ReadingRecord
import java.util.concurrent.Callable

/**
 * Every adapter, statement and query here runs against the RoomDatabase passed to this
 * constructor.
 */
public class ReadingRecordDaoImpl(
  __db: RoomDatabase
) : ReadingRecordDao {
  public val __db: RoomDatabase

  /**
   * A record that collides with an existing row on a key or unique constraint of the table
   * replaces that row instead of raising a conflict.
   */
  public val __insertionAdapterOfReadingRecord: EntityInsertionAdapter<ReadingRecord>

  /**
   * One compiled DELETE statement is shared by all clear calls. Each acquire must be matched by a
   * release, or the statement is not handed back for reuse.
   */
  public val __preparedStmtOfClear: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfReadingRecord = object : EntityInsertionAdapter<ReadingRecord>(__db)
        {
      // The order of this column list fixes the bind indices below: id is 1, timestamp is 2, and
      // so on up to isAdult at 14. Adding a column means changing the list, the placeholder count
      // and every index after the new one.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ReadingRecord` (`id`,`timestamp`,`major`,`minor`,`itemType`,`itemId`,`itemName`,`itemImg1`,`itemImg2`,`itemImg3`,`itemImg4`,`itemImg5`,`description`,`isAdult`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ReadingRecord) {
        // id is a non-null Int widened to Long, so unlike the other thirteen fields it has no NULL
        // branch.
        statement.bindLong(1, entity.id.toLong())
        // Every nullable String follows this pattern: a null field becomes SQL NULL and any other
        // value is bound as text. The !! operator follows a null check on the same field.
        if (entity.timestamp == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.timestamp!!)
        }
        if (entity.major == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.major!!)
        }
        if (entity.minor == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.minor!!)
        }
        if (entity.itemType == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.itemType!!)
        }
        if (entity.itemId == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.itemId!!)
        }
        if (entity.itemName == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.itemName!!)
        }
        if (entity.itemImg1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.itemImg1!!)
        }
        if (entity.itemImg2 == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, entity.itemImg2!!)
        }
        if (entity.itemImg3 == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.itemImg3!!)
        }
        if (entity.itemImg4 == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, entity.itemImg4!!)
        }
        if (entity.itemImg5 == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, entity.itemImg5!!)
        }
        if (entity.description == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, entity.description!!)
        }
        // isAdult is stored as text, and the queries filter on it by comparing it with a string
        // the caller supplies.
        if (entity.isAdult == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, entity.isAdult!!)
        }
      }
    }
    this.__preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM ReadingRecord"
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any record keeps none of them.
   * An empty list opens and commits a transaction that writes nothing.
   */
  public override fun insert(readingRecords: List<ReadingRecord>): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfReadingRecord.insert(readingRecords)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun clear(): Unit {
    __db.assertNotSuspendingTransaction()
    // The statement is acquired before the transaction and released in the outer finally, so it is
    // handed back even when the delete throws.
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
   * Replaces the table's contents with records. clear and insert each open a transaction that
   * nests inside this one, so the emptied table is never committed on its own, and an exception
   * from insert leaves this transaction unmarked, which rolls back the clear as well. Example: a
   * table holding three records and a list of two ends up holding only the rows written from that
   * list.
   */
  public override fun clearAndInsert(records: List<ReadingRecord>): Unit {
    __db.beginTransaction()
    try {
      clear()
      insert(records)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns LiveData for records that pass the isAdult and timestamp filters, largest timestamp
   * first. The parameter order differs from the placeholder order: showAdultReadingRecord goes to
   * the first placeholder and startTime and endTime to the next two.
   */
  public override fun queryLive(
    startTime: String,
    endTime: String,
    showAdultReadingRecord: String,
  ): LiveData<List<ReadingRecord>> {
    // isAdult <> ? drops rows equal to the given string. Example: with "1", rows whose isAdult is
    // "1" are dropped and rows with "0" are kept. A row whose isAdult is NULL never matches,
    // because any comparison with NULL is not true. BETWEEN includes both ends and compares the
    // bound strings with timestamp as text, so the range works as a time range only if the
    // timestamp strings sort in time order.
    val _sql: String = """
        SELECT *
        FROM ReadingRecord AS record
        WHERE record.isAdult <> ? AND timestamp between ? AND ?
        ORDER BY record.timestamp desc
    """
    // The argument count 3 must equal the number of question marks in the SQL. A mismatch leaves a
    // placeholder unbound or fails to bind.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, showAdultReadingRecord)
    _argIndex = 2
    _statement.bindString(_argIndex, startTime)
    _argIndex = 3
    _statement.bindString(_argIndex, endTime)
    // The query is rerun on Room's query executor each time ReadingRecord is invalidated while the
    // LiveData has active observers. The false flag means each run is not wrapped in a
    // transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("ReadingRecord"), false, object : Callable<List<ReadingRecord>?> {
      public override fun call(): List<ReadingRecord>? {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // Indices are resolved by name, so the column order of SELECT * does not matter. A missing
        // column throws before any row is read.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
        val _cursorIndexOfMajor: Int = getColumnIndexOrThrow(_cursor, "major")
        val _cursorIndexOfMinor: Int = getColumnIndexOrThrow(_cursor, "minor")
        val _cursorIndexOfItemType: Int = getColumnIndexOrThrow(_cursor, "itemType")
        val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_cursor, "itemId")
        val _cursorIndexOfItemName: Int = getColumnIndexOrThrow(_cursor, "itemName")
        val _cursorIndexOfItemImg1: Int = getColumnIndexOrThrow(_cursor, "itemImg1")
        val _cursorIndexOfItemImg2: Int = getColumnIndexOrThrow(_cursor, "itemImg2")
        val _cursorIndexOfItemImg3: Int = getColumnIndexOrThrow(_cursor, "itemImg3")
        val _cursorIndexOfItemImg4: Int = getColumnIndexOrThrow(_cursor, "itemImg4")
        val _cursorIndexOfItemImg5: Int = getColumnIndexOrThrow(_cursor, "itemImg5")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
        val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
        val _result: MutableList<ReadingRecord> = ArrayList<ReadingRecord>(_cursor.count)
        while (_cursor.moveToNext()) {
          val _item: ReadingRecord
          val _tmpId: Int
          // id is read without a NULL check because its field cannot be null. A NULL stored in
          // that column would be read as 0.
          _tmpId = _cursor.getInt(_cursorIndexOfId)
          // Each nullable column is tested with isNull before getString, so SQL NULL becomes a
          // Kotlin null rather than a text value.
          val _tmpTimestamp: String?
          if (_cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmpTimestamp = null
          } else {
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
          }
          val _tmpMajor: String?
          if (_cursor.isNull(_cursorIndexOfMajor)) {
            _tmpMajor = null
          } else {
            _tmpMajor = _cursor.getString(_cursorIndexOfMajor)
          }
          val _tmpMinor: String?
          if (_cursor.isNull(_cursorIndexOfMinor)) {
            _tmpMinor = null
          } else {
            _tmpMinor = _cursor.getString(_cursorIndexOfMinor)
          }
          val _tmpItemType: String?
          if (_cursor.isNull(_cursorIndexOfItemType)) {
            _tmpItemType = null
          } else {
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType)
          }
          val _tmpItemId: String?
          if (_cursor.isNull(_cursorIndexOfItemId)) {
            _tmpItemId = null
          } else {
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId)
          }
          val _tmpItemName: String?
          if (_cursor.isNull(_cursorIndexOfItemName)) {
            _tmpItemName = null
          } else {
            _tmpItemName = _cursor.getString(_cursorIndexOfItemName)
          }
          val _tmpItemImg1: String?
          if (_cursor.isNull(_cursorIndexOfItemImg1)) {
            _tmpItemImg1 = null
          } else {
            _tmpItemImg1 = _cursor.getString(_cursorIndexOfItemImg1)
          }
          val _tmpItemImg2: String?
          if (_cursor.isNull(_cursorIndexOfItemImg2)) {
            _tmpItemImg2 = null
          } else {
            _tmpItemImg2 = _cursor.getString(_cursorIndexOfItemImg2)
          }
          val _tmpItemImg3: String?
          if (_cursor.isNull(_cursorIndexOfItemImg3)) {
            _tmpItemImg3 = null
          } else {
            _tmpItemImg3 = _cursor.getString(_cursorIndexOfItemImg3)
          }
          val _tmpItemImg4: String?
          if (_cursor.isNull(_cursorIndexOfItemImg4)) {
            _tmpItemImg4 = null
          } else {
            _tmpItemImg4 = _cursor.getString(_cursorIndexOfItemImg4)
          }
          val _tmpItemImg5: String?
          if (_cursor.isNull(_cursorIndexOfItemImg5)) {
            _tmpItemImg5 = null
          } else {
            _tmpItemImg5 = _cursor.getString(_cursorIndexOfItemImg5)
          }
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          val _tmpIsAdult: String?
          if (_cursor.isNull(_cursorIndexOfIsAdult)) {
            _tmpIsAdult = null
          } else {
            _tmpIsAdult = _cursor.getString(_cursorIndexOfIsAdult)
          }
          // The fourteen values are passed by position, so their order must match the order of
          // ReadingRecord's constructor parameters.
          _item = ReadingRecord(_tmpId,_tmpTimestamp,_tmpMajor,_tmpMinor,_tmpItemType,_tmpItemId,_tmpItemName,_tmpItemImg1,_tmpItemImg2,_tmpItemImg3,_tmpItemImg4,_tmpItemImg5,_tmpDescription,_tmpIsAdult)
          _result.add(_item)
        }
        return _result
      } finally {
        // Only the cursor is closed after each run. The bound statement is kept for the next
        // invalidation.
        _cursor.close()
      }
      }

      // The pooled query is released only when this Callable object is finalized, since every
      // rerun of the LiveData needs it.
      protected fun finalize() {
        _statement.release()
      }
    }
    )
  }

  /**
   * Uses the same SQL and bindings as queryLive, but runs once on the calling thread and returns a
   * plain list that does not update later.
   */
  public override fun query(
    startTime: String,
    endTime: String,
    showAdultReadingRecord: String,
  ): List<ReadingRecord> {
    val _sql: String = """
        SELECT *
        FROM ReadingRecord AS record
        WHERE record.isAdult <> ? AND timestamp between ? AND ?
        ORDER BY record.timestamp desc
    """
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, showAdultReadingRecord)
    _argIndex = 2
    _statement.bindString(_argIndex, startTime)
    _argIndex = 3
    _statement.bindString(_argIndex, endTime)
    // This throws if the call runs on a coroutine context inherited from a suspending Room
    // transaction that is not open on this thread.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
      val _cursorIndexOfMajor: Int = getColumnIndexOrThrow(_cursor, "major")
      val _cursorIndexOfMinor: Int = getColumnIndexOrThrow(_cursor, "minor")
      val _cursorIndexOfItemType: Int = getColumnIndexOrThrow(_cursor, "itemType")
      val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_cursor, "itemId")
      val _cursorIndexOfItemName: Int = getColumnIndexOrThrow(_cursor, "itemName")
      val _cursorIndexOfItemImg1: Int = getColumnIndexOrThrow(_cursor, "itemImg1")
      val _cursorIndexOfItemImg2: Int = getColumnIndexOrThrow(_cursor, "itemImg2")
      val _cursorIndexOfItemImg3: Int = getColumnIndexOrThrow(_cursor, "itemImg3")
      val _cursorIndexOfItemImg4: Int = getColumnIndexOrThrow(_cursor, "itemImg4")
      val _cursorIndexOfItemImg5: Int = getColumnIndexOrThrow(_cursor, "itemImg5")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
      // The list capacity is the cursor's row count, so no resizing happens while the rows are
      // read.
      val _result: MutableList<ReadingRecord> = ArrayList<ReadingRecord>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: ReadingRecord
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpTimestamp: String?
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
        }
        val _tmpMajor: String?
        if (_cursor.isNull(_cursorIndexOfMajor)) {
          _tmpMajor = null
        } else {
          _tmpMajor = _cursor.getString(_cursorIndexOfMajor)
        }
        val _tmpMinor: String?
        if (_cursor.isNull(_cursorIndexOfMinor)) {
          _tmpMinor = null
        } else {
          _tmpMinor = _cursor.getString(_cursorIndexOfMinor)
        }
        val _tmpItemType: String?
        if (_cursor.isNull(_cursorIndexOfItemType)) {
          _tmpItemType = null
        } else {
          _tmpItemType = _cursor.getString(_cursorIndexOfItemType)
        }
        val _tmpItemId: String?
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _cursor.getString(_cursorIndexOfItemId)
        }
        val _tmpItemName: String?
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _tmpItemName = null
        } else {
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName)
        }
        val _tmpItemImg1: String?
        if (_cursor.isNull(_cursorIndexOfItemImg1)) {
          _tmpItemImg1 = null
        } else {
          _tmpItemImg1 = _cursor.getString(_cursorIndexOfItemImg1)
        }
        val _tmpItemImg2: String?
        if (_cursor.isNull(_cursorIndexOfItemImg2)) {
          _tmpItemImg2 = null
        } else {
          _tmpItemImg2 = _cursor.getString(_cursorIndexOfItemImg2)
        }
        val _tmpItemImg3: String?
        if (_cursor.isNull(_cursorIndexOfItemImg3)) {
          _tmpItemImg3 = null
        } else {
          _tmpItemImg3 = _cursor.getString(_cursorIndexOfItemImg3)
        }
        val _tmpItemImg4: String?
        if (_cursor.isNull(_cursorIndexOfItemImg4)) {
          _tmpItemImg4 = null
        } else {
          _tmpItemImg4 = _cursor.getString(_cursorIndexOfItemImg4)
        }
        val _tmpItemImg5: String?
        if (_cursor.isNull(_cursorIndexOfItemImg5)) {
          _tmpItemImg5 = null
        } else {
          _tmpItemImg5 = _cursor.getString(_cursorIndexOfItemImg5)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpIsAdult: String?
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmpIsAdult = null
        } else {
          _tmpIsAdult = _cursor.getString(_cursorIndexOfIsAdult)
        }
        _item = ReadingRecord(_tmpId,_tmpTimestamp,_tmpMajor,_tmpMinor,_tmpItemType,_tmpItemId,_tmpItemName,_tmpItemImg1,_tmpItemImg2,_tmpItemImg3,_tmpItemImg4,_tmpItemImg5,_tmpDescription,_tmpIsAdult)
        _result.add(_item)
      }
      // The finally block closes the cursor and releases the pooled query on both the return path
      // and the exception path.
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The deliverId argument is matched against the itemId column, and there is no isAdult filter,
   * so records of every isAdult value within the range are returned, largest timestamp first.
   */
  public override fun queryByDeliverId(
    deliverId: String,
    startTime: String,
    endTime: String,
  ): List<ReadingRecord> {
    val _sql: String = """
        SELECT *
        FROM ReadingRecord AS record
        WHERE record.itemId=? AND timestamp between ? AND ?
        ORDER BY record.timestamp desc
    """
    // Bind order follows the placeholders: deliverId first, then the inclusive startTime and
    // endTime bounds.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, deliverId)
    _argIndex = 2
    _statement.bindString(_argIndex, startTime)
    _argIndex = 3
    _statement.bindString(_argIndex, endTime)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
      val _cursorIndexOfMajor: Int = getColumnIndexOrThrow(_cursor, "major")
      val _cursorIndexOfMinor: Int = getColumnIndexOrThrow(_cursor, "minor")
      val _cursorIndexOfItemType: Int = getColumnIndexOrThrow(_cursor, "itemType")
      val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_cursor, "itemId")
      val _cursorIndexOfItemName: Int = getColumnIndexOrThrow(_cursor, "itemName")
      val _cursorIndexOfItemImg1: Int = getColumnIndexOrThrow(_cursor, "itemImg1")
      val _cursorIndexOfItemImg2: Int = getColumnIndexOrThrow(_cursor, "itemImg2")
      val _cursorIndexOfItemImg3: Int = getColumnIndexOrThrow(_cursor, "itemImg3")
      val _cursorIndexOfItemImg4: Int = getColumnIndexOrThrow(_cursor, "itemImg4")
      val _cursorIndexOfItemImg5: Int = getColumnIndexOrThrow(_cursor, "itemImg5")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
      val _result: MutableList<ReadingRecord> = ArrayList<ReadingRecord>(_cursor.count)
      // An empty list comes back when no record has that itemId within the range. The row mapping
      // is the same as in query and queryLive.
      while (_cursor.moveToNext()) {
        val _item: ReadingRecord
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpTimestamp: String?
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
        }
        val _tmpMajor: String?
        if (_cursor.isNull(_cursorIndexOfMajor)) {
          _tmpMajor = null
        } else {
          _tmpMajor = _cursor.getString(_cursorIndexOfMajor)
        }
        val _tmpMinor: String?
        if (_cursor.isNull(_cursorIndexOfMinor)) {
          _tmpMinor = null
        } else {
          _tmpMinor = _cursor.getString(_cursorIndexOfMinor)
        }
        val _tmpItemType: String?
        if (_cursor.isNull(_cursorIndexOfItemType)) {
          _tmpItemType = null
        } else {
          _tmpItemType = _cursor.getString(_cursorIndexOfItemType)
        }
        val _tmpItemId: String?
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _cursor.getString(_cursorIndexOfItemId)
        }
        val _tmpItemName: String?
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _tmpItemName = null
        } else {
          _tmpItemName = _cursor.getString(_cursorIndexOfItemName)
        }
        val _tmpItemImg1: String?
        if (_cursor.isNull(_cursorIndexOfItemImg1)) {
          _tmpItemImg1 = null
        } else {
          _tmpItemImg1 = _cursor.getString(_cursorIndexOfItemImg1)
        }
        val _tmpItemImg2: String?
        if (_cursor.isNull(_cursorIndexOfItemImg2)) {
          _tmpItemImg2 = null
        } else {
          _tmpItemImg2 = _cursor.getString(_cursorIndexOfItemImg2)
        }
        val _tmpItemImg3: String?
        if (_cursor.isNull(_cursorIndexOfItemImg3)) {
          _tmpItemImg3 = null
        } else {
          _tmpItemImg3 = _cursor.getString(_cursorIndexOfItemImg3)
        }
        val _tmpItemImg4: String?
        if (_cursor.isNull(_cursorIndexOfItemImg4)) {
          _tmpItemImg4 = null
        } else {
          _tmpItemImg4 = _cursor.getString(_cursorIndexOfItemImg4)
        }
        val _tmpItemImg5: String?
        if (_cursor.isNull(_cursorIndexOfItemImg5)) {
          _tmpItemImg5 = null
        } else {
          _tmpItemImg5 = _cursor.getString(_cursorIndexOfItemImg5)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpIsAdult: String?
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmpIsAdult = null
        } else {
          _tmpIsAdult = _cursor.getString(_cursorIndexOfIsAdult)
        }
        _item = ReadingRecord(_tmpId,_tmpTimestamp,_tmpMajor,_tmpMinor,_tmpItemType,_tmpItemId,_tmpItemName,_tmpItemImg1,_tmpItemImg2,_tmpItemImg3,_tmpItemImg4,_tmpItemImg5,_tmpDescription,_tmpIsAdult)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }
}
