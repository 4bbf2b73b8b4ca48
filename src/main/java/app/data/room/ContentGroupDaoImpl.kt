/*
 * Maps rows of the ContentGroup table, and of its joins with GroupBookMapping and Book, to and
 * from Kotlin objects through a Room database. Writes go through three adapters built in the init
 * block, and each write is wrapped in a begin/success/end transaction so that a thrown exception
 * rolls it back. The upsert path reads the row by its two-part key (serviceCode, contentGroupId)
 * first and then inserts or updates inside one transaction. The list overload nests those per-item
 * transactions in a single suspending Room transaction. Reads bind arguments to a pooled
 * RoomSQLiteQuery, walk the Cursor by column index, and close the cursor and release the statement
 * in finally.
 */
package app.data.room

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.room.withTransaction
import com.ixvinix.myBook.data.dao.ContentGroupDao
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.ContentGroup
import com.ixvinix.myBook.data.entity.ContentGroupAndBook
import java.util.concurrent.Callable

/**
 * Implements ContentGroupDao by hand against the given RoomDatabase; every query and write below
 * goes through this one database instance, so nested calls share its transaction state.
 */
class ContentGroupDaoImpl(val database: RoomDatabase) : ContentGroupDao {
    /**
     * Writes new ContentGroup rows; assigned in the init block at the end of the class, since the
     * property has no initializer.
     */
    val insertionAdapter: ContentGroupInsertAdapter
    /**
     * Removes ContentGroup rows; used only by the suspending delete.
     */
    val deletionAdapter: ContentGroupDeleteAdapter
    /**
     * Rewrites existing ContentGroup rows; called by update, which insertOrUpdate reaches when the
     * key already exists.
     */
    val updateAdapter: ContentGroupUpdateAdapter
    /**
     * Blocking insert of one row in its own transaction; when called from insertOrUpdate it runs
     * as a nested transaction inside the caller's, so the row is committed only when the outermost
     * transaction ends successfully.
     */
    override fun insert(contentGroup: ContentGroup) {
        // Room's guard against running this blocking write while a coroutine-based transaction is
        // open in a way this thread cannot join; it throws instead of writing outside that
        // transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(contentGroup)
            // Marks this transaction level as successful; if the adapter throws first, this line
            // is skipped and endTransaction rolls the write back.
            database.setTransactionSuccessful()
        } finally {
            // Runs on success and on failure so the transaction level opened above is always
            // closed; leaving it open would hold the database lock for later callers.
            database.endTransaction()
        }
    }

    /**
     * Suspending delete: the transaction body is wrapped in a Callable and handed to Room's
     * coroutine helper, which runs it off the caller's thread and resumes the coroutine when it
     * finishes.
     */
    override suspend fun delete(target: ContentGroup) {
        // The true flag tells Room this callable needs a transaction, so it is dispatched on
        // Room's transaction executor rather than its query executor.
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                // Same begin/success/end pattern as insert; an exception from the adapter
                // propagates out of execute to the suspended caller after the rollback.
                database.beginTransaction()
                try {
                    deletionAdapter.handle(target)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }

    /**
     * Blocking update of one existing row, matched by the entity's key, in its own transaction; a
     * ContentGroup whose key has no row changes nothing here.
     */
    override fun update(target: ContentGroup) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The adapter binds the entity's fields to its UPDATE statement and runs it.
            updateAdapter.handle(target)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Upsert by key: looks the row up with the blocking query(serviceCode, contentGroupId) and
     * then inserts or updates. Example: for ("s", "g") with no stored row, query returns null and
     * insert runs; calling it again with a new groupName finds the row and runs update instead, so
     * the table still holds one row for that key.
     */
    override fun insertOrUpdate(contentGroup: ContentGroup) {
        // The outer transaction keeps the existence check and the write together, so no other
        // writer can add or remove the same key between the lookup and the insert or update.
        database.beginTransaction()
        try {
            // A null result means no row has this serviceCode and contentGroupId pair; any
            // non-null result chooses the update branch.
            if (query(contentGroup.serviceCode, contentGroup.contentGroupId) == null) {
                // Opens a nested transaction inside the one begun above; if it throws, the outer
                // level skips setTransactionSuccessful and everything is rolled back.
                insert(contentGroup)
            } else {
                update(contentGroup)
            }
            // Commits only after the chosen insert or update has returned; the nested levels have
            // each already marked themselves successful.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Upserts each element in list order through the blocking single-item insertOrUpdate; an empty
     * list makes no reads or writes. With no enclosing transaction each element would commit on
     * its own, so the list overload below wraps this call.
     */
    suspend fun insertOrUpdateAll(contentGroupList: List<ContentGroup>) {
        for (contentGroup in contentGroupList) {
            insertOrUpdate(contentGroup)
        }
    }

    /**
     * Suspending batch upsert: all elements commit together or none do. Example: for five groups
     * where the third write throws, the nested levels for the first two are rolled back with the
     * outer transaction and the exception reaches the caller.
     */
    override suspend fun insertOrUpdate(contentGroupList: List<ContentGroup>) {
        // Room's suspending transaction holds one database connection for the whole block, so the
        // blocking calls inside run on that transaction's thread and join it.
        database.withTransaction {
            insertOrUpdateAll(contentGroupList)
        }
    }

    /**
     * Suspending read of every group for one serviceCode, mapped to ContentGroup objects in the
     * SQL order; returns an empty list when no row matches.
     */
    override suspend fun query(serviceCode: String): List<ContentGroup> {
        // Newest lastDeliverDate first, ties broken by newer lastPublishDate, then by
        // contentGroupId ascending. Example: two rows with equal dates and ids "g2" and "g1" come
        // back as g1, g2. In SQLite, NULL sorts below every value, so rows with a NULL date land
        // at the end of a DESC order. The dates are compared as stored values, not parsed.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM ContentGroup WHERE serviceCode= ? ORDER BY lastDeliverDate DESC, lastPublishDate DESC, contentGroupId ASC", 1)
        var _argIndex: Int = 1
        // SQLite placeholders are numbered from 1, so the single ? is argument 1.
        _statement.bindString(_argIndex, serviceCode)
        // Room creates a signal that execute can cancel when the calling coroutine is cancelled.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        // The false flag runs the callable on Room's query executor without opening a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<List<ContentGroup>> {
            override fun call(): List<ContentGroup> {
                // The trailing null means no cancellation signal is passed to the cursor query
                // itself; false disables the pre-close copying of the window into memory.
                val _cursor: Cursor = query(database, _statement, false, null)
                try {
                    // Column positions are looked up by name once, before the loop, so each row is
                    // read by index; a missing column throws instead of reading the wrong slot.
                    val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
                    val _cursorIndexOfContentGroupId: Int = getColumnIndexOrThrow(_cursor, "contentGroupId")
                    val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
                    val _cursorIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "dpo")
                    val _cursorIndexOfPic: Int = getColumnIndexOrThrow(_cursor, "pic")
                    val _cursorIndexOfLastDeliverDate: Int = getColumnIndexOrThrow(_cursor, "lastDeliverDate")
                    val _cursorIndexOfLastPublishDate: Int = getColumnIndexOrThrow(_cursor, "lastPublishDate")
                    // The list is sized to the row count up front so it does not grow while adding
                    // one item per row.
                    val _result: MutableList<ContentGroup> = ArrayList<ContentGroup>(_cursor.getCount())
                    // A fresh cursor sits before the first row, so moveToNext visits every row and
                    // returns false after the last, or at once when there are no rows.
                    while (_cursor.moveToNext()) {
                        val _item: ContentGroup
                        val _tmpServiceCode: String
                        // serviceCode and contentGroupId are read with no null check; they are the
                        // key columns used by every lookup in this class.
                        _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                        val _tmpContentGroupId: String
                        _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId)
                        val _tmpGroupName: String?
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                        }
                        val _tmpDpo: Int?
                        if (_cursor.isNull(_cursorIndexOfDpo)) {
                            _tmpDpo = null
                        } else {
                            _tmpDpo = _cursor.getInt(_cursorIndexOfDpo)
                        }
                        val _tmpPic: String?
                        if (_cursor.isNull(_cursorIndexOfPic)) {
                            _tmpPic = null
                        } else {
                            _tmpPic = _cursor.getString(_cursorIndexOfPic)
                        }
                        val _tmpLastDeliverDate: String?
                        if (_cursor.isNull(_cursorIndexOfLastDeliverDate)) {
                            _tmpLastDeliverDate = null
                        } else {
                            _tmpLastDeliverDate = _cursor.getString(_cursorIndexOfLastDeliverDate)
                        }
                        val _tmpLastPublishDate: String?
                        if (_cursor.isNull(_cursorIndexOfLastPublishDate)) {
                            _tmpLastPublishDate = null
                        } else {
                            _tmpLastPublishDate = _cursor.getString(_cursorIndexOfLastPublishDate)
                        }
                        // Arguments are positional and must match ContentGroup's constructor
                        // order: key fields, groupName, dpo, pic, then the two dates.
                        _item = ContentGroup(_tmpServiceCode,_tmpContentGroupId,_tmpGroupName,_tmpDpo,_tmpPic,_tmpLastDeliverDate,_tmpLastPublishDate)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Closing the cursor frees its window, and releasing returns the statement to
                    // Room's pool for reuse; both run even when mapping throws.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Suspending lookup by the two-part key, doing the same read as the blocking
     * query(serviceCode, contentGroupId) but on Room's query executor; returns null when no row
     * matches.
     */
    override suspend fun queryContentGroup(serviceCode: String,contentGroupId: String): ContentGroup? {
        // Two placeholders in text order: serviceCode is 1 and contentGroupId is 2.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM ContentGroup WHERE serviceCode= ? AND contentGroupId= ?", 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, serviceCode)
        _argIndex = 2
        _statement.bindString(_argIndex, contentGroupId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<ContentGroup?> {
            override fun call(): ContentGroup? {
                val _cursor: Cursor = query(database, _statement, false, null)
                try {
                    val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
                    val _cursorIndexOfContentGroupId: Int = getColumnIndexOrThrow(_cursor, "contentGroupId")
                    val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
                    val _cursorIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "dpo")
                    val _cursorIndexOfPic: Int = getColumnIndexOrThrow(_cursor, "pic")
                    val _cursorIndexOfLastDeliverDate: Int = getColumnIndexOrThrow(_cursor, "lastDeliverDate")
                    val _cursorIndexOfLastPublishDate: Int = getColumnIndexOrThrow(_cursor, "lastPublishDate")
                    val _result: ContentGroup?
                    if (_cursor.moveToFirst()) {
                        val _tmpServiceCode: String
                        _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                        val _tmpContentGroupId: String
                        _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId)
                        val _tmpGroupName: String?
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                        }
                        val _tmpDpo: Int?
                        if (_cursor.isNull(_cursorIndexOfDpo)) {
                            _tmpDpo = null
                        } else {
                            _tmpDpo = _cursor.getInt(_cursorIndexOfDpo)
                        }
                        val _tmpPic: String?
                        if (_cursor.isNull(_cursorIndexOfPic)) {
                            _tmpPic = null
                        } else {
                            _tmpPic = _cursor.getString(_cursorIndexOfPic)
                        }
                        val _tmpLastDeliverDate: String?
                        if (_cursor.isNull(_cursorIndexOfLastDeliverDate)) {
                            _tmpLastDeliverDate = null
                        } else {
                            _tmpLastDeliverDate = _cursor.getString(_cursorIndexOfLastDeliverDate)
                        }
                        val _tmpLastPublishDate: String?
                        if (_cursor.isNull(_cursorIndexOfLastPublishDate)) {
                            _tmpLastPublishDate = null
                        } else {
                            _tmpLastPublishDate = _cursor.getString(_cursorIndexOfLastPublishDate)
                        }
                        _result = ContentGroup(_tmpServiceCode,_tmpContentGroupId,_tmpGroupName,_tmpDpo,_tmpPic,_tmpLastDeliverDate,_tmpLastPublishDate)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Blocking lookup of the group that a deliverId is mapped to through GroupBookMapping, limited
     * to one serviceCode; returns null when there is no mapping. When a deliverId maps to several
     * groups, only the first row SQLite returns is used.
     */
    override fun queryByServiceCodeAndDeliverId(serviceCode: String,deliverId: String): ContentGroup? {
        // The deliverId filter sits in the ON clause and the serviceCode filter in WHERE, so the
        // first placeholder in the text is the deliverId one.
        val _sql: String = "\n" +
                "        SELECT * FROM ContentGroup\n" +
                "        INNER JOIN GroupBookMapping AS mapping \n" +
                "        ON ContentGroup.serviceCode = mapping.serviceCode AND ContentGroup.contentGroupId = mapping.contentGroupId AND mapping.deliverId= ?\n" +
                "        WHERE ContentGroup.serviceCode= ?\n" +
                "    "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        // Bound in text order: index 1 is deliverId (the ON clause) and index 2 is serviceCode
        // (the WHERE clause); swapping them would match nothing or the wrong rows.
        _statement.bindString(_argIndex, deliverId)
        _argIndex = 2
        _statement.bindString(_argIndex, serviceCode)
        // Same guard as the blocking writes; this read runs directly on the calling thread.
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // SELECT * over the join returns serviceCode and contentGroupId from both tables; the
            // ON clause makes each pair equal, so whichever same-named column the lookup resolves
            // to yields the same value.
            val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
            val _cursorIndexOfContentGroupId: Int = getColumnIndexOrThrow(_cursor, "contentGroupId")
            val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
            val _cursorIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "dpo")
            val _cursorIndexOfPic: Int = getColumnIndexOrThrow(_cursor, "pic")
            val _cursorIndexOfLastDeliverDate: Int = getColumnIndexOrThrow(_cursor, "lastDeliverDate")
            val _cursorIndexOfLastPublishDate: Int = getColumnIndexOrThrow(_cursor, "lastPublishDate")
            val _result: ContentGroup?
            if (_cursor.moveToFirst()) {
                val _tmpServiceCode: String
                _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                val _tmpContentGroupId: String
                _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId)
                val _tmpGroupName: String?
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                }
                val _tmpDpo: Int?
                if (_cursor.isNull(_cursorIndexOfDpo)) {
                    _tmpDpo = null
                } else {
                    _tmpDpo = _cursor.getInt(_cursorIndexOfDpo)
                }
                val _tmpPic: String?
                if (_cursor.isNull(_cursorIndexOfPic)) {
                    _tmpPic = null
                } else {
                    _tmpPic = _cursor.getString(_cursorIndexOfPic)
                }
                val _tmpLastDeliverDate: String?
                if (_cursor.isNull(_cursorIndexOfLastDeliverDate)) {
                    _tmpLastDeliverDate = null
                } else {
                    _tmpLastDeliverDate = _cursor.getString(_cursorIndexOfLastDeliverDate)
                }
                val _tmpLastPublishDate: String?
                if (_cursor.isNull(_cursorIndexOfLastPublishDate)) {
                    _tmpLastPublishDate = null
                } else {
                    _tmpLastPublishDate = _cursor.getString(_cursorIndexOfLastPublishDate)
                }
                _result = ContentGroup(_tmpServiceCode,_tmpContentGroupId,_tmpGroupName,_tmpDpo,_tmpPic,_tmpLastDeliverDate,_tmpLastPublishDate)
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
     * Blocking lookup by key, used by insertOrUpdate to choose between insert and update; it runs
     * inside that caller's transaction on the same thread.
     */
    override fun query(serviceCode: String,contentGroupId: String): ContentGroup? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM ContentGroup WHERE serviceCode= ? AND contentGroupId= ?", 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, serviceCode)
        _argIndex = 2
        // contentGroupId fills the second placeholder, matching its position after serviceCode in
        // the WHERE clause.
        _statement.bindString(_argIndex, contentGroupId)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
            val _cursorIndexOfContentGroupId: Int = getColumnIndexOrThrow(_cursor, "contentGroupId")
            val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "groupName")
            val _cursorIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "dpo")
            val _cursorIndexOfPic: Int = getColumnIndexOrThrow(_cursor, "pic")
            val _cursorIndexOfLastDeliverDate: Int = getColumnIndexOrThrow(_cursor, "lastDeliverDate")
            val _cursorIndexOfLastPublishDate: Int = getColumnIndexOrThrow(_cursor, "lastPublishDate")
            val _result: ContentGroup?
            if (_cursor.moveToFirst()) {
                val _tmpServiceCode: String
                _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                val _tmpContentGroupId: String
                _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId)
                val _tmpGroupName: String?
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                }
                val _tmpDpo: Int?
                if (_cursor.isNull(_cursorIndexOfDpo)) {
                    _tmpDpo = null
                } else {
                    _tmpDpo = _cursor.getInt(_cursorIndexOfDpo)
                }
                val _tmpPic: String?
                if (_cursor.isNull(_cursorIndexOfPic)) {
                    _tmpPic = null
                } else {
                    _tmpPic = _cursor.getString(_cursorIndexOfPic)
                }
                val _tmpLastDeliverDate: String?
                if (_cursor.isNull(_cursorIndexOfLastDeliverDate)) {
                    _tmpLastDeliverDate = null
                } else {
                    _tmpLastDeliverDate = _cursor.getString(_cursorIndexOfLastDeliverDate)
                }
                val _tmpLastPublishDate: String?
                if (_cursor.isNull(_cursorIndexOfLastPublishDate)) {
                    _tmpLastPublishDate = null
                } else {
                    _tmpLastPublishDate = _cursor.getString(_cursorIndexOfLastPublishDate)
                }
                _result = ContentGroup(_tmpServiceCode,_tmpContentGroupId,_tmpGroupName,_tmpDpo,_tmpPic,_tmpLastDeliverDate,_tmpLastPublishDate)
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
     * Blocking read that pairs each group of one serviceCode with one of its mapped books.
     * Example: group g with mappings to d1, d2 and d3 yields a single ContentGroupAndBook holding
     * g and one of those books, not three items. A group with no mapping, or whose chosen mapping
     * has no Book row, is left out by the inner joins.
     */
    override fun queryContentGroupAndBook(serviceCode: String): List<ContentGroupAndBook> {
        // ContentGroup columns are renamed with a cg_ prefix so they cannot collide with Book.*
        // (Book also has a dpo column). The subquery groups GroupBookMapping by group key, keeping
        // one row per group; for the ungrouped deliverId SQLite takes its value from one row of
        // each group, with no order given. Results are sorted by the group's dates, newest first.
        val _sql: String = "\n" +
                "        SELECT ContentGroup.serviceCode AS cg_serviceCode, ContentGroup.contentGroupId AS cg_contentGroupId,ContentGroup.groupName AS cg_groupName,ContentGroup.dpo AS cg_dpo,ContentGroup.pic AS cg_pic,ContentGroup.lastDeliverDate AS cg_lastDeliverDate,ContentGroup.lastPublishDate AS cg_lastPublishDate, Book.* FROM ContentGroup\n" +
                "        INNER JOIN (\n" +
                "            SELECT * FROM GroupBookMapping GROUP BY serviceCode, contentGroupId\n" +
                "        ) AS gbm ON ContentGroup.serviceCode = gbm.serviceCode AND ContentGroup.contentGroupId = gbm.contentGroupId\n" +
                "        INNER JOIN Book ON gbm.deliverId = Book.deliverId\n" +
                "        WHERE ContentGroup.serviceCode= ?\n" +
                "        ORDER BY lastDeliverDate DESC, lastPublishDate DESC\n" +
                "    "
        // One placeholder: the serviceCode in the outer WHERE clause.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, serviceCode)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // The ContentGroup half is read through the cg_ aliases, so these indexes never point
            // at a Book column.
            val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "cg_serviceCode")
            val _cursorIndexOfContentGroupId: Int = getColumnIndexOrThrow(_cursor, "cg_contentGroupId")
            val _cursorIndexOfGroupName: Int = getColumnIndexOrThrow(_cursor, "cg_groupName")
            val _cursorIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "cg_dpo")
            val _cursorIndexOfPic: Int = getColumnIndexOrThrow(_cursor, "cg_pic")
            val _cursorIndexOfLastDeliverDate: Int = getColumnIndexOrThrow(_cursor, "cg_lastDeliverDate")
            val _cursorIndexOfLastPublishDate: Int = getColumnIndexOrThrow(_cursor, "cg_lastPublishDate")
            // From here on the names are Book's own columns from Book.*; each must exist in the
            // result or the lookup throws before any row is read.
            val _cursorIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
            val _cursorIndexOfCover: Int = getColumnIndexOrThrow(_cursor, "cover")
            val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
            val _cursorIndexOfLastReadTime: Int = getColumnIndexOrThrow(_cursor, "lastReadTime")
            val _cursorIndexOfIsDownloadBook: Int = getColumnIndexOrThrow(_cursor, "isDownloadBook")
            val _cursorIndexOfCoverPath: Int = getColumnIndexOrThrow(_cursor, "coverPath")
            val _cursorIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_cursor, "purchaseDate")
            val _cursorIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor, "publisher")
            val _cursorIndexOfAuthors: Int = getColumnIndexOrThrow(_cursor, "authors")
            val _cursorIndexOfIsTrial: Int = getColumnIndexOrThrow(_cursor, "isTrial")
            val _cursorIndexOfDownloadPercent: Int = getColumnIndexOrThrow(_cursor, "downloadPercent")
            val _cursorIndexOfContendId: Int = getColumnIndexOrThrow(_cursor, "contendId")
            val _cursorIndexOfUpdateDate: Int = getColumnIndexOrThrow(_cursor, "updateDate")
            val _cursorIndexOfVertical: Int = getColumnIndexOrThrow(_cursor, "vertical")
            val _cursorIndexOfTrialDueDate: Int = getColumnIndexOrThrow(_cursor, "trialDueDate")
            val _cursorIndexOfBookPath: Int = getColumnIndexOrThrow(_cursor, "bookPath")
            val _cursorIndexOfBookSize: Int = getColumnIndexOrThrow(_cursor, "bookSize")
            val _cursorIndexOfBookType: Int = getColumnIndexOrThrow(_cursor, "bookType")
            val _cursorIndexOfIsGroup: Int = getColumnIndexOrThrow(_cursor, "isGroup")
            val _cursorIndexOfIsPushedPreview: Int = getColumnIndexOrThrow(_cursor, "isPushedPreview")
            val _cursorIndexOfPublishDate: Int = getColumnIndexOrThrow(_cursor, "publishDate")
            val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfStartDownloadDate: Int = getColumnIndexOrThrow(_cursor, "startDownloadDate")
            val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
            val _cursorIndexOfDeliverDate: Int = getColumnIndexOrThrow(_cursor, "deliverDate")
            val _cursorIndexOfOnDate: Int = getColumnIndexOrThrow(_cursor, "onDate")
            val _cursorIndexOfReadPercent: Int = getColumnIndexOrThrow(_cursor, "readPercent")
            val _cursorIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor, "displayOrder")
            val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
            val _cursorIndexOfHotDownload: Int = getColumnIndexOrThrow(_cursor, "hotDownload")
            val _cursorIndexOfIsEmbeddedVideo: Int = getColumnIndexOrThrow(_cursor, "isEmbeddedVideo")
            val _cursorIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor, "isProvideText")
            val _cursorIndexOfOriginalPrice: Int = getColumnIndexOrThrow(_cursor, "originalPrice")
            val _cursorIndexOfSalePrice: Int = getColumnIndexOrThrow(_cursor, "salePrice")
            val _cursorIndexOfIsGift: Int = getColumnIndexOrThrow(_cursor, "isGift")
            val _cursorIndexOfGiftName: Int = getColumnIndexOrThrow(_cursor, "giftName")
            val _cursorIndexOfGiftPictureUrl: Int = getColumnIndexOrThrow(_cursor, "giftPictureUrl")
            val _cursorIndexOfGiftDesc: Int = getColumnIndexOrThrow(_cursor, "giftDesc")
            val _cursorIndexOfHasTrial: Int = getColumnIndexOrThrow(_cursor, "hasTrial")
            // With ContentGroup's dpo aliased to cg_dpo, the plain name dpo now resolves to Book's
            // column.
            val _cursorIndexOfDpo_1: Int = getColumnIndexOrThrow(_cursor, "dpo")
            val _cursorIndexOfDownloadSource: Int = getColumnIndexOrThrow(_cursor, "downloadSource")
            val _cursorIndexOfHasCompleteArticle: Int = getColumnIndexOrThrow(_cursor, "hasCompleteArticle")
            val _cursorIndexOfIsHdPdf: Int = getColumnIndexOrThrow(_cursor, "isHdPdf")
            val _cursorIndexOfGoodsCode: Int = getColumnIndexOrThrow(_cursor, "goodsCode")
            val _cursorIndexOfShowVoiceButton: Int = getColumnIndexOrThrow(_cursor, "showVoiceButton")
            // One item per joined row; an empty result gives an empty list.
            val _result: MutableList<ContentGroupAndBook> = ArrayList<ContentGroupAndBook>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: ContentGroupAndBook
                val _tmpContentGroup: ContentGroup?
                if (_cursor.isNull(_cursorIndexOfServiceCode) && _cursor.isNull(_cursorIndexOfContentGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfDpo) && _cursor.isNull(_cursorIndexOfPic) && _cursor.isNull(_cursorIndexOfLastDeliverDate) && _cursor.isNull(_cursorIndexOfLastPublishDate)) {
                    _tmpContentGroup = null
                } else {
                    val _tmpServiceCode: String
                    _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                    val _tmpContentGroupId: String
                    _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId)
                    val _tmpGroupName: String?
                    if (_cursor.isNull(_cursorIndexOfGroupName)) {
                        _tmpGroupName = null
                    } else {
                        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                    }
                    val _tmpDpo: Int?
                    if (_cursor.isNull(_cursorIndexOfDpo)) {
                        _tmpDpo = null
                    } else {
                        _tmpDpo = _cursor.getInt(_cursorIndexOfDpo)
                    }
                    val _tmpPic: String?
                    if (_cursor.isNull(_cursorIndexOfPic)) {
                        _tmpPic = null
                    } else {
                        _tmpPic = _cursor.getString(_cursorIndexOfPic)
                    }
                    val _tmpLastDeliverDate: String?
                    if (_cursor.isNull(_cursorIndexOfLastDeliverDate)) {
                        _tmpLastDeliverDate = null
                    } else {
                        _tmpLastDeliverDate = _cursor.getString(_cursorIndexOfLastDeliverDate)
                    }
                    val _tmpLastPublishDate: String?
                    if (_cursor.isNull(_cursorIndexOfLastPublishDate)) {
                        _tmpLastPublishDate = null
                    } else {
                        _tmpLastPublishDate = _cursor.getString(_cursorIndexOfLastPublishDate)
                    }
                    _tmpContentGroup = ContentGroup(_tmpServiceCode,_tmpContentGroupId,_tmpGroupName,_tmpDpo,_tmpPic,_tmpLastDeliverDate,_tmpLastPublishDate)
                }
                val _tmpBook: Book?
                if (_cursor.isNull(_cursorIndexOfDeliverId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfCover) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLastReadTime) && _cursor.isNull(_cursorIndexOfIsDownloadBook) && _cursor.isNull(_cursorIndexOfCoverPath) && _cursor.isNull(_cursorIndexOfPurchaseDate) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfAuthors) && _cursor.isNull(_cursorIndexOfIsTrial) && _cursor.isNull(_cursorIndexOfDownloadPercent) && _cursor.isNull(_cursorIndexOfContendId) && _cursor.isNull(_cursorIndexOfUpdateDate) && _cursor.isNull(_cursorIndexOfVertical) && _cursor.isNull(_cursorIndexOfTrialDueDate) && _cursor.isNull(_cursorIndexOfBookPath) && _cursor.isNull(_cursorIndexOfBookSize) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfIsGroup) && _cursor.isNull(_cursorIndexOfIsPushedPreview) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfStartDownloadDate) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDeliverDate) && _cursor.isNull(_cursorIndexOfOnDate) && _cursor.isNull(_cursorIndexOfReadPercent) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfIsAdult) && _cursor.isNull(_cursorIndexOfHotDownload) && _cursor.isNull(_cursorIndexOfIsEmbeddedVideo) && _cursor.isNull(_cursorIndexOfIsProvideText) && _cursor.isNull(_cursorIndexOfOriginalPrice) && _cursor.isNull(_cursorIndexOfSalePrice) && _cursor.isNull(_cursorIndexOfIsGift) && _cursor.isNull(_cursorIndexOfGiftName) && _cursor.isNull(_cursorIndexOfGiftPictureUrl) && _cursor.isNull(_cursorIndexOfGiftDesc) && _cursor.isNull(_cursorIndexOfHasTrial) && _cursor.isNull(_cursorIndexOfDpo_1) && _cursor.isNull(_cursorIndexOfDownloadSource) && _cursor.isNull(_cursorIndexOfHasCompleteArticle) && _cursor.isNull(_cursorIndexOfIsHdPdf) && _cursor.isNull(_cursorIndexOfGoodsCode) && _cursor.isNull(_cursorIndexOfShowVoiceButton)) {
                    _tmpBook = null
                } else {
                    val _tmpDeliverId: String
                    // deliverId is Book's key and the join column to GroupBookMapping; it is read
                    // with no null check.
                    _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId)
                    val _tmpTitle: String?
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                    }
                    val _tmpType: String?
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType)
                    }
                    val _tmpCategory: String?
                    if (_cursor.isNull(_cursorIndexOfCategory)) {
                        _tmpCategory = null
                    } else {
                        _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
                    }
                    val _tmpCover: String?
                    if (_cursor.isNull(_cursorIndexOfCover)) {
                        _tmpCover = null
                    } else {
                        _tmpCover = _cursor.getString(_cursorIndexOfCover)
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
                    val _tmpIsDownloadBook: String?
                    if (_cursor.isNull(_cursorIndexOfIsDownloadBook)) {
                        _tmpIsDownloadBook = null
                    } else {
                        _tmpIsDownloadBook = _cursor.getString(_cursorIndexOfIsDownloadBook)
                    }
                    val _tmpCoverPath: String?
                    if (_cursor.isNull(_cursorIndexOfCoverPath)) {
                        _tmpCoverPath = null
                    } else {
                        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath)
                    }
                    val _tmpPurchaseDate: String?
                    if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
                        _tmpPurchaseDate = null
                    } else {
                        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate)
                    }
                    val _tmpPublisher: String?
                    if (_cursor.isNull(_cursorIndexOfPublisher)) {
                        _tmpPublisher = null
                    } else {
                        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher)
                    }
                    val _tmpAuthors: String?
                    if (_cursor.isNull(_cursorIndexOfAuthors)) {
                        _tmpAuthors = null
                    } else {
                        _tmpAuthors = _cursor.getString(_cursorIndexOfAuthors)
                    }
                    val _tmpIsTrial: String?
                    if (_cursor.isNull(_cursorIndexOfIsTrial)) {
                        _tmpIsTrial = null
                    } else {
                        _tmpIsTrial = _cursor.getString(_cursorIndexOfIsTrial)
                    }
                    val _tmpDownloadPercent: String?
                    if (_cursor.isNull(_cursorIndexOfDownloadPercent)) {
                        _tmpDownloadPercent = null
                    } else {
                        _tmpDownloadPercent = _cursor.getString(_cursorIndexOfDownloadPercent)
                    }
                    val _tmpContendId: String?
                    if (_cursor.isNull(_cursorIndexOfContendId)) {
                        _tmpContendId = null
                    } else {
                        _tmpContendId = _cursor.getString(_cursorIndexOfContendId)
                    }
                    val _tmpUpdateDate: String?
                    if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
                        _tmpUpdateDate = null
                    } else {
                        _tmpUpdateDate = _cursor.getString(_cursorIndexOfUpdateDate)
                    }
                    val _tmpVertical: String?
                    if (_cursor.isNull(_cursorIndexOfVertical)) {
                        _tmpVertical = null
                    } else {
                        _tmpVertical = _cursor.getString(_cursorIndexOfVertical)
                    }
                    val _tmpTrialDueDate: String?
                    if (_cursor.isNull(_cursorIndexOfTrialDueDate)) {
                        _tmpTrialDueDate = null
                    } else {
                        _tmpTrialDueDate = _cursor.getString(_cursorIndexOfTrialDueDate)
                    }
                    val _tmpBookPath: String?
                    if (_cursor.isNull(_cursorIndexOfBookPath)) {
                        _tmpBookPath = null
                    } else {
                        _tmpBookPath = _cursor.getString(_cursorIndexOfBookPath)
                    }
                    val _tmpBookSize: String?
                    if (_cursor.isNull(_cursorIndexOfBookSize)) {
                        _tmpBookSize = null
                    } else {
                        _tmpBookSize = _cursor.getString(_cursorIndexOfBookSize)
                    }
                    val _tmpBookType: String?
                    if (_cursor.isNull(_cursorIndexOfBookType)) {
                        _tmpBookType = null
                    } else {
                        _tmpBookType = _cursor.getString(_cursorIndexOfBookType)
                    }
                    val _tmpIsGroup: Boolean
                    // isGroup is a non-nullable Boolean stored as an integer: any nonzero value
                    // reads as true and 0 as false.
                    val _tmp: Int
                    _tmp = _cursor.getInt(_cursorIndexOfIsGroup)
                    _tmpIsGroup = _tmp != 0
                    val _tmpIsPushedPreview: String?
                    if (_cursor.isNull(_cursorIndexOfIsPushedPreview)) {
                        _tmpIsPushedPreview = null
                    } else {
                        _tmpIsPushedPreview = _cursor.getString(_cursorIndexOfIsPushedPreview)
                    }
                    val _tmpPublishDate: String?
                    if (_cursor.isNull(_cursorIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate)
                    }
                    val _tmpStatus: String?
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                    }
                    val _tmpStartDownloadDate: String?
                    if (_cursor.isNull(_cursorIndexOfStartDownloadDate)) {
                        _tmpStartDownloadDate = null
                    } else {
                        _tmpStartDownloadDate = _cursor.getString(_cursorIndexOfStartDownloadDate)
                    }
                    val _tmpDesc: String?
                    if (_cursor.isNull(_cursorIndexOfDesc)) {
                        _tmpDesc = null
                    } else {
                        _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
                    }
                    val _tmpDeliverDate: String?
                    if (_cursor.isNull(_cursorIndexOfDeliverDate)) {
                        _tmpDeliverDate = null
                    } else {
                        _tmpDeliverDate = _cursor.getString(_cursorIndexOfDeliverDate)
                    }
                    val _tmpOnDate: String?
                    if (_cursor.isNull(_cursorIndexOfOnDate)) {
                        _tmpOnDate = null
                    } else {
                        _tmpOnDate = _cursor.getString(_cursorIndexOfOnDate)
                    }
                    val _tmpReadPercent: String?
                    if (_cursor.isNull(_cursorIndexOfReadPercent)) {
                        _tmpReadPercent = null
                    } else {
                        _tmpReadPercent = _cursor.getString(_cursorIndexOfReadPercent)
                    }
                    // displayOrder, hotDownload, originalPrice and salePrice are read as integers;
                    // most other Book fields are kept as strings, flag-like ones included.
                    val _tmpDisplayOrder: Int?
                    if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
                        _tmpDisplayOrder = null
                    } else {
                        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                    }
                    val _tmpIsAdult: String?
                    if (_cursor.isNull(_cursorIndexOfIsAdult)) {
                        _tmpIsAdult = null
                    } else {
                        _tmpIsAdult = _cursor.getString(_cursorIndexOfIsAdult)
                    }
                    val _tmpHotDownload: Int?
                    if (_cursor.isNull(_cursorIndexOfHotDownload)) {
                        _tmpHotDownload = null
                    } else {
                        _tmpHotDownload = _cursor.getInt(_cursorIndexOfHotDownload)
                    }
                    val _tmpIsEmbeddedVideo: String?
                    if (_cursor.isNull(_cursorIndexOfIsEmbeddedVideo)) {
                        _tmpIsEmbeddedVideo = null
                    } else {
                        _tmpIsEmbeddedVideo = _cursor.getString(_cursorIndexOfIsEmbeddedVideo)
                    }
                    val _tmpIsProvideText: String?
                    if (_cursor.isNull(_cursorIndexOfIsProvideText)) {
                        _tmpIsProvideText = null
                    } else {
                        _tmpIsProvideText = _cursor.getString(_cursorIndexOfIsProvideText)
                    }
                    val _tmpOriginalPrice: Int?
                    if (_cursor.isNull(_cursorIndexOfOriginalPrice)) {
                        _tmpOriginalPrice = null
                    } else {
                        _tmpOriginalPrice = _cursor.getInt(_cursorIndexOfOriginalPrice)
                    }
                    val _tmpSalePrice: Int?
                    if (_cursor.isNull(_cursorIndexOfSalePrice)) {
                        _tmpSalePrice = null
                    } else {
                        _tmpSalePrice = _cursor.getInt(_cursorIndexOfSalePrice)
                    }
                    // Nullable flags are read in two steps, integer then Boolean, so NULL stays
                    // null. Example: NULL gives null, 0 gives false, 1 gives true.
                    val _tmp_1: Int?
                    if (_cursor.isNull(_cursorIndexOfIsGift)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift)
                    }
                    val _tmpIsGift: Boolean?
                    if (_tmp_1 == null) {
                        _tmpIsGift = null
                    } else {
                        _tmpIsGift = _tmp_1 != 0
                    }
                    val _tmpGiftName: String?
                    if (_cursor.isNull(_cursorIndexOfGiftName)) {
                        _tmpGiftName = null
                    } else {
                        _tmpGiftName = _cursor.getString(_cursorIndexOfGiftName)
                    }
                    val _tmpGiftPictureUrl: String?
                    if (_cursor.isNull(_cursorIndexOfGiftPictureUrl)) {
                        _tmpGiftPictureUrl = null
                    } else {
                        _tmpGiftPictureUrl = _cursor.getString(_cursorIndexOfGiftPictureUrl)
                    }
                    val _tmpGiftDesc: String?
                    if (_cursor.isNull(_cursorIndexOfGiftDesc)) {
                        _tmpGiftDesc = null
                    } else {
                        _tmpGiftDesc = _cursor.getString(_cursorIndexOfGiftDesc)
                    }
                    val _tmp_2: Int?
                    if (_cursor.isNull(_cursorIndexOfHasTrial)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrial)
                    }
                    val _tmpHasTrial: Boolean?
                    if (_tmp_2 == null) {
                        _tmpHasTrial = null
                    } else {
                        _tmpHasTrial = _tmp_2 != 0
                    }
                    val _tmpDpo_1: String?
                    if (_cursor.isNull(_cursorIndexOfDpo_1)) {
                        _tmpDpo_1 = null
                    } else {
                        _tmpDpo_1 = _cursor.getString(_cursorIndexOfDpo_1)
                    }
                    val _tmpDownloadSource: String?
                    if (_cursor.isNull(_cursorIndexOfDownloadSource)) {
                        _tmpDownloadSource = null
                    } else {
                        _tmpDownloadSource = _cursor.getString(_cursorIndexOfDownloadSource)
                    }
                    val _tmp_3: Int?
                    if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfHasCompleteArticle)
                    }
                    val _tmpHasCompleteArticle: Boolean?
                    if (_tmp_3 == null) {
                        _tmpHasCompleteArticle = null
                    } else {
                        _tmpHasCompleteArticle = _tmp_3 != 0
                    }
                    val _tmp_4: Int?
                    if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf)
                    }
                    val _tmpIsHdPdf: Boolean?
                    if (_tmp_4 == null) {
                        _tmpIsHdPdf = null
                    } else {
                        _tmpIsHdPdf = _tmp_4 != 0
                    }
                    val _tmpGoodsCode: String?
                    if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
                        _tmpGoodsCode = null
                    } else {
                        _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode)
                    }
                    val _tmpShowVoiceButton: Boolean
                    // showVoiceButton, like isGroup, is a non-nullable Boolean: nonzero is true
                    // and 0 is false.
                    val _tmp_5: Int
                    _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton)
                    _tmpShowVoiceButton = _tmp_5 != 0
                    // All arguments are positional and must follow Book's constructor order
                    // exactly; adding or reordering a Book field means changing both the column
                    // lookups above and this call.
                    _tmpBook = Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo_1,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton)
                }
                // The pair holder is filled through its mutable properties, and either half may be
                // null under the all-NULL rules above.
                _item = ContentGroupAndBook()
                _item.contentGroup = _tmpContentGroup
                _item.book = _tmpBook
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor and the pooled statement are freed even if building a Book or
            // ContentGroup throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs when the DAO is constructed, binding each adapter to the same database so adapter
     * writes join the transactions opened by the methods above.
     */
    init {
        this.insertionAdapter = ContentGroupInsertAdapter(database)
        this.deletionAdapter = ContentGroupDeleteAdapter(database)
        this.updateAdapter = ContentGroupUpdateAdapter(database)
    }
}
