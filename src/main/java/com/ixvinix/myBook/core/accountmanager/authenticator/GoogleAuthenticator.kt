/*
 * Runs Google sign-in for the app and turns its result into a logged-in account. The init block
 * builds a GoogleSignInClient that asks for the email scope and a server auth code, and
 * connectToGoogle launches its sign-in activity. The Activity's result is passed back through
 * handleSignInResult. From there the server auth code goes either only to a token listener, or
 * through getMemberData to the backend, whose reply fills uid, SSO token, customer number and
 * nickname before they are written to AccountDataManager. The shared mIntentInProgress flag mutes
 * success and error reporting while a recovery intent is out. The context and all listeners except
 * the logout listener are held weakly, so their callbacks are skipped once they are collected.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.RuntimePermissionHelper
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnGetGoogleTokenCompleteListener
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLoginCompleteListener
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.callback.IGoogleSingInCallback
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonGoogleLogin
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also acts as a connection-failure listener, and onConnectionFailed starts Google's resolution
 * flow from the stored ConnectionResult.
 */
class GoogleAuthenticator(context: Context) : Authenticator(), GoogleApiClient.OnConnectionFailedListener {
    /**
     * Every use checks get() for null, and the sign-in, resolution and recovery paths cast it to
     * Activity, so those paths need the passed context to be an Activity.
     */
    internal val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * Set only from a successful server reply, with a "U_" prefix: a server uid of 42 becomes
     * "U_42", and an absent one becomes "U_".
     */
    var uid = ""
        internal set
    internal val mGoogleAccount = ""
    private var mProgressDialog: ProgressDialog? = null
    private var mConnectionResult: ConnectionResult? = null

    /**
     * Only when true does getMemberData contact the backend; when false the login is reported as
     * successful using whatever the account fields already hold.
     */
    private var needNewToken = false
    /**
     * Cleared by getGoogleToken, so that a sign-in result is handed only to the token listener
     * instead of being sent to the backend.
     */
    internal var needSendTokenToServer = true

    private var mOnLogoutCompleteListener: OnLogoutCompleteListener? = null
    internal var mOnLoginCompleteListenerWeakRef: WeakReference<OnLoginCompleteListener>? = null

    internal var ssoToken = ""

    internal var momoCustNo = ""
    internal var status = ""

    internal var nickname = ""

    /**
     * Set when a resolution or recovery intent is launched; while true, getMemberData reports
     * neither success nor error and onConnectionFailed ignores further failures.
     * resetIntentProgress clears it.
     */
    internal var mIntentInProgress = false

    internal val DEFAULT_FAILED_MSG = "登入失敗"
    /**
     * Holds the latest failure text from the server reply or an IO error, and is passed to
     * onError, which falls back to the default when it is null.
     */
    internal var message: String? = DEFAULT_FAILED_MSG

    /**
     * Reset to true at the start of every getMemberData run, so it reflects only the current
     * attempt.
     */
    internal var isMemberDataPass = true

    internal var mGetTokenCompleteListenerWeakRef: WeakReference<OnGetGoogleTokenCompleteListener>? = null

    /**
     * lateinit, so a cancelled sign-in before addSignInCancelCallback has been called throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mSignInCancelCallback: IGoogleSingInCallback

    /**
     * Holds the account's server auth code from the sign-in result, which is what the backend and
     * the token listener receive.
     */
    internal var googleToken: String? = null
    internal var googleId: String? = null
    internal var googleName: String? = null

    private var mGoogleSignInClient: GoogleSignInClient? = null

