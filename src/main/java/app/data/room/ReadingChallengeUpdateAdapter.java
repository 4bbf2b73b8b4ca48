/*
 * Maps a ReadingChallenge onto an UPDATE OR ABORT of its twelve columns, matched by caRid, for
 * Room's update adapter. Parameters 1 to 12 follow SET order, and parameter 13 repeats caRid for
 * the WHERE clause.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.ReadingChallenge;

public final class ReadingChallengeUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public ReadingChallengeUpdateAdapter(RoomDatabase __db) {
      super(__db);
   }

   public String createQuery() {
      // OR ABORT means a constraint clash aborts this statement and undoes its change, raising an
      // error instead of replacing another row.
      return "UPDATE OR ABORT `ReadingChallenge` SET `caRid` = ?,`caTitle` = ?,`caContext` = ?,`caDetails` = ?,`onDate` = ?,`offDate` = ?,`caType` = ?,`isPass` = ?,`giftName` = ?,`giftImg` = ?,`giftPrice` = ?,`achieveDetails` = ? WHERE `caRid` = ?";
   }

   public void bind(SupportSQLiteStatement stmt, Object value) {
      ReadingChallenge entity = (ReadingChallenge) value;
      // caRid is read as a primitive and bound without a null check, so it always binds a value,
      // cast to long for bindLong.
      stmt.bindLong(1, (long)entity.getCaRid());
      if (entity.getCaTitle() == null) {
         stmt.bindNull(2);
      } else {
         stmt.bindString(2, entity.getCaTitle());
      }

      if (entity.getCaContext() == null) {
         stmt.bindNull(3);
      } else {
         stmt.bindString(3, entity.getCaContext());
      }

      if (entity.getCaDetails() == null) {
         stmt.bindNull(4);
      } else {
         stmt.bindString(4, entity.getCaDetails());
      }

      if (entity.getOnDate() == null) {
         stmt.bindNull(5);
      } else {
         stmt.bindString(5, entity.getOnDate());
      }

      if (entity.getOffDate() == null) {
         stmt.bindNull(6);
      } else {
         stmt.bindString(6, entity.getOffDate());
      }

      if (entity.getCaType() == null) {
         stmt.bindNull(7);
      } else {
         stmt.bindString(7, entity.getCaType());
      }

      Integer _tmp;
      // isPass turns a Boolean into 1 or 0 through a boxed Integer and keeps null as NULL; for
      // example, true binds 1 and false binds 0.
      if (entity.isPass() == null) {
         _tmp = null;
      } else {
         _tmp = entity.isPass()?1:0;
      }

      if (_tmp == null) {
         stmt.bindNull(8);
      } else {
         stmt.bindLong(8, (long)_tmp);
      }

      if (entity.getGiftName() == null) {
         stmt.bindNull(9);
      } else {
         stmt.bindString(9, entity.getGiftName());
      }

      if (entity.getGiftImg() == null) {
         stmt.bindNull(10);
      } else {
         stmt.bindString(10, entity.getGiftImg());
      }

      if (entity.getGiftPrice() == null) {
         stmt.bindNull(11);
      } else {
         // giftPrice is unboxed and widened to long only after the null check above has ruled out
         // null.
         stmt.bindLong(11, (long)entity.getGiftPrice());
      }

      if (entity.getAchieveDetails() == null) {
         stmt.bindNull(12);
      } else {
         stmt.bindString(12, entity.getAchieveDetails());
      }

      stmt.bindLong(13, (long)entity.getCaRid());
   }
}
