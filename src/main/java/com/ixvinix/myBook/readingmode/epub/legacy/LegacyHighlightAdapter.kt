/*
 * Stores and reads a book's highlights and notes in the table behind HighlightDao, converting each
 * row to a Readium Locator with toLocator and each incoming Locator to a row with toHighlight.
 * Both kinds share one table, and the isNote value tells them apart, checked in memory after each
 * query. Every public method switches to Dispatchers.IO and catches its own failures, so callers
 * get an empty list, null or false instead of an exception. The two temp-serialize add paths
 * insert the row, swap the new id into the serialize text and update the row, all in one
 * transaction. After that commits, they write a pending-upload record through
 * enqueuePendingUpload, as deleteHighlight does after its delete; no other write path records one.
 */
package com.ixvinix.myBook.readingmode.epub.legacy

import android.content.Context
import android.util.Log
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.util.ConvertUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.HighlightDao
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.entity.AnnotationAction
import com.ixvinix.myBook.data.entity.AnnotationType
import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import com.ixvinix.myBook.readingmode.epub.util.HighlightBridge
import com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Locator

/**
 * Keeps no per-call state: the database handle and both DAOs are read once at construction, and
 * each method works only from its arguments.
 */
class LegacyHighlightAdapter(context: Context) {

    companion object {
        private const val TAG = "✏️LegacyHighlight"
        /**
         * These are compared with Highlight.isNote, so a row with a null isNote or any other value
         * appears in neither getHighlights nor getNotes.
         */
        const val TYPE_HIGHLIGHT = 0  // 一般標籤
        const val TYPE_NOTE = 1       // 想法筆記
    }

    /**
     * The database handle is kept as well as the DAOs because the add paths need
     * db.runInTransaction.
     */
    private val db = MyBookDB.get()
    private val dao: HighlightDao = db.highlightDao()
    private val pendingUploadDao: PendingUploadAnnotationInfoDao = db.pendingUploadAnnotationInfoDao()

