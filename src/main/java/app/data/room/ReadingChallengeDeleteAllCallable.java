/*
 * Deletes all reading challenge rows with the DAO's shared delete statement inside one
 * transaction, returning Unit for coroutine callers.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ReadingChallengeDeleteAllCallable implements Callable<Unit> {
    public final ReadingChallengeDaoImpl dao;

    public ReadingChallengeDeleteAllCallable(
            ReadingChallengeDaoImpl dao
    ) {
        this.dao = dao;
    }

    public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = dao.deleteAdapter.acquire();
        try {
            dao.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                // Marking success before endTransaction commits; if executeUpdateDelete throws,
                // endTransaction rolls back instead.
                dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            // The outer finally returns the shared statement even when the transaction fails.
            dao.deleteAdapter.release(_stmt);
        }
    }
}
