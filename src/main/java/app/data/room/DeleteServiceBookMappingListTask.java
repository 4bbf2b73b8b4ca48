/*
 * Hands a whole list of mappings to the dao's delete adapter in one transaction, so either every
 * listed row is processed or none are.
 */
package app.data.room;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteServiceBookMappingListTask implements Callable<Unit> {
    public final ServiceBookMappingDaoImpl dao;

    public final List mappings;

    public DeleteServiceBookMappingListTask(ServiceBookMappingDaoImpl serviceBookMappingDaoImpl, List list) {
        this.mappings = list;
        this.dao = serviceBookMappingDaoImpl;
    }

    @Override
    public final Unit call() {
        this.dao.database.beginTransaction();
        try {
            // handleMultiple runs the adapter once per element, and an empty list commits an empty
            // transaction.
            this.dao.serviceBookMappingDeleteAdapter.handleMultiple(this.mappings);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
