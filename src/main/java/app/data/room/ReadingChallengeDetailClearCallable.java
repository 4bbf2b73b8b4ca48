/*
 * Deletes every ReadingChallengeDetail row in a transaction, using the DAO's shared delete-all
 * statement and handing it back in the outer finally.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ReadingChallengeDetailClearCallable implements Callable<Unit> {
    public final ReadingChallengeDetailDaoImpl dao;

    public ReadingChallengeDetailClearCallable(ReadingChallengeDetailDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        SupportSQLiteStatement stmt = dao.deleteAllStatement.acquire();
        try {
            dao.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // Skipped when the delete throws; endTransaction then rolls back and the exception
                // reaches the caller of clear().
                dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            dao.deleteAllStatement.release(stmt);
        }
    }
}