    init {
        createProgressDialog()

        // The client is built only if the context is still reachable; signIn dereferences it with
        // !!, so connectToGoogle depends on it being set here.
        if (mGoogleSignInClient == null) {

            val mContext = contextRef.get()
            if (mContext != null) {
                // The client id is found by resource name at runtime; if no string named
                // server_client_id exists, getIdentifier returns 0 and getString throws
                // Resources.NotFoundException.
                val SERVER_CLIENT_ID = mContext.getString(mContext.resources.getIdentifier("server_client_id", "string", mContext.packageName))
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(Scope(Scopes.EMAIL))
                    .requestServerAuthCode(SERVER_CLIENT_ID)
                    .requestEmail()
                    .build()
                mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso)
            }
        }
    }

    /**
     * Called on the main thread only after the backend check has passed; the same uid is stored as
     * both subid and uid, and the login type is recorded as GOOGLE.
     */
    internal fun setAccountData() {
        AccountDataManager.setSubid(uid)
        AccountDataManager.setUid(uid)
        AccountDataManager.setLoginTypeByCode(LoginType.GOOGLE.getCode())
        AccountDataManager.setToken(ssoToken)
        AccountDataManager.setMomoCustNo(momoCustNo)
        AccountDataManager.setMomoCustName(nickname)
    }

    fun setNeedNewToken(needNewToken: Boolean) {
        this.needNewToken = needNewToken
    }

    /**
     * Exceptions thrown by dismiss, for example when the dialog's window is already gone, are
     * printed and swallowed.
     */
    fun dismissDialogs() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * The dialog is not cancelable, so the user cannot close it while a flow is running; it closes
     * only through the dismiss methods.
     */
    private fun createProgressDialog() {
        val mContext = contextRef.get()
        if (mContext != null) {
            mProgressDialog = ProgressDialog(mContext)
            mProgressDialog!!.setMessage(mContext.getString(R.string.loading))
            mProgressDialog!!.setCancelable(false)
        }
    }

    /**
     * The listener is held only weakly here, so a listener that nothing else references can be
     * collected before the result arrives, and it will then not be notified.
     */
    override fun requestLogin(keep_alive: Int, listener: OnLoginCompleteListener?) {
        super.requestLogin(keep_alive, listener)
        mOnLoginCompleteListenerWeakRef = WeakReference(listener)
    }

    override fun requestLogout(token: String, listener: OnLogoutCompleteListener) {
        mOnLogoutCompleteListener = listener
        signOut()
    }

    /**
     * Switches the flow to token-only mode, so the next sign-in result is passed to this listener
     * and not sent to the backend.
     */
    override fun getGoogleToken(listener: OnGetGoogleTokenCompleteListener?) {
        super.getGoogleToken(listener)
        mGetTokenCompleteListenerWeakRef = WeakReference(listener)
        needSendTokenToServer = false
    }

    fun disconnect() {
        revokeAccess()
    }

    /**
     * Only logs once the revoke task completes; nothing is reported to any listener, and failures
     * are not handled separately.
     */
    private fun revokeAccess() {
        if (mGoogleSignInClient != null) {
            val task = mGoogleSignInClient!!.revokeAccess()
            task?.addOnCompleteListener {
                LogUtils.d(TAG, "User is revokeAccessed!")
            }
        }
    }

    /**
     * Shows the dialog, then launches the sign-in activity. The hosting Activity must pass the
     * RC_SIGN_IN result to handleSignInResult, or the flow never ends and the dialog stays up.
     */
    fun connectToGoogle() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        signIn()
    }

    /**
     * On failure, both listeners run: the failure listener reports onError, and the complete
     * listener dismisses again without reporting success. Without a logout listener, completion
     * broadcasts a UI-update intent instead.
     */
    fun signOut() {
        if (mGoogleSignInClient != null) {
            val task = mGoogleSignInClient!!.signOut()
            task?.addOnFailureListener {
                dismissProgressDialog()

                if (mOnLogoutCompleteListener != null) {
                    mOnLogoutCompleteListener!!.onError(LoginType.GOOGLE.getCode(), it.message)
                }
            }
                ?.addOnCompleteListener {
                    dismissProgressDialog()
                    if (mOnLogoutCompleteListener != null) {
                        if (it.isSuccessful) {
                            mOnLogoutCompleteListener!!.onLogoutSuccess(LoginType.GOOGLE.getCode())
                        }
                    } else {
                        broadcastNotification("KEY_UPDATE_UI", true)
                    }
                }
        }
    }

    /**
     * Sends a broadcast whose action is the given string and whose boolean extra
     * KEY_NEED_UPDATE_UI carries the update flag.
     */
    private fun broadcastNotification(action: String, update: Boolean) {
        val ctx = contextRef.get()
        if (ctx != null) {
            val intent = Intent()
            intent.putExtra("KEY_NEED_UPDATE_UI", update)
            intent.action = action
            ctx.sendBroadcast(intent)
        }
    }

    /**
     * Ignored while a resolution is already in progress; otherwise the result is stored so
     * resolveSignInError can read it, and the failure code is logged to the app log.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        LogUtils.d(TAG, "onConnectionFailed, result= $connectionResult, mIntentInProgress= $mIntentInProgress")

        if (!mIntentInProgress) {
            mConnectionResult = connectionResult
            resolveSignInError()

            val mContext = contextRef.get()
            if (mContext != null) {
                processAppLog(mContext, "google", "FAIL", mConnectionResult!!.errorCode.toString(), "")
            }
        }
    }

    /**
     * Does the server call on IO, then switches to Main for callbacks and account writes. Example:
     * with needNewToken false, isMemberDataPass stays true and success is reported. With
     * needNewToken true and a failed reply, onError gets the stored message. If a recovery intent
     * was launched, neither callback runs, but the dialog is still dismissed.
     */
    internal suspend fun getMemberData() {
        withContext(Dispatchers.IO) {
            isMemberDataPass = true

            LogUtils.d(TAG, "GetMemberDataTask, needNewToken= $needNewToken")
            if (needNewToken) {
                isMemberDataPass = getMemberDataFromServer()
            }

            withContext(Dispatchers.Main){
                if (!mIntentInProgress && isMemberDataPass) {
                    setAccountData()

                    PropertiesModel.setPropertiesValue("GOOGLE_ACCOUNT", mGoogleAccount)

                    val o = mOnLoginCompleteListenerWeakRef
                    if (o != null) {
                        val l = o.get()
                        l?.onLoginSuccess(LoginType.GOOGLE.getCode())
                    }

                    val mContext = contextRef.get()
                    if (mContext != null) {
                        processAppLog(mContext, "google", "OK", "", "")
                    }
                } else if (!isMemberDataPass && !mIntentInProgress) {
                    val o = mOnLoginCompleteListenerWeakRef
                    if (o != null) {
                        val l = o.get()
                        l?.onError(LoginType.GOOGLE.getCode(), message ?: DEFAULT_FAILED_MSG)
                    }
                }
                dismissProgressDialog()
            }
        }
    }

    /**
     * Stores the token in the "google_sign_in_token" preferences before the call, and the finally
     * block removes it if the call did not pass or threw. A UserRecoverableAuthException launches
     * its intent and sets mIntentInProgress, which keeps getMemberData silent. If the call passes
     * but clearToken then throws, the caught exception still leaves passed true.
     */
    private suspend fun getMemberDataFromServer(): Boolean {

        var passed = false
        val mContext = contextRef.get()
        if (mContext == null) {
            return false
        }

        var prefs: SharedPreferences
        var editor: SharedPreferences.Editor
        try {

            prefs = mContext.getSharedPreferences("google_sign_in_token", Context.MODE_PRIVATE)
            editor = prefs.edit()
            editor.putString("token", googleToken)
            // commit writes synchronously, so the token is on disk before the network call starts.
            editor.commit()

            try {
                passed = sendTokenToServer(googleToken!!)
            } finally {
                if (!passed) {
                    editor.remove("token")
                    editor.commit()
                }
            }

            //重要！每次都取新的，故做移除舊的
            GoogleAuthUtil.clearToken(mContext, googleToken!!)

        } catch (e: IOException) {
            LogUtils.e(TAG, e.message, e)
            message = mContext.getString(R.string.core_server_no_response)
        } catch (e: UserRecoverableAuthException) {
            mIntentInProgress = true
            LogUtils.e(TAG, e.message, AccountDataManager.getUid())
            (mContext as Activity).startActivityForResult(e.intent, RC_SIGN_IN)
            googleToken = null
        } catch (e: GoogleAuthException) {
            LogUtils.e(TAG, e.message, e)
        } catch (e: Exception) {
            LogUtils.e(TAG, e.message, e)
            // When the message names the missing accounts permission, the permission request is
            // posted to the UI thread, since this code runs on an IO coroutine.
            if ("Missing android.permission.PERMISSION_GET_ACCOUNTS" == e.message) {
                (mContext as Activity).runOnUiThread { RuntimePermissionHelper.requestGetAccountsPermission(mContext as Activity) }
            }
        }

        return passed
    }

    /**
     * Only ApiResponse.Success results are read; any other response leaves passed false and
     * message unchanged. Example: code 200 with status "success" fills the account fields and
     * returns true. Code 200 with another status sets message from the body or the default. Any
     * other code also copies the body status. A null body records the code as status.
     */
    private suspend fun sendTokenToServer(token: String): Boolean = withContext(Dispatchers.IO) {

        try {
            var passed = false

            val response = Api.getDeliverWeb()?.getGoogleLoginData(token)

            val apiResponse = when (response) {
                is ApiResponse.Success -> response as? ApiResponse.Success<JsonGoogleLogin>
                else -> null
            }

            apiResponse?.run {
                val apiResponseData = this.data
                if (apiResponseData != null) {
                    val responseCode = this.responseCode
                    if (responseCode == 200) {
                        if (apiResponseData.status == "success") {
                            val uid = apiResponseData.data?.uid ?: ""
                            this@GoogleAuthenticator.uid = "U_$uid"
                            this@GoogleAuthenticator.ssoToken = apiResponseData.data?.authCode ?: ""
                            this@GoogleAuthenticator.momoCustNo = apiResponseData.data?.momoCustNo ?: ""
                            this@GoogleAuthenticator.nickname = apiResponseData.data?.nickname ?: ""
                            passed = true
                        } else {
                            message = if (TextUtils.isEmpty(apiResponseData.message))
                                DEFAULT_FAILED_MSG
                            else
                                apiResponseData.message

                        }
                    } else {
                        this@GoogleAuthenticator.status = apiResponseData.status!!
                        message = if (TextUtils.isEmpty(apiResponseData.message))
                            DEFAULT_FAILED_MSG
                        else
                            apiResponseData.message
                    }

                } else {
                    this@GoogleAuthenticator.status = this.responseCode.toString()
                    message = DEFAULT_FAILED_MSG
                }
            }

            passed
        } catch (e: Exception) {
            LogUtils.e(TAG, "sendTokenToServer error! ${e.message}", e)
            // The exception is rethrown after logging, so getMemberDataFromServer's catch blocks
            // decide the message and the recovery action.
            throw e
        }
    }

    /**
     * Needs to be called once a resolution or recovery activity has returned; otherwise later
     * results stay unreported and connection failures stay ignored.
     */
    fun resetIntentProgress() {
        mIntentInProgress = false
        mConnectionResult = null
    }

    private fun signIn() {
        val signInIntent = mGoogleSignInClient!!.signInIntent
        val activity = contextRef.get()
        if (activity != null) {
            (activity as Activity).startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }

    /**
     * Runs on GlobalScope's default dispatcher, so the token-listener callbacks are called off the
     * main thread. getResult throws ApiException for a failed sign-in. The token listener is told
     * in both modes, and a user who is already logged in is signed out instead of continuing.
     */
    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        GlobalScope.launch {
            try {
                val account = completedTask.getResult(ApiException::class.java)

                LogUtils.d(TAG, "User is connected!")

                googleToken = account?.serverAuthCode
                googleId = account?.id
                googleName = account?.displayName

                mGetTokenCompleteListenerWeakRef?.let {
                    if (it.get() != null) {
                        if (!TextUtils.isEmpty(googleToken)) {
                            it.get()!!.OnGetTokenSuccess(googleToken, googleId, googleName)
                        } else {
                            it.get()!!.OnGetTokenFail()
                        }
                    }
                }

                if (AccountDataManager.isLogin()) {
                    signOut()
                } else {
                    if (needSendTokenToServer) {
                        getMemberData()
                    } else {
                        dismissProgressDialog()
                    }
                }

            } catch (e: ApiException) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w(TAG, "signInResult:failed code=" + e.statusCode)

                //取消
                if (e.statusCode == 12501) {
                    mSignInCancelCallback.signInCancelled()
                }

                dismissProgressDialog()
            }
        }
    }

    /**
     * Must be called before any sign-in can end in cancellation, because the field it sets is
     * lateinit.
     */
    fun addSignInCancelCallback(callback: IGoogleSingInCallback) {
        mSignInCancelCallback = callback
    }

    /**
     * Expects mConnectionResult to have been set by onConnectionFailed. If the user is logged in
     * and the error code is 4, local account data is cleared and no resolution is started.
     * Otherwise the resolution intent is launched, and if it cannot be sent, the error goes to the
     * login listener and the in-progress flag is cleared again.
     */
    private fun resolveSignInError() {
        if (mConnectionResult!!.hasResolution()) {
            val mContext = contextRef.get()
            if (mContext != null) {
                if (AccountDataManager.isLogin() && 4 == mConnectionResult!!.errorCode) {

                    AccountDataManager.clearAccountData(mContext)
                    dismissProgressDialog()
                    return
                }

                try {
                    mIntentInProgress = true
                    mConnectionResult!!.startResolutionForResult(mContext as Activity, RC_SIGN_IN)
                } catch (e: IntentSender.SendIntentException) {
                    LogUtils.e(TAG, e.message, e)
                    val wo = mOnLoginCompleteListenerWeakRef
                    if (wo!!.get() != null) {
                        val o = wo.get()
                        o!!.onError(LoginType.GOOGLE.getCode(), e.message ?: DEFAULT_FAILED_MSG)
                    }

                    mIntentInProgress = false

                }

            }
        }
    }

    /**
     * Does the same as dismissDialogs; the internal paths call this one.
     */
    internal fun dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    companion object {

        internal val TAG = "GoogleAuthenticator"

        /**
         * One request code is used for sign-in, resolution and recovery, so all three results come
         * back to the Activity under the same code.
         */
        const val RC_SIGN_IN = 0
    }
}
