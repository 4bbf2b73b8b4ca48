/*
 * Hands one ServiceBookMapping to the dao's update adapter inside a transaction and resolves to
 * Unit; it is the callable behind the dao's suspending update.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.ServiceBookMapping;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateServiceBookMappingTask implements Callable<Unit> {
    public final ServiceBookMappingDaoImpl dao;

    public final ServiceBookMapping mapping;

    public UpdateServiceBookMappingTask(ServiceBookMappingDaoImpl serviceBookMappingDaoImpl, ServiceBookMapping serviceBookMapping) {
        this.mapping = serviceBookMapping;
        this.dao = serviceBookMappingDaoImpl;
    }

    @Override
    public final Unit call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.serviceBookMappingUpdateAdapter.handle(this.mapping);
            // The transaction is marked successful only after handle returns, so a throwing update
            // is rolled back when endTransaction runs.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
