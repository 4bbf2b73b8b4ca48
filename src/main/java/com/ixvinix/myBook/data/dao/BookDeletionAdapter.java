/*
 * Deletes the Book row whose deliverId matches the entity's; Room binds that id into the
 * statement's single placeholder and runs it once for each entity it is given.
 */
package com.ixvinix.myBook.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Book;

public final class BookDeletionAdapter extends EntityDeletionOrUpdateAdapter<Book> {
    public BookDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Book value) {
        stmt.bindString(1, value.getDeliverId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Book` WHERE `deliverId` = ?";
    }
}
