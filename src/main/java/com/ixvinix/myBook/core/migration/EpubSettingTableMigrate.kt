/*
 * Copies every row of the epubSetting table from the SQLiteDatabase it is given into EpubSetting
 * entities saved through EpubSettingDao. migrate queries the whole table and passes the cursor to
 * saveCursor, which reads each row column by column and inserts one entity per row. The cursor is
 * closed by use whether saveCursor returns or throws. clear empties the DAO's table on
 * Dispatchers.IO and ignores its db argument, while migrate runs on whatever coroutine context its
 * caller uses.
 */
package com.ixvinix.myBook.core.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.EpubSettingDao
import com.ixvinix.myBook.data.entity.EpubSetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DAO defaults to the one from MyBookDB.get() but can be passed in, so the copy can be aimed
 * at another DAO instance.
 */
class EpubSettingTableMigrate(private val epubSettingDao: EpubSettingDao = MyBookDB.get().epubSettingDao()) :
    TableMigrate {
    //epubSetting
    private val tableName = "epubSetting"
    /**
     * These strings are matched literally against the source table's column names and are not
     * derived from the EpubSetting property names, so each must match the source schema character
     * for character.
     */
    private val fieldTextSize = "TEXTSIZE"
    private val fieldColumnGap = "COLUMNGAP"
    private val fieldDoublePage = "DOUBLEPAGE"
    private val fieldSlidePage = "SLIDEPAGE"
    private val fieldGestureSize = "GESTURESIZE"
    private val fieldScrollMode = "SCROLLMODE"
    private val fieldStyle = "STYLE"
    private val fieldBookId = "BOOKID"
    private val fieldLastIdRef = "LASTIDREF"
    private val fieldLastIndex = "LASTINDEX"
    private val fieldLock = "LOCK"
    private val fieldLand = "LAND"
    private val fieldPreservePlaybakWhenScroll = "PRESERVEPLAYBACKWHENSCROLL"
    private val fieldEscapables = "ESCAPABLES"
    private val fieldEscapEscapables = "ESCAPEESCAPABLES"
    private val fieldSkippables = "SKIPPABLES"
    private val fieldSkipSkippables = "SKIPSKIPPABLES"
    private val fieldEnableClick = "ENABLECLICK"
    private val fieldRate = "RATE"
    private val fieldSynchronizationGranualarity = "SYNCHRONIZATIONGRANULARITY"
    private val fieldAutomaticPageTurn = "AUTOMATICPAGETURN"
    private val fieldPageTransition = "PAGETRANSITION"
    private val fieldFontStyle = "FONTSTYLE"
    private val fieldSyncTime = "SYNCTIME"
    private val fieldLayout = "LAYOUT"
    private val fieldVhSettingIsShow = "VHSETTINGISSHOW"
    private val fieldVhSettingForCms = "VHSETTINGFORCMS"
    private val fieldEnableGpuHardwareAccelerationCss3d = "ENABLEGPUHADWAREACCELERATIONCSS3D"

    /**
     * A query with every argument null selects all columns of all rows in no set order; an empty
     * table gives an empty cursor and nothing is inserted.
     */
    override suspend fun migrate(db: SQLiteDatabase) {
        db.query(tableName, null, null, null, null, null, null).use {
            saveCursor(it)
        }
    }

    /**
     * moveToNext starts from before the first row, so the loop visits each row exactly once. A
     * column missing from the source makes getColumnIndexOrThrow throw, and the loop stops there.
     * The lookups are repeated for every row.
     */
    private fun saveCursor(cursor: Cursor) {
        while (cursor.moveToNext()) {
            val epubSetting = EpubSetting()
            // The isNull check comes first because getInt on a NULL value does not return null; it
            // is what keeps a setting absent in the source as null on the entity rather than a
            // number.
            val textSizeIndex = cursor.getColumnIndexOrThrow(fieldTextSize)
            epubSetting.textSize =
                if (cursor.isNull(textSizeIndex)) null else cursor.getInt(textSizeIndex)
            val columnGapIndex = cursor.getColumnIndexOrThrow(fieldColumnGap)
            epubSetting.columnGap =
                if (cursor.isNull(columnGapIndex)) null else cursor.getInt(columnGapIndex)
            val doublePageIndex = cursor.getColumnIndexOrThrow(fieldDoublePage)
            epubSetting.doublePage =
                if (cursor.isNull(doublePageIndex)) null else cursor.getInt(doublePageIndex)
            val slidePageIndex = cursor.getColumnIndexOrThrow(fieldSlidePage)
            epubSetting.slidePage =
                if (cursor.isNull(slidePageIndex)) null else cursor.getInt(slidePageIndex)
            val gestureSizeIndex = cursor.getColumnIndexOrThrow(fieldGestureSize)
            epubSetting.gestureSize =
                if (cursor.isNull(gestureSizeIndex)) null else cursor.getInt(gestureSizeIndex)
            val scrollModeIndex = cursor.getColumnIndexOrThrow(fieldScrollMode)
            epubSetting.scrollMode =
                if (cursor.isNull(scrollModeIndex)) null else cursor.getInt(scrollModeIndex)
            // Text columns such as style use the same guard, so a NULL cell becomes null whatever
            // getString would have returned.
            val styleIndex = cursor.getColumnIndexOrThrow(fieldStyle)
            epubSetting.style =
                if (cursor.isNull(styleIndex)) null else cursor.getString(styleIndex)

            // bookId, lastIdRef, lastIndex, lock and land are all read as text, whatever their
            // names suggest.
            val bookIdIndex = cursor.getColumnIndexOrThrow(fieldBookId)
            epubSetting.bookId =
                if (cursor.isNull(bookIdIndex)) null else cursor.getString(bookIdIndex)
            val lastIdRefIndex = cursor.getColumnIndexOrThrow(fieldLastIdRef)
            epubSetting.lastIdRef =
                if (cursor.isNull(lastIdRefIndex)) null else cursor.getString(lastIdRefIndex)
            val lastIndexIndex = cursor.getColumnIndexOrThrow(fieldLastIndex)
            epubSetting.lastIndex =
                if (cursor.isNull(lastIndexIndex)) null else cursor.getString(lastIndexIndex)
            val lockIndex = cursor.getColumnIndexOrThrow(fieldLock)
            epubSetting.lock =
                if (cursor.isNull(lockIndex)) null else cursor.getString(lockIndex)
            val landIndex = cursor.getColumnIndexOrThrow(fieldLand)
            epubSetting.land =
                if (cursor.isNull(landIndex)) null else cursor.getString(landIndex)

            // Column constants and entity properties are paired by hand here, so a renamed
            // property or column must be changed in both places.
            val preservePlaybackIndex = cursor.getColumnIndexOrThrow(fieldPreservePlaybakWhenScroll)
            epubSetting.preservePlaybackWhenScroll =
                if (cursor.isNull(preservePlaybackIndex)) null else cursor.getInt(preservePlaybackIndex)
            val escapablesIndex = cursor.getColumnIndexOrThrow(fieldEscapables)
            epubSetting.escapables =
                if (cursor.isNull(escapablesIndex)) null else cursor.getString(escapablesIndex)
            // Each text list column (escapables, skippables) is followed by an integer column read
            // with getInt.
            val escapeEscapablesIndex = cursor.getColumnIndexOrThrow(fieldEscapEscapables)
            epubSetting.escapeEscapables =
                if (cursor.isNull(escapeEscapablesIndex)) null else cursor.getInt(escapeEscapablesIndex)
            val skippablesIndex = cursor.getColumnIndexOrThrow(fieldSkippables)
            epubSetting.skippables =
                if (cursor.isNull(skippablesIndex)) null else cursor.getString(skippablesIndex)
            val skipSkippablesIndex = cursor.getColumnIndexOrThrow(fieldSkipSkippables)
            epubSetting.skipSkippables =
                if (cursor.isNull(skipSkippablesIndex)) null else cursor.getInt(skipSkippablesIndex)

            val enableClickIndex = cursor.getColumnIndexOrThrow(fieldEnableClick)
            epubSetting.enableClick =
                if (cursor.isNull(enableClickIndex)) null else cursor.getInt(enableClickIndex)
            val rateIndex = cursor.getColumnIndexOrThrow(fieldRate)
            // rate is the only column read as a floating-point value; a NULL rate stays null
            // rather than becoming 0.0.
            epubSetting.rate =
                if (cursor.isNull(rateIndex)) null else cursor.getDouble(rateIndex)
            // Unlike the other columns, this one has no isNull branch; whatever getString returns
            // for the cell is assigned directly.
            epubSetting.synchronizationGranularity =
                cursor.getString(cursor.getColumnIndexOrThrow(fieldSynchronizationGranualarity))

            val automaticPageTurnIndex = cursor.getColumnIndexOrThrow(fieldAutomaticPageTurn)
            epubSetting.automaticPageTurn =
                if (cursor.isNull(automaticPageTurnIndex)) null else cursor.getInt(automaticPageTurnIndex)
            val pageTransitionIndex = cursor.getColumnIndexOrThrow(fieldPageTransition)
            epubSetting.pageTransition =
                if (cursor.isNull(pageTransitionIndex)) null else cursor.getInt(pageTransitionIndex)
            val fontStyleIndex = cursor.getColumnIndexOrThrow(fieldFontStyle)
            epubSetting.fontStyle =
                if (cursor.isNull(fontStyleIndex)) null else cursor.getInt(fontStyleIndex)
            // syncTime is carried over as text, with no parsing or conversion.
            val syncTimeIndex = cursor.getColumnIndexOrThrow(fieldSyncTime)
            epubSetting.syncTime =
                if (cursor.isNull(syncTimeIndex)) null else cursor.getString(syncTimeIndex)

            val layoutIndex = cursor.getColumnIndexOrThrow(fieldLayout)
            epubSetting.layout =
                if (cursor.isNull(layoutIndex)) null else cursor.getString(layoutIndex)

            val vhSettingIsShowIndex = cursor.getColumnIndexOrThrow(fieldVhSettingIsShow)
            epubSetting.vhSettingIsShow =
                if (cursor.isNull(vhSettingIsShowIndex)) null else cursor.getInt(vhSettingIsShowIndex)
            val vhSettingForCmsIndex = cursor.getColumnIndexOrThrow(fieldVhSettingForCms)
            epubSetting.vhSettingForCms =
                if (cursor.isNull(vhSettingForCmsIndex)) null else cursor.getString(vhSettingForCmsIndex)
            // The constant spells the column as ENABLEGPUHADWAREACCELERATIONCSS3D, and it is
            // looked up in exactly that form.
            val enableGpuIndex = cursor.getColumnIndexOrThrow(
                fieldEnableGpuHardwareAccelerationCss3d
            )
            epubSetting.enableGpuHadwareAccelerationCss3d =
                if (cursor.isNull(enableGpuIndex)) null else cursor.getInt(enableGpuIndex)
            // Each row is inserted as soon as it is built. An exception from a lookup or from
            // insert ends the loop, and use in migrate still closes the cursor.
            epubSettingDao.insert(epubSetting)
        }
    }

    /**
     * deleteAll runs on Dispatchers.IO, and the function returns whatever deleteAll returns.
     */
    override suspend fun clear(db: SQLiteDatabase) = withContext(Dispatchers.IO) {
        epubSettingDao.deleteAll()
    }
}
