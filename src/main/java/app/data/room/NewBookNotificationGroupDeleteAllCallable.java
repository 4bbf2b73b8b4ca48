/*
 * Empties the NewBookNotificationGroup table in a transaction using the DAO's shared delete-all
 * statement, which it acquires first and releases in the outer finally even if the delete or the
 * transaction fails.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class NewBookNotificationGroupDeleteAllCallable implements Callable<Unit> {
    public final NewBookNotificationGroupDaoImpl dao;

    public NewBookNotificationGroupDeleteAllCallable(NewBookNotificationGroupDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        SupportSQLiteStatement stmt = this.dao.deleteAllStatement.acquire();
        try {
            this.dao.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // Reached only if executeUpdateDelete returns; otherwise endTransaction rolls the
                // delete back.
                this.dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.dao.__db.endTransaction();
            }
        } finally {
            this.dao.deleteAllStatement.release(stmt);
        }
    }
}
