/*
 * Supplies shared SQL that sets downloadPercent on the Book row whose deliverId matches. The first
 * placeholder is the percent and the second is the id, and an id that matches no row changes
 * nothing.
 */
package com.ixvinix.myBook.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDownloadPercentStatement extends SharedSQLiteStatement {
  public UpdateDownloadPercentStatement(@NonNull RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    final String query = "\n"
            + "        UPDATE Book\n"
            + "        SET downloadPercent=?\n"
            + "        WHERE deliverId=?\n"
            + "    ";
    return query;
  }
}
