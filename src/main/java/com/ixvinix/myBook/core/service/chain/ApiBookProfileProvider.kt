/*
 * Fetches a book profile from the remote API as one link of a provider chain, and records per-book
 * sync metadata from the response. getBookProfile makes the call and has
 * processBookProfileApiResult store the sync and call times. It returns the profile, or hands the
 * request to the next link when the profile is missing, the response is not a success, or any
 * exception is thrown.
 */
package com.ixvinix.myBook.core.service.chain

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.api.BookProfileRequest
import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonBookProfile

class ApiBookProfileProvider (nextChain: BookProfileProvider?) : BookProfileProvider(nextChain) {
    private val tagName: String = javaClass.getSimpleName()

    override suspend fun getBookProfile(request: BookProfileRequest): JsonBookProfile? {
        try {
            val deliverId = request.deliverId
            val syncTime = request.syncTime
            // A null deliverId or syncTime throws here and a null Api.apis yields null; both cases
            // end in doNext below.
            val apiResult = Api.apis?.contentProfile(deliverId!!, syncTime!!)
            if (apiResult is ApiResponse.Success) {
                processBookProfileApiResult(
                    deliverId!!,
                    apiResult.responseCode,
                    apiResult.data
                )
                val bookProfile = apiResult.data
                // A success with no body still updates the stored times, but the request then
                // falls through to the next link.
                if (bookProfile != null) {
                    return bookProfile
                }
            }
        } catch (e: Exception) {
            LogUtils.e(tagName, e.message, e)
        }

        return doNext(request)
    }

    private fun processBookProfileApiResult(deliverId: String, httpStatusCode: Int, bookProfile: JsonBookProfile?) {
        val bookProfileSyncTimeKey = "${deliverId}_KEY_OF_BOOK_PROFILE_SYNC_TIME"
        val bookProfileCallTimeKey = "${deliverId}_KEY_OF_BOOK_PROFILE_CALL_TIME"

        // A 200 stores the profile's synctime, or "0" when it is absent, plus the current time. A
        // 204 clears both keys. Any other code only refreshes the call time.
        when (httpStatusCode) {
            200 -> {
                val profileSyncTime = bookProfile?.synctime ?: "0"

                SyncTimeUtils.writeSyncTime(bookProfileSyncTimeKey, profileSyncTime)
                SyncTimeUtils.writeSyncTime(bookProfileCallTimeKey, System.currentTimeMillis().toString())
            }
            204 -> {
                SyncTimeUtils.deleteSyncTime(bookProfileSyncTimeKey)
                SyncTimeUtils.deleteSyncTime(bookProfileCallTimeKey)
            }
            else -> SyncTimeUtils.writeSyncTime(bookProfileCallTimeKey, System.currentTimeMillis().toString())
        }
    }
}
