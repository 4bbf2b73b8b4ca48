/*
 * Implements the notification DAO on a Room database. Inserts and deletes run as coroutine calls
 * through callables, while reads return either a list or a single notification joined with its
 * content groups. Each read runs the parent query and gathers the distinct service codes from the
 * cursor into a map of empty lists. It then rewinds, lets fillGroups fill those lists from
 * NewBookNotificationGroup with one IN query per batch, and builds one result per row. The live
 * variants hand the same query to a callable that Room's invalidation tracker reruns when either
 * table changes, and the insert adapter and delete-all statement are created once in the
 * constructor.
 */
package app.data.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.ixvinix.myBook.data.dao.NewBookNotificationDao;
import com.ixvinix.myBook.data.entity.NewBookNotification;
import com.ixvinix.myBook.data.entity.NewBookNotificationAndGroups;
import com.ixvinix.myBook.data.entity.NewBookNotificationGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NewBookNotificationDaoImpl extends NewBookNotificationDao {
    public static final int RESERVED;

    /**
     * Database that every read, statement and adapter of this DAO runs against; the callables
     * reach it through this object.
     */
    public final RoomDatabase __db;

    public final NewBookNotificationInsertAdapter __insertionAdapterOfNewBookNotification;

    public final NewBookNotificationDeleteAllStatement __deletionAdapterOfNewBookNotificationDeleteAllStatement;

    static {
        RESERVED = 0;
    }

    /**
     * Builds the insert adapter and the delete-all statement once on the given database, so each
     * later call shares them.
     */
    public NewBookNotificationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewBookNotification = new NewBookNotificationInsertAdapter(__db);
        this.__deletionAdapterOfNewBookNotificationDeleteAllStatement = new NewBookNotificationDeleteAllStatement(__db);
    }

    @Override
    public Object insert(final NewBookNotification item, Continuation<? super Long> $completion) {
        // Returned as Object since this is a suspend function seen from Java: the value is either
        // the Long result of the insert or a suspension marker. The true flag has Room run the
        // callable in a transaction context.
        return CoroutinesRoom.execute(__db, true, new NewBookNotificationInsertCallable(this, item), $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        // Same coroutine path as insert, with Unit as the result; the delete callable is given
        // this DAO rather than a statement.
        return CoroutinesRoom.execute(__db, true, new NewBookNotificationDeleteAllCallable(this), $completion);
    }

    @Override
    public List<NewBookNotificationAndGroups> queryAllNotificationAndGroups() {
        final String _sql = "SELECT * FROM NewBookNotification";
        // No arguments to bind; the pooled statement goes back to Room in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if this blocking read is called from within a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The true flag lets Room copy the cursor into memory, as it is walked twice below.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
            final int _cursorIndexOfIsNewBookNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBookNotification");
            final int _cursorIndexOfIsContentGroupSubscribable = CursorUtil.getColumnIndexOrThrow(_cursor, "isContentGroupSubscribable");
            // Maps each service code to its group list; for rows with codes A and B it becomes
            // {A=[], B=[]} before fillGroups adds groups.
            final HashMap<String, ArrayList<NewBookNotificationGroup>> _collectionGroups = new HashMap<String, ArrayList<NewBookNotificationGroup>>();
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfServiceCode)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfServiceCode);
                }
                // A null service code gets no entry, so fillGroups never queries for it.
                if (_tmpKey != null) {
                    // A repeated code keeps the first list, so rows with the same code share one
                    // list.
                    if (!_collectionGroups.containsKey(_tmpKey)) {
                        _collectionGroups.put(_tmpKey, new ArrayList<NewBookNotificationGroup>());
                    }
                }
            }
            // Moves back to before the first row so the second loop's moveToNext starts again at
            // row 0.
            _cursor.moveToPosition(-1);
            // Must follow the first pass, which supplies every key, and precede the second, which
            // takes the filled lists by reference.
            fillGroups(_collectionGroups);
            // Sized to the row count; no rows gives an empty list, not null.
            final List<NewBookNotificationAndGroups> _result = new ArrayList<NewBookNotificationAndGroups>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NewBookNotificationAndGroups _item;
                final NewBookNotification _tmpNewBookNotification;
                // The notification is null only when all five of its columns are null; any single
                // non-null column is enough to build it.
                if (!(_cursor.isNull(_cursorIndexOfServiceCode) && _cursor.isNull(_cursorIndexOfServiceName) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsNewBookNotification) && _cursor.isNull(_cursorIndexOfIsContentGroupSubscribable))) {
                    final String _tmpServiceCode;
                    // serviceCode is read without a null check, unlike the other four columns.
                    _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
                    final String _tmpServiceName;
                    if (_cursor.isNull(_cursorIndexOfServiceName)) {
                        _tmpServiceName = null;
                    } else {
                        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                    }
                    final String _tmpIsActive;
                    if (_cursor.isNull(_cursorIndexOfIsActive)) {
                        _tmpIsActive = null;
                    } else {
                        _tmpIsActive = _cursor.getString(_cursorIndexOfIsActive);
                    }
                    final String _tmpIsNewBookNotification;
                    if (_cursor.isNull(_cursorIndexOfIsNewBookNotification)) {
                        _tmpIsNewBookNotification = null;
                    } else {
                        _tmpIsNewBookNotification = _cursor.getString(_cursorIndexOfIsNewBookNotification);
                    }
                    final String _tmpIsContentGroupSubscribable;
                    if (_cursor.isNull(_cursorIndexOfIsContentGroupSubscribable)) {
                        _tmpIsContentGroupSubscribable = null;
                    } else {
                        _tmpIsContentGroupSubscribable = _cursor.getString(_cursorIndexOfIsContentGroupSubscribable);
                    }
                    _tmpNewBookNotification = new NewBookNotification(_tmpServiceCode,_tmpServiceName,_tmpIsActive,_tmpIsNewBookNotification,_tmpIsContentGroupSubscribable);
                } else  {
                    _tmpNewBookNotification = null;
                }
                final ArrayList<NewBookNotificationGroup> _tmpGroupsCollection;
                final String _tmpKey_1;
                if (_cursor.isNull(_cursorIndexOfServiceCode)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfServiceCode);
                }
                // A row without a code gets a fresh empty list, matching the keys skipped in the
                // first pass.
                if (_tmpKey_1 != null) {
                    _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
                } else {
                    _tmpGroupsCollection = new ArrayList<NewBookNotificationGroup>();
                }
                // Each result pairs the row's notification with the group list filled for its
                // code.
                _item = new NewBookNotificationAndGroups();
                _item.setNewBookNotification(_tmpNewBookNotification);
                _item.setGroups(_tmpGroupsCollection);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public NewBookNotificationAndGroups queryNewBookNotificationAndGroups(final String serviceCode) {
        final String _sql = "SELECT * FROM NewBookNotification WHERE serviceCode= ?";
        // One argument, bound at position 1 to the requested service code.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, serviceCode);
        __db.assertNotSuspendingTransaction();
        // Copy allowed because the cursor is read in two passes.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
            final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
            final int _cursorIndexOfIsNewBookNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBookNotification");
            final int _cursorIndexOfIsContentGroupSubscribable = CursorUtil.getColumnIndexOrThrow(_cursor, "isContentGroupSubscribable");
            final HashMap<String, ArrayList<NewBookNotificationGroup>> _collectionGroups = new HashMap<String, ArrayList<NewBookNotificationGroup>>();
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfServiceCode)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfServiceCode);
                }
                if (_tmpKey != null) {
                    if (!_collectionGroups.containsKey(_tmpKey)) {
                        _collectionGroups.put(_tmpKey, new ArrayList<NewBookNotificationGroup>());
                    }
                }
            }
            // Same rewind and group load as the list query, run before the single result is built.
            _cursor.moveToPosition(-1);
            fillGroups(_collectionGroups);
            final NewBookNotificationAndGroups _result;
            // Only the first row becomes the result; an empty cursor makes the method return null.
            if (_cursor.moveToFirst()) {
                final NewBookNotification _tmpNewBookNotification;
                if (!(_cursor.isNull(_cursorIndexOfServiceCode) && _cursor.isNull(_cursorIndexOfServiceName) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsNewBookNotification) && _cursor.isNull(_cursorIndexOfIsContentGroupSubscribable))) {
                    final String _tmpServiceCode;
                    _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
                    final String _tmpServiceName;
                    if (_cursor.isNull(_cursorIndexOfServiceName)) {
                        _tmpServiceName = null;
                    } else {
                        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                    }
                    final String _tmpIsActive;
                    if (_cursor.isNull(_cursorIndexOfIsActive)) {
                        _tmpIsActive = null;
                    } else {
                        _tmpIsActive = _cursor.getString(_cursorIndexOfIsActive);
                    }
                    final String _tmpIsNewBookNotification;
                    if (_cursor.isNull(_cursorIndexOfIsNewBookNotification)) {
                        _tmpIsNewBookNotification = null;
                    } else {
                        _tmpIsNewBookNotification = _cursor.getString(_cursorIndexOfIsNewBookNotification);
                    }
                    final String _tmpIsContentGroupSubscribable;
                    if (_cursor.isNull(_cursorIndexOfIsContentGroupSubscribable)) {
                        _tmpIsContentGroupSubscribable = null;
                    } else {
                        _tmpIsContentGroupSubscribable = _cursor.getString(_cursorIndexOfIsContentGroupSubscribable);
                    }
                    _tmpNewBookNotification = new NewBookNotification(_tmpServiceCode,_tmpServiceName,_tmpIsActive,_tmpIsNewBookNotification,_tmpIsContentGroupSubscribable);
                } else  {
                    _tmpNewBookNotification = null;
                }
                final ArrayList<NewBookNotificationGroup> _tmpGroupsCollection;
                final String _tmpKey_1;
                if (_cursor.isNull(_cursorIndexOfServiceCode)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfServiceCode);
                }
                // A row with a null code gets its own empty list rather than a map entry.
                if (_tmpKey_1 != null) {
                    _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
                } else {
                    _tmpGroupsCollection = new ArrayList<NewBookNotificationGroup>();
                }
                _result = new NewBookNotificationAndGroups();
                _result.setNewBookNotification(_tmpNewBookNotification);
                _result.setGroups(_tmpGroupsCollection);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<NewBookNotificationAndGroups>> queryAllNotificationAndGroupsLive() {
        final String _sql = "SELECT * FROM NewBookNotification";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room reruns the callable whenever NewBookNotificationGroup or NewBookNotification
        // changes; false means the query does not run inside a transaction. The statement is
        // handed to the callable instead of being released here.
        return __db.getInvalidationTracker().createLiveData(new String[]{"NewBookNotificationGroup", "NewBookNotification"}, false, new NotificationGroupsListCallable(this, _statement));
    }

    @Override
    public LiveData<NewBookNotificationAndGroups> queryNewBookNotificationAndGroupsLive(final String serviceCode) {
        final String _sql = "SELECT * FROM NewBookNotification WHERE serviceCode= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code binds SQL NULL; since NULL equals nothing in SQL, the query then selects no
        // row.
        if (serviceCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, serviceCode);
        }
        // Observes the same two tables as the list variant, since a change to either can alter the
        // joined result.
        return __db.getInvalidationTracker().createLiveData(new String[]{"NewBookNotificationGroup", "NewBookNotification"}, false, new SingleNotificationCallable(this, _statement));
    }

    // Loads the groups of every service code in the map, splitting into batches above the bind parameter limit.
    public void fillGroups(final HashMap<String, ArrayList<NewBookNotificationGroup>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // No keys means no query; this also returns early when the parent query had no rows.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Above Room's bind-parameter limit of 999 the keys are split into chunks, each handled by
        // a recursive call; 2,500 keys become calls with 999, 999 and 502 keys.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // true marks the values as collections, so each chunk shares the same lists held in
            // _map and groups added in the recursive calls land in the caller's map.
            RelationUtil.recursiveFetchHashMap(_map, true, (map) -> {
                fillGroups(map);
                return Unit.INSTANCE;
            });
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `serviceCode`,`contentGroupId`,`contentGroupName` FROM `NewBookNotificationGroup` WHERE `serviceCode` IN (");
        final int _inputSize = __mapKeySet.size();
        // Writes one comma-separated ? per key; three keys give ?,?,? inside the parentheses.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Acquired with one bind slot per key, matching the placeholders just written.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // Placeholders are numbered from 1 in key-set iteration order.
        for (String _item : __mapKeySet) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "serviceCode");
            // Without a serviceCode column no row can be matched to a list, so nothing is filled.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed indices follow the column order of the SELECT above: serviceCode,
            // contentGroupId, contentGroupName.
            final int _cursorIndexOfServiceCode = 0;
            final int _cursorIndexOfContentGroupId = 1;
            final int _cursorIndexOfContentGroupName = 2;
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                final ArrayList<NewBookNotificationGroup> _tmpGroupsCollection = _map.get(_tmpKey);
                // Rows whose code has no list in the map are skipped rather than given a new list.
                if (_tmpGroupsCollection != null) {
                    final NewBookNotificationGroup _item_1;
                    final String _tmpServiceCode;
                    _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
                    final String _tmpContentGroupId;
                    _tmpContentGroupId = _cursor.getString(_cursorIndexOfContentGroupId);
                    final String _tmpContentGroupName;
                    if (_cursor.isNull(_cursorIndexOfContentGroupName)) {
                        _tmpContentGroupName = null;
                    } else {
                        _tmpContentGroupName = _cursor.getString(_cursorIndexOfContentGroupName);
                    }
                    // The group name may be NULL; the service code and group id are read without a
                    // null check.
                    _item_1 = new NewBookNotificationGroup(_tmpServiceCode,_tmpContentGroupId,_tmpContentGroupName);
                    _tmpGroupsCollection.add(_item_1);
                }
            }
        } finally {
            // Closes the cursor on every exit, including the early return when the key column is
            // absent.
            _cursor.close();
        }
    }
}
