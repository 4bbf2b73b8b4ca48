/*
 * Runs the DAO's shared delete statement inside its own transaction and returns Kotlin's Unit, so
 * it can be handed to code that expects a Callable.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeletePdfLandscapeCallable implements Callable<Unit> {
    public final SimpleBookStoreDaoImpl dao;

    public DeletePdfLandscapeCallable(SimpleBookStoreDaoImpl simpleBookStoreDaoImpl) {
        this.dao = simpleBookStoreDaoImpl;
    }

    @Override
    public Unit call() {
        // The statement is borrowed from the shared adapter and released in the outer finally, so
        // it is returned even if the delete or the transaction throws.
        SupportSQLiteStatement acquire = dao.__deleteAdapterOfSimpleBookStore.acquire();
        Unit unit;
        try {
            dao.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // Only a transaction marked successful is committed by endTransaction. An
                // exception before this line makes endTransaction roll the delete back.
                dao.__db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
            return unit;
        } finally {
            dao.__deleteAdapterOfSimpleBookStore.release(acquire);
        }
    }
}
