/*
 * Passes one DownloadInformation to the dao's deleteAdapter inside a transaction and resolves to
 * Unit, acting as a callable for Room's coroutine runner.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.DownloadInformation;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HandleDownloadInformationTask implements Callable<Unit> {
    public final DownloadInformationDaoImpl dao;

    public final DownloadInformation information;

    public HandleDownloadInformationTask(DownloadInformationDaoImpl downloadInformationDaoImpl, DownloadInformation downloadInformation) {
        this.information = downloadInformation;
        this.dao = downloadInformationDaoImpl;
    }

    @Override
    public final Unit call() {
        this.dao.db.beginTransaction();
        try {
            this.dao.deleteAdapter.handle(this.information);
            // This line is reached only when handle did not throw; without this mark,
            // endTransaction would roll the change back.
            this.dao.db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.db.endTransaction();
        }
    }
}
