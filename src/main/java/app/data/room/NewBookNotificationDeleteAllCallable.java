package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes all NewBookNotification rows in one transaction, using the shared statement held in
 * deletionAdapter.
 */
public final class NewBookNotificationDeleteAllCallable implements Callable<Unit> {
    public final NewBookNotificationDaoImpl dao;

    public NewBookNotificationDeleteAllCallable(NewBookNotificationDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        Unit unit;
        SupportSQLiteStatement _stmt = dao.deletionAdapter.acquire();
        try {
            dao.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                dao.database.endTransaction();
            }
            return unit;
        } finally {
            // The statement is returned for reuse even when the delete throws.
            dao.deletionAdapter.release(_stmt);
        }
    }
}
