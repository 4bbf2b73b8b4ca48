/*
 * Reads and writes BookProfileOthers rows through Room on the caller's thread, and joins them with
 * their Book by deliverId. Writes go through two adapters that init builds once on the same
 * database, and each write runs in its own transaction. insertOrUpdate looks the row up by
 * deliverId and picks insert or update inside an outer transaction, so the lookup and the write
 * commit or roll back together. The two readers bind deliverId into a pooled RoomSQLiteQuery and
 * map only the first cursor row by column name. They always close the cursor and release the
 * statement in finally.
 */
package app.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.ixvinix.myBook.data.dao.BookProfileOthersDao
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.BookProfileOthers
import com.ixvinix.myBook.data.entity.BookWithOthers

/**
 * Holds the RoomDatabase that every call runs on; init binds both adapters to this same instance,
 * so the DAO and its adapters share one database and one transaction state.
 */
class BookProfileOthersDaoImpl(val database: RoomDatabase) : BookProfileOthersDao {
    /**
     * Built once per DAO and reused for every insert call; it is only called inside the
     * transaction that insert opens.
     */
    val insertionAdapter: BookProfileOthersInsertAdapter

    /**
     * Built once per DAO and reused for every update call; it is only called inside the
     * transaction that update opens.
     */
    val updateAdapter: BookProfileOthersUpdateAdapter

    /**
     * Runs at construction, so both adapters exist before any method can be called; both
     * properties are val, so this is their only assignment.
     */
    init {
        this.insertionAdapter =
            BookProfileOthersInsertAdapter(database)
        this.updateAdapter =
            BookProfileOthersUpdateAdapter(database)
    }


    /**
     * Writes one row in its own transaction. If the adapter throws, setTransactionSuccessful is
     * skipped, endTransaction in finally rolls the write back, and the exception reaches the
     * caller.
     */
    override fun insert(others: BookProfileOthers) {
        // Room's check that this blocking call is not made while a suspending coroutine
        // transaction is active on this database; in that case it throws before anything is
        // written.
        this.database.assertNotSuspendingTransaction()
        this.database.beginTransaction()
        try {
            this.insertionAdapter.insert(others)
            // Must be the last step in try: endTransaction commits only a transaction that has
            // been marked successful.
            this.database.setTransactionSuccessful()
        } finally {
            // Runs on success and on failure, so the transaction is always closed; without it the
            // connection would stay inside an open transaction.
            this.database.endTransaction()
        }
    }

    /**
     * Same transaction pattern as insert, but hands the row to the update adapter. Callers that
     * don't know whether a row with this deliverId is stored use insertOrUpdate, which chooses
     * between the two.
     */
    override fun update(others: BookProfileOthers) {
        this.database.assertNotSuspendingTransaction()
        this.database.beginTransaction()
        // Same ordering as insert: if the adapter throws, the success mark is never set and the
        // finally block rolls the change back.
        try {
            this.updateAdapter.handle(others)
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
        }
    }

    /**
     * Chooses insert or update by deliverId, not by id. Example: with no stored row for deliverId
     * "a1", query returns null and insert runs; once that row exists, the same call runs update.
     */
    public override fun insertOrUpdate(others: BookProfileOthers) {
        // Opens an outer transaction so the lookup and the write run as one unit. insert and
        // update begin nested transactions inside it, and nothing they write is committed until
        // this outer one ends successfully.
        this.database.beginTransaction()
        try {
            // Calls the member query(String), not the imported cursor helper; the two differ by
            // parameter list. Any stored row with this deliverId counts as existing, whatever its
            // id or data.
            if (query(others.deliverId) == null) {
                insert(others)
            } else {
                update(others)
            }
            // Reached only if the chosen write returned normally; an exception from it skips this
            // line, and endTransaction rolls everything back.
            this.database.setTransactionSuccessful()
        } finally {
            // Always ends the outer transaction; if insert or update threw, nothing from this call
            // is kept.
            this.database.endTransaction()
        }
    }

