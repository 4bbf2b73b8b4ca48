/*
 * Stores and restores per-book reader preferences in the EpubSetting table keyed by bookId,
 * translating between ReaderSettings and the string and integer codes kept in each row. Loading
 * reads the book's row, runs each column through a parse helper and fills gaps from
 * caller-supplied defaults; saving reads or creates the row, writes the reader columns through the
 * matching legacy converters and inserts it back. Two more methods read and write a pair of
 * content layout flags on the same row, and loading uses those flags to reject a stored direction
 * the content cannot show. applyCmsOverride only works in memory, layering CMS values onto
 * settings it is given, such as the result of loadBookSettings. Every database call runs on
 * Dispatchers.IO, and exceptions are logged instead of being thrown.
 */
package com.ixvinix.myBook.readingmode.epub.reader.settings

import android.util.Log
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.CmsBookSetting
import com.ixvinix.myBook.data.entity.EpubSetting
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 書籍設定管理器
 *
 * 以 `bookId` 做單一 key，讀寫 EpubSetting 書籍設定。
 * CMS 值（syncTime 非空時）可透過 applyCmsOverride() 覆蓋到設定上。
 */
class BookSettingsManager {

    companion object {
        private const val TAG = "BookSettingsManager"
    }

    // ==================== 公開 API ====================

    /**
     * 載入書籍設定（使用單一 bookId）
     *
     * - 查 DB 取書籍設定；若無或讀取失敗則以 globalDefaults 當 fallback
     *
     * @param bookId 單一書籍識別
     * @param globalDefaults 全域預設設定
     * @return 載入後的 ReaderSettings
     */
    suspend fun loadBookSettings(
        bookId: String,
        globalDefaults: ReaderSettings
    ): ReaderSettings {
        // The whole lookup is wrapped in try/catch, so a database error gives the caller
        // globalDefaults unchanged, the same result as a missing row.
        return withContext(Dispatchers.IO) {
            try {
                // If more than one row comes back for the bookId, only the first is used.
                val setting = MyBookDB.get().epubSettingDao().queryByBookId(bookId).firstOrNull()

                val baseSettings = if (setting == null) {
                    Log.d(TAG, "📖 DB 無此書設定記錄，使用全域預設: bookId=$bookId")
                    globalDefaults
                } else {
                    Log.d(TAG, "📖 從 DB 載入書籍設定: bookId=$bookId")
                    convertToReaderPreferences(setting, globalDefaults)
                }

                baseSettings
            } catch (e: Exception) {
                Log.e(TAG, "❌ 載入書籍設定失敗，使用全域預設", e)
                globalDefaults
            }
        }
    }

    /**
     * 儲存書籍設定（單一 bookId / PK）
     *
     * 注意：此方法只更新 Reader 標準設定欄位，不影響 CMS 欄位
     *
     * @param bookId 單一書籍識別
     * @param preferences 要儲存的設定（ReaderSettings）
     */
    suspend fun saveBookSettings(bookId: String, preferences: ReaderSettings): Int {
        return withContext(Dispatchers.IO) {
            try {
                val dao = MyBookDB.get().epubSettingDao()
                // Loading the existing row before changing it means fields this method does not
                // set, such as the CMS columns and the content layout flags, keep their stored
                // values in the object that is written back.
                val setting = dao.queryByBookId(bookId).firstOrNull() ?: EpubSetting(bookId = bookId)

                // The settings are copied into the entity before insert, so the row written always
                // holds the reader columns in legacy form, for example theme DARK stored as
                // "night".
                updateEpubSettingFromPreferences(setting, preferences)
                dao.insert(setting)

                Log.d(
                    TAG,
                    "💾 書籍設定已儲存: bookId=$bookId, fontSize=${preferences.fontSize}, theme=${preferences.theme}, direction=${preferences.readingDirection}"
                )
            } catch (e: Exception) {
                Log.e(TAG, "❌ 儲存書籍設定失敗", e)
            }
        }
    }

