/*
 * Stores and reads Video rows through a RoomDatabase: lookups by id, keyword search and the
 * reading-record query turn each cursor row into a Video column by column, while insert, update,
 * delete and the reading-record reset go through the adapters and shared statement held in the
 * fields at the bottom of the class. Every write runs inside a transaction. The combined methods
 * open an outer transaction and then call the single-row lookups and writes, whose own begin/end
 * calls nest inside it, so the whole sequence commits or rolls back as one. The reading-record
 * query returns LiveData that re-runs whenever the Video table changes, rather than reading at
 * once.
 */
package app.data.room

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvinix.myBook.data.dao.VideoDao
import com.ixvinix.myBook.data.entity.Video

/**
 * Each method must be called off a suspending transaction; the plain lookups and writes check this
 * first and throw if the rule is broken.
 */
class RoomVideoDao(db: RoomDatabase) : VideoDao {

  /**
   * The database every query, cursor and transaction in this class runs against; the adapters at
   * the end are built from the same constructor argument.
   */
  val _db: RoomDatabase
  init {
    this._db = db
  }

  public override fun insertVideo(video: Video): Long {
    // Fails fast when called from inside a coroutine-based transaction, where a blocking
    // transaction on this thread could deadlock.
    _db.assertNotSuspendingTransaction();
    _db.beginTransaction()
    try {
      // Returns the row id of the inserted Video; the transaction commits only if this call
      // returns without throwing.
      val _result: Long = insertionAdapter.insertAndReturnId(video)
      _db.setTransactionSuccessful()
      return _result
    } finally {
      // Runs even when the adapter throws, ending the transaction without the success mark so the
      // insert is rolled back.
      _db.endTransaction()
    }
  }

  public override fun updateVideo(video: Video): Unit {
    _db.assertNotSuspendingTransaction();
    _db.beginTransaction()
    try {
      // The adapter matches the stored row by the entity's key and writes the new values; a Video
      // with no stored row changes nothing.
      updateAdapter.handle(video)
      _db.setTransactionSuccessful()
    } finally {
      _db.endTransaction()
    }
  }

  public override fun deleteVideo(video: Video): Unit {
    _db.assertNotSuspendingTransaction();
    _db.beginTransaction()
    try {
      // Removes the row matched by the entity's key; deleting a Video that was never stored just
      // touches no rows.
      deletionAdapter.handle(video)
      _db.setTransactionSuccessful()
    } finally {
      _db.endTransaction()
    }
  }

