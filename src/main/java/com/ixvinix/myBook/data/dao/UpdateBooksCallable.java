/*
 * Upserts an array of books through the DAO's upsertion adapter in one transaction. A failure on
 * any element skips setTransactionSuccessful, so endTransaction discards the whole batch.
 */
package com.ixvinix.myBook.data.dao;

import com.ixvinix.myBook.data.entity.Book;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateBooksCallable implements Callable<Unit> {
  public final BookDaoImpl dao;

  public final Book[] books;

  public UpdateBooksCallable(BookDaoImpl dao,
      Book[] books) {
    this.dao = dao;
    this.books = books;
  }

  @Override
  public final Unit call() {
    this.dao.__db.beginTransaction();
    try {
      this.dao.__upsertionAdapterOfBook.handleMultiple(books);
      this.dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.__db.endTransaction();
    }
  }
}