    /**
     * Returns null when there is no row, when either flag was never saved, or when reading fails,
     * so a null result means the layout is unknown, not that it is unsupported.
     */
    suspend fun getContentLayoutCache(bookId: String): Pair<Boolean, Boolean>? {
        return withContext(Dispatchers.IO) {
            try {
                val setting = MyBookDB.get().epubSettingDao().queryByBookId(bookId).firstOrNull()
                    ?: return@withContext null

                val vertical = setting.contentSupportsVertical
                val horizontal = setting.contentSupportsHorizontal

                if (vertical == null || horizontal == null) {
                    return@withContext null
                }

                // Only the value 1 counts as supported; a stored 0 or any other integer becomes
                // false.
                Pair(vertical == 1, horizontal == 1)
            } catch (e: Exception) {
                Log.e(TAG, "❌ 讀取 content layout cache 失敗", e)
                null
            }
        }
    }

    suspend fun saveContentLayoutCache(
        bookId: String,
        supportsVertical: Boolean,
        supportsHorizontal: Boolean
    ): Int {
        return withContext(Dispatchers.IO) {
            try {
                val dao = MyBookDB.get().epubSettingDao()
                // As in saveBookSettings, the existing row is reused so the reader preference
                // columns are left as they were.
                val setting = dao.queryByBookId(bookId).firstOrNull() ?: EpubSetting(bookId = bookId)

                setting.contentSupportsVertical = if (supportsVertical) 1 else 0
                setting.contentSupportsHorizontal = if (supportsHorizontal) 1 else 0
                dao.insert(setting)

                Log.d(
                    TAG,
                    "💾 content layout cache 已儲存: bookId=$bookId, vertical=$supportsVertical, horizontal=$supportsHorizontal"
                )
            } catch (e: Exception) {
                Log.e(TAG, "❌ 儲存 content layout cache 失敗", e)
            }
        }
    }

    /**
     * 覆蓋 CMS 衍生欄位到現有設定（不落庫）。
     */
    fun applyCmsOverride(settings: ReaderSettings, cms: CmsBookSetting?): ReaderSettings {
        // With no CMS record or a null syncTime, the same settings instance comes back with
        // nothing overridden.
        if (cms == null || cms.syncTime == null) return settings
        var updated = settings

        // gesturePage
        cms.slidePageValue?.let { value ->
            updated = updated.copy(enableGesturePage = value.equals("on", ignoreCase = true))
        }

        // portraitDirection / isShowPortrait
        val cmsDirection = when (cms.portraitValue) {
            "H" -> ReadingDirection.HORIZONTAL
            "V" -> ReadingDirection.VERTICAL
            else -> null
        }

        // Unlike the other CMS fields, this is copied even when it is null, so a CMS record always
        // replaces the earlier isShowPortrait value.
        val isShowPortrait = cms.portraitIsShow

        // cmsPortraitDirection is reset to null when portraitValue is neither "H" nor "V", while
        // readingDirection keeps its earlier value in that case.
        updated = updated.copy(
            cmsPortraitDirection = cmsDirection,
            isShowPortrait = isShowPortrait,
            readingDirection = cmsDirection ?: updated.readingDirection
        )

        // fontStyle
        cms.fontStyleValue?.let { fontStyle ->
            updated = updated.copy(fontStyleValue = fontStyle)
        }

        // direction（若 portraitValue 未提供，預設以 direction 映射）
        cms.direction?.let { dir ->
            if (cmsDirection == null) {
                // This mapping only runs when portraitValue gave no direction, so portraitValue
                // takes priority; for example portraitValue "X" with direction "RTL" ends with
                // readingDirection VERTICAL.
                val mapped = when (dir.lowercase()) {
                    "rtl" -> ReadingDirection.VERTICAL
                    "ltr" -> ReadingDirection.HORIZONTAL
                    else -> null
                }
                if (mapped != null) {
                    updated = updated.copy(readingDirection = mapped)
                }
            }
        }

        Log.d(
            TAG,
            "CMS 覆蓋完成: isShowPortrait=${updated.isShowPortrait}, cmsDirection=$cmsDirection, fontStyle=${updated.fontStyleValue}, gesturePage=${updated.enableGesturePage}"
        )

        return updated
    }

    // ==================== 轉換方法 ====================

