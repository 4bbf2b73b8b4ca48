/*
 * Stores and reads CompleteArticle rows keyed by deliverId on a Room database, where the
 * bookArticles column holds JSON text that the shared Gson instance turns back into a list on
 * read. Inserts are handed to CoroutinesRoom as a callable so they run as a suspending call.
 * Deletes reuse one shared statement inside a blocking transaction. Reads either return one row at
 * once or wrap the same SELECT in LiveData that the invalidation tracker reruns whenever the
 * CompleteArticle table changes.
 */
package app.data.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.util.BookArticleJson;
import app.db.util.BookArticleListType;

import com.google.gson.Gson;
import com.ixvinix.myBook.data.dao.CompleteArticleDao;
import com.ixvinix.myBook.data.entity.CompleteArticle;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kotlin.coroutines.Continuation;

public final class CompleteArticleDaoImpl implements CompleteArticleDao {
    public final RoomDatabase database;
    /**
     * Built once per DAO so every insert reuses the same adapter and its cached statement.
     */
    public final CompleteArticleInsertionAdapter insertionAdapter;
    /**
     * Shared delete statement: acquire hands out one compiled statement, which must be released
     * after each use.
     */
    public final DeleteCompleteArticleByDeliverIdStatement statement;

    public CompleteArticleDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new CompleteArticleInsertionAdapter(database);
        this.statement = new DeleteCompleteArticleByDeliverIdStatement(database);
    }

    @Override
    public final Object insert(CompleteArticle item, Continuation continuation) {
        // The true flag asks Room to wrap the callable in a transaction; the Object result is
        // whatever the coroutine machinery returns for a suspending call.
        return CoroutinesRoom.execute(this.database, true, new CompleteArticleInsertCallable(this, item), continuation);
    }

    @Override
    public final void delete(String deliverId) {
        // Blocking path: Room's check fails fast if this runs inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.statement.acquire();
        // Placeholder 1 is the only parameter; a new deliverId is bound on every call, overwriting
        // the previous one.
        stmt.bindString(1, deliverId);
        // The outer try guarantees the shared statement goes back to its owner even when the
        // transaction throws.
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // Without this mark, endTransaction rolls the delete back.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.statement.release(stmt);
        }
    }

    @Override
    public final LiveData<CompleteArticle> queryAsLiveData(String deliverId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CompleteArticle WHERE deliverId=?", 1);
        _statement.bindString(1, deliverId);
        // The false flag means the LiveData query does not run inside a transaction; listing
        // CompleteArticle makes any write to that table trigger a fresh query.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"CompleteArticle"}, false, new CompleteArticleQueryCallable(this, _statement));
    }

    @Override
    public final CompleteArticle query(String deliverId) {
        CompleteArticle completeArticle;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CompleteArticle WHERE deliverId=?", 1);
        _statement.bindString(1, deliverId);
        this.database.assertNotSuspendingTransaction();
        // Passing false keeps the live cursor rather than a copy, and null means the query cannot
        // be cancelled.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfDeliverId = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverId");
            int _cursorIndexOfBookArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "bookArticles");
            // Only the first matching row is used; when nothing matches, the method returns null.
            if (_cursor.moveToFirst()) {
                String _tmpDeliverId = _cursor.getString(_cursorIndexOfDeliverId);
                String _tmpBookArticles = null;
                // A NULL column leaves the text null, and Gson returns null for null input, so the
                // article list is null rather than empty.
                if (!_cursor.isNull(_cursorIndexOfBookArticles)) {
                    _tmpBookArticles = _cursor.getString(_cursorIndexOfBookArticles);
                }
                Gson gson = BookArticleJson.gson;
                Type type = new BookArticleListType().getType();
                completeArticle = new CompleteArticle(_tmpDeliverId, (ArrayList) BookArticleJson.gson.fromJson(_tmpBookArticles, type));
            } else {
                completeArticle = null;
            }
            return completeArticle;
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns them even if a
            // column is missing or parsing throws.
            _cursor.close();
            _statement.release();
        }
    }
}
