package com.ixvinix.myBook.readingmode.epub.legacy

import android.content.Context
import android.util.Log
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.util.ConvertUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.AnnotationAction
import com.ixvinix.myBook.data.entity.AnnotationType
import com.ixvinix.myBook.data.entity.EpubBookmark
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Locator

/**
 * Legacy 書籤 Adapter：在 Readium Locator 與資料庫中的 EpubBookmark 之間轉換，
 * 並將異動記錄到 PendingUpload 表。
 */
class LegacyEpubBookmarkAdapter(context: Context) {

    /**
     * Shared log tag for every message in this adapter, so one logcat filter shows the whole
     * bookmark flow.
     */
    companion object {
        private const val TAG = "🔖LegacyBookmark"
    }

    /**
     * The database handle is taken once when the adapter is built, and both DAOs below come from
     * it.
     */
    private val db = MyBookDB.get()
    /**
     * Kept internal rather than private, so code elsewhere in the module can query bookmarks
     * directly.
     */
    internal val dao = db.epubBookmarkDao()
    private val pendingUploadDao = db.pendingUploadAnnotationInfoDao()

    /**
     * 讀取所有書籤
     */
    suspend fun getBookmarks(bookId: String): List<Locator> = withContext(Dispatchers.IO) {
        // Each public suspend method runs on Dispatchers.IO and catches Exception, so callers get
        // a fallback value instead of a thrown error.
        try {
            Log.d(TAG, "讀取書籤: bookId=$bookId")

            val entities = dao.queryByBookId(bookId)
            Log.d(TAG, "找到 ${entities.size} 筆書籤")

            // Each entity is turned into a Locator with toLocator, keeping the DAO's order; the
            // also block only logs.
            entities.map { bookmark ->
                bookmark.toLocator().also { locator ->
                    val href = locator.href
                    // The first fragment is taken as the CFI for logging; it is null when the
                    // locator has no fragments.
                    val cfi = locator.locations.fragments.firstOrNull()
                    Log.d(TAG, "書籤轉換: href=$href, cfi=$cfi")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "讀取書籤失敗", e)
            // A failure gives the same empty list as a book with no bookmarks.
            emptyList()
        }
    }

    /**
     * 根據章節讀取書籤
     */
    suspend fun getBookmarksByIdRef(bookId: String, idRef: String): List<Locator> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "讀取章節書籤: bookId=$bookId, idRef=$idRef")

            val entities = dao.queryByBookIdAndIdref(bookId, idRef)
            Log.d(TAG, "找到 ${entities.size} 筆章節書籤")

