/*
 * Upserts a list of books through the DAO's upsertion adapter in a single transaction. If any
 * element fails, setTransactionSuccessful is skipped and endTransaction rolls back the whole
 * batch.
 */
package com.ixvinix.myBook.data.dao;

import com.ixvinix.myBook.data.entity.Book;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateBookListCallable implements Callable<Unit> {
  public final BookDaoImpl dao;

  public final List<Book> books;

  public UpdateBookListCallable(BookDaoImpl dao, List<Book> books) {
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