    /**
     * Returns the first row whose deliverId equals the argument, or null when none matches. If
     * several rows share the deliverId, only the one the cursor yields first is returned.
     */
    override fun query(deliverId: String): BookProfileOthers? {
        // Takes a statement from Room's shared pool, sized for one bound argument; it must be
        // handed back with release, which happens in finally.
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("""
        SELECT *
        FROM BookProfileOthers AS others
        WHERE others.deliverId = ?
    """, 1)
        // SQLite arguments are numbered from 1, so the single ? is bound at index 1.
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, deliverId)
        this.database.assertNotSuspendingTransaction()
        // Resolves to the imported androidx.room.util.query helper through its four arguments;
        // false leaves the cursor uncopied and null passes no cancellation signal.
        val _cursor: Cursor = query(this.database, _statement, false, null)
        try {
            // Indexes are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException rather than reading the wrong field.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _columnIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
            val _columnIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
            val _result: BookProfileOthers?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_columnIndexOfId)
                val _tmpDeliverId: String
                _tmpDeliverId = _cursor.getString(_columnIndexOfDeliverId)
                // data is the only nullable column mapped here; a NULL stays null instead of being
                // read through getString.
                var _tmpData: String? = null
                if (!(_cursor.isNull(_columnIndexOfData))) {
                    _tmpData = _cursor.getString(_columnIndexOfData)
                }
                _result = BookProfileOthers(_tmpId,_tmpDeliverId,_tmpData)
            } else {
                _result = null
            }
            // A return inside try still runs finally, so the cursor is closed and the statement
            // released before the caller gets the value.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Loads the BookProfileOthers row and its Book in one joined query keyed by deliverId. Returns
     * null when no row matches; otherwise it returns a BookWithOthers in which each part is null
     * only if every one of that part's columns is NULL.
     */
    override fun queryBookWithOthers(deliverId: String): BookWithOthers? {
        // The others columns get an others_ prefix because Book also has a deliverId column;
        // without the aliases a lookup by "deliverId" could land on the wrong table. INNER JOIN
        // yields a row only when a Book with the same deliverId exists, so a profile row without a
        // Book makes this method return null.
        val _sql: String =  """
        SELECT others.id as others_id,others.deliverId as others_deliverId,others.data as others_data, book.*
        FROM BookProfileOthers AS others
        INNER JOIN Book AS book ON others.deliverId = book.deliverId
        WHERE others.deliverId = ?
    """
        // Pooled statement with room for one argument, released in finally just as in query.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, deliverId)
        // Same check as in insert: it throws if this blocking read is called inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.database, _statement, false, null)
        try {
            // The others part is found by its aliased names, which keeps it apart from Book's
            // columns pulled in by book.*.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "others_id")
            val _columnIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "others_deliverId")
            // Despite its name, this index points at the others_data column.
            val _columnIndexOfDeliverId1: Int = getColumnIndexOrThrow(_cursor, "others_data")
            // Unprefixed deliverId: after the aliasing, only Book's column carries this name.
            val _columnIndexOfDeliverId2: Int = getColumnIndexOrThrow(_cursor, "deliverId")
            // From here on, every Book column is found by its plain name from book.*; a column
            // missing from the Book table throws here before any row is read.
            val _columnIndexOfTitle2: Int = getColumnIndexOrThrow(_cursor, "title")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
            val _columnIndexOfCover: Int = getColumnIndexOrThrow(_cursor, "cover")
            val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
            val _columnIndexOfLastReadTime: Int = getColumnIndexOrThrow(_cursor, "lastReadTime")
            val _columnIndexOfIsDownloadBook: Int = getColumnIndexOrThrow(_cursor, "isDownloadBook")
            val _columnIndexOfCoverPath: Int = getColumnIndexOrThrow(_cursor, "coverPath")
            val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_cursor, "purchaseDate")
            val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor, "publisher")
            val _columnIndexOfAuthors: Int = getColumnIndexOrThrow(_cursor, "authors")
            val _columnIndexOfIsTrial: Int = getColumnIndexOrThrow(_cursor, "isTrial")
            val _columnIndexOfDownloadPercent: Int = getColumnIndexOrThrow(_cursor, "downloadPercent")
            val _columnIndexOfContendId: Int = getColumnIndexOrThrow(_cursor, "contendId")
            val _columnIndexOfUpdateDate: Int = getColumnIndexOrThrow(_cursor, "updateDate")
            val _columnIndexOfVertical: Int = getColumnIndexOrThrow(_cursor, "vertical")
            val _columnIndexOfTrialDueDate: Int = getColumnIndexOrThrow(_cursor, "trialDueDate")
            val _columnIndexOfBookPath: Int = getColumnIndexOrThrow(_cursor, "bookPath")
            val _columnIndexOfBookSize: Int = getColumnIndexOrThrow(_cursor, "bookSize")
            val _columnIndexOfBookType: Int = getColumnIndexOrThrow(_cursor, "bookType")
            val _columnIndexOfIsGroup: Int = getColumnIndexOrThrow(_cursor, "isGroup")
            val _columnIndexOfIsPushedPreview: Int = getColumnIndexOrThrow(_cursor, "isPushedPreview")
            val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_cursor, "publishDate")
            val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
            val _columnIndexOfStartDownloadDate: Int = getColumnIndexOrThrow(_cursor, "startDownloadDate")
            val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
            val _columnIndexOfDeliverDate: Int = getColumnIndexOrThrow(_cursor, "deliverDate")
            val _columnIndexOfOnDate: Int = getColumnIndexOrThrow(_cursor, "onDate")
            val _columnIndexOfReadPercent: Int = getColumnIndexOrThrow(_cursor, "readPercent")
            val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor, "displayOrder")
            val _columnIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
            val _columnIndexOfHotDownload: Int = getColumnIndexOrThrow(_cursor, "hotDownload")
            val _columnIndexOfIsEmbeddedVideo: Int = getColumnIndexOrThrow(_cursor, "isEmbeddedVideo")
            val _columnIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor, "isProvideText")
            val _columnIndexOfOriginalPrice: Int = getColumnIndexOrThrow(_cursor, "originalPrice")
            val _columnIndexOfSalePrice: Int = getColumnIndexOrThrow(_cursor, "salePrice")
            val _columnIndexOfIsGift: Int = getColumnIndexOrThrow(_cursor, "isGift")
            val _columnIndexOfGiftName: Int = getColumnIndexOrThrow(_cursor, "giftName")
            val _columnIndexOfGiftPictureUrl: Int = getColumnIndexOrThrow(_cursor, "giftPictureUrl")
            val _columnIndexOfGiftDesc: Int = getColumnIndexOrThrow(_cursor, "giftDesc")
            val _columnIndexOfHasTrial: Int = getColumnIndexOrThrow(_cursor, "hasTrial")
            val _columnIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "dpo")
            val _columnIndexOfDownloadSource: Int = getColumnIndexOrThrow(_cursor, "downloadSource")
            val _columnIndexOfHasCompleteArticle: Int = getColumnIndexOrThrow(_cursor, "hasCompleteArticle")
            val _columnIndexOfIsHdPdf: Int = getColumnIndexOrThrow(_cursor, "isHdPdf")
            val _columnIndexOfGoodsCode: Int = getColumnIndexOrThrow(_cursor, "goodsCode")
            val _columnIndexOfShowVoiceButton: Int = getColumnIndexOrThrow(_cursor, "showVoiceButton")
            // Only the first joined row is mapped; with no match, the method returns null below.
            if (_cursor.moveToFirst()) {
                // others is set to null only when all three of its columns are NULL. The WHERE
                // clause makes others_deliverId equal the bound argument in any returned row, so
                // that column is never NULL here.
                val _tmpOthers: BookProfileOthers?
                if (_cursor.isNull(_columnIndexOfId) && _cursor.isNull(_columnIndexOfDeliverId) && _cursor.isNull(
                        _columnIndexOfDeliverId1
                    )
                ) {
                    _tmpOthers = null
                } else {
                    val _tmpId: Int
                    _tmpId = _cursor.getInt(_columnIndexOfId)
                    val _tmpDeliverId: String
                    _tmpDeliverId = _cursor.getString(_columnIndexOfDeliverId)
                    // data is read as null when NULL, so a stored profile with no data still
                    // yields an object.
                    val _tmpData: String?
                    _tmpData = if (_cursor.isNull(_columnIndexOfDeliverId1)) {
                        null
                    } else {
                        _cursor.getString(_columnIndexOfDeliverId1)
                    }
                    _tmpOthers = BookProfileOthers(_tmpId, _tmpDeliverId, _tmpData)
                }
                // Book is set to null only when every one of its columns is NULL; one non-NULL
                // column is enough to build it. The join requires book.deliverId to equal
                // others.deliverId, so that column is never NULL in a returned row.
                val _tmpBook: Book?
                if (_cursor.isNull(_columnIndexOfDeliverId2) && _cursor.isNull(_columnIndexOfTitle2) && _cursor.isNull(
                        _columnIndexOfType
                    ) && _cursor.isNull(_columnIndexOfCategory) && _cursor.isNull(_columnIndexOfCover) && _cursor.isNull(
                        _columnIndexOfIsRead
                    ) && _cursor.isNull(_columnIndexOfLastReadTime) && _cursor.isNull(_columnIndexOfIsDownloadBook) && _cursor.isNull(
                        _columnIndexOfCoverPath
                    ) && _cursor.isNull(_columnIndexOfPurchaseDate) && _cursor.isNull(_columnIndexOfPublisher) && _cursor.isNull(
                        _columnIndexOfAuthors
                    ) && _cursor.isNull(_columnIndexOfIsTrial) && _cursor.isNull(_columnIndexOfDownloadPercent) && _cursor.isNull(
                        _columnIndexOfContendId
                    ) && _cursor.isNull(_columnIndexOfUpdateDate) && _cursor.isNull(_columnIndexOfVertical) && _cursor.isNull(
                        _columnIndexOfTrialDueDate
                    ) && _cursor.isNull(_columnIndexOfBookPath) && _cursor.isNull(_columnIndexOfBookSize) && _cursor.isNull(
                        _columnIndexOfBookType
                    ) && _cursor.isNull(_columnIndexOfIsGroup) && _cursor.isNull(_columnIndexOfIsPushedPreview) && _cursor.isNull(
                        _columnIndexOfPublishDate
                    ) && _cursor.isNull(_columnIndexOfStatus) && _cursor.isNull(_columnIndexOfStartDownloadDate) && _cursor.isNull(
                        _columnIndexOfDesc
                    ) && _cursor.isNull(_columnIndexOfDeliverDate) && _cursor.isNull(_columnIndexOfOnDate) && _cursor.isNull(
                        _columnIndexOfReadPercent
                    ) && _cursor.isNull(_columnIndexOfDisplayOrder) && _cursor.isNull(_columnIndexOfIsAdult) && _cursor.isNull(
                        _columnIndexOfHotDownload
                    ) && _cursor.isNull(_columnIndexOfIsEmbeddedVideo) && _cursor.isNull(_columnIndexOfIsProvideText) && _cursor.isNull(
                        _columnIndexOfOriginalPrice
                    ) && _cursor.isNull(_columnIndexOfSalePrice) && _cursor.isNull(_columnIndexOfIsGift) && _cursor.isNull(
                        _columnIndexOfGiftName
                    ) && _cursor.isNull(_columnIndexOfGiftPictureUrl) && _cursor.isNull(_columnIndexOfGiftDesc) && _cursor.isNull(
                        _columnIndexOfHasTrial
                    ) && _cursor.isNull(_columnIndexOfDpo) && _cursor.isNull(_columnIndexOfDownloadSource) && _cursor.isNull(
                        _columnIndexOfHasCompleteArticle
                    ) && _cursor.isNull(_columnIndexOfIsHdPdf) && _cursor.isNull(_columnIndexOfGoodsCode) && _cursor.isNull(
                        _columnIndexOfShowVoiceButton
                    )
                ) {
                    _tmpBook = null
                } else {
                    // Book's deliverId is read into a non-null String; each nullable text column
                    // below goes through an isNull check and becomes null when NULL.
                    val _tmpDeliverId_1: String
                    _tmpDeliverId_1 = _cursor.getString(_columnIndexOfDeliverId2)
                    val _tmpTitle: String?
                    if (_cursor.isNull(_columnIndexOfTitle2)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _cursor.getString(_columnIndexOfTitle2)
                    }
                    val _tmpType: String?
                    if (_cursor.isNull(_columnIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_columnIndexOfType)
                    }
                    val _tmpCategory: String?
                    if (_cursor.isNull(_columnIndexOfCategory)) {
                        _tmpCategory = null
                    } else {
                        _tmpCategory = _cursor.getString(_columnIndexOfCategory)
                    }
                    val _tmpCover: String?
                    if (_cursor.isNull(_columnIndexOfCover)) {
                        _tmpCover = null
                    } else {
                        _tmpCover = _cursor.getString(_columnIndexOfCover)
                    }
                    val _tmpIsRead: String?
                    if (_cursor.isNull(_columnIndexOfIsRead)) {
                        _tmpIsRead = null
                    } else {
                        _tmpIsRead = _cursor.getString(_columnIndexOfIsRead)
                    }
                    val _tmpLastReadTime: String?
                    if (_cursor.isNull(_columnIndexOfLastReadTime)) {
                        _tmpLastReadTime = null
                    } else {
                        _tmpLastReadTime = _cursor.getString(_columnIndexOfLastReadTime)
                    }
                    val _tmpIsDownloadBook: String?
                    if (_cursor.isNull(_columnIndexOfIsDownloadBook)) {
                        _tmpIsDownloadBook = null
                    } else {
                        _tmpIsDownloadBook = _cursor.getString(_columnIndexOfIsDownloadBook)
                    }
                    val _tmpCoverPath: String?
                    if (_cursor.isNull(_columnIndexOfCoverPath)) {
                        _tmpCoverPath = null
                    } else {
                        _tmpCoverPath = _cursor.getString(_columnIndexOfCoverPath)
                    }
                    val _tmpPurchaseDate: String?
                    if (_cursor.isNull(_columnIndexOfPurchaseDate)) {
                        _tmpPurchaseDate = null
                    } else {
                        _tmpPurchaseDate = _cursor.getString(_columnIndexOfPurchaseDate)
                    }
                    val _tmpPublisher: String?
                    if (_cursor.isNull(_columnIndexOfPublisher)) {
                        _tmpPublisher = null
                    } else {
                        _tmpPublisher = _cursor.getString(_columnIndexOfPublisher)
                    }
                    val _tmpAuthors: String?
                    if (_cursor.isNull(_columnIndexOfAuthors)) {
                        _tmpAuthors = null
                    } else {
                        _tmpAuthors = _cursor.getString(_columnIndexOfAuthors)
                    }
                    val _tmpIsTrial: String?
                    if (_cursor.isNull(_columnIndexOfIsTrial)) {
                        _tmpIsTrial = null
                    } else {
                        _tmpIsTrial = _cursor.getString(_columnIndexOfIsTrial)
                    }
                    val _tmpDownloadPercent: String?
                    if (_cursor.isNull(_columnIndexOfDownloadPercent)) {
                        _tmpDownloadPercent = null
                    } else {
                        _tmpDownloadPercent = _cursor.getString(_columnIndexOfDownloadPercent)
                    }
                    val _tmpContendId: String?
                    if (_cursor.isNull(_columnIndexOfContendId)) {
                        _tmpContendId = null
                    } else {
                        _tmpContendId = _cursor.getString(_columnIndexOfContendId)
                    }
                    val _tmpUpdateDate: String?
                    if (_cursor.isNull(_columnIndexOfUpdateDate)) {
                        _tmpUpdateDate = null
                    } else {
                        _tmpUpdateDate = _cursor.getString(_columnIndexOfUpdateDate)
                    }
                    val _tmpVertical: String?
                    if (_cursor.isNull(_columnIndexOfVertical)) {
                        _tmpVertical = null
                    } else {
                        _tmpVertical = _cursor.getString(_columnIndexOfVertical)
                    }
                    val _tmpTrialDueDate: String?
                    if (_cursor.isNull(_columnIndexOfTrialDueDate)) {
                        _tmpTrialDueDate = null
                    } else {
                        _tmpTrialDueDate = _cursor.getString(_columnIndexOfTrialDueDate)
                    }
                    val _tmpBookPath: String?
                    if (_cursor.isNull(_columnIndexOfBookPath)) {
                        _tmpBookPath = null
                    } else {
                        _tmpBookPath = _cursor.getString(_columnIndexOfBookPath)
                    }
                    val _tmpBookSize: String?
                    if (_cursor.isNull(_columnIndexOfBookSize)) {
                        _tmpBookSize = null
                    } else {
                        _tmpBookSize = _cursor.getString(_columnIndexOfBookSize)
                    }
                    val _tmpBookType: String?
                    if (_cursor.isNull(_columnIndexOfBookType)) {
                        _tmpBookType = null
                    } else {
                        _tmpBookType = _cursor.getString(_columnIndexOfBookType)
                    }
                    // isGroup is a non-null Boolean in Book: the stored integer becomes true when
                    // non-zero, so 1 gives true and 0 gives false.
                    val _tmpIsGroup: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(_columnIndexOfIsGroup)
                    _tmpIsGroup = _tmp != 0
                    val _tmpIsPushedPreview: String?
                    if (_cursor.isNull(_columnIndexOfIsPushedPreview)) {
                        _tmpIsPushedPreview = null
                    } else {
                        _tmpIsPushedPreview = _cursor.getString(_columnIndexOfIsPushedPreview)
                    }
                    val _tmpPublishDate: String?
                    if (_cursor.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _cursor.getString(_columnIndexOfPublishDate)
                    }
                    val _tmpStatus: String?
                    if (_cursor.isNull(_columnIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = _cursor.getString(_columnIndexOfStatus)
                    }
                    val _tmpStartDownloadDate: String?
                    if (_cursor.isNull(_columnIndexOfStartDownloadDate)) {
                        _tmpStartDownloadDate = null
                    } else {
                        _tmpStartDownloadDate = _cursor.getString(_columnIndexOfStartDownloadDate)
                    }
                    val _tmpDesc: String?
                    if (_cursor.isNull(_columnIndexOfDesc)) {
                        _tmpDesc = null
                    } else {
                        _tmpDesc = _cursor.getString(_columnIndexOfDesc)
                    }
                    val _tmpDeliverDate: String?
                    if (_cursor.isNull(_columnIndexOfDeliverDate)) {
                        _tmpDeliverDate = null
                    } else {
                        _tmpDeliverDate = _cursor.getString(_columnIndexOfDeliverDate)
                    }
                    val _tmpOnDate: String?
                    if (_cursor.isNull(_columnIndexOfOnDate)) {
                        _tmpOnDate = null
                    } else {
                        _tmpOnDate = _cursor.getString(_columnIndexOfOnDate)
                    }
                    val _tmpReadPercent: String?
                    if (_cursor.isNull(_columnIndexOfReadPercent)) {
                        _tmpReadPercent = null
                    } else {
                        _tmpReadPercent = _cursor.getString(_columnIndexOfReadPercent)
                    }
                    // displayOrder, hotDownload, originalPrice and salePrice are nullable
                    // integers: NULL stays null rather than becoming 0.
                    val _tmpDisplayOrder: Int?
                    if (_cursor.isNull(_columnIndexOfDisplayOrder)) {
                        _tmpDisplayOrder = null
                    } else {
                        _tmpDisplayOrder = _cursor.getInt(_columnIndexOfDisplayOrder)
                    }
                    val _tmpIsAdult: String?
                    if (_cursor.isNull(_columnIndexOfIsAdult)) {
                        _tmpIsAdult = null
                    } else {
                        _tmpIsAdult = _cursor.getString(_columnIndexOfIsAdult)
                    }
                    val _tmpHotDownload: Int?
                    if (_cursor.isNull(_columnIndexOfHotDownload)) {
                        _tmpHotDownload = null
                    } else {
                        _tmpHotDownload = _cursor.getInt(_columnIndexOfHotDownload)
                    }
                    val _tmpIsEmbeddedVideo: String?
                    if (_cursor.isNull(_columnIndexOfIsEmbeddedVideo)) {
                        _tmpIsEmbeddedVideo = null
                    } else {
                        _tmpIsEmbeddedVideo = _cursor.getString(_columnIndexOfIsEmbeddedVideo)
                    }
                    val _tmpIsProvideText: String?
                    if (_cursor.isNull(_columnIndexOfIsProvideText)) {
                        _tmpIsProvideText = null
                    } else {
                        _tmpIsProvideText = _cursor.getString(_columnIndexOfIsProvideText)
                    }
                    val _tmpOriginalPrice: Int?
                    if (_cursor.isNull(_columnIndexOfOriginalPrice)) {
                        _tmpOriginalPrice = null
                    } else {
                        _tmpOriginalPrice = _cursor.getInt(_columnIndexOfOriginalPrice)
                    }
                    val _tmpSalePrice: Int?
                    if (_cursor.isNull(_columnIndexOfSalePrice)) {
                        _tmpSalePrice = null
                    } else {
                        _tmpSalePrice = _cursor.getInt(_columnIndexOfSalePrice)
                    }
                    // Nullable flags keep three states: NULL gives null, 0 gives false, and any
                    // other integer such as 1 gives true. hasTrial, hasCompleteArticle and isHdPdf
                    // use the same pattern below.
                    val _tmpIsGift: Boolean?
                    val _tmp_1: Int?
                    if (_cursor.isNull(_columnIndexOfIsGift)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsGift)
                    }
                    _tmpIsGift = if (_tmp_1 == null) null else _tmp_1 != 0
                    val _tmpGiftName: String?
                    if (_cursor.isNull(_columnIndexOfGiftName)) {
                        _tmpGiftName = null
                    } else {
                        _tmpGiftName = _cursor.getString(_columnIndexOfGiftName)
                    }
                    val _tmpGiftPictureUrl: String?
                    if (_cursor.isNull(_columnIndexOfGiftPictureUrl)) {
                        _tmpGiftPictureUrl = null
                    } else {
                        _tmpGiftPictureUrl = _cursor.getString(_columnIndexOfGiftPictureUrl)
                    }
                    val _tmpGiftDesc: String?
                    if (_cursor.isNull(_columnIndexOfGiftDesc)) {
                        _tmpGiftDesc = null
                    } else {
                        _tmpGiftDesc = _cursor.getString(_columnIndexOfGiftDesc)
                    }
                    val _tmpHasTrial: Boolean?
                    val _tmp_2: Int?
                    if (_cursor.isNull(_columnIndexOfHasTrial)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getInt(_columnIndexOfHasTrial)
                    }
                    _tmpHasTrial = if (_tmp_2 == null) null else _tmp_2 != 0
                    val _tmpDpo: String?
                    if (_cursor.isNull(_columnIndexOfDpo)) {
                        _tmpDpo = null
                    } else {
                        _tmpDpo = _cursor.getString(_columnIndexOfDpo)
                    }
                    val _tmpDownloadSource: String?
                    if (_cursor.isNull(_columnIndexOfDownloadSource)) {
                        _tmpDownloadSource = null
                    } else {
                        _tmpDownloadSource = _cursor.getString(_columnIndexOfDownloadSource)
                    }
                    val _tmpHasCompleteArticle: Boolean?
                    val _tmp_3: Int?
                    if (_cursor.isNull(_columnIndexOfHasCompleteArticle)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getInt(_columnIndexOfHasCompleteArticle)
                    }
                    _tmpHasCompleteArticle = if (_tmp_3 == null) null else _tmp_3 != 0
                    val _tmpIsHdPdf: Boolean?
                    val _tmp_4: Int?
                    if (_cursor.isNull(_columnIndexOfIsHdPdf)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getInt(_columnIndexOfIsHdPdf)
                    }
                    _tmpIsHdPdf = if (_tmp_4 == null) null else _tmp_4 != 0
                    val _tmpGoodsCode: String?
                    if (_cursor.isNull(_columnIndexOfGoodsCode)) {
                        _tmpGoodsCode = null
                    } else {
                        _tmpGoodsCode = _cursor.getString(_columnIndexOfGoodsCode)
                    }
                    // showVoiceButton is non-null like isGroup: 0 gives false and any other stored
                    // integer gives true.
                    val _tmpShowVoiceButton: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _cursor.getInt(_columnIndexOfShowVoiceButton)
                    _tmpShowVoiceButton = _tmp_5 != 0
                    // Arguments are positional, so their order must match the Book constructor's
                    // parameter order. A column added to Book needs its index lookup, its term in
                    // the all-NULL test above and its value here.
                    _tmpBook = Book(
                        _tmpDeliverId_1, _tmpTitle, _tmpType, _tmpCategory, _tmpCover, _tmpIsRead,
                        _tmpLastReadTime, _tmpIsDownloadBook, _tmpCoverPath, _tmpPurchaseDate, _tmpPublisher,
                        _tmpAuthors, _tmpIsTrial, _tmpDownloadPercent, _tmpContendId, _tmpUpdateDate,
                        _tmpVertical, _tmpTrialDueDate, _tmpBookPath, _tmpBookSize, _tmpBookType, _tmpIsGroup,
                        _tmpIsPushedPreview, _tmpPublishDate, _tmpStatus, _tmpStartDownloadDate, _tmpDesc, _tmpDeliverDate,
                        _tmpOnDate, _tmpReadPercent, _tmpDisplayOrder, _tmpIsAdult, _tmpHotDownload,
                        _tmpIsEmbeddedVideo, _tmpIsProvideText, _tmpOriginalPrice, _tmpSalePrice, _tmpIsGift,
                        _tmpGiftName, _tmpGiftPictureUrl, _tmpGiftDesc, _tmpHasTrial, _tmpDpo, _tmpDownloadSource,
                        _tmpHasCompleteArticle, _tmpIsHdPdf, _tmpGoodsCode, _tmpShowVoiceButton
                    )
                }
                // The two parts are assigned after construction; either can be null independently,
                // according to the all-NULL checks above.
                val _satellite = BookWithOthers()
                _satellite.others = _tmpOthers
                _satellite.book = _tmpBook
                return _satellite
            } else {
                // No joined row: either no profile has this deliverId, or the one that does has no
                // matching Book.
                return null
            }
        } finally {
            // Runs for both returns and for any exception from the column lookups, closing the
            // cursor and giving the pooled statement back.
            _cursor.close()
            _statement.release()
        }
    }
}
