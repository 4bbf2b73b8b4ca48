/*
 * Deletes the BookToc rows for one deliverId inside a transaction, using the DAO's shared delete
 * statement. BookTocDaoImpl's suspending delete runs this through CoroutinesRoom.
 */
package app.data.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BookTocDeleteCallable implements Callable {

    public final String deliverId;
    public final BookTocDaoImpl dao;

    public BookTocDeleteCallable(BookTocDaoImpl dao, String deliverId) {
        this.deliverId = deliverId;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement statement = dao.deleteStatement.acquire();
        // The single placeholder, index 1, takes deliverId.
        statement.bindString(1, deliverId);
        Unit unit;
        try {
            dao.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.__db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                dao.__db.endTransaction();
            }
        } finally {
            // Release sits in the outer finally, so the statement goes back even if
            // beginTransaction throws.
            dao.deleteStatement.release(statement);
        }
        // Unit.INSTANCE is the result that Kotlin callers of the suspending delete expect.
        return unit;
    }
}
