/*
 * Logs a user out of the carrier SSO login by having the server inactivate the token. This is the
 * same encrypted-token request that the Facebook flow makes, but no SDK session is cleared, and
 * the listener is captured directly instead of being kept in a field. The request runs on an IO
 * thread and the result is handled on the main thread. On success, every download counter is
 * erased. Failures are split into two kinds: a server reply with another ret_code passes on the
 * server's message, and a missing reply sends a local LOGOUT_ERROR string.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator

import android.content.Context

import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.download.DownloadBookCounter
import com.ixvinix.mybook.api.bean.JsonInactiveSSOToken
import com.ixvinix.mybook.api.getSuccess

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 台哥大SSO登入登出器
 * */
class TWMAuthenticator(context: Context) : Authenticator() {
    /**
     * Weak so the pending request does not keep the context alive; it may be null when the
     * coroutine reads it.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun requestLogout(
        token: String,
        listener: OnLogoutCompleteListener
    ) {
        // Not tied to any lifecycle, so the listener may be called after its screen has closed.
        GlobalScope.launch(Dispatchers.Main) {
            // Exceptions become null here, the same as a null deliverWeb or a null from
            // getSuccess.
            val result = withContext(Dispatchers.IO) {
                try {
                    val deviceId = UtilTools.getDeviceId(contextRef.get())
                    val KEY_PUSH_TOKEN =
                        PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")
                    Api.deliverWeb?.inactiveSSOToken(
                        AESUtil.encryptWithKey2(token),
                        deviceId,
                        KEY_PUSH_TOKEN
                    )
                        ?.getSuccess<JsonInactiveSSOToken>()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (result != null) {
                // Download counters are erased only after a confirmed logout; a rejected token
                // leaves them untouched.
                if ("0" == result.ret_code) {
                    listener.onLogoutSuccess(LoginType.TWMSSO.code)
                    DownloadBookCounter.doAction(DownloadBookCounter.Action.EraseAll, null)
                } else {
                    listener.onError(
                        LoginType.TWMSSO.code, result.message
                    )
                }
            } else {
                // The error text needs a context for getString; if the context has already been
                // collected, the listener is never called at all.
                val context = contextRef.get()
                if (context != null) {
                    listener.onError(
                        LoginType.TWMSSO.code,
                        context.getString(R.string.LOGOUT_ERROR)
                    )
                }
            }
        }
    }
}
