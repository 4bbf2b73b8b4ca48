/*
 * Writes a list of banners in one transaction through the DAO's insert adapter; if any row throws,
 * setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.Banner;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BannerInsertCallable implements Callable<Unit> {
  public final List<Banner> val;

  public final BannerDaoImpl this_;

  public BannerInsertCallable(final BannerDaoImpl this_, final List<Banner> val) {
    this.val = val;
    this.this_ = this_;
  }

  @Override
  public final Unit call() {
    this_.__db.beginTransaction();
    try {
      this_.__bannerInsertAdapter.insert(val);
      this_.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this_.__db.endTransaction();
    }
  }
}
