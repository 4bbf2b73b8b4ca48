/*
 * Keeps the highlight and note decorations for a Readium publication in two StateFlows that the
 * reader observes, and keeps them in step with stored rows through the legacy EPUB and PDF
 * adapters. Load methods replace a whole list from storage. Add and delete methods write to
 * storage first and then update the list. Every decoration gets a random UUID-based ID, and for
 * EPUB the storage row ID travels in extras["db_id"]; delete methods rely on that ID. EPUB
 * additions pass through title lookup, total-progression weighting and a temporary serialize built
 * through HighlightBridge on the current navigator. PDF books have notes only, and those are
 * stored and deleted by position.
 */
package com.ixvinix.myBook.readingmode.epub.reader.highlight

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.ixvinix.myBook.readingmode.epub.legacy.LegacyHighlightAdapter
import com.ixvinix.myBook.readingmode.epub.legacy.LegacyPdfAdapter
import com.ixvinix.myBook.readingmode.epub.legacy.highlightTextMatches
import com.ixvinix.myBook.readingmode.epub.reader.progress.SpineProgressCalculator
import com.ixvinix.myBook.readingmode.epub.util.HighlightBridge
import com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.readium.r2.navigator.Decoration
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Url

/**
 * The mapper, navigator and progress calculator come in as getter lambdas, so each call reads
 * whatever they return at that moment. The navigator getter may return null, and every caller
 * handles that case.
 */
