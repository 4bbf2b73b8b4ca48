/*
 * Logs a Facebook user out in two stages. requestLogout first clears the Facebook SDK session at
 * once, then stores the listener and starts inactiveSSOToken. That method asks the server to
 * inactivate the encrypted SSO token on an IO thread and reports back on the main thread. Success
 * is reported only when the server returns ret_code "0"; every other outcome goes to onError with
 * the FB login code.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator

import android.content.Context

import com.facebook.login.LoginManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.mybook.api.bean.JsonInactiveSSOToken
import com.ixvinix.mybook.api.getSuccess

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * FB登入登出器
 * */
class FBAuthenticator(context: Context) : Authenticator() {
    /**
     * Held weakly so the background call does not keep the context alive; get() may return null by
     * the time the coroutine runs.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * Read only when the coroutine finishes, so a second requestLogout before then replaces it and
     * both results go to the newer listener.
     */
    private var mOnLogoutCompleteListener: OnLogoutCompleteListener? = null

    override fun requestLogout(
        token: String,
        listener: OnLogoutCompleteListener
    ) {
        // The SDK session is cleared before the server call, so the user is signed out of Facebook
        // even if token inactivation later fails.
        LoginManager.getInstance().logOut()
        this.mOnLogoutCompleteListener = listener
        inactiveSSOToken(token)
    }

    private fun inactiveSSOToken(token:String) {
        // GlobalScope is not tied to any lifecycle, so the request keeps running after the caller
        // is gone.
        GlobalScope.launch(Dispatchers.Main) {
            // Any exception thrown inside this block is printed and turned into null, which the
            // check below treats as an error.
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
            // A null result covers an exception, a null deliverWeb or a null from getSuccess; it
            // takes the error branch with an empty message.
            if (result?.ret_code == "0") {
                this@FBAuthenticator.mOnLogoutCompleteListener?.onLogoutSuccess(LoginType.FB.code)
            } else {
                val code = LoginType.FB.code
                this@FBAuthenticator.mOnLogoutCompleteListener?.onError(
                    code, result?.message ?: ""
                )
            }
        }
    }
}
