/*
 * Inserts a whole list of GroupBookMapping entities through the DAO's insertion adapter in one
 * transaction, so either every row is written or, if any insert throws, none are kept. It returns
 * Unit so it can run as a Callable.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertAllInTransactionCallable implements Callable<Unit> {
  public final List items;

  public final GroupBookMappingDaoImpl dao;

  public InsertAllInTransactionCallable(GroupBookMappingDaoImpl dao, List items) {
    this.items = items;
    this.dao = dao;
  }

  @Override
  public Unit call() {
    InsertAllInTransactionCallable.this.dao.__db.beginTransaction();
    try {
      InsertAllInTransactionCallable.this.dao.__insertionAdapterOfGroupBookMapping.insert(this.items);
      InsertAllInTransactionCallable.this.dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      InsertAllInTransactionCallable.this.dao.__db.endTransaction();
    }
  }
}
