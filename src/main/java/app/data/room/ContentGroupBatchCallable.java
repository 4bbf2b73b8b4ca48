/*
 * Applies the DAO's GroupBookMapping adapter to every item of the list inside one transaction, so
 * either all the changes commit or none do if one throws, and returns Kotlin Unit to its coroutine
 * caller.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ContentGroupBatchCallable implements Callable<Object> {
    public final List list;
    public final GroupBookMappingDaoImpl dao;

    public ContentGroupBatchCallable(GroupBookMappingDaoImpl dao, List list) {
        this.list = list;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        dao.__db.beginTransaction();
        try {
            dao.__updateAdapterOfGroupBookMapping.handleMultiple(this.list);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