    /**
     * 取得指定書籍的所有劃線
     */
    suspend fun getHighlights(bookId: String): List<Locator> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "讀取劃線: bookId=$bookId")

            // Every row of the book is loaded and notes are dropped here in memory, so the cost
            // grows with notes as well as highlights.
            val highlights = dao.queryByBookId(bookId)
                .filter { it.isNote == TYPE_HIGHLIGHT }

            Log.d(TAG, "找到 ${highlights.size} 筆劃線")

            highlights.map { it.toLocator() }
        } catch (e: Exception) {
            Log.e(TAG, "讀取劃線失敗", e)
            // A failure on any single row, in the query or in toLocator, discards the whole
            // result, so an empty list can mean either no highlights or a failed read.
            emptyList()
        }
    }

    /**
     * 取得指定書籍的所有筆記
     */
    suspend fun getNotes(bookId: String): List<Locator> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "讀取筆記: bookId=$bookId")

            // Same query as getHighlights with the opposite filter, so one book's rows are split
            // between the two methods by isNote alone.
            val notes = dao.queryByBookId(bookId)
                .filter { it.isNote == TYPE_NOTE }

            Log.d(TAG, "找到 ${notes.size} 筆筆記")

            notes.map { it.toLocator() }
        } catch (e: Exception) {
            Log.e(TAG, "讀取筆記失敗", e)
            emptyList()
        }
    }

    /**
     * 取得指定章節的所有劃線
     */
    suspend fun getHighlightsByIdRef(bookId: String, idRef: String): List<Locator> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "讀取章節劃線: bookId=$bookId, idRef=$idRef")

            // Narrows to one chapter by idRef in the DAO, then still keeps only isNote ==
            // TYPE_HIGHLIGHT, so a chapter's notes are never returned here.
            val highlights = dao.queryByBookIdAndIdref(bookId, idRef)
                .filter { it.isNote == TYPE_HIGHLIGHT }

            Log.d(TAG, "找到 ${highlights.size} 筆章節劃線")

            highlights.map { it.toLocator() }
        } catch (e: Exception) {
            Log.e(TAG, "讀取章節劃線失敗", e)
            emptyList()
        }
    }

    /**
     * 新增劃線
     *
     * @param bookId 書籍 ID
     * @param locator Locator 資訊
     * @param opfIdMapper OPF 轉換器
     * @return 新增的劃線 ID
     */
    suspend fun addHighlight(bookId: String, locator: Locator, opfIdMapper: OpfIdMapper? = null): Long? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增劃線: bookId=$bookId, href=${locator.href}")

            // Without an opfIdMapper, toHighlight gets null and builds the row without that
            // conversion. This plain insert records no pending upload.
            val highlight = locator.toHighlight(bookId, TYPE_HIGHLIGHT, opfIdMapper)
            val id = dao.insert(highlight)

            Log.d(TAG, "劃線新增成功: id=$id")
            id
        } catch (e: Exception) {
            Log.e(TAG, "新增劃線失敗", e)
            null
        }
    }

    /**
     * ✅ 新增劃線(含 serialize)
     *
     * 流程:
     * 1. 若有 serialize 則先設定到劃線
     * 2. 在 transaction 中 Insert 劃線
     *
     * @param bookId 書籍 ID
     * @param locator Locator 資訊
     * @param serialize 要存入的 serialize
     * @return 新增的劃線 ID
     */
    suspend fun addHighlightWithSerialize(
        bookId: String,
        locator: Locator,
        serialize: String?,
        opfIdMapper: OpfIdMapper? = null
    ): Long? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增劃線(含serialize): bookId=$bookId, href=${locator.href}")
            
            val highlight = locator.toHighlight(bookId, TYPE_HIGHLIGHT, opfIdMapper)

            // 設定 serialize (空值時不設定)
            if (!serialize.isNullOrEmpty()) {
                highlight.serialize = serialize
            }

            // ✅ 在事務中執行 Insert
            var newId: Long? = null

            // The block's own result is not used, so the id is passed out through the captured var
            // newId.
            db.runInTransaction {
                // Step 1: 插入
                val id = dao.insert(highlight)
                newId = id

                Log.d(TAG, "劃線新增成功(含serialize): id=$id, serialize=$serialize")
            }

            newId
        } catch (e: Throwable) { // 攔截所有錯誤 (Exception/Error)
            Log.e(TAG, "新增劃線(含serialize)失敗", e)
            null
        }
    }

    /**
     * ✅ 新增劃線(帶臨時 serialize) - Transaction 版本
     *
     * 流程:
     * 1. Insert 劃線
     * 2. 將臨時 serialize 的佔位符替換成真實 ID
     * 3. UPDATE serialize
     *
     * 整個流程在一個 transaction 內完成
     *
     * @param bookId 書籍 ID
     * @param locator Locator 資訊
     * @param tempSerialize 包含佔位符的 serialize
     * @param opfIdMapper OPF 轉換器
     * @return 新增的劃線 ID，失敗返回 null
     */
    suspend fun addHighlightWithTempSerialize(
        bookId: String,
        locator: Locator,
        tempSerialize: String,
        opfIdMapper: OpfIdMapper? = null
    ): Long? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增劃線(Transaction): bookId=$bookId, href=${locator.href}")
            Log.d(TAG, "  臨時 serialize: $tempSerialize")
            
            // 建立 Highlight 物件
            val highlight = locator.toHighlight(bookId, TYPE_HIGHLIGHT, opfIdMapper)
            
            // locatorJson 直接從 Locator 物件產生
            highlight.locatorJson = locator.toJSON().toString()

            // ✅ 在事務中執行
            var newId: Long? = null

            // The real id exists only after the insert, so the insert, the placeholder swap and
            // the update must run in this order inside the block, as one transaction.
            db.runInTransaction {
                // Step 1: Insert
                val id = dao.insert(highlight)
                Log.d(TAG, "  Step 1: 劃線已 insert, id=$id")

                // Step 2: 替換 serialize 中的佔位符
                val finalSerialize = HighlightBridge.replaceIdInSerialize(tempSerialize, id)
                Log.d(TAG, "  Step 2: 最終 serialize: $finalSerialize")

                // Step 3: Update (直接更新物件的 serialize 欄位)
                highlight.id = id
                highlight.serialize = finalSerialize
                dao.update(highlight)
                Log.d(TAG, "  Step 3: serialize 已更新")

                newId = id
            }

            // This runs only after the transaction has finished; an exception inside it jumps to
            // the catch, so nothing is enqueued for a failed insert.
            if (newId != null) {
                // ✅ 記錄到 Pending Upload
                enqueuePendingUpload(AnnotationAction.ADD, highlight)
            }

            Log.d(TAG, "✅ 劃線新增成功(Transaction): id=$newId")
            newId
        } catch (e: Exception) {
            Log.e(TAG, "❌ 新增劃線(Transaction)失敗", e)
            null
        }
    }

    /**
     * ✅ 新增筆記(帶臨時 serialize) - Transaction 版本
     *
     * @param bookId 書籍 ID
     * @param locator Locator 資訊
     * @param tempSerialize 包含佔位符的 serialize
     * @param opfIdMapper OPF 轉換器
     * @return 新增的筆記 ID，失敗返回 null
     */
    suspend fun addNoteWithTempSerialize(
        bookId: String,
        locator: Locator,
        tempSerialize: String,
        opfIdMapper: OpfIdMapper? = null
    ): Long? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增筆記(Transaction): bookId=$bookId, href=${locator.href}")
            Log.d(TAG, "  臨時 serialize: $tempSerialize")

            // Same flow as addHighlightWithTempSerialize but with TYPE_NOTE, and locatorJson is
            // not rebuilt from the Locator.
            val highlight = locator.toHighlight(bookId, TYPE_NOTE, opfIdMapper)

            var newId: Long? = null

            db.runInTransaction {
                // Step 1: Insert
                val id = dao.insert(highlight)
                Log.d(TAG, "  Step 1: 筆記已 insert, id=$id")

                // Step 2: 替換佔位符
                val finalSerialize = HighlightBridge.replaceIdInSerialize(tempSerialize, id)
                Log.d(TAG, "  Step 2: 最終 serialize: $finalSerialize")

                // Step 3: Update (直接更新物件)
                highlight.id = id
                highlight.serialize = finalSerialize
                dao.update(highlight) // ✅ 直接更新，不重新查詢
                Log.d(TAG, "  Step 3: serialize 已更新")

                newId = id
            }

            // Any failure in enqueuePendingUpload is logged there and swallowed, so the new id is
            // still returned.
            if (newId != null) {
                enqueuePendingUpload(AnnotationAction.ADD, highlight)
            }
            
            Log.d(TAG, "✅ 筆記新增成功(Transaction): id=$newId")
            newId
        } catch (e: Exception) {
            Log.e(TAG, "❌ 新增筆記(Transaction)失敗", e)
            null
        }
    }

    /**
     * 新增筆記
     *
     * @param bookId 書籍 ID
     * @param locator Locator 資訊
     * @param opfIdMapper OPF 轉換器
     * @return 新增的筆記 ID
     */
    suspend fun addNote(bookId: String, locator: Locator, opfIdMapper: OpfIdMapper? = null): Long? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增筆記: bookId=$bookId, href=${locator.href}")

            // Like addHighlight, this writes only the table row; no pending upload is recorded.
            val highlight = locator.toHighlight(bookId, TYPE_NOTE, opfIdMapper)
            val id = dao.insert(highlight)

            Log.d(TAG, "筆記新增成功: id=$id")
            id
        } catch (e: Exception) {
            Log.e(TAG, "新增筆記失敗", e)
            null
        }
    }

    /**
     * ✅ 刪除劃線/筆記
     * 刪除後記錄到 PendingUpload
     */
    suspend fun deleteHighlight(highlightId: Long) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除劃線/筆記: id=$highlightId")
            
            // ✅ 刪除前先讀取完整物件
            val highlight = dao.queryById(highlightId)
            
            dao.deleteById(highlightId)
            
            // ✅ 刪除後記錄到 Pending Upload
            if (highlight != null) {
                enqueuePendingUpload(AnnotationAction.DELETE, highlight)
            }
            Log.d(TAG, "刪除成功")
        } catch (e: Exception) {
            Log.e(TAG, "刪除劃線/筆記失敗", e)
        }
    }

    /**
     * 更新劃線/筆記
     */
    suspend fun updateHighlight(highlightId: Long, locator: Locator) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "更新劃線/筆記: id=$highlightId")

            // 先查詢原有劃線/筆記
            val existing = dao.queryById(highlightId)
            if (existing != null) {
                // id, bookId and isNote come from the existing row, and serialize and locatorJson
                // too when the locator gives none. Every other field is rebuilt from the locator, with
                // no OpfIdMapper. A null bookId becomes "" and a null isNote becomes TYPE_HIGHLIGHT.
                val updated = locator.toHighlight(
                    existing.bookId ?: "",
                    existing.isNote ?: TYPE_HIGHLIGHT
                )
                updated.id = highlightId
                updated.serialize = updated.serialize ?: existing.serialize
                updated.locatorJson = updated.locatorJson ?: existing.locatorJson

                // Edits made here record no pending upload, so only adds and deletes reach the
                // pending-upload table.
                dao.update(updated)

                Log.d(TAG, "更新成功")
            } else {
                Log.w(TAG, "找不到劃線/筆記: id=$highlightId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新劃線/筆記失敗", e)
        }
    }

    /**
     * 只更新 serialize 欄位
     */
    suspend fun updateSerialize(highlightId: Long, serialize: String): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "更新 serialize: id=$highlightId, serialize=$serialize")

            // Reading the full row and writing it back keeps every other field unchanged. Returns
            // false both for a missing id and for any exception.
            val existing = dao.queryById(highlightId)
            if (existing != null) {
                existing.serialize = serialize
                dao.update(existing)
                Log.d(TAG, "serialize 更新成功")
                true
            } else {
                Log.w(TAG, "找不到劃線/筆記: id=$highlightId")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "更新 serialize 失敗", e)
            false
        }
    }

    /**
      * ✅ 更新 locator_json (回填用)
      */
    suspend fun updateLocatorJson(highlightId: Long, locatorJson: String): Boolean = withContext(Dispatchers.IO) {
         try {
             val existing = dao.queryById(highlightId)
             if (existing != null) {
                 // Same read-modify-write as updateSerialize, used to fill in locatorJson on a row
                 // that already exists.
                 existing.locatorJson = locatorJson
                 dao.update(existing)
                 Log.d(TAG, "locatorJson 回填成功: id=$highlightId")
                 true
             } else {
                 Log.w(TAG, "回填失敗，找不到: id=$highlightId")
                 false
             }
         } catch (e: Exception) {
             Log.e(TAG, "回填 locatorJson 失敗", e)
             false
         }
    }

    /**
     * 刪除指定書籍的所有劃線
     */
    suspend fun deleteAllHighlights(bookId: String) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除所有劃線/筆記: bookId=$bookId")

            // Rows are deleted one by one outside a transaction, so a failure midway leaves the
            // earlier deletions in place. No pending-upload records are written.
            val highlights = dao.queryByBookId(bookId)
            for (highlight in highlights) {
                // Rows with a null id are skipped, yet they still count toward the size in the log
                // below.
                highlight.id?.let { dao.deleteById(it) }
            }

            Log.d(TAG, "已刪除 ${highlights.size} 筆劃線/筆記")
        } catch (e: Exception) {
            Log.e(TAG, "刪除所有劃線/筆記失敗", e)
        }
    }

    /**
     * ✅ 記錄資料到 pending_upload_annotation_info 表
     *
     * 此方法會:
     * 1. 建立 Highlight 的 copy
     * 2. 將其轉換為上傳用的格式字串
     * 3. 儲存到 pending_upload_annotation_info 表
     *
     * @param action 修改類型 (ADD 或 DELETE)
     * @param highlight 要記錄的 Highlight 實例
     */
    private fun enqueuePendingUpload(action: AnnotationAction, highlight: Highlight) {
        try {
            // 1. 建立 copy，第 1、3、6、9 個欄位清為 null
            val highlightCopy = highlight.copy(
                null,
                highlight.idRef,
                null,
                highlight.serialize,
                highlight.text,
                null,
                highlight.cfi,
                highlight.title,
                null
            )

            // 2. 建立 PendingUploadAnnotationInfo 實例
            val pendingInfo = PendingUploadAnnotationInfo(
                deliverId = StringUtils.subStringFromDot(highlight.bookId),
                action = action.value,
                type = AnnotationType.EPUB_HIGHLIGHT.value,
                value = ConvertUtils.formatJsonForUploadModify(highlightCopy),
                updateTime = System.currentTimeMillis().toString()
            )

            // 3. 儲存到 pending_upload_annotation_info 表 (ADD 覆蓋寫入，其餘刪除)
            if (action == AnnotationAction.ADD) {
                // Any action other than ADD takes the else branch, so DELETE is passed to
                // deleteInPendingUploadMode with the same built record.
                pendingUploadDao.insertOrUpdate(pendingInfo)
            } else {
                pendingUploadDao.deleteInPendingUploadMode(pendingInfo)
            }

            Log.d(TAG, "PendingUpload 已記錄: action=${action.value}, deliverId=${pendingInfo.deliverId}")
        } catch (e: Exception) {
            // Callers run this after their table write has committed, so a failure here leaves
            // that annotation with no pending record and no error for the caller.
            Log.e(TAG, "PendingUpload 記錄失敗", e)
            // 不拋出異常,避免影響主流程
        }
    }
}