            // Only bookmarks whose idRef matches the chapter go through the same Locator
            // conversion as getBookmarks.
            entities.map { it.toLocator() }
        } catch (e: Exception) {
            Log.e(TAG, "讀取章節書籤失敗", e)
            emptyList()
        }
    }

    /**
     * 新增書籤
     * 
     * @param bookId 書籍 ID
     * @param locator Readium Locator
     * @param isHorizontal 是否為橫書模式
     * @param opfIdMapper OPF 檔案 manifest ID 映射表
     * @return 新增的書籤 ID
     */
    suspend fun addBookmark(
        bookId: String, 
        locator: Locator, 
        isHorizontal: Boolean = true,
        opfIdMapper: OpfIdMapper? = null
    ): Long? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增書籤: bookId=$bookId, href=${locator.href}, isHorizontal=$isHorizontal")

            // After conversion, locatorJson is overwritten with the full serialized Locator, so
            // the row also holds the exact Readium position.
            val entity = locator.toEpubBookmark(bookId, isHorizontal, opfIdMapper).apply {
                locatorJson = locator.toJSON().toString()
            }
            
            // 詳細 Log：顯示要存到 DB 的書籤資料
            Log.d(TAG, "========== 即將儲存到 DB 的書籤資料 ==========")
            Log.d(TAG, "  bookId: ${entity.bookId}")
            Log.d(TAG, "  idRef: ${entity.idRef}")
            Log.d(TAG, "  title: ${entity.title}")
            Log.d(TAG, "  horizontalCFI: ${entity.horizontalCFI}")
            Log.d(TAG, "  verticalCFI: ${entity.verticalCFI}")
            Log.d(TAG, "  percentOfHtml: ${entity.percentOfHtml}")
            Log.d(TAG, "  percentOfBook: ${entity.percentOfBook}")
            Log.d(TAG, "============================================")

            // insert may return null, and then nothing is queued for upload and null is returned.
            val id = dao.insert(entity)
            Log.d(TAG, "✅ 書籤新增成功: id=$id")
            
            // 記錄異動資料
            if (id != null) {
                // The new row id is written back before queueing, so the upload payload carries
                // it.
                entity.id = id
                enqueuePendingUpload(AnnotationAction.ADD, entity)
            }
            id
        } catch (e: Exception) {
            Log.e(TAG, "新增書籤失敗", e)
            // Null is returned both when an exception occurs and when insert gives no id.
            null
        }
    }

    /**
     * 刪除書籤
     */
    suspend fun deleteBookmark(bookmarkId: Long) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除書籤: id=$bookmarkId")
            
            // 先取得要刪除的書籤資料（用於 PendingUpload）
            val entityToDelete = dao.queryById(bookmarkId)
            
            dao.deleteById(bookmarkId)
            
            // 記錄異動資料
            if (entityToDelete != null) {
                // When no row had this id, the delete still runs but nothing is queued.
                enqueuePendingUpload(AnnotationAction.DELETE, entityToDelete)
            }
            
            Log.d(TAG, "書籤刪除成功")
        } catch (e: Exception) {
            Log.e(TAG, "刪除書籤失敗", e)
        }
    }

    /**
     * 根據 Locator 刪除書籤
     * 
     * @param bookId 書籍 ID
     * @param locator 要刪除的書籤 Locator
     * @param opfIdMapper OPF ID 映射表（可選，用於更精確的匹配）
     */
    suspend fun deleteBookmarkByLocator(bookId: String, locator: Locator, opfIdMapper: OpfIdMapper? = null) = withContext(Dispatchers.IO) {
        try {
            val href = locator.href.toString()
            // progression is the position within the resource; it is compared below with each
            // bookmark's percentOfHtml.
            val progression = locator.locations.progression
            
            // 從 OPF 映射表取得對應的 opfItemId
            val opfItemId = if (opfIdMapper != null && !opfIdMapper.isEmpty()) {
                // The lookup only happens when a non-empty mapper is given; otherwise opfItemId
                // stays null and only path comparisons can match.
                opfIdMapper.getIdByHref(href)
            } else null
            
            Log.d(TAG, "根據 Locator 刪除書籤: bookId=$bookId, href=$href, opfItemId=$opfItemId, progression=$progression")

            val allBookmarks = dao.queryByBookId(bookId)
            
            // 找到所有匹配的書籤並刪除
            val matchingBookmarks = allBookmarks.filter { bookmark ->
                val idRef = bookmark.idRef
                // A bookmark matches on idRef if it equals href or opfItemId, or shares a suffix:
                // for href "OEBPS/Text/ch01.xhtml", idRef "Text/ch01.xhtml" matches through
                // href.endsWith, and "ch01.xhtml" also matches through the last path segment.
                val percentOfHtml = bookmark.percentOfHtml
                
                // 比對 idref（支援多種格式：相對路徑、opfItemId、部分匹配）
                val idRefMatches = idRef != null && (
                    idRef == href ||
                    (opfItemId != null && idRef == opfItemId) ||
                    href.endsWith(idRef) ||
                    idRef.endsWith(href.substringAfterLast("/"))
                )
                
                // 比對 percentOfHtml（允許 5% 誤差）
                val progressionMatches = if (percentOfHtml != null && progression != null) {
                    // For example, percentOfHtml 0.42 and progression 0.45 differ by 0.03 and
                    // match, while 0.42 and 0.48 differ by 0.06 and do not.
                    Math.abs(percentOfHtml - progression) < 0.05
                } else if (percentOfHtml == null && progression == null) {
                    true  // 兩者都是 null，視為匹配
                } else {
                    false  // 其中一個是 null，視為不匹配
                }
                
                // A bookmark is removed only when both the chapter test and the position test
                // pass.
                idRefMatches && progressionMatches
            }
            
            Log.d(TAG, "找到 ${matchingBookmarks.size} 個匹配的書籤")
            
            // Every match is deleted and queued as DELETE one by one, so several close bookmarks
            // in one chapter can go in one call; a match with a null id is skipped.
            for (bookmark in matchingBookmarks) {
                val id = bookmark.id
                if (id != null) {
                    Log.d(TAG, "  刪除書籤 ID: $id, idRef=${bookmark.idRef}, progression=${bookmark.percentOfHtml}")
                    dao.deleteById(id)
                    enqueuePendingUpload(AnnotationAction.DELETE, bookmark)
                }
            }
            
            Log.d(TAG, "✅ 書籤刪除成功")
        } catch (e: Exception) {
            Log.e(TAG, "根據 Locator 刪除書籤失敗", e)
        }
    }

    /**
     * 檢查是否存在書籤
     */
    suspend fun hasBookmark(bookId: String, idRef: String, cfi: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // A row must match all three values exactly, so a CFI string that differs only in form
            // counts as absent.
            dao.queryByBookIdAndIdrefAndCfi(bookId, idRef, cfi) != null
        } catch (e: Exception) {
            Log.e(TAG, "檢查書籤失敗", e)
            false
        }
    }

    /**
     * 更新書籤
     */
    suspend fun updateBookmark(bookmarkId: Long, locator: Locator, isHorizontal: Boolean = true, opfIdMapper: OpfIdMapper? = null) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "更新書籤: id=$bookmarkId")

            val existingBookmark = dao.queryById(bookmarkId)
            if (existingBookmark != null) {
                // The stored bookId is kept; toEpubBookmark sets locatorJson, and the idRef goes
                // through opfIdMapper as in addBookmark. The old entry is withdrawn from the
                // PendingUpload queue as deleteBookmark does, and the new one queued as addBookmark does.
                val updatedEntity = locator.toEpubBookmark(existingBookmark.bookId ?: "", isHorizontal, opfIdMapper).apply {
                    // The old id is kept so that update changes the existing row instead of adding
                    // one.
                    id = bookmarkId
                }
                dao.update(updatedEntity)
                // The DELETE entry is built from the old row and queued before the ADD for the new
                // one.
                enqueuePendingUpload(AnnotationAction.DELETE, existingBookmark)
                enqueuePendingUpload(AnnotationAction.ADD, updatedEntity)
                Log.d(TAG, "書籤更新成功")
            } else {
                // An unknown id only logs a warning; nothing is written or queued.
                Log.w(TAG, "找不到書籤: id=$bookmarkId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新書籤失敗", e)
        }
    }

    /**
     * 刪除所有書籤
     */
    suspend fun deleteAllBookmarks(bookId: String) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除所有書籤: bookId=$bookId")
            val allBookmarks = dao.queryByBookId(bookId)
            // Rows are deleted one at a time by id, and nothing is queued for upload here.
            for (bookmark in allBookmarks) {
                val id = bookmark.id
                if (id != null) {
                    dao.deleteById(id)
                }
            }
            // The count is the number of rows queried, including any skipped for a null id.
            Log.d(TAG, "已刪除 ${allBookmarks.size} 筆書籤")
        } catch (e: Exception) {
            Log.e(TAG, "刪除所有書籤失敗", e)
        }
    }

    /**
     * 記錄異動資料到 PendingUpload 表
     */
    internal fun enqueuePendingUpload(action: AnnotationAction, bookmark: EpubBookmark) {
        // Errors are only logged, so a failed queue write does not undo or fail the bookmark
        // change that was already saved.
        try {
            // The first two constructor properties and locatorJson are set to null on a copy
            // before serializing, so the stored Locator JSON is not in the upload value and the
            // caller's entity stays unchanged.
            val safeBookmark = bookmark.copy(null, null, locatorJson = null)

            val actionStr = action.value
            // deliverId comes from bookId through StringUtils.subStringFromDot, and updateTime is
            // the current epoch milliseconds as a string.
            val pendingUpload = PendingUploadAnnotationInfo(
                deliverId = StringUtils.subStringFromDot(bookmark.bookId),
                action = actionStr,
                type = AnnotationType.EPUB_BOOKMARK.value,
                value = ConvertUtils.formatJsonForUploadModify(safeBookmark),
                updateTime = System.currentTimeMillis().toString(),
            )

            // ADD goes through insertOrUpdate; any other action, DELETE in this adapter, goes
            // through deleteInPendingUploadMode.
            if(action == AnnotationAction.ADD)
                pendingUploadDao.insertOrUpdate(pendingUpload)
            else
                pendingUploadDao.deleteInPendingUploadMode(pendingUpload)

            Log.d(
                TAG,
                "PendingUpload 已記錄: action=${action.value}, deliverId=${pendingUpload.deliverId}"
            )
        } catch (e: Exception) {
            Log.e(TAG, "PendingUpload 記錄失敗", e)
        }
    }
}
