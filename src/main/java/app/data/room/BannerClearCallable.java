/*
 * Empties the Banner table for a suspending DAO call. It borrows the DAO's shared delete statement
 * and runs it inside a transaction. It then hands the statement back in the outer finally, so the
 * statement returns even when the delete or commit throws.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BannerClearCallable implements Callable<Unit> {
  public final BannerDaoImpl this_;

  public BannerClearCallable(final BannerDaoImpl this_) {
    this.this_ = this_;
  }

  @Override
  public final Unit call() {
    final SupportSQLiteStatement _stmt = this_.__bannerDeleteStatement.acquire();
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
      this_.__bannerDeleteStatement.release(_stmt);
    }
  }
}
