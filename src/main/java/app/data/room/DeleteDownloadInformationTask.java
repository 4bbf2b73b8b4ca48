/*
 * Wraps one DownloadInformation in a callable that hands it to the dao's updateAdapter inside a
 * transaction, for Room's coroutine runner to execute.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.DownloadInformation;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteDownloadInformationTask implements Callable<Unit> {
    public final DownloadInformationDaoImpl dao;

    public final DownloadInformation information;

    public DeleteDownloadInformationTask(DownloadInformationDaoImpl downloadInformationDaoImpl, DownloadInformation downloadInformation) {
        this.information = downloadInformation;
        this.dao = downloadInformationDaoImpl;
    }

    @Override
    public final Unit call() {
        this.dao.db.beginTransaction();
        try {
            this.dao.updateAdapter.handle(this.information);
            // The transaction is marked successful only after handle returns, so if handle throws,
            // endTransaction rolls the change back.
            this.dao.db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.db.endTransaction();
        }
    }
}
