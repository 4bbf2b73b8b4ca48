/*
 * Stores MonthlyService rows and reads them back through a RoomDatabase, and also fetches Book
 * rows linked to a service through two different mapping tables. The constructor builds four
 * reusable SQL helpers: an insertion adapter, an update adapter, a deletion adapter and a shared
 * clear-all statement. Each write method runs one of these helpers inside a transaction. Each read
 * method binds its arguments to a pooled RoomSQLiteQuery, walks a Cursor and rebuilds objects
 * column by column, turning the stored 1/0/NULL integers back into Boolean? values. Two methods
 * return LiveData that runs its query again whenever the MonthlyService table is invalidated.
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
import com.ixvinix.myBook.data.dao.MonthlyServiceDao
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.MonthlyService
import java.util.concurrent.Callable

/**
 * Every adapter, shared statement, transaction and cursor in the class goes through the single
 * RoomDatabase passed in, so all writes and reads here share one connection pool and one
 * invalidation tracker. The suppression covers the whole class. Each blocking method asserts that
 * it is not inside a suspending transaction before it touches the database. insertOrUpdate skips
 * that assertion itself but reaches it through query, insert and update. The two LiveData methods
 * never make the check, because their queries run later on the database's query executor.
 */
@Suppress("unchecked_cast")
class MonthlyServiceDaoImpl(
    val __db: RoomDatabase
) : MonthlyServiceDao {
    /**
     * Holds the INSERT OR REPLACE text and the binder for one MonthlyService. It is assigned in
     * init below, so it is ready before any DAO method can run. insert is its only user.
     */
    private val __insertionAdapterOfMonthlyService: EntityInsertionAdapter<MonthlyService>

    /**
     * Holds the UPDATE text and the binder that fills 24 SET values plus one WHERE key. update is
     * its only user, and insertOrUpdate reaches it through update.
     */
    private val __updateAdapterOfMonthlyService: EntityDeletionOrUpdateAdapter<MonthlyService>

    /**
     * Holds the DELETE text keyed by serviceCode alone. Both deleteMonthlyService and
     * deleteMonthlyServices run it, one element at a time.
     */
    private val __deletionAdapterOfMonthlyService: EntityDeletionOrUpdateAdapter<MonthlyService>

    /**
     * Holds the one statement with no placeholders that empties the table. clearAll must acquire
     * it and hand it back with release on every path, so that the next call can reuse it.
     */
    private val __preparedStmtOfClearAll: SharedSQLiteStatement

    /**
     * Assigns the four val fields that are declared above without initialisers, so each one must
     * be assigned here exactly once. Every helper supplies its SQL through createQuery. The three
     * entity adapters also supply a bind method that fills the placeholders from one
     * MonthlyService. Nothing is executed here. Statements run only when the DAO methods call the
     * adapters.
     */
    init {
        // On a conflict with a unique or primary key, INSERT OR REPLACE makes SQLite delete the
        // existing conflicting row and then insert the new one, so no constraint error is raised.
        // Every column is written. A field that is null in the object therefore stores NULL and
        // does not keep any earlier value.
        this.__insertionAdapterOfMonthlyService = object : EntityInsertionAdapter<MonthlyService>(__db)
         {
            // The column list and the 24 placeholders match by position: placeholder 1 is
            // serviceCode and placeholder 24 is iapPrice. To add a column, add its name here, add
            // one more placeholder, and add a bind call in bind below using the next index.
            public override fun createQuery(): String =
                        "INSERT OR REPLACE INTO `MonthlyService` (`serviceCode`,`serviceName`,`subscribed`,`expExpired`,`iapExp`,`desc`,`catDisplay`,`isAdult`,`isActivity`,`videoDisplay`,`defaultCover`,`isVideoIcon`,`price`,`endDate`,`isGetFree`,`nickname`,`picUrlBig`,`picUrlSmall`,`displayOrder`,`isProvideText`,`iapDesc`,`iapExpDays`,`iapProductId`,`iapPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Fills placeholders 1 to 24 in the column order of createQuery. serviceCode is bound
            // directly. Every other field binds NULL when it is null. Boolean? fields become 1 or
            // 0, and Int? fields are widened to Long for bindLong. Example: isAdult = true, price
            // = 300 and desc = null bind 1 at index 8, 300 at index 13 and NULL at index 6.
            @Suppress("deprecation")
             override  fun bind(stmt: SupportSQLiteStatement , value: MonthlyService) {
                // serviceCode is a non-null String, so it has no null branch. The update and
                // delete statements match rows on this same value.
                stmt.bindString(1, value.serviceCode)
                // This is the pattern for a nullable String: a missing value is bound as SQL NULL,
                // not as text. The !! runs only after the null test has passed. The reads turn
                // NULL back into null with isNull, so a null field stays null after it is stored
                // and read again.
                if (value.serviceName == null) {
                    stmt.bindNull(2)
                } else {
                    stmt.bindString(2, value.serviceName!!)
                }
                if (value.subscribed == null) {
                    stmt.bindNull(3)
                } else {
                    stmt.bindString(3, value.subscribed!!)
                }
                // This is the pattern for a Boolean?. The field is copied into a local first, so
                // the null test and the 1/0 choice use the same value. null binds NULL, true binds
                // 1 and false binds 0. The query methods reverse this with it != 0, so a stored 0
                // reads back as false and NULL reads back as null.
                val _tmp: Int?
                val _tmpExpExpired: Boolean? = value.expExpired
                if (_tmpExpExpired == null) {
                    stmt.bindNull(4)
                } else {
                    // Converts to 1 or 0 and then widens to Long, because bindLong is the only
                    // integer binder on SupportSQLiteStatement. Example: expExpired = false stores
                    // the integer 0 in column 4.
                    _tmp = if (_tmpExpExpired) 1 else 0
                    stmt.bindLong(4, _tmp.toLong())
                }
                val _tmp_1: Int?
                val _tmpIapExp: Boolean? = value.iapExp
                if (_tmpIapExp == null) {
                    stmt.bindNull(5)
                } else {
                    _tmp_1 = if (_tmpIapExp) 1 else 0
                    stmt.bindLong(5, _tmp_1.toLong())
                }
                // desc, catDisplay and the other text fields use the same branch as serviceName.
                // The only link between a field and its column is the index number, so the index
                // must equal the column's place in the INSERT list, which is 6 for desc.
                if (value.desc == null) {
                    stmt.bindNull(6)
                } else {
                    stmt.bindString(6, value.desc!!)
                }
                if (value.catDisplay == null) {
                    stmt.bindNull(7)
                } else {
                    stmt.bindString(7, value.catDisplay!!)
                }
                val _tmp_2: Int?
                val _tmpIsAdult: Boolean? = value.isAdult
                if (_tmpIsAdult == null) {
                    stmt.bindNull(8)
                } else {
                    _tmp_2 = if (_tmpIsAdult) 1 else 0
                    stmt.bindLong(8, _tmp_2.toLong())
                }
                val _tmp_3: Int?
                val _tmpIsActivity: Boolean? = value.isActivity
                if (_tmpIsActivity == null) {
                    stmt.bindNull(9)
                } else {
                    _tmp_3 = if (_tmpIsActivity) 1 else 0
                    stmt.bindLong(9, _tmp_3.toLong())
                }
                val _tmp_4: Int?
                val _tmpVideoDisplay: Boolean? = value.videoDisplay
                if (_tmpVideoDisplay == null) {
                    stmt.bindNull(10)
                } else {
                    _tmp_4 = if (_tmpVideoDisplay) 1 else 0
                    stmt.bindLong(10, _tmp_4.toLong())
                }
                if (value.defaultCover == null) {
                    stmt.bindNull(11)
                } else {
                    stmt.bindString(11, value.defaultCover!!)
                }
                val _tmp_5: Int?
                val _tmpIsVideoIcon: Boolean? = value.isVideoIcon
                if (_tmpIsVideoIcon == null) {
                    stmt.bindNull(12)
                } else {
                    _tmp_5 = if (_tmpIsVideoIcon) 1 else 0
                    stmt.bindLong(12, _tmp_5.toLong())
                }
                // price is an Int? written with bindLong, so 300 is stored as the integer 300. The
                // query methods read it back with getInt into an Int?, and NULL stays null.
                if (value.price == null) {
                    stmt.bindNull(13)
                } else {
                    stmt.bindLong(13, value.price!!.toLong())
                }
                if (value.endDate == null) {
                    stmt.bindNull(14)
                } else {
                    stmt.bindString(14, value.endDate!!)
                }
                val _tmp_6: Int?
                val _tmpIsGetFree: Boolean? = value.isGetFree
                if (_tmpIsGetFree == null) {
                    stmt.bindNull(15)
                } else {
                    _tmp_6 = if (_tmpIsGetFree) 1 else 0
                    stmt.bindLong(15, _tmp_6.toLong())
                }
                if (value.nickname == null) {
                    stmt.bindNull(16)
                } else {
                    stmt.bindString(16, value.nickname!!)
                }
                if (value.picUrlBig == null) {
                    stmt.bindNull(17)
                } else {
                    stmt.bindString(17, value.picUrlBig!!)
                }
                if (value.picUrlSmall == null) {
                    stmt.bindNull(18)
                } else {
                    stmt.bindString(18, value.picUrlSmall!!)
                }
                // This value drives ORDER BY displayOrder in queryAll and queryAllLiveData. A row
                // stored with NULL here sorts before every row that has a number, because SQLite
                // treats NULL as smaller than any value in ascending order.
                if (value.displayOrder == null) {
                    stmt.bindNull(19)
                } else {
                    stmt.bindLong(19, value.displayOrder!!.toLong())
                }
                val _tmp_7: Int?
                val _tmpIsProvideText: Boolean? = value.isProvideText
                if (_tmpIsProvideText == null) {
                    stmt.bindNull(20)
                } else {
                    _tmp_7 = if (_tmpIsProvideText) 1 else 0
                    stmt.bindLong(20, _tmp_7.toLong())
                }
                if (value.iapDesc == null) {
                    stmt.bindNull(21)
                } else {
                    stmt.bindString(21, value.iapDesc!!)
                }
                if (value.iapExpDays == null) {
                    stmt.bindNull(22)
                } else {
                    stmt.bindLong(22, value.iapExpDays!!.toLong())
                }
                if (value.iapProductId == null) {
                    stmt.bindNull(23)
                } else {
                    stmt.bindString(23, value.iapProductId!!)
                }
                // iapPrice is bound last, at index 24, which must stay equal to the number of
                // placeholders. If a bind index has no matching placeholder, the binding call
                // fails at run time rather than when the code is compiled.
                if (value.iapPrice == null) {
                    stmt.bindNull(24)
                } else {
                    stmt.bindLong(24, value.iapPrice!!.toLong())
                }
            }
        }
        // UPDATE OR ABORT rewrites all 24 columns of the row whose serviceCode equals the object's
        // serviceCode. On a constraint violation only the current statement is undone, and the
        // error reaches the caller of update. When no row matches, nothing changes and no error is
        // raised. insertOrUpdate checks whether the row exists before it picks this path.
        this.__updateAdapterOfMonthlyService = object : EntityDeletionOrUpdateAdapter<MonthlyService>(__db)
         {
            // SET fills placeholders 1 to 24 in the same order as the INSERT column list, and
            // placeholder 25 is the WHERE key. A column added to one statement but not to the
            // other shifts every later index in that statement's bind.
            public override fun createQuery(): String =
                        "UPDATE OR ABORT `MonthlyService` SET `serviceCode` = ?,`serviceName` = ?,`subscribed` = ?,`expExpired` = ?,`iapExp` = ?,`desc` = ?,`catDisplay` = ?,`isAdult` = ?,`isActivity` = ?,`videoDisplay` = ?,`defaultCover` = ?,`isVideoIcon` = ?,`price` = ?,`endDate` = ?,`isGetFree` = ?,`nickname` = ?,`picUrlBig` = ?,`picUrlSmall` = ?,`displayOrder` = ?,`isProvideText` = ?,`iapDesc` = ?,`iapExpDays` = ?,`iapProductId` = ?,`iapPrice` = ? WHERE `serviceCode` = ?"

            // For indexes 1 to 24 this matches the insertion bind, then it binds serviceCode again
            // at 25. Keep the two bind methods in step so that an inserted row and an updated row
            // with the same field values end up with identical column values.
            @Suppress("deprecation")
             override  fun bind(stmt: SupportSQLiteStatement , value: MonthlyService) {
                // Index 1 sets serviceCode to the same value that index 25 matches on. This
                // assignment therefore never changes a row's key; a code can only change by
                // deleting the old row and inserting a new one.
                stmt.bindString(1, value.serviceCode)
                if (value.serviceName == null) {
                    stmt.bindNull(2)
                } else {
                    stmt.bindString(2, value.serviceName!!)
                }
                if (value.subscribed == null) {
                    stmt.bindNull(3)
                } else {
                    stmt.bindString(3, value.subscribed!!)
                }
                // Uses the same 1/0/NULL mapping as the insert. If only one adapter changed its
                // encoding, a row would read back differently depending on whether it was last
                // inserted or last updated.
                val _tmp: Int?
                val _tmpExpExpired: Boolean? = value.expExpired
                if (_tmpExpExpired == null) {
                    stmt.bindNull(4)
                } else {
                    _tmp = if (_tmpExpExpired) 1 else 0
                    stmt.bindLong(4, _tmp.toLong())
                }
                val _tmp_1: Int?
                val _tmpIapExp: Boolean? = value.iapExp
                if (_tmpIapExp == null) {
                    stmt.bindNull(5)
                } else {
                    _tmp_1 = if (_tmpIapExp) 1 else 0
                    stmt.bindLong(5, _tmp_1.toLong())
                }
                if (value.desc == null) {
                    stmt.bindNull(6)
                } else {
                    stmt.bindString(6, value.desc!!)
                }
                if (value.catDisplay == null) {
                    stmt.bindNull(7)
                } else {
                    stmt.bindString(7, value.catDisplay!!)
                }
                val _tmp_2: Int?
                val _tmpIsAdult: Boolean? = value.isAdult
                if (_tmpIsAdult == null) {
                    stmt.bindNull(8)
                } else {
                    _tmp_2 = if (_tmpIsAdult) 1 else 0
                    stmt.bindLong(8, _tmp_2.toLong())
                }
                val _tmp_3: Int?
                val _tmpIsActivity: Boolean? = value.isActivity
                if (_tmpIsActivity == null) {
                    stmt.bindNull(9)
                } else {
                    _tmp_3 = if (_tmpIsActivity) 1 else 0
                    stmt.bindLong(9, _tmp_3.toLong())
                }
                val _tmp_4: Int?
                val _tmpVideoDisplay: Boolean? = value.videoDisplay
                if (_tmpVideoDisplay == null) {
                    stmt.bindNull(10)
                } else {
                    _tmp_4 = if (_tmpVideoDisplay) 1 else 0
                    stmt.bindLong(10, _tmp_4.toLong())
                }
                if (value.defaultCover == null) {
                    stmt.bindNull(11)
                } else {
                    stmt.bindString(11, value.defaultCover!!)
                }
                val _tmp_5: Int?
                val _tmpIsVideoIcon: Boolean? = value.isVideoIcon
                if (_tmpIsVideoIcon == null) {
                    stmt.bindNull(12)
                } else {
                    _tmp_5 = if (_tmpIsVideoIcon) 1 else 0
                    stmt.bindLong(12, _tmp_5.toLong())
                }
                // price is widened to Long here as it is in the insert, so an updated price is
                // stored as the same integer an insert would store for that value.
                if (value.price == null) {
                    stmt.bindNull(13)
                } else {
                    stmt.bindLong(13, value.price!!.toLong())
                }
                if (value.endDate == null) {
                    stmt.bindNull(14)
                } else {
                    stmt.bindString(14, value.endDate!!)
                }
                val _tmp_6: Int?
                val _tmpIsGetFree: Boolean? = value.isGetFree
                if (_tmpIsGetFree == null) {
                    stmt.bindNull(15)
                } else {
                    _tmp_6 = if (_tmpIsGetFree) 1 else 0
                    stmt.bindLong(15, _tmp_6.toLong())
                }
                if (value.nickname == null) {
                    stmt.bindNull(16)
                } else {
                    stmt.bindString(16, value.nickname!!)
                }
                if (value.picUrlBig == null) {
                    stmt.bindNull(17)
                } else {
                    stmt.bindString(17, value.picUrlBig!!)
                }
                if (value.picUrlSmall == null) {
                    stmt.bindNull(18)
                } else {
                    stmt.bindString(18, value.picUrlSmall!!)
                }
                // displayOrder is rewritten here as well, so an update can move a row within the
                // ORDER BY displayOrder results of queryAll and queryAllLiveData.
                if (value.displayOrder == null) {
                    stmt.bindNull(19)
                } else {
                    stmt.bindLong(19, value.displayOrder!!.toLong())
                }
                val _tmp_7: Int?
                val _tmpIsProvideText: Boolean? = value.isProvideText
                if (_tmpIsProvideText == null) {
                    stmt.bindNull(20)
                } else {
                    _tmp_7 = if (_tmpIsProvideText) 1 else 0
                    stmt.bindLong(20, _tmp_7.toLong())
                }
                if (value.iapDesc == null) {
                    stmt.bindNull(21)
                } else {
                    stmt.bindString(21, value.iapDesc!!)
                }
                if (value.iapExpDays == null) {
                    stmt.bindNull(22)
                } else {
                    stmt.bindLong(22, value.iapExpDays!!.toLong())
                }
                if (value.iapProductId == null) {
                    stmt.bindNull(23)
                } else {
                    stmt.bindString(23, value.iapProductId!!)
                }
                // iapPrice at index 24 closes the SET list. The next bind, at 25, belongs to the
                // WHERE clause and not to a column.
                if (value.iapPrice == null) {
                    stmt.bindNull(24)
                } else {
                    stmt.bindLong(24, value.iapPrice!!.toLong())
                }
                // Index 25 is the WHERE serviceCode = ? placeholder. Example: an object with
                // serviceCode "A" changes only the row whose code is "A", and every other row
                // stays untouched.
                stmt.bindString(25, value.serviceCode)
            }
        }
        // The delete is keyed by serviceCode alone, and bind fills only that one placeholder.
        // Every other field of the object passed in is ignored, so an out-of-date copy that
        // carries the right code still removes the stored row.
        this.__deletionAdapterOfMonthlyService = object : EntityDeletionOrUpdateAdapter<MonthlyService>(__db)
         {
            public override fun createQuery(): String = "DELETE FROM `MonthlyService` WHERE `serviceCode` = ?"

            @Suppress("deprecation")
             override  fun bind(stmt: SupportSQLiteStatement , value: MonthlyService) {
                stmt.bindString(1, value.serviceCode)
            }
        }
        // A shared statement without placeholders. SharedSQLiteStatement keeps one compiled
        // statement for reuse, and clearAll must release it after every use so the next acquire
        // can take it.
        this.__preparedStmtOfClearAll = object : SharedSQLiteStatement(__db)
         {
            public override fun createQuery(): String {
                // Has no WHERE clause, so every row of MonthlyService is removed. The statement
                // names no other table.
                val _query: String = "DELETE FROM MonthlyService"
                return _query
            }
        }
    }

    /**
     * Runs the insertion adapter inside its own transaction. setTransactionSuccessful is reached
     * only when insert returns normally, so endTransaction in finally commits on success and rolls
     * back if the adapter throws. When called from insertOrUpdate, this transaction nests inside
     * the outer one and commits only when the outer one does.
     */
    public override fun insert(monthlyService: MonthlyService) {
        // The check runs before beginTransaction, so if it throws, no transaction has been opened
        // that would need ending.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Binds the object through the insertion adapter's bind and executes INSERT OR REPLACE
            // once. Any row id this produces is not returned to the caller.
            __insertionAdapterOfMonthlyService.insert(monthlyService)
            __db.setTransactionSuccessful()
        } finally {
            // Runs whether or not the insert threw. Without the earlier success mark the
            // transaction rolls back, and the exception still propagates to the caller.
            __db.endTransaction()
        }
    }

    /**
     * Uses the same transaction pattern as insert. handle returns how many rows changed, but that
     * count is dropped, so an object whose serviceCode has no row returns normally with nothing
     * written.
     */
    public override fun update(monthlyService: MonthlyService) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // handle binds all 25 placeholders and executes the UPDATE once. An abort caused by a
            // constraint throws before setTransactionSuccessful, so the transaction rolls back.
            __updateAdapterOfMonthlyService.handle(monthlyService)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes the row that matches monthlyService.serviceCode, in its own transaction. A code with
     * no row deletes nothing and returns normally.
     */
    public override fun deleteMonthlyService(monthlyService: MonthlyService) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __deletionAdapterOfMonthlyService.handle(monthlyService)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * handleMultiple binds and runs the delete once for each element inside this single
     * transaction. Either all matched rows are removed, or, if one execution throws, none are. An
     * empty list opens and commits an empty transaction. A repeated code deletes nothing the
     * second time.
     */
    public override fun deleteMonthlyServices(monthlyServices: List<MonthlyService>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Deleted rows are matched by serviceCode only, in list order. The returned count of
            // removed rows is discarded here.
            __deletionAdapterOfMonthlyService.handleMultiple(monthlyServices)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    // Inserts services that are not stored yet and updates the others, all in one transaction.
    public override fun insertOrUpdate(monthlyServices: List<MonthlyService>) {
        // This outer transaction wraps the whole loop. The transactions begun by insert and update
        // nest inside it, so none of their writes commits until the outer endTransaction. The
        // first call to query makes the suspending-transaction check before any row is read.
        __db.beginTransaction()
        try {
            // The list order is the order of the writes. Each query runs inside the same
            // transaction, so it sees rows written by earlier iterations. Example: a list holding
            // two objects with serviceCode "A", when no "A" is stored yet, inserts the first and
            // then updates that new row with the second, so the second object's values remain.
            for (monthlyService in monthlyServices) {
                // This resolves to the DAO's own one-argument query, not to the four-argument
                // androidx.room.util.query used in the read methods. A null result means no row
                // has that serviceCode yet.
                if (query(monthlyService.serviceCode) == null) {
                    // INSERT OR REPLACE would also overwrite an existing row, but it does so by
                    // deleting and re-inserting. Here insert is used only for codes that have no
                    // row, and existing rows go through update, which changes them in place.
                    insert(monthlyService)
                } else {
                    // Rewrites all 24 columns, so a field that is null in the incoming object
                    // clears the stored value instead of keeping it.
                    update(monthlyService)
                }
            }
            // Reached only when every query, insert and update in the loop returned normally. Any
            // exception skips this line, and endTransaction then rolls back the whole batch,
            // including rows written by earlier iterations.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Acquires the shared DELETE statement, runs it in a transaction and releases it. The release
     * sits in the outer finally, so the statement returns to its SharedSQLiteStatement even when
     * beginning the transaction or executing the delete throws.
     */
    public override fun clearAll() {
        __db.assertNotSuspendingTransaction()
        // acquire hands out the compiled statement held by __preparedStmtOfClearAll. The matching
        // release below is what allows a later clearAll to use it again.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAll.acquire()
        try {
            // beginTransaction sits inside the outer try, so a failure to start the transaction
            // still reaches the release in the outer finally.
            __db.beginTransaction()
            try {
                // Returns the number of deleted rows, which is ignored here. An empty table
                // deletes 0 rows and the method completes normally.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            // Runs after endTransaction on both the success and the failure path, so the statement
            // is never released while its transaction is still open.
            __preparedStmtOfClearAll.release(_stmt)
        }
    }

    /**
     * Looks up one service by code and returns it, or null when no row matches. The
     * RoomSQLiteQuery comes from a shared pool and the cursor from the database. Both are given
     * back in the finally block, the cursor first, whatever the outcome. insertOrUpdate uses this
     * method as its existence test.
     */
    public override fun query(serviceCode: String): MonthlyService? {
        val _sql: String = "SELECT * FROM MonthlyService WHERE serviceCode= ?"
        // The second argument is the number of placeholders, 1 here, so index 1 is the only valid
        // bind index.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The code is bound as text exactly as given. Nothing here trims it or changes its case,
        // so the caller's string must equal the stored serviceCode for the = comparison to match.
        _statement.bindString(_argIndex, serviceCode)
        __db.assertNotSuspendingTransaction()
        // This is androidx.room.util.query. false means the cursor is not copied into memory
        // first, and null means no cancellation signal is attached, so the query cannot be
        // cancelled from outside.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Column indexes are looked up by name once, before any row is read, so the column
            // order of SELECT * does not matter. getColumnIndexOrThrow throws
            // IllegalArgumentException when a name is missing, which happens when the table lacks
            // a column the entity expects.
            val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
            val _cursorIndexOfServiceName: Int = getColumnIndexOrThrow(_cursor, "serviceName")
            val _cursorIndexOfSubscribed: Int = getColumnIndexOrThrow(_cursor, "subscribed")
            val _cursorIndexOfExpExpired: Int = getColumnIndexOrThrow(_cursor, "expExpired")
            val _cursorIndexOfIapExp: Int = getColumnIndexOrThrow(_cursor, "iapExp")
            val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
            val _cursorIndexOfCatDisplay: Int = getColumnIndexOrThrow(_cursor, "catDisplay")
            val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
            val _cursorIndexOfIsActivity: Int = getColumnIndexOrThrow(_cursor, "isActivity")
            val _cursorIndexOfVideoDisplay: Int = getColumnIndexOrThrow(_cursor, "videoDisplay")
            val _cursorIndexOfDefaultCover: Int = getColumnIndexOrThrow(_cursor,
                    "defaultCover")
            val _cursorIndexOfIsVideoIcon: Int = getColumnIndexOrThrow(_cursor, "isVideoIcon")
            val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "endDate")
            val _cursorIndexOfIsGetFree: Int = getColumnIndexOrThrow(_cursor, "isGetFree")
            val _cursorIndexOfNickname: Int = getColumnIndexOrThrow(_cursor, "nickname")
            val _cursorIndexOfPicUrlBig: Int = getColumnIndexOrThrow(_cursor, "picUrlBig")
            val _cursorIndexOfPicUrlSmall: Int = getColumnIndexOrThrow(_cursor, "picUrlSmall")
            val _cursorIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor, "displayOrder")
            val _cursorIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor, "isProvideText")
            val _cursorIndexOfIapDesc: Int = getColumnIndexOrThrow(_cursor, "iapDesc")
            val _cursorIndexOfIapExpDays: Int = getColumnIndexOrThrow(_cursor, "iapExpDays")
            val _cursorIndexOfIapProductId: Int = getColumnIndexOrThrow(_cursor, "iapProductId")
            val _cursorIndexOfIapPrice: Int = getColumnIndexOrThrow(_cursor, "iapPrice")
            // Only the first matching row is read, and any further rows the cursor holds are
            // ignored. An empty cursor makes moveToFirst return false, which leads to the null
            // result.
            val _result: MonthlyService?
            if (_cursor.moveToFirst()) {
                val _tmpServiceCode: String
                // serviceCode is read without an isNull check because the entity field is a
                // non-null String.
                _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                val _tmpServiceName: String?
                if (_cursor.isNull(_cursorIndexOfServiceName)) {
                    _tmpServiceName = null
                } else {
                    _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName)
                }
                val _tmpSubscribed: String?
                if (_cursor.isNull(_cursorIndexOfSubscribed)) {
                    _tmpSubscribed = null
                } else {
                    _tmpSubscribed = _cursor.getString(_cursorIndexOfSubscribed)
                }
                // A Boolean comes back through an Int?: NULL stays null, 0 becomes false and any
                // other integer becomes true. Example: a stored 2 reads as true, and writing that
                // object back stores 1.
                val _tmpExpExpired: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfExpExpired)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfExpExpired)
                }
                _tmpExpExpired = _tmp?.let { it != 0 }
                val _tmpIapExp: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfIapExp)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIapExp)
                }
                _tmpIapExp = _tmp_1?.let { it != 0 }
                val _tmpDesc: String?
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
                }
                val _tmpCatDisplay: String?
                if (_cursor.isNull(_cursorIndexOfCatDisplay)) {
                    _tmpCatDisplay = null
                } else {
                    _tmpCatDisplay = _cursor.getString(_cursorIndexOfCatDisplay)
                }
                val _tmpIsAdult: Boolean?
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfIsAdult)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsAdult)
                }
                _tmpIsAdult = _tmp_2?.let { it != 0 }
                val _tmpIsActivity: Boolean?
                val _tmp_3: Int?
                if (_cursor.isNull(_cursorIndexOfIsActivity)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfIsActivity)
                }
                _tmpIsActivity = _tmp_3?.let { it != 0 }
                val _tmpVideoDisplay: Boolean?
                val _tmp_4: Int?
                if (_cursor.isNull(_cursorIndexOfVideoDisplay)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfVideoDisplay)
                }
                _tmpVideoDisplay = _tmp_4?.let { it != 0 }
                val _tmpDefaultCover: String?
                if (_cursor.isNull(_cursorIndexOfDefaultCover)) {
                    _tmpDefaultCover = null
                } else {
                    _tmpDefaultCover = _cursor.getString(_cursorIndexOfDefaultCover)
                }
                val _tmpIsVideoIcon: Boolean?
                val _tmp_5: Int?
                if (_cursor.isNull(_cursorIndexOfIsVideoIcon)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsVideoIcon)
                }
                _tmpIsVideoIcon = _tmp_5?.let { it != 0 }
                // price, displayOrder, iapExpDays and iapPrice are the Int? columns. Each is read
                // with getInt after an isNull check, so NULL comes back as null and not as 0.
                val _tmpPrice: Int?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    _tmpPrice = _cursor.getInt(_cursorIndexOfPrice)
                }
                val _tmpEndDate: String?
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndDate = null
                } else {
                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate)
                }
                val _tmpIsGetFree: Boolean?
                val _tmp_6: Int?
                if (_cursor.isNull(_cursorIndexOfIsGetFree)) {
                    _tmp_6 = null
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfIsGetFree)
                }
                _tmpIsGetFree = _tmp_6?.let { it != 0 }
                val _tmpNickname: String?
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpNickname = null
                } else {
                    _tmpNickname = _cursor.getString(_cursorIndexOfNickname)
                }
                val _tmpPicUrlBig: String?
                if (_cursor.isNull(_cursorIndexOfPicUrlBig)) {
                    _tmpPicUrlBig = null
                } else {
                    _tmpPicUrlBig = _cursor.getString(_cursorIndexOfPicUrlBig)
                }
                val _tmpPicUrlSmall: String?
                if (_cursor.isNull(_cursorIndexOfPicUrlSmall)) {
                    _tmpPicUrlSmall = null
                } else {
                    _tmpPicUrlSmall = _cursor.getString(_cursorIndexOfPicUrlSmall)
                }
                val _tmpDisplayOrder: Int?
                if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
                    _tmpDisplayOrder = null
                } else {
                    _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                }
                val _tmpIsProvideText: Boolean?
                val _tmp_7: Int?
                if (_cursor.isNull(_cursorIndexOfIsProvideText)) {
                    _tmp_7 = null
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfIsProvideText)
                }
                _tmpIsProvideText = _tmp_7?.let { it != 0 }
                val _tmpIapDesc: String?
                if (_cursor.isNull(_cursorIndexOfIapDesc)) {
                    _tmpIapDesc = null
                } else {
                    _tmpIapDesc = _cursor.getString(_cursorIndexOfIapDesc)
                }
                val _tmpIapExpDays: Int?
                if (_cursor.isNull(_cursorIndexOfIapExpDays)) {
                    _tmpIapExpDays = null
                } else {
                    _tmpIapExpDays = _cursor.getInt(_cursorIndexOfIapExpDays)
                }
                val _tmpIapProductId: String?
                if (_cursor.isNull(_cursorIndexOfIapProductId)) {
                    _tmpIapProductId = null
                } else {
                    _tmpIapProductId = _cursor.getString(_cursorIndexOfIapProductId)
                }
                val _tmpIapPrice: Int?
                if (_cursor.isNull(_cursorIndexOfIapPrice)) {
                    _tmpIapPrice = null
                } else {
                    _tmpIapPrice = _cursor.getInt(_cursorIndexOfIapPrice)
                }
                // The constructor takes the 24 values by position, in the same order as the INSERT
                // column list. All of them except serviceCode are nullable, and several neighbours
                // share a type, so a swapped pair would still compile.
                _result = MonthlyService(_tmpServiceCode,_tmpServiceName,_tmpSubscribed,_tmpExpExpired,_tmpIapExp,_tmpDesc,_tmpCatDisplay,_tmpIsAdult,_tmpIsActivity,_tmpVideoDisplay,_tmpDefaultCover,_tmpIsVideoIcon,_tmpPrice,_tmpEndDate,_tmpIsGetFree,_tmpNickname,_tmpPicUrlBig,_tmpPicUrlSmall,_tmpDisplayOrder,_tmpIsProvideText,_tmpIapDesc,_tmpIapExpDays,_tmpIapProductId,_tmpIapPrice)
            } else {
                // No row matched, so the caller sees null. insertOrUpdate treats this as the
                // signal to insert.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed before the statement is released, so the RoomSQLiteQuery goes
            // back to the pool only after nothing reads from it. Once released, its bindings may
            // be overwritten by the next acquire.
            _cursor.close()
            // Runs even when a column lookup throws, so a missing column does not keep the pooled
            // statement out of the pool.
            _statement.release()
        }
    }

    /**
     * Returns every service ordered by displayOrder, as a new list on each call. An empty table
     * yields an empty list, never null. Rows with equal displayOrder come back in an order that
     * the query does not fix.
     */
    public override fun queryAll(): List<MonthlyService> {
        // Ascending order by default. Rows with a NULL displayOrder come first, because SQLite
        // sorts NULL before any number.
        val _sql: String = "SELECT * FROM MonthlyService ORDER BY displayOrder"
        // There are no placeholders, so nothing is bound before the query runs.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
            val _cursorIndexOfServiceName: Int = getColumnIndexOrThrow(_cursor, "serviceName")
            val _cursorIndexOfSubscribed: Int = getColumnIndexOrThrow(_cursor, "subscribed")
            val _cursorIndexOfExpExpired: Int = getColumnIndexOrThrow(_cursor, "expExpired")
            val _cursorIndexOfIapExp: Int = getColumnIndexOrThrow(_cursor, "iapExp")
            val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
            val _cursorIndexOfCatDisplay: Int = getColumnIndexOrThrow(_cursor, "catDisplay")
            val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
            val _cursorIndexOfIsActivity: Int = getColumnIndexOrThrow(_cursor, "isActivity")
            val _cursorIndexOfVideoDisplay: Int = getColumnIndexOrThrow(_cursor, "videoDisplay")
            val _cursorIndexOfDefaultCover: Int = getColumnIndexOrThrow(_cursor,
                    "defaultCover")
            val _cursorIndexOfIsVideoIcon: Int = getColumnIndexOrThrow(_cursor, "isVideoIcon")
            val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "endDate")
            val _cursorIndexOfIsGetFree: Int = getColumnIndexOrThrow(_cursor, "isGetFree")
            val _cursorIndexOfNickname: Int = getColumnIndexOrThrow(_cursor, "nickname")
            val _cursorIndexOfPicUrlBig: Int = getColumnIndexOrThrow(_cursor, "picUrlBig")
            val _cursorIndexOfPicUrlSmall: Int = getColumnIndexOrThrow(_cursor, "picUrlSmall")
            val _cursorIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor, "displayOrder")
            val _cursorIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor, "isProvideText")
            val _cursorIndexOfIapDesc: Int = getColumnIndexOrThrow(_cursor, "iapDesc")
            val _cursorIndexOfIapExpDays: Int = getColumnIndexOrThrow(_cursor, "iapExpDays")
            val _cursorIndexOfIapProductId: Int = getColumnIndexOrThrow(_cursor, "iapProductId")
            val _cursorIndexOfIapPrice: Int = getColumnIndexOrThrow(_cursor, "iapPrice")
            // The list is pre-sized with the cursor's row count, so adding each item does not
            // resize it.
            val _result: MutableList<MonthlyService> = ArrayList<MonthlyService>(_cursor.getCount())
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last row. The column reads inside the loop match the
            // single-row reads in query.
            while (_cursor.moveToNext()) {
                val _item: MonthlyService
                val _tmpServiceCode: String
                // The non-null serviceCode is read directly. Every other column goes through an
                // isNull check before it is read.
                _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                val _tmpServiceName: String?
                if (_cursor.isNull(_cursorIndexOfServiceName)) {
                    _tmpServiceName = null
                } else {
                    _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName)
                }
                val _tmpSubscribed: String?
                if (_cursor.isNull(_cursorIndexOfSubscribed)) {
                    _tmpSubscribed = null
                } else {
                    _tmpSubscribed = _cursor.getString(_cursorIndexOfSubscribed)
                }
                val _tmpExpExpired: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfExpExpired)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfExpExpired)
                }
                _tmpExpExpired = _tmp?.let { it != 0 }
                val _tmpIapExp: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfIapExp)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIapExp)
                }
                _tmpIapExp = _tmp_1?.let { it != 0 }
                val _tmpDesc: String?
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
                }
                val _tmpCatDisplay: String?
                if (_cursor.isNull(_cursorIndexOfCatDisplay)) {
                    _tmpCatDisplay = null
                } else {
                    _tmpCatDisplay = _cursor.getString(_cursorIndexOfCatDisplay)
                }
                val _tmpIsAdult: Boolean?
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfIsAdult)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsAdult)
                }
                _tmpIsAdult = _tmp_2?.let { it != 0 }
                val _tmpIsActivity: Boolean?
                val _tmp_3: Int?
                if (_cursor.isNull(_cursorIndexOfIsActivity)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfIsActivity)
                }
                _tmpIsActivity = _tmp_3?.let { it != 0 }
                val _tmpVideoDisplay: Boolean?
                val _tmp_4: Int?
                if (_cursor.isNull(_cursorIndexOfVideoDisplay)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfVideoDisplay)
                }
                _tmpVideoDisplay = _tmp_4?.let { it != 0 }
                val _tmpDefaultCover: String?
                if (_cursor.isNull(_cursorIndexOfDefaultCover)) {
                    _tmpDefaultCover = null
                } else {
                    _tmpDefaultCover = _cursor.getString(_cursorIndexOfDefaultCover)
                }
                val _tmpIsVideoIcon: Boolean?
                val _tmp_5: Int?
                if (_cursor.isNull(_cursorIndexOfIsVideoIcon)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsVideoIcon)
                }
                _tmpIsVideoIcon = _tmp_5?.let { it != 0 }
                val _tmpPrice: Int?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    _tmpPrice = _cursor.getInt(_cursorIndexOfPrice)
                }
                val _tmpEndDate: String?
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndDate = null
                } else {
                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate)
                }
                val _tmpIsGetFree: Boolean?
                val _tmp_6: Int?
                if (_cursor.isNull(_cursorIndexOfIsGetFree)) {
                    _tmp_6 = null
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfIsGetFree)
                }
                _tmpIsGetFree = _tmp_6?.let { it != 0 }
                val _tmpNickname: String?
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpNickname = null
                } else {
                    _tmpNickname = _cursor.getString(_cursorIndexOfNickname)
                }
                val _tmpPicUrlBig: String?
                if (_cursor.isNull(_cursorIndexOfPicUrlBig)) {
                    _tmpPicUrlBig = null
                } else {
                    _tmpPicUrlBig = _cursor.getString(_cursorIndexOfPicUrlBig)
                }
                val _tmpPicUrlSmall: String?
                if (_cursor.isNull(_cursorIndexOfPicUrlSmall)) {
                    _tmpPicUrlSmall = null
                } else {
                    _tmpPicUrlSmall = _cursor.getString(_cursorIndexOfPicUrlSmall)
                }
                val _tmpDisplayOrder: Int?
                if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
                    _tmpDisplayOrder = null
                } else {
                    _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                }
                val _tmpIsProvideText: Boolean?
                val _tmp_7: Int?
                if (_cursor.isNull(_cursorIndexOfIsProvideText)) {
                    _tmp_7 = null
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfIsProvideText)
                }
                _tmpIsProvideText = _tmp_7?.let { it != 0 }
                val _tmpIapDesc: String?
                if (_cursor.isNull(_cursorIndexOfIapDesc)) {
                    _tmpIapDesc = null
                } else {
                    _tmpIapDesc = _cursor.getString(_cursorIndexOfIapDesc)
                }
                val _tmpIapExpDays: Int?
                if (_cursor.isNull(_cursorIndexOfIapExpDays)) {
                    _tmpIapExpDays = null
                } else {
                    _tmpIapExpDays = _cursor.getInt(_cursorIndexOfIapExpDays)
                }
                val _tmpIapProductId: String?
                if (_cursor.isNull(_cursorIndexOfIapProductId)) {
                    _tmpIapProductId = null
                } else {
                    _tmpIapProductId = _cursor.getString(_cursorIndexOfIapProductId)
                }
                val _tmpIapPrice: Int?
                if (_cursor.isNull(_cursorIndexOfIapPrice)) {
                    _tmpIapPrice = null
                } else {
                    _tmpIapPrice = _cursor.getInt(_cursorIndexOfIapPrice)
                }
                // Built by position in the same order as in query. A field added to MonthlyService
                // needs a matching column lookup and read in each of the four places that build
                // this object.
                _item = MonthlyService(_tmpServiceCode,_tmpServiceName,_tmpSubscribed,_tmpExpExpired,_tmpIapExp,_tmpDesc,_tmpCatDisplay,_tmpIsAdult,_tmpIsActivity,_tmpVideoDisplay,_tmpDefaultCover,_tmpIsVideoIcon,_tmpPrice,_tmpEndDate,_tmpIsGetFree,_tmpNickname,_tmpPicUrlBig,_tmpPicUrlSmall,_tmpDisplayOrder,_tmpIsProvideText,_tmpIapDesc,_tmpIapExpDays,_tmpIapProductId,_tmpIapPrice)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns LiveData that runs the same ordered query each time the data needs computing: when
     * the LiveData becomes active and again after the invalidation tracker reports a change to
     * MonthlyService. Each run produces a new list.
     */
    public override fun queryAllLiveData(): LiveData<List<MonthlyService>> {
        val _sql: String = "SELECT * FROM MonthlyService ORDER BY displayOrder"
        // The statement is acquired and built here, once, and every run of call reuses it, so it
        // is not released after a run. It is released only in finalize below.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // The table array names only MonthlyService, so writes to other tables never trigger a new
        // run. false means call runs without an enclosing transaction, on the database's query
        // executor.
        return __db.invalidationTracker.createLiveData(arrayOf("MonthlyService"), false,
                object : Callable<List<MonthlyService>?>
                 {
            // Runs on every recomputation. It opens a new cursor against the shared statement and
            // closes it before returning, so no cursor outlives a run.
            public override fun call(): List<MonthlyService>? {
                // There is no suspending-transaction check here, because this code runs on the
                // executor that LiveData uses and not on the thread that called queryAllLiveData.
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
                    val _cursorIndexOfServiceName: Int = getColumnIndexOrThrow(_cursor,
                            "serviceName")
                    val _cursorIndexOfSubscribed: Int = getColumnIndexOrThrow(_cursor,
                            "subscribed")
                    val _cursorIndexOfExpExpired: Int = getColumnIndexOrThrow(_cursor,
                            "expExpired")
                    val _cursorIndexOfIapExp: Int = getColumnIndexOrThrow(_cursor, "iapExp")
                    val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
                    val _cursorIndexOfCatDisplay: Int = getColumnIndexOrThrow(_cursor,
                            "catDisplay")
                    val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor,
                            "isAdult")
                    val _cursorIndexOfIsActivity: Int = getColumnIndexOrThrow(_cursor,
                            "isActivity")
                    val _cursorIndexOfVideoDisplay: Int = getColumnIndexOrThrow(_cursor,
                            "videoDisplay")
                    val _cursorIndexOfDefaultCover: Int = getColumnIndexOrThrow(_cursor,
                            "defaultCover")
                    val _cursorIndexOfIsVideoIcon: Int = getColumnIndexOrThrow(_cursor,
                            "isVideoIcon")
                    val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
                    val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor,
                            "endDate")
                    val _cursorIndexOfIsGetFree: Int = getColumnIndexOrThrow(_cursor,
                            "isGetFree")
                    val _cursorIndexOfNickname: Int = getColumnIndexOrThrow(_cursor,
                            "nickname")
                    val _cursorIndexOfPicUrlBig: Int = getColumnIndexOrThrow(_cursor,
                            "picUrlBig")
                    val _cursorIndexOfPicUrlSmall: Int = getColumnIndexOrThrow(_cursor,
                            "picUrlSmall")
                    val _cursorIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor,
                            "displayOrder")
                    val _cursorIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor,
                            "isProvideText")
                    val _cursorIndexOfIapDesc: Int = getColumnIndexOrThrow(_cursor, "iapDesc")
                    val _cursorIndexOfIapExpDays: Int = getColumnIndexOrThrow(_cursor,
                            "iapExpDays")
                    val _cursorIndexOfIapProductId: Int = getColumnIndexOrThrow(_cursor,
                            "iapProductId")
                    val _cursorIndexOfIapPrice: Int = getColumnIndexOrThrow(_cursor,
                            "iapPrice")
                    // Each run builds its own list, so observers receive a new list object after
                    // every invalidation and not the previous list changed in place.
                    val _result: MutableList<MonthlyService> = ArrayList<MonthlyService>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: MonthlyService
                        val _tmpServiceCode: String
                        _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                        val _tmpServiceName: String?
                        if (_cursor.isNull(_cursorIndexOfServiceName)) {
                            _tmpServiceName = null
                        } else {
                            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName)
                        }
                        val _tmpSubscribed: String?
                        if (_cursor.isNull(_cursorIndexOfSubscribed)) {
                            _tmpSubscribed = null
                        } else {
                            _tmpSubscribed = _cursor.getString(_cursorIndexOfSubscribed)
                        }
                        val _tmpExpExpired: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(_cursorIndexOfExpExpired)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfExpExpired)
                        }
                        _tmpExpExpired = _tmp?.let { it != 0 }
                        val _tmpIapExp: Boolean?
                        val _tmp_1: Int?
                        if (_cursor.isNull(_cursorIndexOfIapExp)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIapExp)
                        }
                        _tmpIapExp = _tmp_1?.let { it != 0 }
                        val _tmpDesc: String?
                        if (_cursor.isNull(_cursorIndexOfDesc)) {
                            _tmpDesc = null
                        } else {
                            _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
                        }
                        val _tmpCatDisplay: String?
                        if (_cursor.isNull(_cursorIndexOfCatDisplay)) {
                            _tmpCatDisplay = null
                        } else {
                            _tmpCatDisplay = _cursor.getString(_cursorIndexOfCatDisplay)
                        }
                        val _tmpIsAdult: Boolean?
                        val _tmp_2: Int?
                        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAdult)
                        }
                        _tmpIsAdult = _tmp_2?.let { it != 0 }
                        val _tmpIsActivity: Boolean?
                        val _tmp_3: Int?
                        if (_cursor.isNull(_cursorIndexOfIsActivity)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsActivity)
                        }
                        _tmpIsActivity = _tmp_3?.let { it != 0 }
                        val _tmpVideoDisplay: Boolean?
                        val _tmp_4: Int?
                        if (_cursor.isNull(_cursorIndexOfVideoDisplay)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoDisplay)
                        }
                        _tmpVideoDisplay = _tmp_4?.let { it != 0 }
                        val _tmpDefaultCover: String?
                        if (_cursor.isNull(_cursorIndexOfDefaultCover)) {
                            _tmpDefaultCover = null
                        } else {
                            _tmpDefaultCover = _cursor.getString(_cursorIndexOfDefaultCover)
                        }
                        val _tmpIsVideoIcon: Boolean?
                        val _tmp_5: Int?
                        if (_cursor.isNull(_cursorIndexOfIsVideoIcon)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVideoIcon)
                        }
                        _tmpIsVideoIcon = _tmp_5?.let { it != 0 }
                        val _tmpPrice: Int?
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null
                        } else {
                            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice)
                        }
                        val _tmpEndDate: String?
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmpEndDate = null
                        } else {
                            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate)
                        }
                        val _tmpIsGetFree: Boolean?
                        val _tmp_6: Int?
                        if (_cursor.isNull(_cursorIndexOfIsGetFree)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsGetFree)
                        }
                        _tmpIsGetFree = _tmp_6?.let { it != 0 }
                        val _tmpNickname: String?
                        if (_cursor.isNull(_cursorIndexOfNickname)) {
                            _tmpNickname = null
                        } else {
                            _tmpNickname = _cursor.getString(_cursorIndexOfNickname)
                        }
                        val _tmpPicUrlBig: String?
                        if (_cursor.isNull(_cursorIndexOfPicUrlBig)) {
                            _tmpPicUrlBig = null
                        } else {
                            _tmpPicUrlBig = _cursor.getString(_cursorIndexOfPicUrlBig)
                        }
                        val _tmpPicUrlSmall: String?
                        if (_cursor.isNull(_cursorIndexOfPicUrlSmall)) {
                            _tmpPicUrlSmall = null
                        } else {
                            _tmpPicUrlSmall = _cursor.getString(_cursorIndexOfPicUrlSmall)
                        }
                        val _tmpDisplayOrder: Int?
                        if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
                            _tmpDisplayOrder = null
                        } else {
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                        }
                        val _tmpIsProvideText: Boolean?
                        val _tmp_7: Int?
                        if (_cursor.isNull(_cursorIndexOfIsProvideText)) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsProvideText)
                        }
                        _tmpIsProvideText = _tmp_7?.let { it != 0 }
                        val _tmpIapDesc: String?
                        if (_cursor.isNull(_cursorIndexOfIapDesc)) {
                            _tmpIapDesc = null
                        } else {
                            _tmpIapDesc = _cursor.getString(_cursorIndexOfIapDesc)
                        }
                        val _tmpIapExpDays: Int?
                        if (_cursor.isNull(_cursorIndexOfIapExpDays)) {
                            _tmpIapExpDays = null
                        } else {
                            _tmpIapExpDays = _cursor.getInt(_cursorIndexOfIapExpDays)
                        }
                        val _tmpIapProductId: String?
                        if (_cursor.isNull(_cursorIndexOfIapProductId)) {
                            _tmpIapProductId = null
                        } else {
                            _tmpIapProductId = _cursor.getString(_cursorIndexOfIapProductId)
                        }
                        val _tmpIapPrice: Int?
                        if (_cursor.isNull(_cursorIndexOfIapPrice)) {
                            _tmpIapPrice = null
                        } else {
                            _tmpIapPrice = _cursor.getInt(_cursorIndexOfIapPrice)
                        }
                        // Uses the same positional constructor call as in query and queryAll. Keep
                        // all four builders in step when MonthlyService changes.
                        _item = MonthlyService(_tmpServiceCode,_tmpServiceName,_tmpSubscribed,_tmpExpExpired,_tmpIapExp,_tmpDesc,_tmpCatDisplay,_tmpIsAdult,_tmpIsActivity,_tmpVideoDisplay,_tmpDefaultCover,_tmpIsVideoIcon,_tmpPrice,_tmpEndDate,_tmpIsGetFree,_tmpNickname,_tmpPicUrlBig,_tmpPicUrlSmall,_tmpDisplayOrder,_tmpIsProvideText,_tmpIapDesc,_tmpIapExpDays,_tmpIapProductId,_tmpIapPrice)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Only the cursor is closed here. The statement stays acquired because the
                    // next invalidation runs it again.
                    _cursor.close()
                }
            }

            // finalize runs when the garbage collector reclaims this Callable, which can happen
            // only once the LiveData holding it is unreachable. Until then the pooled statement
            // stays out of the pool.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Returns books linked to the service through ServiceBookMapping whose startDownloadDate is
     * non-empty and not later than startDate. The two inner joins drop books that have no mapping
     * row, and mappings whose serviceCode has no MonthlyService row. A book mapped to the same
     * service by several mapping rows appears once for each such row, because the query has no
     * DISTINCT.
     */
    public override fun queryHouseKeepingBooks(serviceCode: String, startDate: String):
            List<Book> {
        // When both sides are text, startDownloadDate <= ? compares them character by character.
        // Example with plain strings: for startDate "B", a row holding "A" passes and a row
        // holding "C" fails. An empty string sorts before every non-empty string and would pass,
        // which is why <> '' is tested as well. A NULL date fails both comparisons and is left
        // out.
        val _sql: String = "\n" +
                "        SELECT Book.* FROM Book\n" +
                "        INNER JOIN ServiceBookMapping ON Book.deliverId = ServiceBookMapping.deliverId\n" +
                "        INNER JOIN MonthlyService ON ServiceBookMapping.serviceCode = MonthlyService.serviceCode\n" +
                "        WHERE MonthlyService.serviceCode= ? AND Book.startDownloadDate <= ? AND Book.startDownloadDate <> ''\n" +
                "    "
        // Two placeholders: 1 is the service code and 2 is the cut-off date, bound below in the
        // same order as they appear in the WHERE clause.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, serviceCode)
        _argIndex = 2
        // startDate is bound as text, so the comparison with startDownloadDate follows the text
        // ordering described in the SQL above.
        _statement.bindString(_argIndex, startDate)
        __db.assertNotSuspendingTransaction()
        // Runs outside any transaction, so the three joined tables are read as they stand when the
        // query executes.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // SELECT Book.* returns only the Book columns, so each name below resolves to the
            // Book column even where a joined table has a column of the same name.
            val _cursorIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor,
                    "category")
            val _cursorIndexOfCover: Int = getColumnIndexOrThrow(_cursor, "cover")
            val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
            val _cursorIndexOfLastReadTime: Int = getColumnIndexOrThrow(_cursor,
                    "lastReadTime")
            val _cursorIndexOfIsDownloadBook: Int = getColumnIndexOrThrow(_cursor,
                    "isDownloadBook")
            val _cursorIndexOfCoverPath: Int = getColumnIndexOrThrow(_cursor,
                    "coverPath")
            val _cursorIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_cursor,
                    "purchaseDate")
            val _cursorIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor,
                    "publisher")
            val _cursorIndexOfAuthors: Int = getColumnIndexOrThrow(_cursor, "authors")
            val _cursorIndexOfIsTrial: Int = getColumnIndexOrThrow(_cursor, "isTrial")
            val _cursorIndexOfDownloadPercent: Int = getColumnIndexOrThrow(_cursor,
                    "downloadPercent")
            val _cursorIndexOfContendId: Int = getColumnIndexOrThrow(_cursor,
                    "contendId")
            val _cursorIndexOfUpdateDate: Int = getColumnIndexOrThrow(_cursor,
                    "updateDate")
            val _cursorIndexOfVertical: Int = getColumnIndexOrThrow(_cursor, "vertical")
            val _cursorIndexOfTrialDueDate: Int = getColumnIndexOrThrow(_cursor,
                    "trialDueDate")
            val _cursorIndexOfBookPath: Int = getColumnIndexOrThrow(_cursor, "bookPath")
            val _cursorIndexOfBookSize: Int = getColumnIndexOrThrow(_cursor, "bookSize")
            val _cursorIndexOfBookType: Int = getColumnIndexOrThrow(_cursor, "bookType")
            val _cursorIndexOfIsGroup: Int = getColumnIndexOrThrow(_cursor, "isGroup")
            val _cursorIndexOfIsPushedPreview: Int = getColumnIndexOrThrow(_cursor,
                    "isPushedPreview")
            val _cursorIndexOfPublishDate: Int = getColumnIndexOrThrow(_cursor,
                    "publishDate")
            val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfStartDownloadDate: Int =
                    getColumnIndexOrThrow(_cursor, "startDownloadDate")
            val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
            val _cursorIndexOfDeliverDate: Int = getColumnIndexOrThrow(_cursor,
                    "deliverDate")
            val _cursorIndexOfOnDate: Int = getColumnIndexOrThrow(_cursor, "onDate")
            val _cursorIndexOfReadPercent: Int = getColumnIndexOrThrow(_cursor,
                    "readPercent")
            val _cursorIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor,
                    "displayOrder")
            val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
            val _cursorIndexOfHotDownload: Int = getColumnIndexOrThrow(_cursor,
                    "hotDownload")
            val _cursorIndexOfIsEmbeddedVideo: Int =
                    getColumnIndexOrThrow(_cursor, "isEmbeddedVideo")
            val _cursorIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor,
                    "isProvideText")
            val _cursorIndexOfOriginalPrice: Int = getColumnIndexOrThrow(_cursor,
                    "originalPrice")
            val _cursorIndexOfSalePrice: Int = getColumnIndexOrThrow(_cursor,
                    "salePrice")
            val _cursorIndexOfIsGift: Int = getColumnIndexOrThrow(_cursor, "isGift")
            val _cursorIndexOfGiftName: Int = getColumnIndexOrThrow(_cursor, "giftName")
            val _cursorIndexOfGiftPictureUrl: Int = getColumnIndexOrThrow(_cursor,
                    "giftPictureUrl")
            val _cursorIndexOfGiftDesc: Int = getColumnIndexOrThrow(_cursor,
                    "giftDesc")
            val _cursorIndexOfHasTrial: Int = getColumnIndexOrThrow(_cursor, "hasTrial")
            val _cursorIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "dpo")
            val _cursorIndexOfDownloadSource: Int = getColumnIndexOrThrow(_cursor,
                    "downloadSource")
            val _cursorIndexOfHasCompleteArticle: Int =
                    getColumnIndexOrThrow(_cursor, "hasCompleteArticle")
            val _cursorIndexOfIsHdPdf: Int = getColumnIndexOrThrow(_cursor, "isHdPdf")
            val _cursorIndexOfGoodsCode: Int = getColumnIndexOrThrow(_cursor,
                    "goodsCode")
            val _cursorIndexOfShowVoiceButton: Int =
                    getColumnIndexOrThrow(_cursor, "showVoiceButton")
            // The list is pre-sized from the number of joined rows. When one book appears on
            // several rows, each row becomes its own Book object.
            val _result: MutableList<Book> = ArrayList<Book>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Book
                val _tmpDeliverId: String
                // deliverId is the join key to the mapping table and a non-null String in Book, so
                // it is read without an isNull check.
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
                // isGroup is a non-null Boolean in Book, so it is read without an isNull check.
                // getInt followed by != 0 turns 1 into true and 0 into false.
                val _tmpIsGroup: Boolean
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
                val _tmpDisplayOrder: Int?
                if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
                    _tmpDisplayOrder = null
                } else {
                    _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                }
                // Unlike MonthlyService.isAdult, which is Boolean?, Book's isAdult is a String?.
                // The text is kept as stored, with no 1/0 conversion.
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
                // isProvideText is also a String? in Book, while MonthlyService keeps a column of
                // the same name as Boolean?. Each entity reads its own table's column in its own
                // way.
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
                // isGift is a nullable Boolean, so it follows the Int? path: NULL stays null and
                // any non-zero integer becomes true.
                val _tmpIsGift: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfIsGift)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift)
                }
                _tmpIsGift = _tmp_1?.let { it != 0 }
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
                val _tmpHasTrial: Boolean?
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfHasTrial)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrial)
                }
                _tmpHasTrial = _tmp_2?.let { it != 0 }
                val _tmpDpo: String?
                if (_cursor.isNull(_cursorIndexOfDpo)) {
                    _tmpDpo = null
                } else {
                    _tmpDpo = _cursor.getString(_cursorIndexOfDpo)
                }
                val _tmpDownloadSource: String?
                if (_cursor.isNull(_cursorIndexOfDownloadSource)) {
                    _tmpDownloadSource = null
                } else {
                    _tmpDownloadSource = _cursor.getString(_cursorIndexOfDownloadSource)
                }
                val _tmpHasCompleteArticle: Boolean?
                val _tmp_3: Int?
                if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfHasCompleteArticle)
                }
                _tmpHasCompleteArticle = _tmp_3?.let { it != 0 }
                val _tmpIsHdPdf: Boolean?
                val _tmp_4: Int?
                if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf)
                }
                _tmpIsHdPdf = _tmp_4?.let { it != 0 }
                val _tmpGoodsCode: String?
                if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
                    _tmpGoodsCode = null
                } else {
                    _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode)
                }
                // showVoiceButton is the second non-null Boolean in Book, read the same way as
                // isGroup, without an isNull check.
                val _tmpShowVoiceButton: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton)
                _tmpShowVoiceButton = _tmp_5 != 0
                // Book is built by position from forty-eight values. The order must match Book's
                // constructor exactly. Runs of String? parameters sit side by side, so a swap
                // would compile without complaint. Columns from ServiceBookMapping and
                // MonthlyService are not selected into the cursor.
                _item = Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton)
                _result.add(_item)
            }
            // An empty list means that no mapping matched or that every matched book failed the
            // date filter. The query itself never returns null.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Uses the same date filter and the same Book mapping as queryHouseKeepingBooks, but the link
     * runs through GroupBookMapping and ContentGroup. A mapping row counts only when both its
     * serviceCode and its contentGroupId match one ContentGroup row. MonthlyService is not joined,
     * so a code with no MonthlyService row can still return books. A book in several matching
     * groups is returned once per group.
     */
    public override fun queryHouseKeepingGroupBooks(serviceCode: String, startDate: String):
            List<Book> {
        // The aliases mapping and cg only shorten the SQL. The two-column join condition makes a
        // mapping whose contentGroupId belongs to another service's group fall out of the results.
        val _sql: String = "\n" +
                "        SELECT Book.* FROM Book\n" +
                "        INNER JOIN GroupBookMapping AS mapping ON Book.deliverId = mapping.deliverId\n" +
                "        INNER JOIN ContentGroup AS cg ON mapping.serviceCode = cg.serviceCode AND mapping.contentGroupId = cg.contentGroupId\n" +
                "        WHERE cg.serviceCode= ? AND Book.startDownloadDate <= ? AND Book.startDownloadDate <> ''\n" +
                "    "
        // As in queryHouseKeepingBooks, placeholder 1 is the service code and placeholder 2 is the
        // cut-off date.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, serviceCode)
        _argIndex = 2
        _statement.bindString(_argIndex, startDate)
        __db.assertNotSuspendingTransaction()
        // Runs outside a transaction, like the other house-keeping query.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // A Book column renamed in the entity has to be renamed in both house-keeping methods.
            // Otherwise getColumnIndexOrThrow here throws on the first call.
            val _cursorIndexOfDeliverId: Int = getColumnIndexOrThrow(_cursor, "deliverId")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor,
                    "category")
            val _cursorIndexOfCover: Int = getColumnIndexOrThrow(_cursor, "cover")
            val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
            val _cursorIndexOfLastReadTime: Int = getColumnIndexOrThrow(_cursor,
                    "lastReadTime")
            val _cursorIndexOfIsDownloadBook: Int = getColumnIndexOrThrow(_cursor,
                    "isDownloadBook")
            val _cursorIndexOfCoverPath: Int = getColumnIndexOrThrow(_cursor,
                    "coverPath")
            val _cursorIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_cursor,
                    "purchaseDate")
            val _cursorIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor,
                    "publisher")
            val _cursorIndexOfAuthors: Int = getColumnIndexOrThrow(_cursor, "authors")
            val _cursorIndexOfIsTrial: Int = getColumnIndexOrThrow(_cursor, "isTrial")
            val _cursorIndexOfDownloadPercent: Int = getColumnIndexOrThrow(_cursor,
                    "downloadPercent")
            val _cursorIndexOfContendId: Int = getColumnIndexOrThrow(_cursor,
                    "contendId")
            val _cursorIndexOfUpdateDate: Int = getColumnIndexOrThrow(_cursor,
                    "updateDate")
            val _cursorIndexOfVertical: Int = getColumnIndexOrThrow(_cursor, "vertical")
            val _cursorIndexOfTrialDueDate: Int = getColumnIndexOrThrow(_cursor,
                    "trialDueDate")
            val _cursorIndexOfBookPath: Int = getColumnIndexOrThrow(_cursor, "bookPath")
            val _cursorIndexOfBookSize: Int = getColumnIndexOrThrow(_cursor, "bookSize")
            val _cursorIndexOfBookType: Int = getColumnIndexOrThrow(_cursor, "bookType")
            val _cursorIndexOfIsGroup: Int = getColumnIndexOrThrow(_cursor, "isGroup")
            val _cursorIndexOfIsPushedPreview: Int = getColumnIndexOrThrow(_cursor,
                    "isPushedPreview")
            val _cursorIndexOfPublishDate: Int = getColumnIndexOrThrow(_cursor,
                    "publishDate")
            val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfStartDownloadDate: Int =
                    getColumnIndexOrThrow(_cursor, "startDownloadDate")
            val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
            val _cursorIndexOfDeliverDate: Int = getColumnIndexOrThrow(_cursor,
                    "deliverDate")
            val _cursorIndexOfOnDate: Int = getColumnIndexOrThrow(_cursor, "onDate")
            val _cursorIndexOfReadPercent: Int = getColumnIndexOrThrow(_cursor,
                    "readPercent")
            val _cursorIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor,
                    "displayOrder")
            val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor, "isAdult")
            val _cursorIndexOfHotDownload: Int = getColumnIndexOrThrow(_cursor,
                    "hotDownload")
            val _cursorIndexOfIsEmbeddedVideo: Int =
                    getColumnIndexOrThrow(_cursor, "isEmbeddedVideo")
            val _cursorIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor,
                    "isProvideText")
            val _cursorIndexOfOriginalPrice: Int = getColumnIndexOrThrow(_cursor,
                    "originalPrice")
            val _cursorIndexOfSalePrice: Int = getColumnIndexOrThrow(_cursor,
                    "salePrice")
            val _cursorIndexOfIsGift: Int = getColumnIndexOrThrow(_cursor, "isGift")
            val _cursorIndexOfGiftName: Int = getColumnIndexOrThrow(_cursor, "giftName")
            val _cursorIndexOfGiftPictureUrl: Int = getColumnIndexOrThrow(_cursor,
                    "giftPictureUrl")
            val _cursorIndexOfGiftDesc: Int = getColumnIndexOrThrow(_cursor,
                    "giftDesc")
            val _cursorIndexOfHasTrial: Int = getColumnIndexOrThrow(_cursor, "hasTrial")
            val _cursorIndexOfDpo: Int = getColumnIndexOrThrow(_cursor, "dpo")
            val _cursorIndexOfDownloadSource: Int = getColumnIndexOrThrow(_cursor,
                    "downloadSource")
            val _cursorIndexOfHasCompleteArticle: Int =
                    getColumnIndexOrThrow(_cursor, "hasCompleteArticle")
            val _cursorIndexOfIsHdPdf: Int = getColumnIndexOrThrow(_cursor, "isHdPdf")
            val _cursorIndexOfGoodsCode: Int = getColumnIndexOrThrow(_cursor,
                    "goodsCode")
            val _cursorIndexOfShowVoiceButton: Int =
                    getColumnIndexOrThrow(_cursor, "showVoiceButton")
            // Each joined row becomes a separate Book, so duplicates caused by several group
            // mappings stay in the list.
            val _result: MutableList<Book> = ArrayList<Book>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Book
                val _tmpDeliverId: String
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
                // isGroup is read without an isNull check, the same way as in
                // queryHouseKeepingBooks.
                val _tmpIsGroup: Boolean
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
                val _tmpIsGift: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfIsGift)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsGift)
                }
                _tmpIsGift = _tmp_1?.let { it != 0 }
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
                val _tmpHasTrial: Boolean?
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfHasTrial)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrial)
                }
                _tmpHasTrial = _tmp_2?.let { it != 0 }
                val _tmpDpo: String?
                if (_cursor.isNull(_cursorIndexOfDpo)) {
                    _tmpDpo = null
                } else {
                    _tmpDpo = _cursor.getString(_cursorIndexOfDpo)
                }
                val _tmpDownloadSource: String?
                if (_cursor.isNull(_cursorIndexOfDownloadSource)) {
                    _tmpDownloadSource = null
                } else {
                    _tmpDownloadSource = _cursor.getString(_cursorIndexOfDownloadSource)
                }
                val _tmpHasCompleteArticle: Boolean?
                val _tmp_3: Int?
                if (_cursor.isNull(_cursorIndexOfHasCompleteArticle)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfHasCompleteArticle)
                }
                _tmpHasCompleteArticle = _tmp_3?.let { it != 0 }
                val _tmpIsHdPdf: Boolean?
                val _tmp_4: Int?
                if (_cursor.isNull(_cursorIndexOfIsHdPdf)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsHdPdf)
                }
                _tmpIsHdPdf = _tmp_4?.let { it != 0 }
                val _tmpGoodsCode: String?
                if (_cursor.isNull(_cursorIndexOfGoodsCode)) {
                    _tmpGoodsCode = null
                } else {
                    _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode)
                }
                val _tmpShowVoiceButton: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfShowVoiceButton)
                _tmpShowVoiceButton = _tmp_5 != 0
                // Same positional contract as the Book built in queryHouseKeepingBooks. Columns
                // from GroupBookMapping and ContentGroup are not selected into the cursor.
                _item = Book(_tmpDeliverId,_tmpTitle,_tmpType,_tmpCategory,_tmpCover,_tmpIsRead,_tmpLastReadTime,_tmpIsDownloadBook,_tmpCoverPath,_tmpPurchaseDate,_tmpPublisher,_tmpAuthors,_tmpIsTrial,_tmpDownloadPercent,_tmpContendId,_tmpUpdateDate,_tmpVertical,_tmpTrialDueDate,_tmpBookPath,_tmpBookSize,_tmpBookType,_tmpIsGroup,_tmpIsPushedPreview,_tmpPublishDate,_tmpStatus,_tmpStartDownloadDate,_tmpDesc,_tmpDeliverDate,_tmpOnDate,_tmpReadPercent,_tmpDisplayOrder,_tmpIsAdult,_tmpHotDownload,_tmpIsEmbeddedVideo,_tmpIsProvideText,_tmpOriginalPrice,_tmpSalePrice,_tmpIsGift,_tmpGiftName,_tmpGiftPictureUrl,_tmpGiftDesc,_tmpHasTrial,_tmpDpo,_tmpDownloadSource,_tmpHasCompleteArticle,_tmpIsHdPdf,_tmpGoodsCode,_tmpShowVoiceButton)
                _result.add(_item)
            }
            // Returns an empty list, never null, when no group mapping matches or when the date
            // filter removes every row.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * The live, single-row form of query. It emits the service with this code, or null when no row
     * matches. It emits again after any invalidation of MonthlyService, including writes to other
     * services' rows. The declared type is LiveData<MonthlyService>, but observers can still
     * receive null from call.
     */
    public override fun queryLive(serviceCode: String): LiveData<MonthlyService> {
        val _sql: String = "SELECT * FROM MonthlyService WHERE serviceCode= ?"
        // The statement is acquired and bound once, and every later run of call reuses that
        // binding. It is released only in finalize below.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (serviceCode == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, serviceCode)
        }
        // The table array names only MonthlyService, and false means no enclosing transaction. The
        // same notes apply as for queryAllLiveData.
        return __db.invalidationTracker.createLiveData(arrayOf("MonthlyService"), false,
                object : Callable<MonthlyService?>
                  {
            // Opens a new cursor for each run and closes it before returning. The statement stays
            // open so it can be reused.
            public override fun call(): MonthlyService? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfServiceCode: Int = getColumnIndexOrThrow(_cursor, "serviceCode")
                    val _cursorIndexOfServiceName: Int = getColumnIndexOrThrow(_cursor,
                            "serviceName")
                    val _cursorIndexOfSubscribed: Int = getColumnIndexOrThrow(_cursor,
                            "subscribed")
                    val _cursorIndexOfExpExpired: Int = getColumnIndexOrThrow(_cursor,
                            "expExpired")
                    val _cursorIndexOfIapExp: Int = getColumnIndexOrThrow(_cursor, "iapExp")
                    val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
                    val _cursorIndexOfCatDisplay: Int = getColumnIndexOrThrow(_cursor,
                            "catDisplay")
                    val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_cursor,
                            "isAdult")
                    val _cursorIndexOfIsActivity: Int = getColumnIndexOrThrow(_cursor,
                            "isActivity")
                    val _cursorIndexOfVideoDisplay: Int = getColumnIndexOrThrow(_cursor,
                            "videoDisplay")
                    val _cursorIndexOfDefaultCover: Int = getColumnIndexOrThrow(_cursor,
                            "defaultCover")
                    val _cursorIndexOfIsVideoIcon: Int = getColumnIndexOrThrow(_cursor,
                            "isVideoIcon")
                    val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
                    val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor,
                            "endDate")
                    val _cursorIndexOfIsGetFree: Int = getColumnIndexOrThrow(_cursor,
                            "isGetFree")
                    val _cursorIndexOfNickname: Int = getColumnIndexOrThrow(_cursor,
                            "nickname")
                    val _cursorIndexOfPicUrlBig: Int = getColumnIndexOrThrow(_cursor,
                            "picUrlBig")
                    val _cursorIndexOfPicUrlSmall: Int = getColumnIndexOrThrow(_cursor,
                            "picUrlSmall")
                    val _cursorIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_cursor,
                            "displayOrder")
                    val _cursorIndexOfIsProvideText: Int = getColumnIndexOrThrow(_cursor,
                            "isProvideText")
                    val _cursorIndexOfIapDesc: Int = getColumnIndexOrThrow(_cursor, "iapDesc")
                    val _cursorIndexOfIapExpDays: Int = getColumnIndexOrThrow(_cursor,
                            "iapExpDays")
                    val _cursorIndexOfIapProductId: Int = getColumnIndexOrThrow(_cursor,
                            "iapProductId")
                    val _cursorIndexOfIapPrice: Int = getColumnIndexOrThrow(_cursor,
                            "iapPrice")
                    // Only the first row is read, as in query. An empty cursor makes the LiveData
                    // emit null, for example after clearAll or after this code is deleted.
                    val _result: MonthlyService?
                    if (_cursor.moveToFirst()) {
                        val _tmpServiceCode: String
                        _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode)
                        val _tmpServiceName: String?
                        if (_cursor.isNull(_cursorIndexOfServiceName)) {
                            _tmpServiceName = null
                        } else {
                            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName)
                        }
                        val _tmpSubscribed: String?
                        if (_cursor.isNull(_cursorIndexOfSubscribed)) {
                            _tmpSubscribed = null
                        } else {
                            _tmpSubscribed = _cursor.getString(_cursorIndexOfSubscribed)
                        }
                        val _tmpExpExpired: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(_cursorIndexOfExpExpired)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfExpExpired)
                        }
                        _tmpExpExpired = _tmp?.let { it != 0 }
                        val _tmpIapExp: Boolean?
                        val _tmp_1: Int?
                        if (_cursor.isNull(_cursorIndexOfIapExp)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIapExp)
                        }
                        _tmpIapExp = _tmp_1?.let { it != 0 }
                        val _tmpDesc: String?
                        if (_cursor.isNull(_cursorIndexOfDesc)) {
                            _tmpDesc = null
                        } else {
                            _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
                        }
                        val _tmpCatDisplay: String?
                        if (_cursor.isNull(_cursorIndexOfCatDisplay)) {
                            _tmpCatDisplay = null
                        } else {
                            _tmpCatDisplay = _cursor.getString(_cursorIndexOfCatDisplay)
                        }
                        val _tmpIsAdult: Boolean?
                        val _tmp_2: Int?
                        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAdult)
                        }
                        _tmpIsAdult = _tmp_2?.let { it != 0 }
                        val _tmpIsActivity: Boolean?
                        val _tmp_3: Int?
                        if (_cursor.isNull(_cursorIndexOfIsActivity)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsActivity)
                        }
                        _tmpIsActivity = _tmp_3?.let { it != 0 }
                        val _tmpVideoDisplay: Boolean?
                        val _tmp_4: Int?
                        if (_cursor.isNull(_cursorIndexOfVideoDisplay)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfVideoDisplay)
                        }
                        _tmpVideoDisplay = _tmp_4?.let { it != 0 }
                        val _tmpDefaultCover: String?
                        if (_cursor.isNull(_cursorIndexOfDefaultCover)) {
                            _tmpDefaultCover = null
                        } else {
                            _tmpDefaultCover = _cursor.getString(_cursorIndexOfDefaultCover)
                        }
                        val _tmpIsVideoIcon: Boolean?
                        val _tmp_5: Int?
                        if (_cursor.isNull(_cursorIndexOfIsVideoIcon)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVideoIcon)
                        }
                        _tmpIsVideoIcon = _tmp_5?.let { it != 0 }
                        val _tmpPrice: Int?
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null
                        } else {
                            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice)
                        }
                        val _tmpEndDate: String?
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmpEndDate = null
                        } else {
                            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate)
                        }
                        val _tmpIsGetFree: Boolean?
                        val _tmp_6: Int?
                        if (_cursor.isNull(_cursorIndexOfIsGetFree)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfIsGetFree)
                        }
                        _tmpIsGetFree = _tmp_6?.let { it != 0 }
                        val _tmpNickname: String?
                        if (_cursor.isNull(_cursorIndexOfNickname)) {
                            _tmpNickname = null
                        } else {
                            _tmpNickname = _cursor.getString(_cursorIndexOfNickname)
                        }
                        val _tmpPicUrlBig: String?
                        if (_cursor.isNull(_cursorIndexOfPicUrlBig)) {
                            _tmpPicUrlBig = null
                        } else {
                            _tmpPicUrlBig = _cursor.getString(_cursorIndexOfPicUrlBig)
                        }
                        val _tmpPicUrlSmall: String?
                        if (_cursor.isNull(_cursorIndexOfPicUrlSmall)) {
                            _tmpPicUrlSmall = null
                        } else {
                            _tmpPicUrlSmall = _cursor.getString(_cursorIndexOfPicUrlSmall)
                        }
                        val _tmpDisplayOrder: Int?
                        if (_cursor.isNull(_cursorIndexOfDisplayOrder)) {
                            _tmpDisplayOrder = null
                        } else {
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                        }
                        val _tmpIsProvideText: Boolean?
                        val _tmp_7: Int?
                        if (_cursor.isNull(_cursorIndexOfIsProvideText)) {
                            _tmp_7 = null
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsProvideText)
                        }
                        _tmpIsProvideText = _tmp_7?.let { it != 0 }
                        val _tmpIapDesc: String?
                        if (_cursor.isNull(_cursorIndexOfIapDesc)) {
                            _tmpIapDesc = null
                        } else {
                            _tmpIapDesc = _cursor.getString(_cursorIndexOfIapDesc)
                        }
                        val _tmpIapExpDays: Int?
                        if (_cursor.isNull(_cursorIndexOfIapExpDays)) {
                            _tmpIapExpDays = null
                        } else {
                            _tmpIapExpDays = _cursor.getInt(_cursorIndexOfIapExpDays)
                        }
                        val _tmpIapProductId: String?
                        if (_cursor.isNull(_cursorIndexOfIapProductId)) {
                            _tmpIapProductId = null
                        } else {
                            _tmpIapProductId = _cursor.getString(_cursorIndexOfIapProductId)
                        }
                        val _tmpIapPrice: Int?
                        if (_cursor.isNull(_cursorIndexOfIapPrice)) {
                            _tmpIapPrice = null
                        } else {
                            _tmpIapPrice = _cursor.getInt(_cursorIndexOfIapPrice)
                        }
                        _result = MonthlyService(_tmpServiceCode,_tmpServiceName,_tmpSubscribed,_tmpExpExpired,_tmpIapExp,_tmpDesc,_tmpCatDisplay,_tmpIsAdult,_tmpIsActivity,_tmpVideoDisplay,_tmpDefaultCover,_tmpIsVideoIcon,_tmpPrice,_tmpEndDate,_tmpIsGetFree,_tmpNickname,_tmpPicUrlBig,_tmpPicUrlSmall,_tmpDisplayOrder,_tmpIsProvideText,_tmpIapDesc,_tmpIapExpDays,_tmpIapProductId,_tmpIapPrice)
                    } else {
                        // Becomes the emitted value when no row has the code. Observers have to
                        // handle null even though the declared element type is non-null.
                        _result = null
                    }
                    return _result
                } finally {
                    // Only the cursor is closed. The pooled statement stays acquired until
                    // finalize runs.
                    _cursor.close()
                }
            }

            // Called when the garbage collector reclaims this Callable. Until that happens, the
            // statement bound to this serviceCode stays out of the pool.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Reads one column for one code and returns it as a plain Int. When no row matches, the result
     * is 0, so a missing service and a stored 0 give the caller the same answer.
     */
    public override fun queryMonthlyServiceIapExpDays(serviceCode: String): Int {
        // Because the query selects a single column, that column is at index 0 in the cursor, so
        // the read below uses a fixed index instead of a name lookup.
        val _sql: String = "SELECT iapExpDays FROM MonthlyService WHERE serviceCode= ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, serviceCode)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _result: Int
            // Only the first row is read. An empty cursor leads to the 0 branch.
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                // Reads iapExpDays by its fixed index 0, with no isNull check.
                _tmp = _cursor.getInt(0)
                _result = _tmp
            } else {
                // This 0 default is the only value returned when no row has the code.
                _result = 0
            }
            return _result
        } finally {
            // Closes the cursor and then returns the statement to the pool on every path,
            // including when getInt throws.
            _cursor.close()
            _statement.release()
        }
    }
}
