/*
 * Inserts an array of books inside one transaction. If the adapter throws, success is never
 * marked, so endTransaction in the finally block rolls back every row written so far.
 */
package com.ixvinix.myBook.data.dao;

import com.ixvinix.myBook.data.entity.Book;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertBooksCallable implements Callable<Unit> {
  public final BookDaoImpl dao;

  public final Book[] books;

  public InsertBooksCallable(BookDaoImpl dao,
      Book[] books) {
    this.dao = dao;
    this.books = books;
  }

  @Override
  public final Unit call() {
    this.dao.__db.beginTransaction();
    try {
      this.dao.bookAdapter.insert(books);
      this.dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.__db.endTransaction();
    }
  }
}
