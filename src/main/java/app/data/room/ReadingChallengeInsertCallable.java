/*
 * Inserts an array of reading challenges in one transaction, so either every item is stored or, on
 * an exception, none are.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.ReadingChallenge;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ReadingChallengeInsertCallable implements Callable<Unit> {
    public final ReadingChallenge[] items;
    public final ReadingChallengeDaoImpl dao;

    public ReadingChallengeInsertCallable(
            ReadingChallengeDaoImpl dao,
            ReadingChallenge[] items
    ) {
        this.items = items;
        this.dao = dao;
    }

    public Unit call() throws Exception {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(items);
            // Reached only after every item is inserted; an exception skips it and endTransaction
            // rolls back.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
