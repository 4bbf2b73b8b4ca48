/*
 * Clears every NewBookNotification row through the DAO's shared delete-all statement inside one
 * transaction and returns Kotlin Unit to its coroutine caller.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class NewBookNotificationDeleteAllCallable implements Callable<Unit> {
    public final NewBookNotificationDaoImpl dao;

    public NewBookNotificationDeleteAllCallable(NewBookNotificationDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        Unit unit;
        SupportSQLiteStatement _stmt = dao.__deletionAdapterOfNewBookNotificationDeleteAllStatement.acquire();
        try {
            dao.__db.beginTransaction();
            try {
                // The statement has no parameters, so it can run as soon as it is acquired.
                _stmt.executeUpdateDelete();
                dao.__db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
            return unit;
        } finally {
            // The shared statement is returned in the outer finally, even if the transaction
            // throws.
            dao.__deletionAdapterOfNewBookNotificationDeleteAllStatement.release(_stmt);
        }
    }
}
