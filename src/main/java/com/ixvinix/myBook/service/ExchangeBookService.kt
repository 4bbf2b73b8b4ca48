/*
 * Redeems a serial code for a book through the delivery web API and reports the outcome through a
 * callback. exchange runs callApi on the IO dispatcher, then invokes the callback on the main
 * thread. Every API answer other than a 200 with data becomes a JsonExchangeBook with code "-999"
 * and a localized description. A missing API client or a thrown exception yields null.
 */
package com.ixvinix.myBook.service

import android.content.Context
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonExchangeBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExchangeBookService(private val context: Context) : IExchangeBookService {

    override suspend fun exchange(serialCode: String, callback: (JsonExchangeBook?) -> Unit) {
        withContext(Dispatchers.Main) {
            val exchangeBook = callApi(serialCode)
            callback(exchangeBook)
        }
    }

    private suspend fun callApi(serialCode: String): JsonExchangeBook? {
        return withContext(Dispatchers.IO) {
            try {
                val response = run {
                    val uid: String = AccountDataManager.uid
                    val subId: String = AccountDataManager.subid
                    val token: String? = AccountDataManager.token
                    // An account logged in with the MOMO type is sent to the API as TWMSSO, and
                    // other types pass through unchanged.
                    val loginType: String? = if (AccountDataManager.loginType == LoginType.MOMO.text) {
                        LoginType.TWMSSO.text
                    } else {
                        AccountDataManager.loginType
                    }
                    // The account token is sent as iapUid. A null login type makes the non-null
                    // assertion throw, and the catch below turns that into a null result.
                    Api.deliverWeb?.exchangeBook(
                        uid = uid,
                        subId = subId,
                        code = serialCode,
                        iapUid = token,
                        loginType = loginType!!,
                    )
                } ?: return@withContext null

                // For example, a Success with code 204 gives the wait-timeout message, while a
                // Success with code 500 gives the generic error.
                return@withContext when (response) {
                    is ApiResponse.Success -> {
                        when (response.responseCode) {
                            200 -> response.data ?: getDefaultError(this@ExchangeBookService.context)
                            204 -> getNoContentError(this@ExchangeBookService.context)
                            else -> getDefaultError(this@ExchangeBookService.context)
                        }
                    }

                    is ApiResponse.Failure, ApiResponse.NetworkError -> getDefaultError(this@ExchangeBookService.context)
                }
            } catch (e: Exception) {
                // Logs under this class's simple name, and the caller then receives null rather
                // than an error object.
                LogUtils.e(this@ExchangeBookService.javaClass.simpleName, e.message, e)
                return@withContext null
            }
        }
    }

    private fun getDefaultError(context: Context): JsonExchangeBook {
        return JsonExchangeBook().apply {
            code = "-999"
            desc = context.resources.getString(R.string.book_exchange_other_err)
        }
    }

    private fun getNoContentError(context: Context): JsonExchangeBook {
        return JsonExchangeBook().apply {
            code = "-999"
            desc = context.resources.getString(R.string.book_exchange_wait_timeout)
        }
    }
}