  public override fun getVideoByVideoId(videoId: String): Video? {
    // Statements come from a shared pool, so this one must be released in the finally block below
    // or the pool leaks.
    val _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT * FROM Video WHERE videoId=?", 1)
        
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, videoId)
    _db.assertNotSuspendingTransaction();
    // Reads without copying the cursor and without a cancellation signal, so the cursor must be
    // closed by this method.
    val _cursor: Cursor = query(_db, _statement, false, null)
    try {
      // Column indexes are looked up by name once, before reading; a missing column throws
      // IllegalArgumentException instead of reading the wrong slot.
      val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
      val _cursorIndexOfVideoName: Int = getColumnIndexOrThrow(_cursor, "videoName")
      val _cursorIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor, "publisher")
      val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_cursor, "author")
      val _cursorIndexOfPublishDate: Int = getColumnIndexOrThrow(_cursor, "publishDate")
      val _cursorIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfOnDate: Int = getColumnIndexOrThrow(_cursor, "onDate")
      val _cursorIndexOfOffDate: Int = getColumnIndexOrThrow(_cursor, "offDate")
      val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
      val _cursorIndexOfModifiedDate: Int = getColumnIndexOrThrow(_cursor, "modifiedDate")
      val _cursorIndexOfReferenceType: Int = getColumnIndexOrThrow(_cursor, "referenceType")
      val _cursorIndexOfRelationVideos: Int = getColumnIndexOrThrow(_cursor, "relationVideos")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfLastReadTime: Int = getColumnIndexOrThrow(_cursor, "lastReadTime")
      val _result: Video?
      if (_cursor.moveToFirst()) {
        val _tmpVideoId: String?
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId)
        val _tmpVideoName: String?
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName)
        val _tmpPublisher: String?
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _tmpPublisher = null
        } else {
          _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher)
        }
        val _tmpAuthor: String?
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor)
        }
        val _tmpPublishDate: String?
        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
          _tmpPublishDate = null
        } else {
          _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate)
        }
        val _tmpSourceUrl: String?
        if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
          _tmpSourceUrl = null
        } else {
          _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpOnDate: String?
        if (_cursor.isNull(_cursorIndexOfOnDate)) {
          _tmpOnDate = null
        } else {
          _tmpOnDate = _cursor.getString(_cursorIndexOfOnDate)
        }
        val _tmpOffDate: String?
        if (_cursor.isNull(_cursorIndexOfOffDate)) {
          _tmpOffDate = null
        } else {
          _tmpOffDate = _cursor.getString(_cursorIndexOfOffDate)
        }
        val _tmpIsAdult: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsAdult)
        }
        // SQLite stores the flag as an integer, so 0 becomes false, any other value (1, or -1)
        // becomes true, and NULL stays null.
        _tmpIsAdult = _tmp?.let { it != 0 }
        val _tmpModifiedDate: String?
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate = null
        } else {
          _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate)
        }
        val _tmpReferenceType: String?
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType)
        }
        val _tmpRelationVideos: String?
        if (_cursor.isNull(_cursorIndexOfRelationVideos)) {
          _tmpRelationVideos = null
        } else {
          _tmpRelationVideos = _cursor.getString(_cursorIndexOfRelationVideos)
        }
        val _tmpIsRead: String?
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null
        } else {
          // isRead is kept as text, not as a boolean, so values such as '1' come back unchanged.
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead)
        }
        val _tmpLastReadTime: String?
        if (_cursor.isNull(_cursorIndexOfLastReadTime)) {
          _tmpLastReadTime = null
        } else {
          _tmpLastReadTime = _cursor.getString(_cursorIndexOfLastReadTime)
        }
        // Arguments are positional and must follow the parameter order of Video's constructor;
        // swapping two String columns here would compile but mix up the fields.
        _result = Video(_tmpVideoId,_tmpVideoName,_tmpPublisher,_tmpAuthor,_tmpPublishDate,_tmpSourceUrl,_tmpDescription,_tmpOnDate,_tmpOffDate,_tmpIsAdult,_tmpModifiedDate,_tmpReferenceType,_tmpRelationVideos,_tmpIsRead,_tmpLastReadTime)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      // The cursor is closed before the statement goes back to the pool, and both steps run even
      // if mapping a column throws.
      _statement.release()
    }
  }

  public override fun getNonAdultVideoByVideoId(videoId: String): Video? {
    val _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT * FROM Video WHERE videoId=? AND isAdult=0", 1)

    var _argIndex: Int = 1
    _statement.bindString(_argIndex, videoId)
    _db.assertNotSuspendingTransaction();
    val _cursor: Cursor = query(_db, _statement, false, null)
    try {
      val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
      val _cursorIndexOfVideoName: Int = getColumnIndexOrThrow(_cursor, "videoName")
      val _cursorIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor, "publisher")
      val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_cursor, "author")
      val _cursorIndexOfPublishDate: Int = getColumnIndexOrThrow(_cursor, "publishDate")
      val _cursorIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfOnDate: Int = getColumnIndexOrThrow(_cursor, "onDate")
      val _cursorIndexOfOffDate: Int = getColumnIndexOrThrow(_cursor, "offDate")
      val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
      val _cursorIndexOfModifiedDate: Int = getColumnIndexOrThrow(_cursor, "modifiedDate")
      val _cursorIndexOfReferenceType: Int = getColumnIndexOrThrow(_cursor, "referenceType")
      val _cursorIndexOfRelationVideos: Int = getColumnIndexOrThrow(_cursor, "relationVideos")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfLastReadTime: Int = getColumnIndexOrThrow(_cursor, "lastReadTime")
      val _result: Video?
      if (_cursor.moveToFirst()) {
        val _tmpVideoId: String?
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId)
        val _tmpVideoName: String?
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName)
        val _tmpPublisher: String?
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _tmpPublisher = null
        } else {
          _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher)
        }
        val _tmpAuthor: String?
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor)
        }
        val _tmpPublishDate: String?
        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
          _tmpPublishDate = null
        } else {
          _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate)
        }
        val _tmpSourceUrl: String?
        if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
          _tmpSourceUrl = null
        } else {
          _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpOnDate: String?
        if (_cursor.isNull(_cursorIndexOfOnDate)) {
          _tmpOnDate = null
        } else {
          _tmpOnDate = _cursor.getString(_cursorIndexOfOnDate)
        }
        val _tmpOffDate: String?
        if (_cursor.isNull(_cursorIndexOfOffDate)) {
          _tmpOffDate = null
        } else {
          _tmpOffDate = _cursor.getString(_cursorIndexOfOffDate)
        }
        val _tmpIsAdult: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsAdult)
        }
        // Same conversion as in the unfiltered lookup, although the WHERE clause already limits
        // this row to isAdult 0, so the flag is false here.
        _tmpIsAdult = _tmp?.let { it != 0 }
        val _tmpModifiedDate: String?
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate = null
        } else {
          _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate)
        }
        val _tmpReferenceType: String?
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType)
        }
        val _tmpRelationVideos: String?
        if (_cursor.isNull(_cursorIndexOfRelationVideos)) {
          _tmpRelationVideos = null
        } else {
          _tmpRelationVideos = _cursor.getString(_cursorIndexOfRelationVideos)
        }
        val _tmpIsRead: String?
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead)
        }
        val _tmpLastReadTime: String?
        if (_cursor.isNull(_cursorIndexOfLastReadTime)) {
          _tmpLastReadTime = null
        } else {
          _tmpLastReadTime = _cursor.getString(_cursorIndexOfLastReadTime)
        }
        _result = Video(_tmpVideoId,_tmpVideoName,_tmpPublisher,_tmpAuthor,_tmpPublishDate,_tmpSourceUrl,_tmpDescription,_tmpOnDate,_tmpOffDate,_tmpIsAdult,_tmpModifiedDate,_tmpReferenceType,_tmpRelationVideos,_tmpIsRead,_tmpLastReadTime)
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
   * The shared reset statement is borrowed and handed back in the outer finally, so it returns to
   * its owner even if beginning or committing the transaction throws.
   */
  public override fun clearReadingRecord(): Unit {
    _db.assertNotSuspendingTransaction();
    val _stmt: SupportSQLiteStatement = clearReadingRecordStatement.acquire()
    try {
      _db.beginTransaction()
      try {
        // The row count returned by this update is discarded; the method gives no sign of how many
        // reading records were cleared.
        _stmt.executeUpdateDelete()
        _db.setTransactionSuccessful()
      } finally {
        _db.endTransaction()
      }
    } finally {
      clearReadingRecordStatement.release(_stmt)
    }
  }

  public override fun queryLiveReadingRecords(startTime: String, endTime: String): LiveData<List<Video>> {
    val _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT * FROM Video WHERE isRead='1' AND lastReadTime BETWEEN ? AND ?", 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, startTime)
    _argIndex = 2
    _statement.bindString(_argIndex, endTime)
    // Nothing runs yet; the query runs when the LiveData is observed and again after each change
    // to the Video table, and false means it is not wrapped in a transaction.
    return _db.invalidationTracker.createLiveData(arrayOf("Video"), false, VideoListQuery(this, _statement))

  }

  public override fun getVideoByVideoIdAndIsShowAdult(videoId: String,
      isShowAdult: Boolean): Video? {
    // Opens an outer transaction so the lookup chosen below runs inside it, with its own
    // transaction calls nested.
    val _db_ = _db
    _db_.beginTransaction();
    try {
      val result : Video ?
      result = if(isShowAdult) getVideoByVideoId(videoId) else getNonAdultVideoByVideoId(videoId)
      _db_.setTransactionSuccessful()
      return result
    } finally {
      _db_.endTransaction();
    }
  }

  public override fun insertOrUpdateVideo(video: Video): Unit {
    // The existence check and the write share one transaction, so they commit together and a
    // failure in either rolls both back.
    val _db_ = _db
    _db_.beginTransaction();
    try {
      // Existence is decided only by videoId; a stored row with the same id is updated in full,
      // reading fields included.
      if( getVideoByVideoId(video.videoId) == null ){
        insertVideo(video)
      }else{
        updateVideo(video)
      }

      _db_.setTransactionSuccessful()
    } finally {
      _db_.endTransaction();
    }
  }

  public override fun insertOrUpdateVideoWithoutReadingInfo(videos: List<Video>): Unit {
    // All videos in the list are written in one transaction: if any single insert or update
    // throws, none of the list is saved. An empty list just commits an empty transaction.
    val _db_ = _db
    _db_.beginTransaction();
    try {
      for(item in videos ){

        // Each lookup runs inside the open transaction, so it sees rows written earlier in this
        // loop; if the list holds the same videoId twice, the second copy is updated and takes the
        // reading state of the first.
        val local =getVideoByVideoId(item.videoId)

        if(local == null ){
          insertVideo(item)
        }else{

          // keep the reading state already stored for this video
          item.isRead = local.isRead
          // These assignments change the caller's Video objects, not copies, so after the call
          // each updated item holds the stored reading state.
          item.lastReadTime = local.lastReadTime

          updateVideo(item)
        }


      }



      _db_.setTransactionSuccessful()
    } finally {
      _db_.endTransaction();
    }
  }

  public override fun search(keyword: String, isShowAdult: Boolean): List<Video> {
    // Four placeholders: the keyword twice, then the adult switch twice. The keyword is wrapped in
    // % on both sides, so it matches anywhere in videoName or author; % or _ typed inside it act
    // as wildcards too, and an empty keyword matches every row with a non-null name or author.
    val _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("""
        SELECT * FROM Video 
        WHERE (videoName LIKE '%' || ? || '%' OR author LIKE '%' || ? || '%')
        AND CASE ? WHEN 0 THEN isAdult = '0' ELSE isAdult <> '-1' END
        AND CASE ? WHEN 0 THEN
              ( SELECT count(*) FROM MonthlyService 
                   INNER JOIN MonthlyServiceVideoMapping 
                   ON MonthlyService.serviceCode = MonthlyServiceVideoMapping.serviceCode 
                   AND MonthlyServiceVideoMapping.videoId = Video.videoId 
                   AND MonthlyService.isAdult = '1') = 0 ELSE 1=1 END
    """, 4)
        
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, keyword)
    _argIndex = 2
    _statement.bindString(_argIndex, keyword)
    _argIndex = 3
    // The same 0/1 value feeds both CASE switches. With isShowAdult false, a row needs isAdult '0'
    // and must not be mapped to any MonthlyService whose isAdult is '1'. With true, every row is
    // allowed except those whose isAdult is -1 (or NULL, since the <> test fails).
    val _tmp: Int = if (isShowAdult) 1 else 0
    _statement.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 4
    _statement.bindLong(_argIndex, _tmp.toLong())
    _db.assertNotSuspendingTransaction();
    val _cursor: Cursor = query(_db, _statement, false, null)
    try {
      val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
      val _cursorIndexOfVideoName: Int = getColumnIndexOrThrow(_cursor, "videoName")
      val _cursorIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor, "publisher")
      val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_cursor, "author")
      val _cursorIndexOfPublishDate: Int = getColumnIndexOrThrow(_cursor, "publishDate")
      val _cursorIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfOnDate: Int = getColumnIndexOrThrow(_cursor, "onDate")
      val _cursorIndexOfOffDate: Int = getColumnIndexOrThrow(_cursor, "offDate")
      val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
      val _cursorIndexOfModifiedDate: Int = getColumnIndexOrThrow(_cursor, "modifiedDate")
      val _cursorIndexOfReferenceType: Int = getColumnIndexOrThrow(_cursor, "referenceType")
      val _cursorIndexOfRelationVideos: Int = getColumnIndexOrThrow(_cursor, "relationVideos")
      val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
      val _cursorIndexOfLastReadTime: Int = getColumnIndexOrThrow(_cursor, "lastReadTime")
      // getCount walks the whole result once, so the list is sized to the exact number of matches
      // before the rows are read.
      val _result: MutableList<Video> = ArrayList<Video>(_cursor.getCount())
      // moveToNext starts before the first row, so every matching row is read; no matches gives an
      // empty list, never null.
      while(_cursor.moveToNext()) {
        val _item: Video
        val _tmpVideoId: String?
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId)
        val _tmpVideoName: String?
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName)
        val _tmpPublisher: String?
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _tmpPublisher = null
        } else {
          _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher)
        }
        val _tmpAuthor: String?
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor)
        }
        val _tmpPublishDate: String?
        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
          _tmpPublishDate = null
        } else {
          _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate)
        }
        val _tmpSourceUrl: String?
        if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
          _tmpSourceUrl = null
        } else {
          _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpOnDate: String?
        if (_cursor.isNull(_cursorIndexOfOnDate)) {
          _tmpOnDate = null
        } else {
          _tmpOnDate = _cursor.getString(_cursorIndexOfOnDate)
        }
        val _tmpOffDate: String?
        if (_cursor.isNull(_cursorIndexOfOffDate)) {
          _tmpOffDate = null
        } else {
          _tmpOffDate = _cursor.getString(_cursorIndexOfOffDate)
        }
        val _tmpIsAdult: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdult)
        }
        // Same 0/nonzero/NULL mapping as the single lookups, written with an explicit null test.
        _tmpIsAdult = if (_tmp_1 == null) null else _tmp_1 != 0
        val _tmpModifiedDate: String?
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmpModifiedDate = null
        } else {
          _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate)
        }
        val _tmpReferenceType: String?
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType)
        }
        val _tmpRelationVideos: String?
        if (_cursor.isNull(_cursorIndexOfRelationVideos)) {
          _tmpRelationVideos = null
        } else {
          _tmpRelationVideos = _cursor.getString(_cursorIndexOfRelationVideos)
        }
        val _tmpIsRead: String?
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmpIsRead = null
        } else {
          _tmpIsRead = _cursor.getString(_cursorIndexOfIsRead)
        }
        val _tmpLastReadTime: String?
        if (_cursor.isNull(_cursorIndexOfLastReadTime)) {
          _tmpLastReadTime = null
        } else {
          _tmpLastReadTime = _cursor.getString(_cursorIndexOfLastReadTime)
        }
        _item = Video(_tmpVideoId,_tmpVideoName,_tmpPublisher,_tmpAuthor,_tmpPublishDate,_tmpSourceUrl,_tmpDescription,_tmpOnDate,_tmpOffDate,_tmpIsAdult,_tmpModifiedDate,_tmpReferenceType,_tmpRelationVideos,_tmpIsRead,_tmpLastReadTime)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      // Closing the cursor and returning the pooled statement both happen on every exit, including
      // a throw while building a Video.
      _statement.release()
    }
  }

  /**
   * Property initializers take the constructor's db directly; they run when the object is built,
   * so the adapters exist before any method can be called.
   */
  val insertionAdapter = VideoInsertionAdapter(db)

  val deletionAdapter = VideoDeletionAdapter(db)

  val updateAdapter = VideoUpdateAdapter(db)

  /**
   * One reusable statement that clearReadingRecord borrows and returns on each call, instead of
   * compiling the SQL every time.
   */
  val clearReadingRecordStatement =
      VideoResetReadStatement(db)

}
