/*
 * Fetches the signed-in user's account info from the deliver web API on the IO dispatcher. It uses
 * an Authorization header built from the stored login type and token.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonAccountInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserProfileService internal constructor() : IUserProfileService {
    /**
     * Builds "<prefix> <token>", where a MOMO login uses the TWMSSO text as the prefix and any
     * other login type is used as is. For example, login type X with token abc gives "X abc".
     */
    private fun getToken(): String {
        val tokenPre: String? = if (AccountDataManager.getLoginType() == LoginType.MOMO.text) {
            LoginType.TWMSSO.text
        } else {
            AccountDataManager.getLoginType()
        }
        return tokenPre + " " + AccountDataManager.getToken()
    }

    override suspend fun getUserAccountInfo(): JsonAccountInfo? = withContext(Dispatchers.IO) {
        if (getToken().isEmpty()) {
            return@withContext null
        }
        try {
            val headers = mapOf("Authorization" to getToken())
            when (val response = Api.getDeliverWeb()?.getAccountInfo(headers)
            ) {
                is ApiResponse.Success -> {
                    return@withContext response.data
                }

                is ApiResponse.Failure -> {
                    // Only a 401 failure is turned into a result: an account info object carrying
                    // the code "0012" in its last field and null elsewhere. Other failures, a null
                    // API and caught exceptions all end in null.
                    when(response.responseCode){
                        401 -> return@withContext JsonAccountInfo(null, null, null, "0012")
                    }
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            LogUtils.e("getUserAccountInfo", e.message, e)
        }
        return@withContext null
    }
}
