/*
 * Maps a Banner onto the six placeholders of an insert statement, writing absent text and Boolean
 * fields as SQL NULL; BannerInsertCallable uses it to write lists of banners.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.Banner;

public final class BannerInsertAdapter extends EntityInsertionAdapter<Banner> {
  public BannerInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) sends an id of 0 to SQLite as NULL while any other id, such as 5, goes in as
    // given; OR REPLACE deletes a conflicting row before inserting instead of failing.
    return "INSERT OR REPLACE INTO `Banner` (`id`,`activiytName`,`activityUrl`,`simpleBookStoreType`,`imgUrl`,`useEmbeddedBrowser`) VALUES (nullif(?, 0),?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement,
      final Banner entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getActiviytName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getActiviytName());
    }
    if (entity.getActivityUrl() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getActivityUrl());
    }
    if (entity.getSimpleBookStoreType() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getSimpleBookStoreType());
    }
    if (entity.getImgUrl() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getImgUrl());
    }
    // SQLite has no Boolean type, so the flag is stored as an integer: true binds 1, false binds
    // 0, and null binds NULL.
    final Integer _tmp;
    if (entity.getUseEmbeddedBrowser() == null) {
      _tmp = null;
    } else {
      _tmp = entity.getUseEmbeddedBrowser() ? 1 : 0;
    }
    if (_tmp == null) {
      statement.bindNull(6);
    } else {
      statement.bindLong(6, _tmp);
    }
  }
}
