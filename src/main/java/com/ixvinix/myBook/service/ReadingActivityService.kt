/*
 * Sends a record that a book was opened to the deliver web API on the IO dispatcher and returns
 * the response's success object. A null id or deliverId, an empty token, a missing API client or
 * any thrown exception gives null, and exceptions are logged first.
 */
package com.ixvinix.myBook.service

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadingActivityService : IReadingActivityService {

    private val tagName: String = this::class.java.simpleName

    override suspend fun sendOpenBookRecord(id: Long?, deliverId: String?): JsonResult? = withContext(
        Dispatchers.IO
    ) {
        try {
            if (id == null || deliverId == null) return@withContext null
            // The token check comes before the header is built, so no request is made without one.
            val token = AccountDataManager.getToken().takeIf { it.isNotEmpty() } ?: return@withContext null
            // MOMO logins authenticate with the TWMSSO scheme
            val loginType = AccountDataManager.getLoginType().let { loginType ->
                if (loginType == LoginType.MOMO.text) LoginType.TWMSSO.text else loginType
            }
            val header = mapOf(
                "Authorization" to "$loginType $token",
            )

            Api.getDeliverWeb()?.let {
                val resp = it.sendOpenBookRecord(header, deliverId)
                // The caller's id is written onto the success object, so the result carries the id
                // that was passed in.
                resp?.success?.let { responseObj ->
                    responseObj.apply { this.id = id }
                }
            }
        } catch (ex: Exception) {
            LogUtils.e(tagName, ex.message, ex)
            null
        }
    }
}
