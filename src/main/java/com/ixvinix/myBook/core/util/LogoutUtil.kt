/*
 * Logs the user out by choosing a path from the stored login type: TWM SSO and FB sessions are
 * ended through their authenticators, Apple and MoMo tokens are deactivated on the delivery web
 * service, and other types go straight to local cleanup. Every successful path ends in
 * doBeforeLogout, which runs the caller's action, clears account data on the IO dispatcher and
 * then hides progress. The progress callback is shown first with an empty message and later hidden
 * with either an empty message or an authenticator's error. Coroutines run in the activity's
 * lifecycleScope.
 */
package com.ixvinix.myBook.core.util

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.FBAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.TWMAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.IDeliverWebApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LogoutUtil {

    fun doLogout(
        activity: AppCompatActivity,
        doBeforeLogoutAction: () -> Unit,
        isShowProgressDialogAction: (isShow:Boolean, errorMsg: String) -> Unit
    ) {
        isShowProgressDialogAction(true, "")
        // The keep-books flag is written before any remote call, so it stays set even when a
        // logout path later fails.
        noCleanDownloadBook()

        activity.lifecycleScope.launch {
            LogUtils.debugWithAppTag("Logout type ${AccountDataManager.getLoginTypeCode()}")
            val type = AccountDataManager.getLoginTypeCode()
            if (type == LoginType.TWMSSO.code) {
                twmLogout(
                    activity,
                    doBeforeLogoutAction,
                    isShowProgressDialogAction
                )
            } else if (type == LoginType.FB.code) {
                fbLogout(
                    activity,
                    doBeforeLogoutAction,
                    isShowProgressDialogAction
                )
            } else if (type == LoginType.APPLE.code || type == LoginType.MOMO.code) {
                // signOut returns nothing to check, so local cleanup always follows, whether the
                // server call succeeded, failed or was skipped.
                signOut(activity)
                doBeforeLogout(
                    activity,
                    doBeforeLogoutAction,
                    isShowProgressDialogAction
                )
            } else {
                // Any unmatched login type makes no remote call and only clears local data.
                doBeforeLogout(
                    activity,
                    doBeforeLogoutAction,
                    isShowProgressDialogAction
                )
            }
        }
    }

    /**
     * On success a coroutine is relaunched in the activity's lifecycleScope, because
     * doBeforeLogout is suspend and the listener callback is not; on error no account data is
     * cleared and the message goes to the progress callback.
     */
    fun twmLogout(
        activity: AppCompatActivity,
        doBeforeLogoutAction: () -> Unit,
        isShowProgressDialogAction: (isShow:Boolean, errorMsg: String) -> Unit
    ) {
        val authenticator = TWMAuthenticator(activity)
        authenticator.requestLogout(AccountDataManager.getToken(), object : OnLogoutCompleteListener {
            override fun onLogoutSuccess(loginType: Int) {
                activity.lifecycleScope.launch {
                    doBeforeLogout(
                        activity,
                        doBeforeLogoutAction,
                        isShowProgressDialogAction
                    )
                }
            }

            override fun onError(loginType: Int, errorMessage: String) {
                isShowProgressDialogAction(false, errorMessage)
            }
        })
    }

    /**
     * Same flow as twmLogout, using FBAuthenticator for the remote step.
     */
    fun fbLogout(
        activity: AppCompatActivity,
        doBeforeLogoutAction: () -> Unit,
        isShowProgressDialogAction: (isShow:Boolean, errorMsg: String) -> Unit
    ) {
        val authenticator = FBAuthenticator(activity)
        authenticator.requestLogout(AccountDataManager.getToken(), object : OnLogoutCompleteListener {
            override fun onLogoutSuccess(loginType: Int) {
                activity.lifecycleScope.launch {
                    doBeforeLogout(
                        activity,
                        doBeforeLogoutAction,
                        isShowProgressDialogAction
                    )
                }
            }

            override fun onError(loginType: Int, errorMessage: String) {
                isShowProgressDialogAction(false, errorMessage)
            }
        })
    }

    /**
     * The caller's action runs before account data is cleared, so it still sees the logged-in
     * account; progress is hidden only after clearing has finished.
     */
    suspend fun doBeforeLogout(
        activity: AppCompatActivity,
        updateMonthlyServiceAction: () -> Unit,
        isShowProgressDialogAction: (isShow:Boolean, errorMsg: String) -> Unit) {
        updateMonthlyServiceAction()
        logoutAndClearAccountData(activity)
        isShowProgressDialogAction(false, "")
    }

    /**
     * Deactivates the stored token on the delivery service, sending it encrypted with the device
     * id and push registration token; nothing is sent when the delivery URL or token is empty or
     * no API client is available.
     */
    suspend fun signOut(context: Context) {
        withContext(Dispatchers.IO) {
            val deliveryUrl: String = PropertiesModel.getPropertiesValue("DELIVERY_URL")
            val token = AccountDataManager.getToken()
            if (deliveryUrl.isNotEmpty() && token.isNotEmpty()) {
                val deviceId: String? = UtilTools.getDeviceId(context)
                val regId: String = PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")
                val api: IDeliverWebApi? = Api.getDeliverWeb()
                if (api != null) {
                    // Only a successful response is logged; failure and network errors are
                    // ignored, so logout never stops here.
                    when (val apiResponse = api.inactiveSSOToken(
                        value = AESUtil.encryptWithKey2(token),
                        deviceId = deviceId,
                        registerToken = regId)
                    ) {
                        is ApiResponse.Success -> {
                            (apiResponse.data)?.let { jsonInactiveSSOToken ->
                                LogUtils.debugWithAppTag("logout success: ${jsonInactiveSSOToken.message}")
                            }

                        }
                        is ApiResponse.Failure -> {}
                        ApiResponse.NetworkError -> {}
                    }

                }
            }
        }
    }

    /**
     * Clearing runs on the IO dispatcher so storage work stays off the main thread.
     */
    private suspend fun logoutAndClearAccountData(context: Context) {
        withContext(Dispatchers.IO) {
            AccountDataManager.clearAccountDataSuspended(context)
        }

    }

    // Keep downloaded books on logout
    private fun noCleanDownloadBook() {
        // false under this key tells logout cleanup not to delete downloaded book data.
        PropertiesModel.setPropertiesValue("logout_delete_book_data", false)
    }
}
