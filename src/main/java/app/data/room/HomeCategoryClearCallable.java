/*
 * Empties the HomeCategory table for the DAO's clear call. The shared delete statement is acquired
 * first and run inside a transaction. It is released in the outer finally, so it returns to the
 * DAO even when the delete or commit fails.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HomeCategoryClearCallable implements Callable<Unit> {
  public final HomeCategoryDaoImpl this_;

  public HomeCategoryClearCallable(final HomeCategoryDaoImpl this_) {
    this.this_ = this_;
  }

  @Override
  public final Unit call() {
    final SupportSQLiteStatement _stmt = this_.__clearStatement.acquire();
    try {
      this_.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this_.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this_.__db.endTransaction();
      }
    } finally {
      this_.__clearStatement.release(_stmt);
    }
  }
}
