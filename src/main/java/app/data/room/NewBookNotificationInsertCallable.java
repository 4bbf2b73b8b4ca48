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
        dao.database.beginTransaction();
        try {
            long id = dao.insertionAdapter.insertAndReturnId(this.notification);
            dao.database.setTransactionSuccessful();
            return Long.valueOf(id);
        } finally {
            dao.database.endTransaction();
        }
    }
}
