/*
 * Deletes a list of Category entities through the DAO's deletion adapter inside one transaction
 * and returns Kotlin's Unit.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HandleMultipleCallable implements Callable<Unit> {
    public final List items;
    public final CategoryDaoImpl dao;

    public HandleMultipleCallable(CategoryDaoImpl categoryDaoImpl, List list) {
        this.items = list;
        this.dao = categoryDaoImpl;
    }

    @Override
    public Unit call() {
        this.dao.__db.beginTransaction();
        try {
            this.dao.__deletionAdapterOfCategory.handleMultiple(this.items);
            // endTransaction commits only if this line was reached; an exception in handleMultiple
            // rolls back every deletion in the batch.
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
