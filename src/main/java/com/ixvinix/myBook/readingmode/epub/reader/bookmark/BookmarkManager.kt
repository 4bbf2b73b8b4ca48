/*
 * Keeps the bookmark Locators of one book in a StateFlow. It reads and writes them through a PDF
 * adapter or an EPUB adapter, and picks between them by checking whether the publication's
 * metadata type is "application/pdf". On load, each EPUB href is mapped to a reading-order href,
 * first through OpfIdMapper and then by file-name matching. On add, the code rejects duplicates,
 * fills in a missing title and text, and computes totalProgression through SpineProgressCalculator
 * before saving and appending. Both lambdas are called at each use, never cached. loadBookmarks
 * should run first, because the duplicate check only reads the in-memory list.
 */
package com.ixvinix.myBook.readingmode.epub.reader.bookmark

import android.content.Context
import android.util.Log

import com.ixvinix.myBook.readingmode.epub.legacy.LegacyEpubBookmarkAdapter
import com.ixvinix.myBook.readingmode.epub.legacy.LegacyPdfAdapter
import com.ixvinix.myBook.readingmode.epub.reader.progress.SpineProgressCalculator
import com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.readium.r2.navigator.Decoration
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Url

/**
 * 書籤管理器
 * 負責書籤的生命週期管理（僅處理 Locator，不管 Decoration）
 *
 * - 使用 Lambda 延遲取得 OpfIdMapper
 * - 使用 Lambda 取得 SpineProgressCalculator
 * - 計算 totalProgression (非線性加權)
 * - 書籤新增前檢查重複位置
 *
 * @param context Context 物件
 * @param publication Publication 實例（用於取得 Resource 資訊）
 * @param bookId 書籍 ID
 * @param getOpfIdMapper Lambda 取得 OpfIdMapper
 * @param getSpineProgressCalculator Lambda 取得 SpineProgressCalculator
 */
