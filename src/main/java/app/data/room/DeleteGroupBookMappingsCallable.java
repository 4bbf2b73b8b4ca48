package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes all items in one transaction: the whole list goes, or nothing does if any delete throws.
 */
public final class DeleteGroupBookMappingsCallable implements Callable<Unit> {
  public final List items;
  public final GroupBookMappingDaoImpl dao;

  public DeleteGroupBookMappingsCallable(GroupBookMappingDaoImpl dao, List items) {
    this.items = items;
    this.dao = dao;
  }

  @Override
  public Unit call() {
    this.dao.__db.beginTransaction();
    try {
      this.dao.__deletionAdapterOfGroupBookMapping.handleMultiple(this.items);
      this.dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.__db.endTransaction();
    }
  }
}