    /**
     * 將 EpubSetting 轉換為 ReaderSettings
     *
     * 注意：只轉換 Reader 標準欄位，不處理 CMS 欄位
     *
     * @param epubSetting 從資料庫讀取的書籍設定
     * @param defaults 預設值（當欄位為 null 時使用）
     * @return 轉換後的 ReaderSettings
     */
    private fun convertToReaderPreferences(
        epubSetting: EpubSetting,
        defaults: ReaderSettings
    ): ReaderSettings {
        // land 格式轉換 + content layout cache 交叉驗證 fallback
        var direction = parseReadingDirection(epubSetting.land)
            ?: defaults.readingDirection
        // The stored direction is only checked against the cache when both flags are known; if
        // either is null the parsed direction is used as is.
        val supportsVertical = epubSetting.contentSupportsVertical
        val supportsHorizontal = epubSetting.contentSupportsHorizontal
        if (supportsVertical != null && supportsHorizontal != null) {
            val directionSupported = when (direction) {
                ReadingDirection.VERTICAL -> supportsVertical == 1
                ReadingDirection.HORIZONTAL -> supportsHorizontal == 1
            }
            // Example: land "100" parses to VERTICAL, and with contentSupportsVertical 0 and
            // contentSupportsHorizontal 1 the direction falls back to defaults.readingDirection,
            // which is not checked against the flags again.
            if (!directionSupported) {
                Log.d(TAG, "land 方向 $direction 不被 content 支援，fallback 回預設: ${defaults.readingDirection}")
                direction = defaults.readingDirection
            }
        }

        // Most fields fall back to defaults when null, but screenLock comes only from parseLock,
        // and ttsSubtitle is true only for a stored 1, so a null there gives false rather than the
        // default.
        return ReaderSettings(
            fontSize = epubSetting.textSize ?: defaults.fontSize,
            theme = parseTheme(epubSetting.style) ?: defaults.theme,
            readingDirection = direction,
            screenLock = parseLock(epubSetting.lock),
            enableDoublePage = parseDoublePage(epubSetting.doublePage) ?: defaults.enableDoublePage,
            enableGesturePage = parseSlidePage(epubSetting.slidePage) ?: defaults.enableGesturePage,
            ttsRate = epubSetting.rate ?: defaults.ttsRate,
            ttsSubtitle = epubSetting.ttsSubtitle == 1
        )
    }

    /**
     * 將 ReaderSettings 的值更新到 EpubSetting
     *
     * 注意：只更新 Reader 標準欄位，不影響 CMS 欄位
     *
     * @param epubSetting 要更新的書籍設定
     * @param preferences 要儲存的設定
     */
    private fun updateEpubSettingFromPreferences(
        epubSetting: EpubSetting,
        preferences: ReaderSettings
    ) {
        // The codes written here are ones the parse helpers read back to the same values, for
        // example LIGHT saved as "defaultTheme" and loaded again as LIGHT.
        epubSetting.textSize = preferences.fontSize
        epubSetting.style = convertThemeToLegacy(preferences.theme)

        // Screen Lock 轉換：通用管理轉舊格式
        epubSetting.lock = when (preferences.screenLock) {
            // These strings are the same ones parseLock checks, so a saved lock loads back
            // unchanged.
            ScreenLock.PORTRAIT -> "portrait"
            ScreenLock.LANDSCAPE -> "landscape"
            ScreenLock.NONE -> "0"
        }

        // Reading Direction 轉換：通用管理轉舊格式
        epubSetting.land = convertReadingDirectionToLegacy(preferences.readingDirection)

        // Double Page 轉換：布林值轉數字
        epubSetting.doublePage = if (preferences.enableDoublePage) 1 else 2

        // Slide Page 轉換：布林值轉數字
        epubSetting.slidePage = if (preferences.enableGesturePage) 1 else 0

        // TTS Rate
        epubSetting.rate = preferences.ttsRate
        // ttsSubtitle is written as 1 or 0, and the loader only treats 1 as true.
        epubSetting.ttsSubtitle = if (preferences.ttsSubtitle) 1 else 0
    }

    // ==================== 格式轉換工具方法 ====================

