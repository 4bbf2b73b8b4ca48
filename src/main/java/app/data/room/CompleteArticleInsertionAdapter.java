/*
 * Writes a CompleteArticle as a single row and stores its book article list as JSON text. INSERT
 * OR REPLACE overwrites an existing row whose key conflicts with the new one.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.util.BookArticleJson;

import com.ixvinix.myBook.data.entity.CompleteArticle;

public final class CompleteArticleInsertionAdapter extends EntityInsertionAdapter<CompleteArticle> {
  public CompleteArticleInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `CompleteArticle` (`deliverId`,`bookArticles`) VALUES (?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, CompleteArticle value) {
    stmt.bindString(1, value.getDeliverId());
    final String _tmp;
    // If the converter returns null, column 2 is bound as SQL NULL rather than as text.
    _tmp = BookArticleJson.toJson(value.getBookArticles());
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmp);
    }
  }
}