class HighlightManager(
    private val context: Context,
    private val publication: Publication,
    private val bookId: String,
    private val getOpfIdMapper: () -> OpfIdMapper,
    private val getNavigator: () -> EpubNavigatorFragment?,
    private val getSpineProgressCalculator: () -> SpineProgressCalculator,
) {

    companion object {
        private const val TAG = "kai,✏️HighlightManager"

        const val DECORATION_GROUP_HIGHLIGHT = "highlights"

        const val DECORATION_GROUP_NOTE = "notes"

        // 螢光筆顏色
        val HIGHLIGHT_YELLOW = Decoration.Style.Highlight(
            tint = Color.parseColor("#FFFF00"),
            isActive = false,
        )
        val HIGHLIGHT_GREEN = Decoration.Style.Highlight(
            tint = Color.parseColor("#00FF00"),
            isActive = false,
        )
        val HIGHLIGHT_PINK = Decoration.Style.Highlight(
            tint = Color.parseColor("#FF69B4"),
            isActive = false,
        )

        /**
         * Every note decoration uses this underline style, whether it is loaded or added and
         * whether the book is EPUB or PDF.
         */
        val NOTE_STYLE = Decoration.Style.Underline(
            tint = Color.parseColor("#FF0000"),
            isActive = false,
        )
    }

    /**
     * EPUB highlights and notes share this adapter: both delete paths and the repair path call it
     * for EPUB rows.
     */
    private val epubAdapter = LegacyHighlightAdapter(context)

    /**
     * PDF notes use this adapter, for load, add, delete by position and clear.
     */
    private val pdfAdapter = LegacyPdfAdapter(context)

    /**
     * This backing list is replaced, never mutated, so each change publishes a new list and
     * observers see it.
     */
    private val _highlightDecorations = MutableStateFlow<List<Decoration>>(emptyList())
    val highlightDecorations: StateFlow<List<Decoration>> = _highlightDecorations.asStateFlow()

    private val _noteDecorations = MutableStateFlow<List<Decoration>>(emptyList())
    val noteDecorations: StateFlow<List<Decoration>> = _noteDecorations.asStateFlow()

    /**
     * This is recomputed on every access from the metadata type string; any other value counts as
     * EPUB.
     */
    private val isPdf: Boolean
        get() = publication.metadata.type == "application/pdf"

    /**
     * 從資料庫載入劃線並建立 Decorations
     */
    suspend fun loadHighlights() {
        // Any exception inside, including one from fixHref's Url conversion, is caught below and
        // leaves an empty list.
        try {
            Log.d(TAG, "載入劃線: bookId=$bookId, isPdf=$isPdf")

            // PDF 不載入劃線
            val highlights = if (isPdf) {
                // PDF books never get highlight decorations here, which matches addHighlight
                // refusing PDF.
                emptyList()
            } else {
                epubAdapter.getHighlights(bookId)
            }

            Log.d(TAG, "從 DB 載入 ${highlights.size} 筆劃線")

            // Each stored locator gets a corrected href before it becomes a decoration, because
            // the navigator matches decorations to resources by href. Every loaded highlight is
            // shown with the yellow style, whatever color was used when it was added.
            val decorations = highlights.mapIndexed { index, locator ->
                val fixedLocator = if (isPdf) locator else fixHref(locator)
                // Only a Long value is carried into extras; a missing key or any other type leaves
                // extras empty, and deleteHighlight then cannot remove the row.
                val dbId = fixedLocator.locations.otherLocations["db_id"] as? Long
                Log.d(
                    TAG,
                    "劃線[$index] -> 原始 href=${locator.href}, 修正後 href=${fixedLocator.href}, db_id=$dbId, text=${fixedLocator.text?.highlight}, locations=${fixedLocator.locations}"
                )
                Decoration(
                    id = generateDecorationId("highlight", fixedLocator),
                    locator = fixedLocator,
                    style = HIGHLIGHT_YELLOW,
                    extras = if (dbId != null) mapOf("db_id" to dbId) else emptyMap()
                )
            }

            // The whole list is replaced. IDs are random, so IDs handed out by earlier add calls
            // or loads no longer match anything after a reload.
            _highlightDecorations.value = decorations
            Log.d(
                TAG,
                "劃線載入完成: ${decorations.size} 筆，Decorations=${decorations.map { "id=${it.id}, href=${it.locator.href}" }}"
            )

        } catch (e: Exception) {
            Log.e(TAG, "載入劃線失敗", e)
            // On failure the list is cleared rather than keeping an earlier list.
            _highlightDecorations.value = emptyList()
        }
    }

    /**
     * 修正 href：優先用 OpfIdMapper，否則用檔名比對
     */
    private fun fixHref(locator: Locator): Locator {
        // Strategy order matters: the mapper result wins when it exists, and filename matching is
        // only tried after it.
        val originalHref = locator.href.toString()

        // 策略 1: 用 OpfIdMapper
        val opfIdMapper = getOpfIdMapper()
        // The stored href string is used as a lookup key in the mapper. An empty mapper skips
        // straight to filename matching.
        if (!opfIdMapper.isEmpty()) {
            val opfHref = opfIdMapper.getHrefById(originalHref)
            if (opfHref != null) {
                Log.d(TAG, "  ✅ OpfIdMapper 修正 href: $originalHref -> $opfHref")
                // Url() returns null for a string it cannot parse; the !! then throws, and the
                // caller's catch handles it.
                return locator.copy(href = Url(opfHref)!!)
            }
        }

        // 策略 2: 用檔名比對
        val matchedResource = publication.readingOrder.firstOrNull { link ->
            val resourceFileName = link.href.toString().substringBeforeLast(".")
            // Extensions are stripped on both sides, and a match may be exact or a path suffix.
            // Example: stored "Text/ch1.html" and resource "OEBPS/Text/ch1.xhtml" become
            // "Text/ch1" and "OEBPS/Text/ch1", and the suffix "/Text/ch1" matches.
            val targetFileName = originalHref.substringBeforeLast(".")
            resourceFileName == targetFileName || resourceFileName.endsWith("/$targetFileName")
        }
        if (matchedResource != null) {
            Log.d(TAG, "  ✅ 檔名比對修正 href: $originalHref -> ${matchedResource.href}")
            return locator.copy(href = Url(matchedResource.href.toString())!!)
        }

        // If nothing matches, the locator is returned unchanged and its decoration may not attach
        // to any resource.
        Log.w(TAG, "  ⚠️ 找不到匹配的資源: $originalHref (OpfIdMapper=${!opfIdMapper.isEmpty()})")
        return locator
    }

    /**
     * 從資料庫載入筆記並建立 Decorations
     */
    suspend fun loadNotes() {
        // This follows the same shape as loadHighlights, but PDF notes are loaded here while PDF
        // highlights are not.
        try {
            Log.d(TAG, "載入筆記: bookId=$bookId, isPdf=$isPdf")

            // PDF annotations skip fixHref because their locators are not matched against EPUB
            // resource hrefs.
            val notes = if (isPdf) {
                pdfAdapter.getAnnotations(bookId)
            } else {
                epubAdapter.getNotes(bookId)
            }

            Log.d(TAG, "從 DB 載入 ${notes.size} 筆筆記")

            // Like loaded highlights, loaded notes keep db_id in extras when it is stored as a Long.
            val decorations = notes.map { locator ->
                val fixedLocator = if (isPdf) locator else fixHref(locator)
                val dbId = fixedLocator.locations.otherLocations["db_id"] as? Long
                Decoration(
                    id = generateDecorationId("note", fixedLocator),
                    locator = fixedLocator,
                    style = NOTE_STYLE,
                    extras = if (dbId != null) mapOf("db_id" to dbId) else emptyMap()
                )
            }

            _noteDecorations.value = decorations
            Log.d(TAG, "筆記載入完成: ${decorations.size} 筆")

        } catch (e: Exception) {
            Log.e(TAG, "載入筆記失敗", e)
            _noteDecorations.value = emptyList()
        }
    }

    /**
     * 從 TOC 或 readingOrder 找 title（根據 locator.href）
     */
    private fun findTitleFromToc(locator: Locator): String? {
        // The fragment is dropped so "ch2.xhtml#p5" compares as "ch2.xhtml" against TOC and
        // reading-order hrefs, which are stripped the same way.
        val targetHref = locator.href.toString().substringBefore("#")

        // 由上而下遍歷 TOC，找到第一個 href 吻合的 title
        val titleFromToc = findTitleInLinks(targetHref, publication.tableOfContents)
        // A TOC title is preferred. The reading order is only a fallback, for chapters that have
        // no TOC entry.
        if (titleFromToc != null) return titleFromToc

        // TOC 找不到，用 readingOrder fallback
        val link = publication.readingOrder.firstOrNull { link ->
            link.href.toString().substringBefore("#") == targetHref
        }
        // A blank reading-order title is treated like a missing one, so null is returned rather
        // than an empty title.
        if (link?.title != null && link.title!!.isNotBlank()) {
            Log.d(TAG, "從 readingOrder 找到 title: ${link.title}")
            return link.title
        }

        Log.w(TAG, "找不到 title: href=$targetHref")
        return null
    }

    /**
     * This is a depth-first, pre-order search: a parent whose href matches but whose title is
     * blank does not stop the search, and its children and later siblings are still tried.
     */
    private fun findTitleInLinks(targetHref: String, links: List<Link>): String? {
        for (link in links) {
            // 先比對自己
            if (link.href.toString().substringBefore("#") == targetHref) {
                if (link.title != null && link.title!!.isNotBlank()) {
                    Log.d(TAG, "從 TOC 找到 title: ${link.title}")
                    return link.title
                }
            }
            // 再遞迴比對 children
            val childTitle = findTitleInLinks(targetHref, link.children)
            if (childTitle != null) return childTitle
        }
        return null
    }

    /**
     * 新增劃線（兩步驟流程）
     * Step 1: 產生臨時 serialize (id=0)
     * Step 2: 儲存到 DB
     */
    suspend fun addHighlight(locator: Locator, color: String = "yellow"): AddHighlightResult {
        try {
            Log.d(TAG, "新增劃線: href=${locator.href}, color=$color")

            // PDF is rejected before any storage or navigator work, so nothing is written for it.
            if (isPdf) {
                Log.w(TAG, "PDF 不支援劃線功能")
                return AddHighlightResult.Failure("PDF 不支援劃線功能")
            }

            // 如果 locator.title 沒有，補上 TOC 的 title
            var locatorWithTitle = locator
            // A title is only filled in when the locator has none, so a caller-supplied title is
            // kept.
            if (locatorWithTitle.title.isNullOrBlank()) {
                val titleFromToc = findTitleFromToc(locator)
                if (titleFromToc != null) {
                    Log.d(TAG, "補充 title: $titleFromToc")
                    locatorWithTitle = locatorWithTitle.copy(title = titleFromToc)
                }
            }

            // 計算 totalProgression
            val readingOrder = publication.readingOrder
            // The spine index needs an exact full-href match, fragment included. A miss gives -1,
            // and the raw progression is stored as is.
            val spineIndex = readingOrder.indexOfFirst { link ->
                link.href.toString() == locatorWithTitle.href.toString()
            }

            val locatorWithProgression = if (spineIndex >= 0 && readingOrder.isNotEmpty()) {
                // A missing progression counts as the start of the resource. For example, spine
                // index 3 with 0.5 is converted by the calculator into a book-wide value weighted
                // by HTML size.
                val rawProgression = locatorWithTitle.locations.progression ?: 0.0
                val totalProgression =
                    getSpineProgressCalculator().calculateTotalProgression(spineIndex, rawProgression)
                Log.d(TAG, "  📊 totalProgression (htmlSize加權): $totalProgression")
                // 更新 locator 的 progression 為 totalProgression
                locatorWithTitle.copy(
                    locations = locatorWithTitle.locations.copy(progression = totalProgression)
                )
            } else {
                locatorWithTitle
            }

            // The context strings default to empty, and generateSerialize takes them to tell apart
            // repeated occurrences of the same text.
            val highlightText = locatorWithProgression.text?.highlight ?: ""
            val textBefore = locatorWithProgression.text?.before ?: ""
            val textAfter = locatorWithProgression.text?.after ?: ""
            Log.e(TAG, "locatorWithProgression.text.before${locatorWithProgression.text?.before}")
            Log.e(TAG, "locatorWithProgression.text.after${locatorWithProgression.text?.after}")
            // An empty selection is rejected before the navigator or storage is touched.
            if (highlightText.isEmpty()) {
                Log.e(TAG, "選取文字為空")
                return AddHighlightResult.Failure("選取文字為空，無法建立劃線")
            }

            // 取得 navigator
            val navigator = getNavigator() ?: run {
                // Without a navigator, no serialize can be produced, so the add stops before
                // anything is saved.
                Log.e(TAG, "Navigator 不可用")
                return AddHighlightResult.Failure("閱讀器狀態異常，請重試")
            }

            // Step 1: 產生臨時 serialize (id=0)，帶入上下文文字
            val tempSerialize =
                HighlightBridge.generateSerialize(navigator, highlightText, HighlightBridge.TEMP_ID, textBefore, textAfter)
            // Step 1 uses the shared temporary ID. A null or empty serialize means the text could
            // not be located, and nothing is saved.
            if (tempSerialize.isNullOrEmpty()) {
                Log.e(TAG, "產生 serialize 失敗")
                return AddHighlightResult.Failure("無法定位選取文字，請重新選取")
            }
            Log.d(TAG, "Step 1 完成: 臨時 serialize=$tempSerialize")

            // Step 2: 儲存到 DB，回傳 DB id
            val dbId = epubAdapter.addHighlightWithTempSerialize(
                bookId,
                locatorWithProgression,
                tempSerialize,
                getOpfIdMapper()
            )
            // A null ID means the row was not stored; no decoration is added, so the list stays in
            // step with storage.
            if (dbId == null) {
                Log.e(TAG, "儲存到 DB 失敗")
                return AddHighlightResult.Failure("儲存失敗，請重試")
            }
            Log.d(TAG, "Step 2 完成: dbId=$dbId")

            // 解析顏色 (支援預設顏色和 hex 顏色)
            val highlightStyle = when {
                // A value starting with "#" is handed to Color.parseColor, which throws for a
                // format it does not accept; the outer catch turns that into the generic failure.
                // Any name other than green or pink falls back to yellow.
                color.startsWith("#") -> {
                    Decoration.Style.Highlight(
                        tint = Color.parseColor(color),
                    )
                }

                color == "green" -> HIGHLIGHT_GREEN
                color == "pink" -> HIGHLIGHT_PINK
                else -> HIGHLIGHT_YELLOW
            }

            // The decoration is built from the caller's locator with only its href corrected. The
            // title and total progression go only to storage.
            val fixedLocator = fixHref(locator)
            val newDecoration = Decoration(
                id = generateDecorationId("highlight", fixedLocator),
                locator = fixedLocator,
                style = highlightStyle,
                extras = mapOf("db_id" to dbId)
            )

            // The new decoration is appended, so existing decorations keep their IDs.
            _highlightDecorations.value = _highlightDecorations.value + newDecoration
            Log.d(TAG, "✅ 劃線新增成功: id=${newDecoration.id}")

            // The returned ID is the decoration's UUID-based ID, which deleteHighlight expects,
            // not the storage row ID.
            return AddHighlightResult.Success(newDecoration.id)

        } catch (e: Exception) {
            Log.e(TAG, "新增劃線失敗", e)
            return AddHighlightResult.Failure("發生未知錯誤，請重試")
        }
    }

    /**
     * 新增筆記（兩步驟流程）
     * 與 addHighlight 相同流程，僅使用紅線樣式
     */
    suspend fun addNote(locator: Locator, noteText: String): AddHighlightResult {
        // Title and progression enrichment run before the PDF branch, so PDF notes get them too.
        try {
            Log.d(TAG, "新增筆記: href=${locator.href}")

            // 如果 locator.title 沒有，補上 TOC 的 title
            var locatorWithTitle = locator
            // The title lookup searches the publication's TOC and reading order, which also
            // applies to PDF publications here.
            if (locatorWithTitle.title.isNullOrBlank()) {
                val titleFromToc = findTitleFromToc(locator)
                if (titleFromToc != null) {
                    Log.d(TAG, "補充筆記 title: $titleFromToc")
                    locatorWithTitle = locatorWithTitle.copy(title = titleFromToc)
                }
            }

            // 計算 totalProgression
            val readingOrder = publication.readingOrder
            val spineIndex = readingOrder.indexOfFirst { link ->
                link.href.toString() == locatorWithTitle.href.toString()
            }

            // This is the same spine-weighted progression conversion as in addHighlight.
            val locatorWithProgression = if (spineIndex >= 0 && readingOrder.isNotEmpty()) {
                val rawProgression = locatorWithTitle.locations.progression ?: 0.0
                val totalProgression =
                    getSpineProgressCalculator().calculateTotalProgression(spineIndex, rawProgression)
                Log.d(TAG, "  📊 補充筆記 totalProgression (htmlSize加權): $totalProgression")
                // 更新 locator 的 progression 為 totalProgression
                locatorWithTitle.copy(
                    locations = locatorWithTitle.locations.copy(progression = totalProgression)
                )
            } else {
                locatorWithTitle
            }

            // 設定 Text 內容（筆記文字存入 highlight 欄位）
            val noteLocator = locatorWithProgression.copy(
                text = Locator.Text(
                    highlight = noteText
                )
            )

            // At this point noteLocator carries the note text in highlight and drops the
            // selection's before and after context.
            if (isPdf) {
                // PDF 直接存入 annotation
                val success = pdfAdapter.addAnnotation(bookId, noteLocator)
                // For PDF there is no serialize step and no row ID; the adapter only reports
                // success or failure.
                if (!success) {
                    Log.e(TAG, "PDF 筆記儲存失敗")
                    return AddHighlightResult.Failure("儲存失敗，請重試")
                }
                // The PDF decoration has no extras, and deleteNote identifies it later by locator
                // position instead.
                val savedId = generateDecorationId("note", locator)
                val newDecoration = Decoration(
                    id = savedId,
                    locator = noteLocator,
                    style = NOTE_STYLE
                )
                // The displayed PDF note keeps the original href, with no fixHref correction.
                _noteDecorations.value = _noteDecorations.value + newDecoration
                Log.d(TAG, "✅ PDF 筆記新增成功: id=${newDecoration.id}")
                return AddHighlightResult.Success(newDecoration.id)
            }

            // ===== EPUB：兩步驟流程 =====
            val highlightText = locatorWithProgression.text?.highlight ?: ""
            // For EPUB, the serialize is still built from the selected text in
            // locatorWithProgression, not from noteText, because noteLocator's text now holds the
            // note.
            val textBefore = locatorWithProgression.text?.before ?: ""
            val textAfter = locatorWithProgression.text?.after ?: ""
            if (highlightText.isEmpty()) {
                Log.e(TAG, "選取文字為空")
                return AddHighlightResult.Failure("選取文字為空，無法建立筆記")
            }

            val navigator = getNavigator() ?: run {
                Log.e(TAG, "Navigator 不可用")
                return AddHighlightResult.Failure("閱讀器狀態異常，請重試")
            }

            // Step 1: 產生臨時 serialize (id=0)，帶入上下文文字
            val tempSerialize =
                HighlightBridge.generateSerialize(navigator, highlightText, HighlightBridge.TEMP_ID, textBefore, textAfter)
            if (tempSerialize.isNullOrEmpty()) {
                Log.e(TAG, "產生 serialize 失敗")
                return AddHighlightResult.Failure("無法定位選取文字，請重新選取")
            }
            Log.d(TAG, "Step 1 完成: 臨時 serialize=$tempSerialize")

            // Step 2: 儲存到 DB，回傳 DB id
            val dbId =
                epubAdapter.addNoteWithTempSerialize(bookId, noteLocator, tempSerialize, getOpfIdMapper())
            // A null ID means the save failed, so no decoration is added and the list matches
            // storage.
            if (dbId == null) {
                Log.e(TAG, "儲存到 DB 失敗")
                return AddHighlightResult.Failure("儲存失敗，請重試")
            }
            Log.d(TAG, "Step 2 完成: dbId=$dbId")

            // The note decoration shows noteLocator, whose text is the note rather than the
            // selected text, and it keeps the original href without fixHref.
            val newDecoration = Decoration(
                id = generateDecorationId("note", locator),
                locator = noteLocator,
                style = NOTE_STYLE,
                extras = mapOf("db_id" to dbId)
            )

            _noteDecorations.value = _noteDecorations.value + newDecoration
            Log.d(TAG, "✅ 筆記新增成功: id=${newDecoration.id}")

            return AddHighlightResult.Success(newDecoration.id)

        } catch (e: Exception) {
            Log.e(TAG, "新增筆記失敗", e)
            return AddHighlightResult.Failure("發生未知錯誤，請重試")
        }
    }

    /**
     * 刪除劃線 (含資料庫刪除)
     *
     * 注意：Decoration.id 與 DB ID 不同
     * 必須使用 Decoration.extras["db_id"] 進行 DB 操作
     */
    suspend fun deleteHighlight(decorationId: String) {
        // Exceptions are only logged, and the list is left as it was before the failing step.
        try {
            Log.d(TAG, "刪除劃線: id=$decorationId")

            // 1. 從 memory 找到對應的 Decoration 以獲取 db_id
            val decoration = _highlightDecorations.value.find { it.id == decorationId }
            // An unknown ID returns without touching storage, so an ID from before a reload is
            // ignored.
            if (decoration == null) {
                Log.w(TAG, "找不到劃線: id=$decorationId")
                return
            }

            // 2. 取得資料庫 ID 並刪除
            val dbId = decoration.extras["db_id"] as? Long
            // A decoration without a Long db_id is still removed from the list below, while its
            // stored row stays.
            if (dbId != null) {
                epubAdapter.deleteHighlight(dbId)
            } else {
                Log.w(TAG, "無法取得 DB ID，無法刪除")
            }

            // 3. 更新 memory (從列表移除)
            _highlightDecorations.value =
                _highlightDecorations.value.filter { it.id != decorationId }

            // The message is logged even when the storage step was skipped for a missing db_id.
            Log.d(TAG, "劃線刪除成功")

        } catch (e: Exception) {
            Log.e(TAG, "刪除劃線失敗", e)
        }
    }

    /**
     * 刪除筆記 (含資料庫刪除)
     *
     * 注意：Decoration.id 與 DB ID 不同
     * EPUB 必須使用 Decoration.extras["db_id"] 進行 DB 操作
     */
    suspend fun deleteNote(decorationId: String) {
        try {
            Log.d(TAG, "刪除筆記: id=$decorationId")

            // 1. 從 memory 找到對應的 Decoration
            val decoration = _noteDecorations.value.find { it.id == decorationId }
            // Only IDs currently in the note list are handled; any other ID returns early.
            if (decoration == null) {
                Log.w(TAG, "找不到筆記: id=$decorationId")
                return
            }

            // 2. 刪除
            if (isPdf) {
                // PDF: 使用 position 作為唯一標識
                val position = decoration.locator.locations.position ?: 0
                // PDF notes are removed by page position. A missing position becomes 0, which
                // targets whatever annotation the adapter stores at position 0.
                pdfAdapter.deleteAnnotation(bookId, position)
            } else {
                // EPUB: 使用 db_id
                val dbId = decoration.extras["db_id"] as? Long
                if (dbId != null) {
                    epubAdapter.deleteHighlight(dbId)
                } else {
                    Log.w(TAG, "無法取得 DB ID，無法刪除")
                }
            }

            // 3. 更新 memory (從列表移除)
            _noteDecorations.value = _noteDecorations.value.filter { it.id != decorationId }

            // The decoration is filtered out of the list after either storage path, whether or not
            // a storage call ran.
            Log.d(TAG, "筆記刪除成功")

        } catch (e: Exception) {
            Log.e(TAG, "刪除筆記失敗", e)
        }
    }

    /**
     * 產生 Decoration ID
     */
    private fun generateDecorationId(type: String, locator: Locator): String {
        // 使用隨機 UUID 確保每個 decoration 有唯一 ID
        return "${type}_${UUID.randomUUID()}"
    }

    /**
     * 強制刷新 Decorations (清空後重新設置)
     */
    fun refreshDecorations() {
        // The lists are set to empty and then restored. Collectors that receive the empty value
        // clear their decorations and redraw them when the original lists come back.
        val currentHighlights = _highlightDecorations.value
        val currentNotes = _noteDecorations.value

        // 先清空
        _highlightDecorations.value = emptyList()
        _noteDecorations.value = emptyList()

        // 再設回
        _highlightDecorations.value = currentHighlights
        _noteDecorations.value = currentNotes

        Log.d(
            TAG,
            "強制刷新 Decorations: highlights=${currentHighlights.size}, notes=${currentNotes.size}"
        )
    }

    /**
     * 清除所有劃線和筆記
     */
    suspend fun clearAll() {
        // Storage is cleared first. If that throws, the in-memory lists are left as they were.
        try {
            Log.d(TAG, "清除所有劃線和筆記")

            // For EPUB, one adapter call clears storage for both highlights and notes, and both
            // lists are emptied afterwards.
            if (!isPdf) {
                epubAdapter.deleteAllHighlights(bookId)
            } else {
                pdfAdapter.deleteAllAnnotations(bookId)
            }

            // Both lists are emptied for PDF too, even though PDF has no highlight decorations.
            _highlightDecorations.value = emptyList()
            _noteDecorations.value = emptyList()

            Log.d(TAG, "所有劃線和筆記已清除")

        } catch (e: Exception) {
            Log.e(TAG, "清除失敗", e)
        }
    }

    // 已修復的章節記錄（避免重複修復）
    private val repairedChapters = mutableSetOf<String>()

    /**
     * 修復指定章節缺少上下文文字的劃線
     * - 以 otherLocations 的 serialize 提取上下文
     * - 提取結果與原文不符 → 改用文字搜尋重定位
     * - 成功 → 更新 DB + 重新設定 decoration.locator
     * - 失敗 → 跳過
     */
    suspend fun repairHighlightsForChapter(chapterHref: String) {
        // Each chapter is repaired at most once for the lifetime of this instance, even across
        // later loadHighlights calls, because the set is never cleared.
        if (isPdf) return
        if (repairedChapters.contains(chapterHref)) return

        // Without a navigator, the method returns without marking the chapter, so a later call can
        // try again.
        val navigator = getNavigator() ?: return

        // Any exception skips the marking at the end, so the chapter is retried on the next call.
        try {
            // 找到該章節中沒有 text.before，但 locations 有 serialize 的 decoration
            val chapterDecorations = _highlightDecorations.value.filter { decoration ->
                val textBefore = decoration.locator.text?.before
                // The href must equal the chapter exactly. Only highlights without before-context
                // that still carry a stored serialize are candidates.
                decoration.locator.href.toString() == chapterHref &&
                    textBefore.isNullOrEmpty() &&
                    decoration.locator.locations.otherLocations.containsKey("serialize")
            }

            // A chapter with nothing to repair is marked done, so later calls skip the filtering.
            if (chapterDecorations.isEmpty()) {
                repairedChapters.add(chapterHref)
                return
            }

            Log.d(TAG, "🔧 修復 ${chapterDecorations.size} 筆舊畫線: chapter=$chapterHref")

            // Serializes are gathered in the same order as the decorations, and a non-string value
            // is sent as an empty string.
            val serializes = chapterDecorations.map { decoration ->
                decoration.locator.locations.otherLocations["serialize"] as? String ?: ""
            }

            // 對該章節所有舊畫線逐筆提取上下文
            val updated = HighlightBridge.batchExtractContext(
                navigator,
                serializes
            )

            // This is a working copy. Its repaired entries are merged into the current list only
            // when at least one repair succeeded.
            var workingCopy = _highlightDecorations.value.toMutableList()

            // The count decides whether the StateFlow is updated at all, so a fully failed pass
            // does not publish a new list.
            var repairedCount = 0
            for ((index, decoration) in chapterDecorations.withIndex()) {
                // Decorations without a Long db_id are skipped, because their repair could not be
                // saved.
                val dbId = decoration.extras["db_id"] as? Long ?: continue
                // Results are matched to decorations by list position. A missing entry is treated
                // as a mismatch and falls through to search.
                val result = updated.getOrNull(index)
                val originalText = decoration.locator.text?.highlight ?: ""

                // The extracted text is only accepted if highlightTextMatches judges it equal to
                // the stored text. Otherwise the stored offsets are assumed stale, and the text is
                // searched for again.
                val newLocator = if (result != null && highlightTextMatches(result.highlight, originalText)) {
                    decoration.locator.copy(
                        text = Locator.Text(
                            before = result.before,
                            highlight = result.highlight,
                            after = result.after
                        )
                    )
                } else {
                    Log.w(
                        TAG,
                        "⚠️ offset 提取結果與原文不符，改用文字搜尋重定位: db_id=$dbId, extracted=${result?.highlight?.take(30)}, expected=${originalText.take(30)}"
                    )
                    // The search returns null when the text cannot be found. That entry then stays
                    // unchanged in storage and in the list.
                    relocateBySearch(navigator, decoration.locator, originalText, dbId)
                }

                if (newLocator != null) {
                    // The full locator JSON is written back, so the stored row gets the new
                    // context text along with any new serialize and offsets.
                    epubAdapter.updateLocatorJson(dbId, newLocator.toJSON().toString())

                    // The entry is located by equality with the original decoration and replaced
                    // with the same ID, style and extras.
                    val position = workingCopy.indexOf(decoration)
                    if (position >= 0) {
                        workingCopy[position] = Decoration(
                            id = decoration.id,
                            locator = newLocator,
                            style = decoration.style,
                            extras = decoration.extras
                        )
                    }

                    repairedCount++
                }
                // 修復失敗則跳過
            }

            if (repairedCount > 0) {
                // The merge maps over the current list instead of assigning the working copy, so
                // decorations added or removed during the suspend calls are kept as they now are.
                // Only IDs present in both lists take the working copy's version.
                val repairedById = workingCopy.associateBy { it.id }
                _highlightDecorations.value =
                    _highlightDecorations.value.map { repairedById[it.id] ?: it }
                Log.d(TAG, "🔧 修復完成: $repairedCount 筆劃線已更新")
            }

            // The chapter is marked done even if some entries could not be repaired, so those
            // entries are not retried.
            repairedChapters.add(chapterHref)

        } catch (e: Exception) {
            Log.e(TAG, "修復劃線失敗: chapter=$chapterHref", e)
        }
    }

    /**
     * 用 originalText 在目前章節搜尋並重定位劃線
     * 找到就回傳帶新 serialize 與上下文 text 的 locator；找不到返回 null
     */
    private suspend fun relocateBySearch(
        navigator: EpubNavigatorFragment,
        locator: Locator,
        originalText: String,
        dbId: Long
    ): Locator? {
        // An empty stored text cannot be searched for, so null is returned at once.
        if (originalText.isEmpty()) {
            Log.w(TAG, "⚠️ 劃線重定位失敗（DB 原文為空）: db_id=$dbId")
            return null
        }

        // The real row ID is passed here, unlike the temporary ID used when adding, and no context
        // is given, so the serialize comes from a plain text search in the current chapter.
        val newSerialize = HighlightBridge.generateSerialize(navigator, originalText, dbId, "", "")
        if (newSerialize.isNullOrEmpty()) {
            Log.w(TAG, "⚠️ 劃線重定位失敗（原文在本章搜尋不到）: db_id=$dbId, text=${originalText.take(30)}")
            return null
        }

        // 提取完整的上下文 text (before/highlight/after)
        val contextResult = HighlightBridge.batchExtractContext(
            navigator, listOf(newSerialize)
        )
        // The new serialize is run back through context extraction to obtain before, highlight and
        // after. An empty result gives up without saving the serialize.
        val result = contextResult.firstOrNull()
        if (result == null) {
            Log.w(TAG, "⚠️ 劃線重定位失敗（無法提取上下文）: db_id=$dbId, serialize=$newSerialize")
            return null
        }

        // If parsing returns null, both offsets are stored as 0 below.
        val range = HighlightBridge.parseSerialize(newSerialize)

        // The serialize is saved here, before the caller writes the full locator JSON, so the row
        // has the new serialize even if the later update fails.
        epubAdapter.updateSerialize(dbId, newSerialize)
        Log.d(TAG, "✅ 劃線重定位成功: db_id=$dbId, serialize=$newSerialize")

        // The new serialize and offsets are merged over the existing otherLocations, so keys such
        // as db_id are kept and only these three are overwritten.
        return locator.copy(
            locations = locator.locations.copy(
                otherLocations = locator.locations.otherLocations + mapOf(
                    "serialize" to newSerialize,
                    "startOffset" to (range?.start ?: 0),
                    "endOffset" to (range?.end ?: 0)
                )
            ),
            text = Locator.Text(
                before = result.before,
                highlight = result.highlight,
                after = result.after
            )
        )
    }
}
