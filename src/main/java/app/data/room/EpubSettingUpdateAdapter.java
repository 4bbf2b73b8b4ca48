/*
 * Room adapter that writes every EpubSetting field back to the row whose id matches the entity's
 * own. The statement has 34 placeholders: 33 SET values in column order, then the id again for the
 * WHERE clause. bind walks the getters in that same order. A null getter result binds SQL NULL;
 * otherwise the value is bound with the call that suits its kind. With OR REPLACE, SQLite deletes
 * any rows that would clash on a unique constraint instead of failing the update.
 */
package app.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubSetting;

public final class EpubSettingUpdateAdapter extends EntityDeletionOrUpdateAdapter<EpubSetting> {
    public EpubSettingUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // Placeholders are numbered from 1 in the order the columns appear here, and bind below
        // relies on exactly this order; adding, removing or reordering a column means renumbering
        // every later index, for example id is 1 in SET and 34 in WHERE.
        return "UPDATE OR REPLACE `EpubSetting` SET `id` = ?,`textSize` = ?,`columnGap` = ?,`doublePage` = ?,`slidePage` = ?,`gestureSize` = ?,`scrollMode` = ?,`style` = ?,`bookId` = ?,`lastIdRef` = ?,`lastIndex` = ?,`lock` = ?,`land` = ?,`preservePlaybackWhenScroll` = ?,`escapables` = ?,`escapeEscapables` = ?,`skippables` = ?,`skipSkippables` = ?,`enableClick` = ?,`rate` = ?,`synchronizationGranularity` = ?,`automaticPageTurn` = ?,`pageTransition` = ?,`fontStyle` = ?,`syncTime` = ?,`layout` = ?,`vhSettingIsShow` = ?,`vhSettingForCms` = ?,`enableGpuHadwareAccelerationCss3d` = ?,`locatorJson` = ?,`ttsSubtitle` = ?,`contentSupportsVertical` = ?,`contentSupportsHorizontal` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, EpubSetting epubSetting) {
        // Placeholder 1 sets id to the same value used in the WHERE clause, so the row keeps its
        // primary key.
        if (epubSetting.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindLong(1, epubSetting.getId().longValue());
        }
        if (epubSetting.getTextSize() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            // Numeric settings are taken with intValue() and bound with bindLong, so they are
            // stored as SQLite integers.
            supportSQLiteStatement.bindLong(2, epubSetting.getTextSize().intValue());
        }
        if (epubSetting.getColumnGap() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindLong(3, epubSetting.getColumnGap().intValue());
        }
        if (epubSetting.getDoublePage() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindLong(4, epubSetting.getDoublePage().intValue());
        }
        if (epubSetting.getSlidePage() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, epubSetting.getSlidePage().intValue());
        }
        if (epubSetting.getGestureSize() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, epubSetting.getGestureSize().intValue());
        }
        if (epubSetting.getScrollMode() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, epubSetting.getScrollMode().intValue());
        }
        if (epubSetting.getStyle() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            // Text fields are bound as strings; an empty string is still a value and is not turned
            // into NULL.
            supportSQLiteStatement.bindString(8, epubSetting.getStyle());
        }
        if (epubSetting.getBookId() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, epubSetting.getBookId());
        }
        if (epubSetting.getLastIdRef() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, epubSetting.getLastIdRef());
        }
        if (epubSetting.getLastIndex() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, epubSetting.getLastIndex());
        }
        if (epubSetting.getLock() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, epubSetting.getLock());
        }
        if (epubSetting.getLand() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, epubSetting.getLand());
        }
        if (epubSetting.getPreservePlaybackWhenScroll() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            // Each optional flag follows the same pattern: absent means NULL in the column, not 0.
            supportSQLiteStatement.bindLong(14, epubSetting.getPreservePlaybackWhenScroll().intValue());
        }
        if (epubSetting.getEscapables() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, epubSetting.getEscapables());
        }
        if (epubSetting.getEscapeEscapables() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindLong(16, epubSetting.getEscapeEscapables().intValue());
        }
        if (epubSetting.getSkippables() == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, epubSetting.getSkippables());
        }
        if (epubSetting.getSkipSkippables() == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindLong(18, epubSetting.getSkipSkippables().intValue());
        }
        if (epubSetting.getEnableClick() == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindLong(19, epubSetting.getEnableClick().intValue());
        }
        if (epubSetting.getRate() == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            // rate is the only field bound with bindDouble, so it keeps its fractional part, for
            // example 1.25 stays 1.25 instead of being truncated to 1.
            supportSQLiteStatement.bindDouble(20, epubSetting.getRate().doubleValue());
        }
        if (epubSetting.getSynchronizationGranularity() == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, epubSetting.getSynchronizationGranularity());
        }
        if (epubSetting.getAutomaticPageTurn() == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindLong(22, epubSetting.getAutomaticPageTurn().intValue());
        }
        if (epubSetting.getPageTransition() == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindLong(23, epubSetting.getPageTransition().intValue());
        }
        if (epubSetting.getFontStyle() == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindLong(24, epubSetting.getFontStyle().intValue());
        }
        if (epubSetting.getSyncTime() == null) {
            supportSQLiteStatement.bindNull(25);
        } else {
            // syncTime is bound as text, not as a number, so whatever string the entity holds is
            // stored unchanged.
            supportSQLiteStatement.bindString(25, epubSetting.getSyncTime());
        }
        if (epubSetting.getLayout() == null) {
            supportSQLiteStatement.bindNull(26);
        } else {
            supportSQLiteStatement.bindString(26, epubSetting.getLayout());
        }
        if (epubSetting.getVhSettingIsShow() == null) {
            supportSQLiteStatement.bindNull(27);
        } else {
            supportSQLiteStatement.bindLong(27, epubSetting.getVhSettingIsShow().intValue());
        }
        if (epubSetting.getVhSettingForCms() == null) {
            supportSQLiteStatement.bindNull(28);
        } else {
            supportSQLiteStatement.bindString(28, epubSetting.getVhSettingForCms());
        }
        if (epubSetting.getEnableGpuHadwareAccelerationCss3d() == null) {
            supportSQLiteStatement.bindNull(29);
        } else {
            supportSQLiteStatement.bindLong(29, epubSetting.getEnableGpuHadwareAccelerationCss3d().intValue());
        }
        if (epubSetting.getLocatorJson() == null) {
            supportSQLiteStatement.bindNull(30);
        } else {
            supportSQLiteStatement.bindString(30, epubSetting.getLocatorJson());
        }
        if (epubSetting.getTtsSubtitle() == null) {
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindLong(31, epubSetting.getTtsSubtitle().intValue());
        }
        if (epubSetting.getContentSupportsVertical() == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindLong(32, epubSetting.getContentSupportsVertical().intValue());
        }
        if (epubSetting.getContentSupportsHorizontal() == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindLong(33, epubSetting.getContentSupportsHorizontal().intValue());
        }
        // Placeholder 34 selects the row to update; a null id binds NULL, which matches no row, so
        // nothing is written.
        if (epubSetting.getId() == null) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindLong(34, epubSetting.getId().longValue());
        }
    }
}
