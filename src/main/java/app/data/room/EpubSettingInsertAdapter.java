/*
 * Writes an EpubSetting entity into the EpubSetting table with INSERT OR REPLACE, so a row with a
 * conflicting key is replaced instead of making the insert fail. bind fills 33 positional
 * parameters in the exact column order listed in createQuery, and every field is null-checked and
 * bound as SQL NULL when absent. Numeric fields go through bindLong, rate through bindDouble and
 * text fields through bindString, so each getter's type decides which binder it needs.
 */
package app.data.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvinix.myBook.data.entity.EpubSetting;

public final class EpubSettingInsertAdapter extends EntityInsertionAdapter<EpubSetting> {
    public EpubSettingInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Adding a column means extending this column list, the placeholder count and bind
        // together; all three must keep the same length and order.
        return "INSERT OR REPLACE INTO `EpubSetting` (`id`,`textSize`,`columnGap`,`doublePage`,`slidePage`,`gestureSize`,`scrollMode`,`style`,`bookId`,`lastIdRef`,`lastIndex`,`lock`,`land`,`preservePlaybackWhenScroll`,`escapables`,`escapeEscapables`,`skippables`,`skipSkippables`,`enableClick`,`rate`,`synchronizationGranularity`,`automaticPageTurn`,`pageTransition`,`fontStyle`,`syncTime`,`layout`,`vhSettingIsShow`,`vhSettingForCms`,`enableGpuHadwareAccelerationCss3d`,`locatorJson`,`ttsSubtitle`,`contentSupportsVertical`,`contentSupportsHorizontal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, EpubSetting entity) {
        // Each block checks its getter for null first, because bindLong and bindDouble take
        // primitives and unboxing a null would throw NullPointerException.
        if (entity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, entity.getId());
        }

        // Text size, column gap and the following fields up to parameter 7 are stored as SQLite
        // integers through bindLong.
        if(entity.getTextSize() == null){
            stmt.bindNull(2);
        }else{
            stmt.bindLong(2, entity.getTextSize());
        }

        if(entity.getColumnGap() == null){
            stmt.bindNull(3);
        }else{
            stmt.bindLong(3, entity.getColumnGap());
        }

        if(entity.getDoublePage() == null){
            stmt.bindNull(4);
        }else{
            stmt.bindLong(4, entity.getDoublePage());
        }

        if(entity.getSlidePage() == null){
            stmt.bindNull(5);
        }else{
            stmt.bindLong(5, entity.getSlidePage());
        }

        if(entity.getGestureSize() == null){
            stmt.bindNull(6);
        }else{
            stmt.bindLong(6, entity.getGestureSize());
        }

        if(entity.getScrollMode() == null){
            stmt.bindNull(7);
        }else{
            stmt.bindLong(7, entity.getScrollMode());
        }

        // Parameters 8 through 13 are all text fields and use bindString.
        if(entity.getStyle() == null){
            stmt.bindNull(8);
        }else{
            stmt.bindString(8, entity.getStyle());
        }

        if(entity.getBookId() == null){
            stmt.bindNull(9);
        }else{
            stmt.bindString(9, entity.getBookId());
        }

        if(entity.getLastIdRef() == null){
            stmt.bindNull(10);
        }else{
            stmt.bindString(10, entity.getLastIdRef());
        }

        if(entity.getLastIndex() == null){
            stmt.bindNull(11);
        }else{
            stmt.bindString(11, entity.getLastIndex());
        }

        if(entity.getLock() == null){
            stmt.bindNull(12);
        }else {
            stmt.bindString(12, entity.getLock());
        }

        if(entity.getLand() == null){
            stmt.bindNull(13);
        }else {
            stmt.bindString(13, entity.getLand());
        }

        // Integer and text columns alternate from here, so check that the binder matches the
        // getter's type when editing: 14 integer, 15 text, 16 integer, 17 text, 18 integer.
        if(entity.getPreservePlaybackWhenScroll() == null){
            stmt.bindNull(14);
        }else {
            stmt.bindLong(14, entity.getPreservePlaybackWhenScroll());
        }
        if(entity.getEscapables() == null){
            stmt.bindNull(15);
        }else {
            stmt.bindString(15, entity.getEscapables());
        }

        if(entity.getEscapeEscapables() == null){
            stmt.bindNull(16);
        }else {
            stmt.bindLong(16, entity.getEscapeEscapables());
        }

        if(entity.getSkippables() == null){
            stmt.bindNull(17);
        }else {
            stmt.bindString(17, entity.getSkippables());
        }

        if(entity.getSkipSkippables() == null){
            stmt.bindNull(18);
        }else {
            stmt.bindLong(18, entity.getSkipSkippables());
        }


        if(entity.getEnableClick() == null){
            stmt.bindNull(19);
        }else {
            stmt.bindLong(19, entity.getEnableClick());
        }

        // rate is the only field bound as a floating-point value.
        if(entity.getRate() == null){
            stmt.bindNull(20);
        }else {
            stmt.bindDouble(20, entity.getRate());
        }

        if(entity.getSynchronizationGranularity() == null){
            stmt.bindNull(21);
        }else {
            stmt.bindString(21, entity.getSynchronizationGranularity());
        }

        if(entity.getAutomaticPageTurn() == null){
            stmt.bindNull(22);
        }else {
            stmt.bindLong(22, entity.getAutomaticPageTurn());
        }

        if(entity.getPageTransition() == null){
            stmt.bindNull(23);
        }else {
            stmt.bindLong(23, entity.getPageTransition());
        }

        if(entity.getFontStyle() == null){
            stmt.bindNull(24);
        }else {
            stmt.bindLong(24, entity.getFontStyle());
        }

        // syncTime is bound as text, not as a number, so it is stored as whatever string the
        // entity holds.
        if(entity.getSyncTime() == null){
            stmt.bindNull(25);
        }else {
            stmt.bindString(25, entity.getSyncTime());
        }

        if(entity.getLayout() == null){
            stmt.bindNull(26);
        }else {
            stmt.bindString(26, entity.getLayout());
        }

        // vhSettingIsShow is an integer column, while the next field, vhSettingForCms, is text.
        if(entity.getVhSettingIsShow() == null){
            stmt.bindNull(27);
        }else {
            stmt.bindLong(27, entity.getVhSettingIsShow());
        }

        if(entity.getVhSettingForCms() == null){
            stmt.bindNull(28);
        }else {
            stmt.bindString(28, entity.getVhSettingForCms());
        }

        if(entity.getEnableGpuHadwareAccelerationCss3d() == null){
            stmt.bindNull(29);
        }else {
            stmt.bindLong(29, entity.getEnableGpuHadwareAccelerationCss3d());
        }

        // locatorJson is stored as a single text value; SQLite does not parse its contents.
        if(entity.getLocatorJson() == null){
            stmt.bindNull(30);
        }else {
            stmt.bindString(30, entity.getLocatorJson());
        }

        if(entity.getTtsSubtitle() == null){
            stmt.bindNull(31);
        }else {
            stmt.bindLong(31, entity.getTtsSubtitle());
        }

        // The two content-support fields are bound as integers, each null-checked on its own so
        // one may be set without the other.
        if(entity.getContentSupportsVertical() == null){
            stmt.bindNull(32);
        }else {
            stmt.bindLong(32, entity.getContentSupportsVertical());
        }
        // Parameter 33 is the last placeholder; a missing bind would leave a placeholder unbound,
        // and an extra one would fail with an index out of range.
        if(entity.getContentSupportsHorizontal() == null){
            stmt.bindNull(33);
        }else {
            stmt.bindLong(33, entity.getContentSupportsHorizontal());
        }
    }
}
