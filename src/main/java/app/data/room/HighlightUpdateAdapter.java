/*
 * Maps a Highlight onto an UPDATE OR REPLACE of all fifteen columns, matched by id, for Room's
 * update adapter, whose handle method binds an entity and executes the statement. Parameters 1 to
 * 15 carry the new values in SET order. Parameter 16 repeats id for the WHERE clause, so id is
 * both written and used to find the row.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Highlight;

public final class HighlightUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public HighlightUpdateAdapter(RoomDatabase __db) {
      super(__db);
   }

   public String createQuery() {
      // OR REPLACE means that if the new values clash with another row on a unique constraint,
      // that other row is deleted so the update succeeds. When no row has the given id, nothing is
      // updated and nothing is inserted.
      return "UPDATE OR REPLACE `Highlight` SET `id` = ?,`idRef` = ?,`bookId` = ?,`serialize` = ?,`text` = ?,`isNote` = ?,`cfi` = ?,`title` = ?,`spitSerialize` = ?,`percentOfHtml` = ?,`percentOfBook` = ?,`spineItemPageIndex` = ?,`horizontalCFI` = ?,`verticalCFI` = ?,`locatorJson` = ? WHERE `id` = ?";
   }

   public void bind(SupportSQLiteStatement stmt, Object entity) {
      Highlight value = (Highlight) entity;
      if (value.getId() == null) {
         stmt.bindNull(1);
      } else {
         stmt.bindLong(1, value.getId().longValue());
      }

      if (value.getIdRef() == null) {
         stmt.bindNull(2);
      } else {
         stmt.bindString(2, value.getIdRef());
      }

      if (value.getBookId() == null) {
         stmt.bindNull(3);
      } else {
         stmt.bindString(3, value.getBookId());
      }

      if (value.getSerialize() == null) {
         stmt.bindNull(4);
      } else {
         stmt.bindString(4, value.getSerialize());
      }

      if (value.getText() == null) {
         stmt.bindNull(5);
      } else {
         stmt.bindString(5, value.getText());
      }

      if (value.isNote() == null) {
         stmt.bindNull(6);
      } else {
         // Every unboxing call, such as intValue here, is guarded by a null check, because
         // unboxing null throws.
         stmt.bindLong(6, value.isNote().intValue());
      }

      if (value.getCfi() == null) {
         stmt.bindNull(7);
      } else {
         stmt.bindString(7, value.getCfi());
      }

      if (value.getTitle() == null) {
         stmt.bindNull(8);
      } else {
         stmt.bindString(8, value.getTitle());
      }

      if (value.getSpitSerialize() == null) {
         stmt.bindNull(9);
      } else {
         stmt.bindString(9, value.getSpitSerialize());
      }

      if (value.getPercentOfHtml() == null) {
         stmt.bindNull(10);
      } else {
         stmt.bindDouble(10, value.getPercentOfHtml());
      }

      if (value.getPercentOfBook() == null) {
         stmt.bindNull(11);
      } else {
         stmt.bindDouble(11, value.getPercentOfBook());
      }

      if (value.getSpineItemPageIndex() == null) {
         stmt.bindNull(12);
      } else {
         stmt.bindLong(12, (long)value.getSpineItemPageIndex());
      }

      if (value.getHorizontalCFI() == null) {
         stmt.bindNull(13);
      } else {
         stmt.bindString(13, value.getHorizontalCFI());
      }

      if (value.getVerticalCFI() == null) {
         stmt.bindNull(14);
      } else {
         stmt.bindString(14, value.getVerticalCFI());
      }

      if (value.getLocatorJson() == null) {
         stmt.bindNull(15);
      } else {
         stmt.bindString(15, value.getLocatorJson());
      }

      // Binds the WHERE id. A null id binds NULL, and since id = NULL is never true in SQL, such
      // an entity updates no row.
      if (value.getId() == null) {
         stmt.bindNull(16);
      } else {
         stmt.bindLong(16, value.getId().longValue());
      }

   }
}