    /**
     * 解析主題格式
     *
     * 支援格式：
     * - "defaultTheme", "night", "parchment" (舊格式)
     * - "LIGHT", "SEPIA", "DARK" (新格式)
     */
    private fun parseTheme(style: String?): ReaderTheme? {
        if (style.isNullOrEmpty()) return null

        // The enum name is tried first, so "light" or "Dark" match at once; legacy names such as
        // "defaultTheme" fail valueOf and reach the lowercase lookup, where "defaulttheme" maps to
        // LIGHT.
        return try {
            // 嘗試直接解析新格式
            ReaderTheme.valueOf(style.uppercase())
        } catch (e: IllegalArgumentException) {
            // 嘗試解析舊格式
            when (style.lowercase()) {
                // LIGHT theme formats
                "white", "defaulttheme", "light", "default" -> ReaderTheme.LIGHT

                // DARK theme formats
                "dark", "night" -> ReaderTheme.DARK

                // SEPIA theme formats
                "sepia", "parchment" -> ReaderTheme.SEPIA

                else -> {
                    // An unknown style returns null, so the caller uses defaults.theme instead of
                    // failing.
                    Log.w(TAG, "⚠️ 未知的 style 格式: $style，使用預設值")
                    null
                }
            }
        }
    }

    /**
     * 解析閱讀方向格式
     * - null 或 空字串 → null (使用預設值)
     * - "0", "101" → HORIZONTAL
     * - "1", "100" → VERTICAL
     * - "102" 或其他 → null (返回 null，使用預設值)
     */
    private fun parseReadingDirection(land: String?): ReadingDirection? {
        if (land.isNullOrEmpty()) return null

        // Matching is exact, so the saved codes "101" and "100" load back as HORIZONTAL and
        // VERTICAL, while "102" gives null without a warning and the default direction is used.
        return when (land) {
            "0", "101" -> ReadingDirection.HORIZONTAL
            "1", "100" -> ReadingDirection.VERTICAL
            "102" -> null  // 直接返回 null，不記錄警告
            else -> {
                Log.w(TAG, "⚠️ 未知的 land 格式: $land，使用預設值")
                null
            }
        }
    }

    /**
     * 轉換主題為舊格式（用於儲存）
     */
    private fun convertThemeToLegacy(theme: ReaderTheme): String {
        // The when has no else branch, so adding a theme will not compile until it is given a
        // legacy name here.
        return when (theme) {
            ReaderTheme.LIGHT -> "defaultTheme"
            ReaderTheme.DARK -> "night"
            ReaderTheme.SEPIA -> "parchment"
        }
    }

    /**
     * 轉換閱讀方向為舊格式（用於儲存）
     */
    private fun convertReadingDirectionToLegacy(direction: ReadingDirection): String {
        // Only the newer codes "101" and "100" are written, never the older "0" and "1" that
        // parseReadingDirection also reads.
        return when (direction) {
            ReadingDirection.HORIZONTAL -> "101"
            ReadingDirection.VERTICAL -> "100"
        }
    }

    /**
     * 解析螢幕鎖定格式
     * - null → NONE
     * - "portrait" → PORTRAIT
     * - "landscape" → LANDSCAPE
     * - "0" → NONE
     * - 其他 → NONE
     */
    private fun parseLock(lock: String?): ScreenLock {
        // Every input maps to some ScreenLock, and unknown or null values give NONE, so this never
        // returns null.
        return when (lock) {
            "portrait" -> ScreenLock.PORTRAIT
            "landscape" -> ScreenLock.LANDSCAPE
            "0", null -> ScreenLock.NONE
            else -> ScreenLock.NONE
        }
    }

    /**
     * 解析雙頁顯示格式
     * - null → null (使用預設值)
     * - 1 → true
     * - 其他 → false
     */
    private fun parseDoublePage(doublePage: Int?): Boolean? {
        // The saver writes 2 for off, which lands in the else branch as false; only null keeps the
        // default.
        return when (doublePage) {
            1 -> true
            null -> null
            else -> false
        }
    }

    /**
     * 解析滑動翻頁格式
     *
     * 語意：legacy 0 = 捲動，非 0 = 翻頁。
     * null → null (使用預設值)
     * 0 → false（捲動模式，不啟用手勢翻頁）
     * 其他（1, 2, 3...）→ true（翻頁模式，啟用手勢翻頁）
     */
    private fun parseSlidePage(slidePage: Int?): Boolean? {
        // The saver writes 1 or 0, and any non-zero value loads as true, so legacy values such as
        // 2 or 3 also turn gesture paging on.
        return when (slidePage) {
            0 -> false
            null -> null
            else -> true
        }
    }

}
