/*
 * Supplies the SQL and the parameter binding that the Room insertion adapter uses to write a
 * CmsBookSetting row; a row whose key already exists is replaced instead of making the insert
 * fail.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.CmsBookSetting;

public final class CmsBookSettingInsertionAdapter extends EntityInsertionAdapter<CmsBookSetting> {
   public CmsBookSettingInsertionAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public String createQuery() {
      return "INSERT OR REPLACE INTO `CmsBookSetting` (`deliverId`,`syncTime`,`layout`,`slidePageValue`,`fontStyleValue`,`portraitValue`,`portraitIsShow`,`direction`) VALUES (?,?,?,?,?,?,?,?)";
   }

   @Override
   public void bind(SupportSQLiteStatement statement, CmsBookSetting setting) {
      // Placeholder numbers start at 1 and follow the column order in createQuery, so reordering
      // one side means changing the other as well; deliverId is bound directly, while the other
      // text fields bind NULL when absent.
      statement.bindString(1, setting.getDeliverId());
      if (setting.getSyncTime() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, setting.getSyncTime());
      }

      if (setting.getLayout() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, setting.getLayout());
      }

      if (setting.getSlidePageValue() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, setting.getSlidePageValue());
      }

      if (setting.getFontStyleValue() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, setting.getFontStyleValue());
      }

      if (setting.getPortraitValue() == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, setting.getPortraitValue());
      }

      // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and false
      // becomes 0.
      long portraitIsShow;
      if (setting.getPortraitIsShow()) {
         portraitIsShow = 1L;
      } else {
         portraitIsShow = 0L;
      }

      statement.bindLong(7, portraitIsShow);
      if (setting.getDirection() == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, setting.getDirection());
      }

   }
}
