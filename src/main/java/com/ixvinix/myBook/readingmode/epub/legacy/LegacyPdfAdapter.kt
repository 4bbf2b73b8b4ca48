/*
 * Bridges Readium Locator objects to the app's stored PDF bookmarks and annotations, keyed by a
 * deliverId string and, for single records, a page number. Each public method is a suspend
 * function that runs its database work on Dispatchers.IO, so callers may invoke it from the main
 * thread. Reads turn stored rows into Locators with toLocator, writes turn Locators into rows with
 * toPdfBookmark or toPdfAnnotation, and the DAOs persist them. Exceptions do not reach the caller:
 * each method catches them, logs under TAG and returns an empty list, false, or nothing.
 */
package com.ixvinix.myBook.readingmode.epub.legacy

import android.content.Context
import android.util.Log
import com.ixvinix.myBook.data.MyBookDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Locator

class LegacyPdfAdapter(context: Context) {
    /**
     * The database handle and both DAOs are fetched once when the adapter is built and shared by
     * every call.
     */
    private val db = MyBookDB.get()
    private val bookmarkDao = db.pdfBookmarkDao()
    private val annotationDao = db.pdfAnnotationDao()

    // region Bookmarks

    suspend fun getBookmarks(deliverId: String): List<Locator> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "讀取 PDF 書籤: deliverId=$deliverId")
            // A null result from the DAO is treated as no bookmarks, so an unknown deliverId
            // yields an empty list.
            val bookmarks = bookmarkDao.query(deliverId) ?: emptyList()
            Log.d(TAG, "找到 ${bookmarks.size} 筆 PDF 書籤")
            bookmarks.map { it.toLocator().also { locator ->
                Log.d(TAG, "書籤轉換: page=${locator.locations.position}")
            }}
        } catch (e: Exception) {
            Log.e(TAG, "讀取 PDF 書籤失敗", e)
            emptyList()
        }
    }

    suspend fun addBookmark(deliverId: String, locator: Locator): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增 PDF 書籤: deliverId=$deliverId, page=${locator.locations.position}")
            // Returns true only when insert finishes without throwing; false means the failure was
            // already logged.
            val bookmark = locator.toPdfBookmark(deliverId)
            bookmarkDao.insert(bookmark)
            Log.d(TAG, "PDF 書籤新增成功")
            true
        } catch (e: Exception) {
            Log.e(TAG, "新增 PDF 書籤失敗", e)
            false
        }
    }

    suspend fun deleteBookmark(deliverId: String, page: Int) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除 PDF 書籤: deliverId=$deliverId, page=$page")
            // The row is looked up first because delete takes the row object, not the key; a page
            // with no bookmark is only logged as a warning.
            val bookmark = bookmarkDao.query(deliverId, page)
            if (bookmark != null) {
                bookmarkDao.delete(bookmark)
                Log.d(TAG, "PDF 書籤刪除成功")
            } else {
                Log.w(TAG, "找不到書籤")
            }
        } catch (e: Exception) {
            Log.e(TAG, "刪除 PDF 書籤失敗", e)
        }
    }

    suspend fun hasBookmark(deliverId: String, page: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            // False covers both an absent bookmark and a failed lookup, so callers cannot tell the
            // two apart.
            bookmarkDao.query(deliverId, page) != null
        } catch (e: Exception) {
            Log.e(TAG, "檢查 PDF 書籤失敗", e)
            false
        }
    }

    suspend fun deleteAllBookmarks(deliverId: String) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除所有 PDF 書籤: deliverId=$deliverId")
            // Rows are deleted one at a time; if one delete throws, the loop stops, the remaining
            // rows stay stored and the count log is skipped.
            val bookmarks = bookmarkDao.query(deliverId) ?: emptyList()
            bookmarks.forEach { bookmarkDao.delete(it) }
            Log.d(TAG, "已刪除 ${bookmarks.size} 筆 PDF 書籤")
        } catch (e: Exception) {
            Log.e(TAG, "刪除所有 PDF 書籤失敗", e)
        }
    }

    // endregion

    // region Annotations

    suspend fun getAnnotations(deliverId: String): List<Locator> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "讀取 PDF 註解: deliverId=$deliverId")
            val annotations = annotationDao.query(deliverId) ?: emptyList()
            Log.d(TAG, "找到 ${annotations.size} 筆 PDF 註解")
            // Each annotation's highlight text is logged next to its page.
            annotations.map { it.toLocator().also { locator ->
                Log.d(TAG, "註解轉換: page=${locator.locations.position}, text=${locator.text.highlight}")
            }}
        } catch (e: Exception) {
            Log.e(TAG, "讀取 PDF 註解失敗", e)
            emptyList()
        }
    }

    suspend fun addAnnotation(deliverId: String, locator: Locator): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "新增 PDF 註解: deliverId=$deliverId, page=${locator.locations.position}")
            val annotation = locator.toPdfAnnotation(deliverId)
            annotationDao.insert(annotation)
            Log.d(TAG, "PDF 註解新增成功")
            true
        } catch (e: Exception) {
            Log.e(TAG, "新增 PDF 註解失敗", e)
            false
        }
    }

    suspend fun updateAnnotation(deliverId: String, locator: Locator) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "更新 PDF 註解: deliverId=$deliverId, page=${locator.locations.position}")
            val annotation = locator.toPdfAnnotation(deliverId)
            // Unlike addAnnotation, this goes through insertOrUpdate and returns no result; errors
            // are only logged.
            annotationDao.insertOrUpdate(annotation)
            Log.d(TAG, "PDF 註解更新成功")
        } catch (e: Exception) {
            Log.e(TAG, "更新 PDF 註解失敗", e)
        }
    }

    suspend fun deleteAnnotation(deliverId: String, page: Int) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除 PDF 註解: deliverId=$deliverId, page=$page")
            // Same lookup-then-delete pattern as deleteBookmark, applied to annotations.
            val annotation = annotationDao.query(deliverId, page)
            if (annotation != null) {
                annotationDao.delete(annotation)
                Log.d(TAG, "PDF 註解刪除成功")
            } else {
                Log.w(TAG, "找不到註解")
            }
        } catch (e: Exception) {
            Log.e(TAG, "刪除 PDF 註解失敗", e)
        }
    }

    suspend fun deleteAllAnnotations(deliverId: String) = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "刪除所有 PDF 註解: deliverId=$deliverId")
            // Same one-by-one deletion as deleteAllBookmarks, so a throwing delete leaves later
            // annotations in place.
            val annotations = annotationDao.query(deliverId) ?: emptyList()
            annotations.forEach { annotationDao.delete(it) }
            Log.d(TAG, "已刪除 ${annotations.size} 筆 PDF 註解")
        } catch (e: Exception) {
            Log.e(TAG, "刪除所有 PDF 註解失敗", e)
        }
    }

    // endregion

    companion object {
        /**
         * Log tag shared by every message in this class.
         */
        private const val TAG = "📄LegacyPdf"
    }
}
