/*
 * Inserts one CompleteArticle through the DAO's insertion adapter inside a transaction and returns
 * Unit, so the work can be handed to anything that runs a Callable. The transaction commits only
 * if the insert returns normally; otherwise endTransaction in the finally block rolls it back.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.CompleteArticle;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class CompleteArticleInsertCallable implements Callable<Unit> {
  public final CompleteArticle article;

  public final CompleteArticleDaoImpl dao;

  public CompleteArticleInsertCallable(CompleteArticleDaoImpl dao, CompleteArticle article) {
    this.dao = dao;
    this.article = article;
  }

  @Override
  public Unit call() {
    this.dao.database.beginTransaction();
    try {
      this.dao.insertionAdapter.insert(this.article);
      this.dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.database.endTransaction();
    }
  }
}
