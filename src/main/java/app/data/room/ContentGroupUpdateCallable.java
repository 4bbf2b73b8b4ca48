/*
 * Deletes one ContentGroup through the owner DAO's deletion adapter inside a database transaction,
 * as a Callable whose result is Kotlin's Unit.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.ContentGroup;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ContentGroupUpdateCallable implements Callable {
   public final ContentGroup group;
   public final ContentGroupDaoImpl owner;

   public ContentGroupUpdateCallable(ContentGroupDaoImpl owner, ContentGroup group) {
      this.group = group;this.owner=owner;
   }

   public final Object call() {
      this.owner.getDatabase().beginTransaction();

      Unit result;
      try {
         this.owner.getDeletionAdapter().handle(this.group);
         this.owner.getDatabase().setTransactionSuccessful();
         result = Unit.INSTANCE;
      } finally {
         // The transaction commits only if setTransactionSuccessful was reached, so an exception
         // from handle rolls back and propagates instead of returning Unit.
         this.owner.getDatabase().endTransaction();
      }

      return result;
   }
}
