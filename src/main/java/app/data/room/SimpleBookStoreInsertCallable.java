/*
 * Inserts an array of SimpleBookStore entities in one transaction when called, and returns Unit to
 * the coroutine caller; the DAO supplies the database and insertion adapter.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.SimpleBookStore;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SimpleBookStoreInsertCallable implements Callable<Unit> {
    public final SimpleBookStore[] simpleBooks;
    public final SimpleBookStoreDaoImpl dao;

    public SimpleBookStoreInsertCallable(SimpleBookStoreDaoImpl dao, SimpleBookStore[] simpleBooks) {
        this.simpleBooks = simpleBooks;
        this.dao = dao;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() {
        // setTransactionSuccessful runs only after every insert succeeds; if one throws,
        // endTransaction rolls back the whole array, so it is stored all or nothing.
        this.dao.__db.beginTransaction();
        try {
            this.dao.__insertionAdapterOfSimpleBookStore.insert(this.simpleBooks);
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
