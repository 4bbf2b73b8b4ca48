/*
 * Resolves the CMS book setting for one deliverId, checking the local database first and calling
 * the epubBookSetting API only on a miss. getOrFetch runs on the IO dispatcher and either returns
 * the stored row or hands off to fetchFromApi. fetchFromApi maps any successful response into a
 * CmsBookSetting and inserts it, so later calls for that id are served from the database. A
 * missing API client, a Failure response or a thrown exception returns null without storing
 * anything, so that deliverId is tried against the API again on the next call.
 */
package com.ixvinix.myBook.readingmode.epub.reader.settings

import android.util.Log

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.CmsBookSetting
import com.ixvinix.mybook.api.ApiResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CmsBookSetting Repository。
 * - 先從 DB 查詢，有就直接回傳。
 * - DB 沒有才 call API（epubBookSetting GET），
 *   並把結果（含空值）存入 DB，確保同一 deliverId 不重複 call API。
 */
class CmsBookSettingRepository {

    /**
     * Obtained once when the repository is created; every read and write in this class goes
     * through this DAO.
     */
    private val dao = MyBookDB.get().cmsBookSettingDao()

    /**
     * 取得指定 deliverId 的 CMS 設定。
     * DB 已有 → 直接回傳；沒有 → call API → 存 DB → 回傳。
     * API 回傳 204 或空資料也會存 DB（可找到的欄位）。
     */
    suspend fun getOrFetch(deliverId: String): CmsBookSetting? = withContext(Dispatchers.IO) {
        // 1. 先查 DB
        val cached = dao.queryByDeliverId(deliverId)
        // Any stored row counts as a hit, including one built from deliverId alone, so an empty
        // API answer stops further API calls for that id.
        if (cached != null) {
            Log.d(TAG, "DB 已有 CMS 記錄: deliverId=$deliverId")
            return@withContext cached
        }

        // 2. DB 沒有 → call API
        Log.d(TAG, "首次查詢，call API: deliverId=$deliverId")
        fetchFromApi(deliverId)
    }

    private suspend fun fetchFromApi(deliverId: String): CmsBookSetting? {
        return try {
            // Returns before any insert, so the next call tries again.
            val api = Api.deliverWeb ?: return null
            val response = api.epubBookSetting(deliverId, "0")

            when (response) {
                is ApiResponse.Success -> {
                    // Every response code wrapped in Success is persisted. Only a 200 with
                    // non-null data fills the fields; 204 and any other code store an empty
                    // record.
                    val setting = when (response.responseCode) {
                        200 -> {
                            val json = response.data
                            if (json != null) {
                                // Nested values map to null when their object is absent, while the
                                // portrait visibility flag defaults to true when portrait or its
                                // flag is missing.
                                CmsBookSetting(
                                    deliverId,
                                    json.syncTime,
                                    json.layout,
                                    json.slidePage?.value,
                                    json.fontStyle?.value,
                                    json.portrait?.value,
                                    json.portrait?.isShow ?: true,
                                    json.direction
                                )
                            } else {
                                // 200 但 data 為 null，存一筆空記錄避免 re-fetch
                                CmsBookSetting(deliverId)
                            }
                        }
                        204 -> {
                            // API 回 204 表示無設定，存一筆空記錄避免 re-fetch
                            CmsBookSetting(deliverId)
                        }
                        else -> {
                            CmsBookSetting(deliverId)
                        }
                    }
                    // The inserted record is the one returned, so the caller sees exactly what
                    // later cache hits will return.
                    dao.insert(setting)
                    // A non-null syncTime is the marker logged here, so empty records log
                    // hasCmsData=false.
                    Log.d(TAG, "API 結果已存入 DB: deliverId=$deliverId, hasCmsData=${setting.syncTime != null}")
                    setting
                }
                is ApiResponse.Failure -> {
                    Log.w(TAG, "API 呼叫失敗: deliverId=$deliverId, error=${response.responseMessage}")
                    null
                }
                else -> null
            }
        } catch (e: Exception) {
            // This catch covers both the network call and the insert, and returns null in both
            // cases.
            Log.e(TAG, "API 呼叫異常: deliverId=$deliverId", e)
            null
        }
    }

    companion object {
        private const val TAG = "CmsBookSettingRepo"
    }
}
