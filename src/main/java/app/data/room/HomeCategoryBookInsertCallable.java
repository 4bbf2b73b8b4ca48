/*
 * Inserts a list of HomeCategoryBook rows in one transaction through the DAO's insertion adapter,
 * so if any row throws, none of the list is kept.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HomeCategoryBookInsertCallable implements Callable<Unit> {
    public final List list;
    public final HomeCategoryBookDaoImpl dao;

    public HomeCategoryBookInsertCallable(HomeCategoryBookDaoImpl dao, List list) {
        this.list = list;
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        this.dao.database.beginTransaction();
        try {
            // The raw List is cast to Iterable for the adapter's per-element insert; an empty list
            // writes nothing and still commits.
            this.dao.insertionAdapter.insert((Iterable) this.list);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
