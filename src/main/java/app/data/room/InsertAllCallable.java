/*
 * Inserts a whole list of items through BookTocDaoImpl's insertion adapter inside one transaction.
 * A failure before setTransactionSuccessful leaves the transaction unmarked, so none of the rows
 * are committed.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertAllCallable implements Callable {
    public final List items;
    public final BookTocDaoImpl dao;

    public InsertAllCallable(BookTocDaoImpl bookTocDaoImpl, List list) {
        this.items = list;
        this.dao = bookTocDaoImpl;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        this.dao.__db.beginTransaction();
        try {
            this.dao.insertAdapter.insert(this.items);
            this.dao.__db.setTransactionSuccessful();
            // Returns Unit so that Kotlin callers see a result with no value.
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
