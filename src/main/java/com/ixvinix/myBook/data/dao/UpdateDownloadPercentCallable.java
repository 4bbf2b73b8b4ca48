/*
 * Sets one book's downloadPercent by its deliverId using the DAO's shared prepared statement. Both
 * arguments are bound before the transaction starts: index 1 is the new percent and index 2 the
 * id, matching the placeholder order in the SQL. The outer finally releases the statement even
 * when execution throws, so the shared instance can be reused.
 */
package com.ixvinix.myBook.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateDownloadPercentCallable implements Callable<Unit> {
  public final BookDaoImpl dao;

  public final String downloadPercent;

  public final String id;

  public UpdateDownloadPercentCallable(BookDaoImpl dao, String downloadPercent,
      String id) {
    this.dao = dao;
    this.downloadPercent = downloadPercent;
    this.id = id;
  }

  @Override
  public final Unit call() {
    final SupportSQLiteStatement statement = this.dao.__updateAdapterOfUpdateDownloadPercentBookAsBoolean.acquire();
    int argIndex = 1;
    statement.bindString(argIndex, downloadPercent);
    argIndex = 2;
    statement.bindString(argIndex, id);
    try {
      this.dao.__db.beginTransaction();
      try {
        statement.executeUpdateDelete();
        this.dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.__db.endTransaction();
      }
    } finally {
      this.dao.__updateAdapterOfUpdateDownloadPercentBookAsBoolean.release(statement);
    }
  }
}
