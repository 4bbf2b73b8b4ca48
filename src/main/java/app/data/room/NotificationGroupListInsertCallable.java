/*
 * Inserts each element of the given list through the DAO's insertion adapter inside one
 * transaction on that DAO's database, committing only if the insert returns, and returns
 * Unit.INSTANCE so the work fits Callable<Unit>.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class NotificationGroupListInsertCallable implements Callable<Unit> {
    public final List items;
    public final NewBookNotificationGroupDaoImpl dao;

    public NotificationGroupListInsertCallable(NewBookNotificationGroupDaoImpl dao, List list) {
        this.items = list;
        this.dao = dao;
    }

    // Inserts all items inside a single transaction.
    @Override
    public Unit call() {
        this.dao.__db.beginTransaction();
        try {
            this.dao.__insertionAdapterOfNewBookNotificationGroup.insert(this.items);
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
