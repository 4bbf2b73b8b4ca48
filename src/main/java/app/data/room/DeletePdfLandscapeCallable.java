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
        // The statement is released in the outer finally, so it is freed for reuse even if the
        // transaction never starts.
        SupportSQLiteStatement acquire = dao.deletionAdapter.acquire();
        Unit unit;
        try {
            dao.db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // Must come before endTransaction, or the delete is rolled back.
                dao.db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                dao.db.endTransaction();
            }
            return unit;
        } finally {
            dao.deletionAdapter.release(acquire);
        }
    }
}
