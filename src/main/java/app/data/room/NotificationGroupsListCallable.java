/*
 * Reads every row of a bound notification query into a list of NewBookNotificationAndGroups, each
 * pairing a NewBookNotification with a group list keyed by its serviceCode. The cursor is walked
 * twice. The first pass collects the distinct non-null service codes into a map of empty lists;
 * the map then goes to the owner's fillGroups; the second pass builds one result item per row. The
 * query is released only in finalize, so call can run repeatedly on the same bound query.
 */
package app.data.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvinix.myBook.data.entity.NewBookNotification;
import com.ixvinix.myBook.data.entity.NewBookNotificationAndGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationGroupsListCallable implements Callable {
   public final RoomSQLiteQuery query;
   public final NewBookNotificationDaoImpl owner;

   public NotificationGroupsListCallable(NewBookNotificationDaoImpl owner, RoomSQLiteQuery query) {
      this.query = query;this.owner=owner;
   }

   public final Object call() {
      // No cancellation signal is passed; the cursor is closed in the finally below, while the
      // query stays open for later calls.
      Cursor _cursor = DBUtil.query(this.owner.__db, this.query, true, (CancellationSignal)null);

      List _notifications;
      try {
         int _cursorIndexOfServiceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCode");
         int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
         int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
         int _cursorIndexOfIsNewBookNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBookNotification");
         int _cursorIndexOfIsContentGroupSubscribable = CursorUtil.getColumnIndexOrThrow(_cursor, "isContentGroupSubscribable");
         // Maps each service code to its group list; the same list object is handed to every row
         // that shares that code.
         HashMap _collectionGroups = new HashMap();

         // One empty group list per service code, filled in a single pass below
         while(_cursor.moveToNext()) {
            String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfServiceCode)) {
               _tmpKey = null;
            } else {
               _tmpKey = _cursor.getString(_cursorIndexOfServiceCode);
            }

            if (_tmpKey != null && !_collectionGroups.containsKey(_tmpKey)) {
               _collectionGroups.put(_tmpKey, new ArrayList());
            }
         }

         // Rewinds to before the first row so the second loop's moveToNext starts again at row
         // one; without it, that loop would see no rows.
         _cursor.moveToPosition(-1);
         // Called once all keys are known and before any item is built, so every item gets its
         // list from the map after fillGroups has run.
         this.owner.fillGroups(_collectionGroups);
         List<NewBookNotificationAndGroups> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            NewBookNotification _tmpNewBookNotification;
            // A row whose five columns are all NULL still produces an item, but its notification
            // is null rather than an object full of nulls.
            if (_cursor.isNull(_cursorIndexOfServiceCode) && _cursor.isNull(_cursorIndexOfServiceName) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsNewBookNotification) && _cursor.isNull(_cursorIndexOfIsContentGroupSubscribable)) {
               _tmpNewBookNotification = null;
            } else {
               String _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
               String _tmpServiceName;
               if (_cursor.isNull(_cursorIndexOfServiceName)) {
                  _tmpServiceName = null;
               } else {
                  _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
               }

               String _tmpIsActive;
               if (_cursor.isNull(_cursorIndexOfIsActive)) {
                  _tmpIsActive = null;
               } else {
                  _tmpIsActive = _cursor.getString(_cursorIndexOfIsActive);
               }

               String _tmpIsNewBookNotification;
               if (_cursor.isNull(_cursorIndexOfIsNewBookNotification)) {
                  _tmpIsNewBookNotification = null;
               } else {
                  _tmpIsNewBookNotification = _cursor.getString(_cursorIndexOfIsNewBookNotification);
               }

               String _tmpIsContentGroupSubscribable;
               if (_cursor.isNull(_cursorIndexOfIsContentGroupSubscribable)) {
                  _tmpIsContentGroupSubscribable = null;
               } else {
                  _tmpIsContentGroupSubscribable = _cursor.getString(_cursorIndexOfIsContentGroupSubscribable);
               }

               _tmpNewBookNotification = new NewBookNotification(_tmpServiceCode, _tmpServiceName, _tmpIsActive, _tmpIsNewBookNotification, _tmpIsContentGroupSubscribable);
            }

            ArrayList _tmpGroups;
            String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfServiceCode)) {
               _tmpKey = null;
            } else {
               _tmpKey = _cursor.getString(_cursorIndexOfServiceCode);
            }

            // Example: rows with codes A, null, A give a map holding only A. Rows one and three
            // share that map entry's list, row two gets a fresh empty list, and the result has
            // three items.
            if (_tmpKey != null) {
               _tmpGroups = (ArrayList)_collectionGroups.get(_tmpKey);
            } else {
               _tmpGroups = new ArrayList();
            }

            NewBookNotificationAndGroups _item = new NewBookNotificationAndGroups();
            _item.setNewBookNotification(_tmpNewBookNotification);
            _item.setGroups(_tmpGroups);
            _result.add(_item);
         }

         _notifications = _result;
      } finally {
         _cursor.close();
      }

      return _notifications;
   }

   public final void finalize() {
      // Runs when the callable is garbage collected, returning the query to Room's pool only then,
      // since call may run many times on it.
      this.query.release();
   }
}
