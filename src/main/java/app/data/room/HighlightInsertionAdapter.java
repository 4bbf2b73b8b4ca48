/*
 * Maps a Highlight entity onto a fifteen-column INSERT OR REPLACE statement for Room, which calls
 * bind once per entity before executing it. Every field is treated as nullable. A null getter
 * result binds SQL NULL; any other value binds as an integer, real or text according to its type.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Highlight;

public final class HighlightInsertionAdapter extends EntityInsertionAdapter {
   public HighlightInsertionAdapter(RoomDatabase __db) {
      super(__db);
   }

   public String createQuery() {
      // OR REPLACE means a new row that clashes with an existing row on a unique or primary key
      // deletes that row first, so the insert overwrites instead of failing. Placeholder order
      // must match the column list, with index 1 as id and index 15 as locatorJson.
      return "INSERT OR REPLACE INTO `Highlight` (`id`,`idRef`,`bookId`,`serialize`,`text`,`isNote`,`cfi`,`title`,`spitSerialize`,`percentOfHtml`,`percentOfBook`,`spineItemPageIndex`,`horizontalCFI`,`verticalCFI`,`locatorJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
         // isNote is a boxed number, bound through intValue and widened to a long integer.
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
         // Percent values are unboxed and bound as reals; the null check above keeps the unboxing
         // from throwing NullPointerException.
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
         // The page index is widened to long because bindLong is the statement's only integer
         // binding.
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

   }
}
