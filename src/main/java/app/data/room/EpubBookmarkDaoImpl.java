/*
 * Each read acquires a pooled RoomSQLiteQuery, binds its placeholders by 1-based position and
 * hands it to queryList, which runs it through EpubBookmarkQueryCallable; queryFirst narrows that
 * list to one row. queryByBookIdAndIdrefLive instead gives the query to a LiveData that re-runs
 * it. Writes go through the adapters built in the constructor, while deleteAll and deleteById
 * reuse shared compiled statements acquired and released around their transaction.
 */
package app.data.room;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.EpubBookmarkDao;
import com.ixvinix.myBook.data.entity.EpubBookmark;

import java.util.List;

/**
 * Room DAO for EpubBookmark. Reads map rows through EpubBookmarkQueryCallable; each write runs in
 * its own transaction.
 */
public final class EpubBookmarkDaoImpl implements EpubBookmarkDao {
    public final RoomDatabase database;
    public final EpubBookmarkInsertAdapter insertAdapter;
    public final EpubBookmarkUpdateAdapter updateAdapter;
    public final EpubBookmarkDeleteAdapter deleteAdapter;
    public final EpubBookmarkDeleteAllStatement deleteAllStatement;
    public final EpubBookmarkDeleteStatement deleteStatement;

    public EpubBookmarkDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EpubBookmarkInsertAdapter(database);
        this.updateAdapter = new EpubBookmarkUpdateAdapter(database);
        this.deleteAdapter = new EpubBookmarkDeleteAdapter(database);
        this.deleteAllStatement = new EpubBookmarkDeleteAllStatement(database);
        this.deleteStatement = new EpubBookmarkDeleteStatement(database);
    }

    @SuppressWarnings("unchecked")
    private List<EpubBookmark> queryList(RoomSQLiteQuery statement) {
        // Fails fast when called from within a suspending transaction, where this blocking read is
        // not allowed.
        this.database.assertNotSuspendingTransaction();
        // The callable releases the statement when it is finalized.
        return (List<EpubBookmark>) new EpubBookmarkQueryCallable(this, statement).call();
    }

    private EpubBookmark queryFirst(RoomSQLiteQuery statement) {
        List<EpubBookmark> result = queryList(statement);
        // The whole result is read and only its first row kept; zero rows give null, so queryById
        // on an id with no row returns null.
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public List<EpubBookmark> queryAll() {
        return queryList(RoomSQLiteQuery.acquire("SELECT * FROM EpubBookmark", 0));
    }

    @Override
    public List<EpubBookmark> queryByBookId(String bookId) {
        // The count 1 passed to acquire must equal the number of ? placeholders; rows come back in
        // ascending id order.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM EpubBookmark WHERE bookId = ? ORDER BY id", 1);
        statement.bindString(1, bookId);
        return queryList(statement);
    }

    @Override
    public List<EpubBookmark> queryByBookIdAndIdref(String bookId, String idRef) {
        // Two placeholders, bound bookId then idRef; rows come back sorted by cfi, largest first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM EpubBookmark WHERE bookId = ? AND idRef = ? ORDER BY cfi DESC", 2);
        statement.bindString(1, bookId);
        statement.bindString(2, idRef);
        return queryList(statement);
    }

    @Override
    @SuppressWarnings("unchecked")
    public LiveData<List<EpubBookmark>> queryByBookIdAndIdrefLive(String bookId, String idRef) {
        // The table name list decides which writes trigger a re-query, and false keeps each re-run
        // outside a transaction.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM EpubBookmark WHERE bookId = ? AND idRef = ? ORDER BY cfi DESC", 2);
        statement.bindString(1, bookId);
        statement.bindString(2, idRef);
        // The statement stays with the callable, which re-runs it on every invalidation.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"EpubBookmark"}, false, new EpubBookmarkQueryCallable(this, statement));
    }

    @Override
    public EpubBookmark queryByBookIdAndIdrefAndCfi(String bookId, String idRef, String cfi) {
        // No ORDER BY here, so if several rows share all three values, which one queryFirst
        // returns is not fixed.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM EpubBookmark WHERE bookId = ? AND idRef = ? AND cfi = ?", 3);
        statement.bindString(1, bookId);
        statement.bindString(2, idRef);
        statement.bindString(3, cfi);
        return queryFirst(statement);
    }

    @Override
    public EpubBookmark queryById(long id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM EpubBookmark WHERE id = ?", 1);
        statement.bindLong(1, id);
        return queryFirst(statement);
    }

    @Override
    public long insert(EpubBookmark bookmark) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId gives the rowid of the new row.
            long id = this.insertAdapter.insertAndReturnId(bookmark);
            // Skipping this mark makes endTransaction roll the insert back, which is how an
            // exception from the adapter undoes it.
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(EpubBookmark bookmark) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the count of changed rows, which is dropped here, so updating a
            // bookmark with no stored row passes silently.
            this.updateAdapter.handle(bookmark);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(EpubBookmark bookmark) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // As with update, the affected-row count is dropped, so deleting a row that is already
            // gone is not an error.
            this.deleteAdapter.handle(bookmark);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The compiled statement is shared, so it is taken before the transaction and given back
        // in the outer finally even if beginTransaction or the delete throws.
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public void deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        // The id fills the statement's one placeholder; an id with no row deletes nothing.
        stmt.bindLong(1, id);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteStatement.release(stmt);
        }
    }
}
