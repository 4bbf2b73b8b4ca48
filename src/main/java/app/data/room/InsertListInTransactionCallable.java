/*
 * Inserts a list of MyBookCase entities through the DAO's insertion adapter inside a single
 * transaction, committing only if every insert in the list succeeds. It returns Unit so it can run
 * as a Callable.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertListInTransactionCallable implements Callable<Unit> {
  public final List items;
  
  public final MyBookCaseDaoImpl dao;

  public InsertListInTransactionCallable(MyBookCaseDaoImpl dao, List items) {
    this.items = items;
    this.dao = dao;
  }

  @Override
  public Unit call() {
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfMyBookCase.insert(items);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    } 
  }
}
