/*
 * Runs a prepared query against the CompleteArticle table and turns the first row into a
 * CompleteArticle. The stored JSON article list is parsed back into objects with the shared Gson
 * instance and a list type token. An empty result gives null. The cursor is closed after each run,
 * but the query object is released only in finalize, so the same callable can be run more than
 * once.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.util.BookArticleJson;
import app.db.util.BookArticleListType;

import com.ixvinix.myBook.data.entity.CompleteArticle;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public final class CompleteArticleQueryCallable implements Callable<CompleteArticle> {
  public final RoomSQLiteQuery query;

  public final CompleteArticleDaoImpl dao;

  public CompleteArticleQueryCallable(CompleteArticleDaoImpl dao, RoomSQLiteQuery query) {
    this.query = query;
    this.dao = dao;
  }

  // The query is released once this callable is no longer reachable.
  @Override
  public void finalize() { this.query.release(); }

@Override
public CompleteArticle call() {
    Cursor cursor = DBUtil.query(dao.database, this.query, false, null);
    try {
        String deliverId = null;
        String bookArticles = null;
        int i = CursorUtil.getColumnIndexOrThrow(cursor, "deliverId");
        int j = CursorUtil.getColumnIndexOrThrow(cursor, "bookArticles");
        CompleteArticle result = null;

        if (cursor.moveToFirst()) {
            deliverId = cursor.getString(i);
            // A NULL bookArticles column leaves the string null before it is parsed.
            if (!cursor.isNull(j)) {
                bookArticles = cursor.getString(j);
            }
            // The type token carries the generic list type that Gson needs to build typed
            // elements, which a raw List class could not supply.
            Type type = new BookArticleListType().getType();
            result = new CompleteArticle(deliverId, BookArticleJson.gson.fromJson(bookArticles, type));
        }

        return result;
    } finally {
        cursor.close();
    }
}
}
