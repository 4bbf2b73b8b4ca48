/*
 * Inserts a list of MomoBanner entities through the dao's insert adapter in one transaction, so a
 * failure partway leaves none of the list written.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertMomoBannerListTask implements Callable<Unit> {
    public final MomoBannerDaoImpl dao;

    public final List banners;

    public InsertMomoBannerListTask(MomoBannerDaoImpl momoBannerDaoImpl, List list) {
        this.banners = list;
        this.dao = momoBannerDaoImpl;
    }

    @Override
    public final Unit call() {
        this.dao.__db.beginTransaction();
        try {
            // An empty list still commits, but writes nothing.
            this.dao.__insertAdapterOfMomoBanner.insert(this.banners);
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
