/*
 * Inserts a single ServiceBookMapping through the dao's insert adapter inside a transaction and
 * resolves to Unit; it is the callable behind the dao's suspending insert.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.ServiceBookMapping;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertServiceBookMappingTask implements Callable<Unit> {
    public final ServiceBookMappingDaoImpl dao;

    public final ServiceBookMapping mapping;

    public InsertServiceBookMappingTask(ServiceBookMappingDaoImpl serviceBookMappingDaoImpl, ServiceBookMapping serviceBookMapping) {
        this.mapping = serviceBookMapping;
        this.dao = serviceBookMappingDaoImpl;
    }

    @Override
    public final Unit call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.serviceBookMappingInsertAdapter.insert(this.mapping);
            // This line is reached only when the insert did not throw, so a failed insert is
            // rolled back by endTransaction.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
