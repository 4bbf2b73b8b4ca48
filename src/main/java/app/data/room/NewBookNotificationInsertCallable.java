/*
 * Inserts one NewBookNotification through the DAO's insertion adapter inside a transaction and
 * returns the row id reported by the insert, boxed as a Long.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.NewBookNotification;

import java.util.concurrent.Callable;

public final class NewBookNotificationInsertCallable implements Callable<Long> {
    public final NewBookNotification notification;
    public final NewBookNotificationDaoImpl dao;

    public NewBookNotificationInsertCallable(NewBookNotificationDaoImpl dao, NewBookNotification newBookNotification) {
        this.notification = newBookNotification;
        this.dao = dao;
    }

    @Override
    public final Long call() {
        dao.__db.beginTransaction();
        try {
            // The id comes from the adapter's insert, which runs in the same transaction and is
            // committed only when the next line marks it successful.
            long id = dao.__insertionAdapterOfNewBookNotification.insertAndReturnId(this.notification);
            dao.__db.setTransactionSuccessful();
            return Long.valueOf(id);
        } finally {
            dao.__db.endTransaction();
        }
    }
}
