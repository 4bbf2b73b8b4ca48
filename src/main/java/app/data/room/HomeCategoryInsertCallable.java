/*
 * Inserts a list of home categories in one transaction through the DAO's insert adapter; an
 * exception from any row skips setTransactionSuccessful, so endTransaction rolls back the rows
 * already written in this batch.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.HomeCategory;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HomeCategoryInsertCallable implements Callable<Unit> {
  public final List<HomeCategory> val;

  public final HomeCategoryDaoImpl this_;

  public HomeCategoryInsertCallable(final HomeCategoryDaoImpl this_,
      final List<HomeCategory> val) {
    this.val = val;
    this.this_ = this_;
  }

  @Override
  public final Unit call() {
    this_.__db.beginTransaction();
    try {
      this_.__homeCategoryInsertAdapter.insert(val);
      this_.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this_.__db.endTransaction();
    }
  }
}
