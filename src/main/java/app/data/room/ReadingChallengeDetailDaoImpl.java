/*
 * Room DAO for ReadingChallengeDetail with two suspend writes: inserting a list and clearing the
 * table. Each wraps a callable and runs it through CoroutinesRoom.execute with the in-transaction
 * flag set. The callables reach the database, insertion adapter and delete-all statement through
 * this object's public fields, which are created once here.
 */
package app.data.room;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.ixvinix.myBook.data.dao.ReadingChallengeDetailDao;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class ReadingChallengeDetailDaoImpl implements ReadingChallengeDetailDao {
    public final RoomDatabase database;
    public final ReadingChallengeDetailInsertionAdapter insertionAdapter;
    public final ReadingChallengeDetailDeleteAllStatement deleteAllStatement;

    public ReadingChallengeDetailDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ReadingChallengeDetailInsertionAdapter(database);
        this.deleteAllStatement = new ReadingChallengeDetailDeleteAllStatement(database);
    }

    @Override
    public final Object insert(List list, Continuation continuation) {
        // The adapter inserts with OR ABORT, so a row whose key already exists makes the whole
        // list fail and roll back.
        return CoroutinesRoom.execute(this.database, true, new ReadingChallengeDetailInsertCallable(this, list), continuation);
    }

    @Override
    public final Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new ReadingChallengeDetailClearCallable(this), continuation);
    }
}