class BookmarkManager(
    private val context: Context,
    private val publication: Publication,
    private val bookId: String,
    private val getOpfIdMapper: () -> OpfIdMapper,
    private val getSpineProgressCalculator: () -> SpineProgressCalculator
) {

    companion object {
        private const val TAG = "adam,🔖BookmarkManager"
    }

    // 適配器實例
    private val epubAdapter = LegacyEpubBookmarkAdapter(context)
    /**
     * Both adapters are built at construction, but each method uses only the one matching isPdf.
     */
    private val pdfAdapter = LegacyPdfAdapter(context)

    /**
     * 判斷是否為 PDF
     */
    private val isPdf: Boolean
        get() = publication.metadata.type == "application/pdf"

    // 書籤列表（Locator 資料）
    private val _bookmarks = MutableStateFlow<List<Locator>>(emptyList())
    /**
     * Only this class assigns the backing flow, and every assignment replaces the whole list, so
     * collectors never see a partly changed list.
     */
    val bookmarks: StateFlow<List<Locator>> = _bookmarks.asStateFlow()

    /**
     * 書籤 Decoration 列表（已廢棄）
     *
     * ⚠️ 書籤是系統資料（Locator），不需要視覺化標註
     * 此欄位始終返回空列表
     */
    @Deprecated("書籤不使用 Decoration，請使用 bookmarks")
    val decorations: StateFlow<List<Decoration>> = MutableStateFlow<List<Decoration>>(emptyList())
        .asStateFlow()

    /**
     * 載入書籤列表（從 DB）
     */
    suspend fun loadBookmarks() {
        try {
            Log.d(TAG, "載入書籤: bookId=$bookId, isPdf=$isPdf")

            // 根據書籍類型選擇適配器
            val legacyBookmarks = if (isPdf) {
                // PDF: 使用 LegacyPdfAdapter
                pdfAdapter.getBookmarks(bookId)
            } else {
                // EPUB: 使用 LegacyEpubBookmarkAdapter
                epubAdapter.getBookmarks(bookId)
            }

            Log.d(TAG, "從 DB 載入 ${legacyBookmarks.size} 筆書籤")

            // 修正 href 並記錄每筆書籤
            val locators = legacyBookmarks.mapIndexed { index, bookmark ->
                // 確保 href 正確（只對 EPUB 執行）
                val fixedBookmark = if (isPdf) bookmark else fixHref(bookmark)

                Log.d(TAG, "書籤[$index] -> href=${fixedBookmark.href}, " +
                        "fragments=${fixedBookmark.locations.fragments}, " +
                        "progression=${fixedBookmark.locations.progression}, " +
                        "totalProgression=${fixedBookmark.locations.totalProgression}")

                fixedBookmark
            }

            _bookmarks.value = locators

            Log.d(TAG, "✅ 書籤載入完成: ${locators.size} 筆（僅 Locator 資料，不建立 Decoration）")

        } catch (e: Exception) {
            Log.e(TAG, "載入書籤失敗", e)
            // Any exception, including one from fixHref, leaves the list empty rather than keeping
            // what was loaded before.
            _bookmarks.value = emptyList()
        }
    }

    /**
     * 修正 Locator 的 href
     *
     * 如果 href 是舊的 ID 格式（如 "chapter001"），
     * 透過 OpfIdMapper 或檔名比對轉換為正確的 href
     *
     * @param locator 原始 Locator
     * @return 修正後的 Locator
     */
    private fun fixHref(locator: Locator): Locator {
        val hrefString = locator.href.toString()

        // 嘗試透過 OpfIdMapper 修正（如果可用）
        val mapper = getOpfIdMapper()
        // An empty mapper is skipped, and matching falls through to file names.
        if (!mapper.isEmpty()) {
            val correctedHref = mapper.getHrefById(hrefString)
            if (correctedHref != null) {
                Log.d(TAG, "  ✅ OpfIdMapper 修正 href: $hrefString -> $correctedHref")
                // Url(...) returns null for a string it cannot parse; the !! then throws, and
                // loadBookmarks' catch clears the whole list.
                return locator.copy(href = Url(correctedHref)!!)
            }
        }

        // 策略：檔名比對（作為備用方案）
        val matchedResource = publication.readingOrder.firstOrNull { resource ->
            val resourceFileName = resource.href.toString().substringBeforeLast(".")
            // Extensions are stripped from both sides, then the id must match whole path segments.
            // For example, "chapter001" matches "OEBPS/Text/chapter001.xhtml". The first resource
            // in reading order that matches wins.
            val targetFileName = hrefString.substringBeforeLast(".")
            // A string without a dot is kept whole by substringBeforeLast, so an id like
            // "chapter001" is compared as is.
            resourceFileName == targetFileName || resourceFileName.endsWith("/$targetFileName")
        }

        if (matchedResource != null) {
            Log.d(TAG, "  ✅ 檔名比對修正 href: $hrefString -> ${matchedResource.href}")
            return locator.copy(href = Url(matchedResource.href.toString())!!)
        }

        Log.w(TAG, "  ⚠️ 找不到匹配的資源: $hrefString (OpfIdMapper=${!mapper.isEmpty()})")
        // If neither strategy matches, the locator keeps its original href unchanged.
        return locator
    }

    /**
     * 新增書籤
     *
     * ⚠️ 書籤不建立視覺化標註（Decoration）
     *
     * - ✅ 書籤新增前檢查重複位置
     * - ✅ 使用 LegacyEpubBookmarkAdapter / LegacyPdfAdapter 存檔
     * - ✅ 計算 totalProgression（非線性加權）
     *
     * @param locator 書籤位置
     * @param isHorizontal 書籤是否為(左右)模式建立true,(上下)模式false
     * @return 是否成功新增
     */
    suspend fun addBookmark(locator: Locator,
                            isHorizontal: Boolean = true): Boolean {
        try {
            Log.d(TAG, "新增書籤: href=${locator.href}, progression=${locator.locations.progression}")

            // ✅ 檢查是否已存在相同位置的書籤（避免重複）
            if (hasBookmarkAt(locator)) {
                // Only the in-memory list is checked, so a bookmark stored in the database but not
                // yet loaded is not seen as a duplicate.
                Log.w(TAG, "此位置已有書籤，跳過新增")
                return false
            }

            // ✅ 取得章節標題（如果沒有提供）
            var finalLocator = locator
            // The lookup runs only for EPUB, and only when the caller gave no title or a blank
            // one.
            if (locator.title.isNullOrBlank() && !isPdf) {  // 只對 EPUB 執行 title 查找
                Log.d(TAG, "========== 查找章節 title ==========")
                Log.d(TAG, "  目標 href: ${locator.href}")
                Log.d(TAG, "  tableOfContents 數量: ${publication.tableOfContents.size}")

                // The table of contents is tried first, with fragments ignored; the fallback takes
                // the title of the reading-order resource whose href string equals the locator's
                // exactly.
                val title = findTitleInToc(locator, publication.tableOfContents) ?: run {
                    val resource = publication.readingOrder.firstOrNull {
                        it.href.toString() == locator.href.toString()
                    }
                    resource?.title
                }

                if (title != null && !title.isBlank()) {
                    Log.d(TAG, "  ✅ 找到 title: $title")
                    finalLocator = locator.copy(title = title)
                } else {
                    Log.w(TAG, "  ⚠️ 找不到 title")
                }
            }

            // 🔧 計算並設置 totalProgression（只對 EPUB 執行）
            if (!isPdf) {
                // If no reading-order entry has the same href string, indexOfFirst gives -1 and
                // any totalProgression already on the locator is kept.
                val spineIndex = publication.readingOrder.indexOfFirst {
                    it.href.toString() == finalLocator.href.toString()
                }

                if (spineIndex >= 0 && publication.readingOrder.isNotEmpty()) {
                    // A missing in-chapter progression counts as the start of the chapter. For
                    // example, spineIndex 2 with progression 0.5 passes chapterIndex 2 and
                    // chapterProgression 0.5 to the calculator.
                    val inChapterProgression = finalLocator.locations.progression ?: 0.0

                    val totalProgression = getSpineProgressCalculator().calculateTotalProgression(
                        chapterIndex = spineIndex,
                        chapterProgression = inChapterProgression
                    )

                    // The chapter number is shown 1-based, and the percentage is truncated:
                    // progression 0.374 logs as 37%.
                    Log.d(TAG, "  📊 totalProgression (htmlSize加權): $totalProgression " +
                            "(章節 ${spineIndex + 1}/${publication.readingOrder.size}, " +
                            "章節內 ${(inChapterProgression * 100).toInt()}%)")

                    finalLocator = finalLocator.copy(
                        locations = finalLocator.locations.copy(totalProgression = totalProgression)
                    )
                }
            }

            // ✅ 處理 text 欄位（無 highlight 時以 title 填入）（只對 EPUB 執行）
            val textContent = finalLocator.text.highlight
            // When there is no highlight, a new Text holding only the title replaces the old text,
            // so any before or after text on it is not carried over.
            if (textContent.isNullOrBlank() && !isPdf) {
                // ✅ 只有在 EPUB 檔案且 title 不為空時才使用 title 作為 text
                val currentTitle = finalLocator.title
                if (!currentTitle.isNullOrBlank()) {
                    Log.d(TAG, "  📝 使用 title 作為 text: $currentTitle")
                    finalLocator = finalLocator.copy(
                        text = org.readium.r2.shared.publication.Locator.Text(
                            highlight = currentTitle
                        )
                    )
                }
            }

            // ✅ 使用適配器存檔
            val success = if (isPdf) {
                // PDF 書籍：使用 LegacyPdfAdapter
                pdfAdapter.addBookmark(bookId, finalLocator)
            } else {
                // EPUB 書籍：使用 LegacyEpubBookmarkAdapter
                val opfIdMapper = getOpfIdMapper()
                // The EPUB adapter returns the saved id, and a null id counts as failure.
                val savedId = epubAdapter.addBookmark(
                    bookId = bookId,
                    locator = finalLocator,
                    isHorizontal = isHorizontal,
                    opfIdMapper = opfIdMapper
                )
                savedId != null
            }

            if (!success) {
                Log.e(TAG, "儲存書籤到 DB 失敗")
                // After a failed save, the local list is left unchanged.
                return false
            }

            // 更新本地列表
            _bookmarks.value = _bookmarks.value + finalLocator

            Log.d(TAG, "✅ 書籤新增成功")

            return true

        } catch (e: Exception) {
            Log.e(TAG, "新增書籤失敗", e)
            // The exception is logged and the method returns false instead of propagating it.
            return false
        }
    }

    /**
     * 遞迴查找章節標題
     * @param locator 目標 Locator
     * @param links 要搜索的 Link 列表
     * @param level 遞迴層級
     * @return 找到的標題，找不到返回 null
     */
    private fun findTitleInToc(locator: Locator, links: List<org.readium.r2.shared.publication.Link>, level: Int = 0): String? {
        // The search is depth-first: each link is checked before its children, and the first
        // non-blank title in document order wins. The level parameter is only passed down to the
        // children.
        for (link in links) {
            // 比較 href（忽略 fragment）
            val targetHref = locator.href.toString().substringBefore("#")
            // Fragments are cut from both sides, so "ch1.xhtml#sec2" matches a TOC link
            // "ch1.xhtml". A match with a blank title still goes on to search its children.
            val linkHref = link.href.toString().substringBefore("#")

            if (linkHref == targetHref) {
                // 找到匹配，取得標題
                if (!link.title.isNullOrBlank()) {
                    Log.d(TAG, "  ✅ 從 tableOfContents 找到 title: ${link.title}")
                    return link.title
                }
            }

            // 遞迴檢查子章節
            val foundInChildren = findTitleInToc(locator, link.children, level + 1)
            if (foundInChildren != null) {
                return foundInChildren
            }
        }
        return null
    }

    /**
     * 刪除書籤
     *
     * @param locator 要刪除的書籤位置
     * @return 是否成功刪除
     */
    suspend fun deleteBookmark(locator: Locator): Boolean {
        try {
            Log.d(TAG, "刪除書籤: href=${locator.href}, cfi=${locator.locations.fragments.firstOrNull()}")

            if (isPdf) {
                // PDF 書籍：使用 LegacyPdfAdapter 刪除
                val pageIndex = locator.locations.position ?: 0
                // A null position is treated as page 0 here and in the local filter below.
                pdfAdapter.deleteBookmark(bookId, pageIndex)
                Log.d(TAG, "PDF 書籤已從 DB 刪除: page=$pageIndex")
            } else {
                // EPUB 書籍：使用 LegacyEpubBookmarkAdapter 刪除
                val opfIdMapper = getOpfIdMapper()
                // EPUB deletion hands the locator and the mapper to the adapter, which decides how
                // the stored row is matched.
                epubAdapter.deleteBookmarkByLocator(bookId, locator, opfIdMapper)
                Log.d(TAG, "EPUB 書籤已從 DB 刪除")
            }

            // 從本地列表中移除
            // 使用 href 和 progression 來匹配，而不是完整 equals
            _bookmarks.value = _bookmarks.value.filter { existingLocator ->
                // PDF：所有頁面共用同一 href，改以頁碼比對
                if (isPdf) return@filter (existingLocator.locations.position ?: 0) != (locator.locations.position ?: 0)
                val sameHref = existingLocator.href == locator.href
                if (!sameHref) {
                    // 不同章節，保留
                    true
                } else {
                    // 同一章節，比較 progression（允許小誤差）
                    val existingProgression = existingLocator.locations.progression
                    val targetProgression = locator.locations.progression
                    
                    // Unlike hasBookmarkAt, where one null progression counts as the same spot,
                    // here a single null keeps the entry; only two nulls count as a match.
                    if (existingProgression == null && targetProgression == null) {
                        // 都沒有 progression，視為同一位置，移除
                        false
                    } else if (existingProgression == null || targetProgression == null) {
                        // 只有一個有 progression，視為不同位置，保留
                        true
                    } else {
                        // 都有 progression，允許 5% 誤差
                        val diff = kotlin.math.abs(existingProgression - targetProgression)
                        // The filter can remove several entries at once. For example, with a
                        // target of 0.30, an entry at 0.33 (diff 0.03) is removed, while one at
                        // 0.36 (diff 0.06) is kept.
                        diff >= 0.05  // 差異大於 5% 才保留
                    }
                }
            }

            // ⚠️ 不需要移除 Decoration（書籤不使用 Decoration）

            Log.d(TAG, "✅ 書籤刪除成功，剩餘 ${_bookmarks.value.size} 筆")

            // The adapters' delete results are not read, so true means only that no exception was
            // thrown.
            return true

        } catch (e: Exception) {
            Log.e(TAG, "刪除書籤失敗", e)
            return false
        }
    }

    /**
     * 檢查指定位置是否已有書籤
     *
     * @param locator 要檢查的位置
     * @return true = 已存在相同位置的書籤
     */
    private fun hasBookmarkAt(locator: Locator): Boolean {
        // For PDF, positions are compared directly, so two null positions count as a duplicate.
        // For EPUB, the hrefs must be equal, and then a null progression on either side, or a
        // difference under 0.05, counts as the same spot. For example, 0.40 against 0.43 is a
        // duplicate, and 0.40 against 0.46 is not.
        return _bookmarks.value.any { bookmark ->
            if (isPdf) {
                // PDF：比較頁碼
                bookmark.locations.position == locator.locations.position
            } else {
                // EPUB：比較章節和進度（任一方沒有 progression 時視為相同位置）
                bookmark.href == locator.href &&
                        (bookmark.locations.progression == null ||
                                locator.locations.progression == null ||
                                kotlin.math.abs(
                                    (bookmark.locations.progression ?: 0.0) -
                                            (locator.locations.progression ?: 0.0)
                                ) < 0.05)  // 允許 5% 誤差
            }
        }
    }


    /**
     * 清除所有書籤
     */
    suspend fun clearAllBookmarks() {
        try {
            Log.d(TAG, "清除所有書籤")

            // 從 DB 刪除所有書籤（根據書籍類型）
            if (isPdf) {
                // Only this book's bookmarks are deleted, using the same adapter choice as load
                // and add.
                pdfAdapter.deleteAllBookmarks(bookId)
            } else {
                epubAdapter.deleteAllBookmarks(bookId)
            }

            // 清除本地列表
            _bookmarks.value = emptyList()

            Log.d(TAG, "✅ 所有書籤已清除")

        } catch (e: Exception) {
            // On failure, the local list keeps its previous contents, and the caller gets no
            // signal because the method returns nothing.
            Log.e(TAG, "清除書籤失敗", e)
        }
    }
}
