/*
 * Gives Room a reusable statement that deletes every row of the Book table. It has no WHERE clause
 * and no arguments, so callers just acquire it, execute it and release it.
 */
package com.ixvinix.myBook.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllBooksStatement extends SharedSQLiteStatement {
  public DeleteAllBooksStatement(@NonNull RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String query = "DELETE FROM Book";
    return query;
  }
}
