/*
 * Inserts a single DownloadInformation inside a transaction using the DAO's insert adapter; a
 * conflict under the adapter's OR ABORT rule throws, which skips setTransactionSuccessful so
 * endTransaction rolls the write back.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.DownloadInformation;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DownloadInformationInsertCallable implements Callable<Unit> {
  public final DownloadInformation val;

  public final DownloadInformationDaoImpl this_;

  public DownloadInformationInsertCallable(final DownloadInformationDaoImpl this_,
      final DownloadInformation val) {
    this.val = val;
    this.this_ = this_;
  }

  @Override
  public final Unit call() {
    this_.db.beginTransaction();
    try {
      this_.insertAdapter.insert(val);
      this_.db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this_.db.endTransaction();
    }
  }
}
