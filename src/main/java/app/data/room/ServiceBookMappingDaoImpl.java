/*
 * Stores and reads ServiceBookMapping rows keyed by service code and deliver id. The suspending
 * methods hand a task callable, which reaches back into this object's public fields, to Room's
 * coroutine runner. The plain methods run their statements directly on the calling thread after
 * checking that no suspending transaction is active there. insertOrUpdateMapping ties the two
 * together: inside a Room transaction it looks the mapping up with the blocking query, then
 * inserts or updates it.
 */
package app.data.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.dao.ServiceBookMappingDao;
import com.ixvinix.myBook.data.entity.ServiceBookMapping;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ServiceBookMappingDaoImpl implements ServiceBookMappingDao {
    /**
     * The database, adapters and statement are public so the task classes in this package can use
     * them, and they are all built once in the constructor.
     */
    public final RoomDatabase database;
    public final ServiceBookMappingInsertAdapter serviceBookMappingInsertAdapter;
    public final ServiceBookMappingDeleteAdapter serviceBookMappingDeleteAdapter;


    public final ServiceBookMappingUpdateAdapter serviceBookMappingUpdateAdapter;


    /**
     * Its two placeholders take the service code and the deliver id in that order, as
     * delete(String, String) binds them.
     */
    public final ServiceBookMappingDeleteStatement deleteServiceBookMappingStatement;


    public ServiceBookMappingDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        serviceBookMappingInsertAdapter = new ServiceBookMappingInsertAdapter(roomDatabase);
        serviceBookMappingDeleteAdapter = new ServiceBookMappingDeleteAdapter(roomDatabase);
        serviceBookMappingUpdateAdapter = new ServiceBookMappingUpdateAdapter(roomDatabase);
        deleteServiceBookMappingStatement = new ServiceBookMappingDeleteStatement(roomDatabase);
    }

    // Inserts the mapping when none exists for its service code and deliver id, otherwise updates it.
    public final Object upsertMapping(ServiceBookMapping serviceBookMapping, Continuation continuation) {
        if (query(serviceBookMapping.getServiceCode(), serviceBookMapping.getDeliverId()) == null) {
            Object insert = insert(serviceBookMapping, continuation);
            // When the suspending insert actually suspends, the marker is passed up so the caller
            // suspends too; otherwise the result is replaced with Unit.
            return insert == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? insert : Unit.INSTANCE;
        }
        Object update = update(serviceBookMapping, continuation);
        return update == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? update : Unit.INSTANCE;
    }


    @Override
    public final Object delete(List list, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DeleteServiceBookMappingListTask(this, list), continuation);
    }


    @Override
    public final Object insert(ServiceBookMapping serviceBookMapping, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new InsertServiceBookMappingTask(this, serviceBookMapping), continuation);
    }


    @Override
    public final Object insertOrUpdateMapping(ServiceBookMapping serviceBookMapping, Continuation continuation) {
        // The lookup and the write run inside one Room transaction, so they commit together or not
        // at all.
        return RoomDatabaseKt.withTransaction(database, transactionContinuation -> upsertMapping(serviceBookMapping, (Continuation) transactionContinuation), continuation);
    }


    @Override
    public final ServiceBookMapping query(String serviceCode, String deliverId) {
        // Both placeholders are bound, so a row must match the service code and the deliver id.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ServiceBookMapping WHERE serviceCode= ? AND deliverId= ?", 2);
        acquire.bindString(1, serviceCode);
        acquire.bindString(2, deliverId);
        this.database.assertNotSuspendingTransaction();
        ServiceBookMapping serviceBookMapping = null;

        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serviceCode");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "deliverId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "deliverDate");
            // Only the first row is read, and with no match the method returns null, which
            // upsertMapping uses to choose insert.
            if (query.moveToFirst()) {
                serviceBookMapping = new ServiceBookMapping(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3));
            }

            return serviceBookMapping;
        } finally {
            query.close();
            acquire.release();
        }
    }


    @Override
    public final Object queryByDeliverId(String deliverId, Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ServiceBookMapping WHERE deliverId= ?", 1);
        acquire.bindString(1, deliverId);
        // This read runs outside a transaction with a cancellation signal, and
        // QueryServiceBookMappingList releases the query once it has run.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new QueryServiceBookMappingList(this, acquire), continuation);
    }


    @Override
    public final List queryByServiceCode(String serviceCode) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ServiceBookMapping WHERE serviceCode= ?", 1);
        acquire.bindString(1, serviceCode);
        // Room asserts that this blocking read is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "serviceCode");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "deliverId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "deliverDate");
            // Rows are returned in cursor order, and no match yields an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new ServiceBookMapping(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Object update(ServiceBookMapping serviceBookMapping, Continuation continuation) {
        // This follows the same pattern as insert, but uses UpdateServiceBookMappingTask, which
        // hands the mapping to the update adapter.
        return CoroutinesRoom.execute(this.database, true, new UpdateServiceBookMappingTask(this, serviceBookMapping), continuation);
    }

    @Override
    public final void delete(String serviceCode, String deliverId) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts and returned in the outer
        // finally, so it is released even if the transaction fails.
        SupportSQLiteStatement acquire = this.deleteServiceBookMappingStatement.acquire();
        acquire.bindString(1, serviceCode);
        acquire.bindString(2, deliverId);
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // Without this mark, endTransaction would roll the delete back.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteServiceBookMappingStatement.release(acquire);
        }

    }

    @Override
    public final void insert(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction, so a failing element leaves none of
            // them stored.
            this.serviceBookMappingInsertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
