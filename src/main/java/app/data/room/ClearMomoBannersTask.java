/*
 * Runs the dao's shared momo banner clear statement inside its own transaction and resolves to
 * Unit for the coroutine caller.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ClearMomoBannersTask implements Callable<Unit> {
    public final MomoBannerDaoImpl dao;

    public ClearMomoBannersTask(MomoBannerDaoImpl momoBannerDaoImpl) {
        this.dao = momoBannerDaoImpl;
    }

    @Override
    public final Unit call() {
        // The statement is taken before the transaction starts and released in the outer finally,
        // so it goes back to the dao even when beginning or ending the transaction throws.
        SupportSQLiteStatement acquire = this.dao.__clearMomoBanners_Statement.acquire();
        try {
            this.dao.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.dao.__db.endTransaction();
            }
        } finally {
            this.dao.__clearMomoBanners_Statement.release(acquire);
        }
    }
}
