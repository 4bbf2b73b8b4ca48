/*
 * Implements EpubReadingProgress storage on a RoomDatabase: insert returns the new row id, update
 * and deleteAll change rows, and queryAll and queryByBookId read rows back as EpubReadingProgress
 * objects. The constructor builds one insertion adapter, one update adapter and one shared delete
 * statement against the same database. Each write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown exception rolls it back, and every
 * method first asserts that it is not inside a suspending transaction.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.EpubReadingProgressDao;
import com.ixvinix.myBook.data.entity.EpubReadingProgress;

import java.util.ArrayList;
import java.util.List;

public final class EpubReadingProgressDaoImpl implements EpubReadingProgressDao {
    /**
     * Database handle shared by all the adapters and the statement created in the constructor.
     */
    public final RoomDatabase __db;
    public final EpubReadingProgressInsertAdapter __insertionAdapterOfEpubReadingProgress;
    public final EpubReadingProgressUpdateAdapter __updateAdapterOfEpubReadingProgress;
    /**
     * Reusable compiled DELETE statement; deleteAll must release it after each acquire so later
     * calls can reuse it.
     */
    public final EpubReadingProgressDeleteAllStatement __preparedStmtOfDeleteAll;

    public EpubReadingProgressDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEpubReadingProgress = new EpubReadingProgressInsertAdapter(__db);
        this.__updateAdapterOfEpubReadingProgress = new EpubReadingProgressUpdateAdapter(__db);
        this.__preparedStmtOfDeleteAll = new EpubReadingProgressDeleteAllStatement(__db);
    }

    @Override
    public final long insert(EpubReadingProgress epubReadingProgress) {
        // Throws if this blocking call is made inside a coroutine-based Room transaction; every
        // method here runs this check before touching the database.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // insertAndReturnId gives the inserted row's id; if it throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
            long _result = this.__insertionAdapterOfEpubReadingProgress.insertAndReturnId(epubReadingProgress);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final List<EpubReadingProgress> queryAll() {
        Long _tmpId;
        String _tmpBookId;
        String _tmpPercentage;
        String _tmpHtmlSize;
        // Zero bind arguments; acquire takes a query from Room's pool, and the finally block
        // returns it with release.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EpubReadingProgress", 0);
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is used directly rather than copied into memory, and no
        // cancellation signal is passed.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are looked up by name, so a result missing any of the four throws here
            // instead of misreading data.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
            int _cursorIndexOfHtmlSize = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlSize");
            // Presized to the row count; an empty table yields an empty list, not null.
            List<EpubReadingProgress> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                // Each column is checked for NULL so a missing value stays null in the entity
                // instead of being read as a number or string.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _tmpBookId = null;
                } else {
                    _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfPercentage)) {
                    _tmpPercentage = null;
                } else {
                    _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
                }
                if (_cursor.isNull(_cursorIndexOfHtmlSize)) {
                    _tmpHtmlSize = null;
                } else {
                    _tmpHtmlSize = _cursor.getString(_cursorIndexOfHtmlSize);
                }
                _result.add(new EpubReadingProgress(_tmpId, _tmpBookId, _tmpPercentage, _tmpHtmlSize));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run whether the loop finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void update(EpubReadingProgress epubReadingProgress) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle runs the update adapter's statement for this entity; which row changes is
            // decided by that adapter's query.
            this.__updateAdapterOfEpubReadingProgress.handle(epubReadingProgress);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired outside the transaction so the outer finally returns it even when
        // beginTransaction or the delete fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public final List<EpubReadingProgress> queryByBookId(String bookId) {
        Long _tmpId;
        String _tmpBookId;
        String _tmpPercentage;
        String _tmpHtmlSize;
        // The single placeholder takes bookId, so only rows whose bookId equals it exactly are
        // returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EpubReadingProgress WHERE bookId= ?", 1);
        _statement.bindString(1, bookId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
            int _cursorIndexOfHtmlSize = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlSize");
            List<EpubReadingProgress> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                }
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _tmpBookId = null;
                } else {
                    _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                }
                if (_cursor.isNull(_cursorIndexOfPercentage)) {
                    _tmpPercentage = null;
                } else {
                    _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
                }
                if (_cursor.isNull(_cursorIndexOfHtmlSize)) {
                    _tmpHtmlSize = null;
                } else {
                    _tmpHtmlSize = _cursor.getString(_cursorIndexOfHtmlSize);
                }
                _result.add(new EpubReadingProgress(_tmpId, _tmpBookId, _tmpPercentage, _tmpHtmlSize));
            }
            // Cleanup is written twice here: once on the success path and again in the catch
            // before rethrowing, so both paths close the cursor and release the query.
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }
}
