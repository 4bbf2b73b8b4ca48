/*
 * Runs a sign-in screen that starts a web login page on creation and then handles whatever comes
 * back under REQ_LOGIN_MOMO. A returned account either finishes at once with its credentials as
 * the result, or first goes through device registration. Registration is a chain of listener
 * callbacks: register leads to checkDomain, and manageDomain detours either loop back to
 * checkDomain or end in logout. A successful domain check either completes the login or starts
 * BindToMomoAccountActivity, whose result re-enters onActivityResult. Logout picks a sign-out path
 * from AccountDataManager.loginTypeCode, and the listener fields must be built by
 * setDeviceListener before registerDevice uses them.
 */
package com.ixvinix.myBook.core.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.GoogleAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.TWMAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.DeviceManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnCheckDomainListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnManageDomainListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback
import com.ixvinix.myBook.core.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.IBookCaseService
import com.ixvinix.myBook.core.util.MomoWebPageUtil
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult
import com.ixvinix.mybook.api.success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginPageActivity : BaseActivity() {
    /**
     * Built in onCreate from applicationContext; updateMyBookCase dereferences it with !!, so it
     * must not run before onCreate.
     */
    private var mIBookCaseService: IBookCaseService? = null
    /**
     * Written by updateBooksWithAPI and read later in the monthly-service callback. Overlapping
     * refreshes share this single field, so the last caller's flag wins.
     */
    private var needToUpdateMyBookCase = false

    /**
     * Built on first use with this activity as context; onDestroy touches it, so it is created
     * there if no earlier step needed it.
     */
    private val deviceManager: DeviceManager by lazy {
        DeviceManager(this)
    }

    companion object {
        private const val TAG = "LoginPageActivity"
        /**
         * Sent together with subId, token, uId and loginTypeCode extras. loginTypeCode is always
         * put as its string form.
         */
        const val LOGIN_SUCCESS_RESULT_CODE = 200
        const val LOGIN_CANCEL_RESULT_CODE = 201
        const val LOGOUT_SUCCESS_RESULT_CODE = 202

        // 開啟 webview to momo
        const val REQ_LOGIN_MOMO = 777

        // 走綁 momo 流程
        const val LOGIN_MOMO_RESULT_CODE = 111

        // 取消 momo 綁定
        const val LOGIN_MOMO_CANCEL = 222

        const val LOGIN_APPLE_RESULT_CODE = 666

        const val LOGIN_APPLE_KEY_REDIRECT_URL = "appleSignInRedirectURL"
        const val LOGIN_APPLE_INTENT_EXTRA_KEY_URL = "appleIntentExtraURL"
    }


    /**
     * Order matters: the listeners and the service must exist before any callback can fire, and
     * the customer data is cleared before the login page opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDeviceListener()
        mIBookCaseService = BookCaseService(applicationContext)
        // Because momoCustNo is blanked here, the direct-login branch in onCheckDomainSuccess runs
        // only if a non-blank number is stored after this point.
        initMomoCustData()
        MomoWebPageUtil.launchMomoLoginWebPage(this)
        // With the type set to MOMO, a logout() before anything changes the type goes through
        // signOut.
        AccountDataManager.setLoginTypeByCode(LoginType.MOMO.code)
    }

    /**
     * Created only by logout() for GOOGLE accounts, and kept so onDestroy can dismiss its dialogs.
     */
    private var googleAuthenticator: GoogleAuthenticator? = null
    override fun onResume() {
        super.onResume()
    }

    /**
     * Dismisses every dialog this activity may own before the window is torn down.
     */
    override fun onDestroy() {
        mProgressDialog?.dismiss()
        googleAuthenticator?.dismissDialogs()
        deviceManager.dismissDialogs()
        super.onDestroy()
    }

    /**
     * Wires the registration state machine, in which the three listeners hand control to each
     * other through deviceManager.
     */
    private fun setDeviceListener() {
        mOnRegisterListener = object : OnRegisterListener {
            override fun onRegisterSuccess(data: Bundle?) {
                // A successful registration goes straight to the domain check.
                deviceManager.checkDomain(mOnCheckDomainListener)
            }

            override fun onNeedToManageDomain(data: Bundle) {
                // The progress dialog closes before control passes to manageDomain, whose outcome
                // returns through mOnManageDomainListener.
                dismissProgressDialog()
                deviceManager.manageDomain(
                    data,
                    mOnManageDomainListener
                )
            }

            override fun onError(errorMessage: String) {
                dismissProgressDialog()
                // The alert must be built on the main thread. Its button finishes the activity, so
                // every error here ends the screen.
                runOnUiThread {
                    showAlertMessage(
                        errorMessage
                    )
                }
            }
        }
        mOnCheckDomainListener = object : OnCheckDomainListener {
            override fun onCheckDomainSuccess(data: Bundle) {
                val subid = AccountDataManager.subid
                val token = AccountDataManager.token
                // The server lookup never receives the MOMO text: for example, loginType equal to
                // LoginType.MOMO.text sends LoginType.TWMSSO.text instead, and every other value
                // passes through unchanged. A null loginType makes the !! throw.
                val loginType =
                    if (AccountDataManager.loginType == LoginType.MOMO.text) {
                        LoginType.TWMSSO.text
                    } else {
                        AccountDataManager.loginType
                    }
                // The last argument is null, so nothing here waits for or reads the lookup's
                // outcome before continuing.
                AccountDataManager.getUserAccountIdFromServer(
                    subid,
                    token,
                    loginType!!,
                    null
                )

                dismissProgressDialog()
                runOnUiThread {
                    // 不走綁 momo 流程直接登入
                    if (AccountDataManager.loginType != LoginType.TWMSSO.text && !AccountDataManager.momoCustNo.isNullOrBlank()) {
                        // Direct login needs a type other than TWMSSO and a non-blank momoCustNo.
                        // The extras go onto the activity's own launching intent, which then
                        // becomes the result.
                        intent.putExtra("subId", AccountDataManager.subid)
                        intent.putExtra("token", AccountDataManager.token)
                        intent.putExtra("uId", AccountDataManager.uid)
                        intent.putExtra("loginTypeCode", AccountDataManager.loginTypeCode.toString())
                        setResult(LOGIN_SUCCESS_RESULT_CODE, intent)
                        // Because the flag is true, the monthly-service download is followed by
                        // the bookcase download.
                        updateBooksWithAPI(true)
                        // 透過momo登入後第一個activity將不顯示登入提示
                        PropertiesModel.setPropertiesValue("isNotShowLoginNoticeActivity", true)
                        // The login flag is stored as the string "TRUE", not a boolean.
                        AccountDataManager.setIsLogin("TRUE")
                        finish()
                    } else {
                        // 走綁 momo 流程
                        val uid = AccountDataManager.uid
                        // This local intent shadows the activity's intent. BINDING_MOMO_STATUS is
                        // 2 when momoCustNo is blank and 1 otherwise; for example, a TWMSSO
                        // account with a stored number gets 1.
                        val intent = Intent(applicationContext, BindToMomoAccountActivity::class.java)
                        intent.putExtra("BINDING_MOMO_STATUS", if (AccountDataManager.momoCustNo.isNullOrBlank()) {
                            2
                        } else {
                            1
                        })
                        intent.putExtra("UID", uid)
                        // The binding screen's result returns to onActivityResult under the same
                        // request code as the web login.
                        startActivityForResult(intent, REQ_LOGIN_MOMO)
                    }
                }
                // Requested on the callback's thread, outside runOnUiThread, after either branch
                // has been posted.
                CoreApplication.getFCMToken()
            }

            // A domain check can also demand management; a managed domain re-enters checkDomain
            // through onManageDomainSuccess.
            override fun onNeedToManageDomain(data: Bundle) {
                dismissProgressDialog()
                deviceManager.manageDomain(
                    data,
                    mOnManageDomainListener
                )
            }

            override fun onError(
                errorMessage: String
            ) {
                dismissProgressDialog()
                runOnUiThread {
                    showAlertMessage(
                        errorMessage
                    )
                }
            }
        }
        mOnManageDomainListener = object : OnManageDomainListener {
            override fun onManageDomainSuccess() {
                dismissProgressDialog()
                // Checks the domain again, so every successful path to login passes through
                // onCheckDomainSuccess.
                deviceManager.checkDomain(
                    mOnCheckDomainListener
                )
            }

            override fun onManageDomainCancel() {
                dismissProgressDialog()
                // A declined management logs the account out using whatever login type is stored
                // at that moment.
                logout()
            }

            override fun onError(
                errorMessage: String
            ) {
                dismissProgressDialog()
                runOnUiThread {
                    showAlertMessage(
                        errorMessage
                    )
                }
            }
        }
    }

    /**
     * These fields stay null until setDeviceListener assigns them in onCreate.
     */
    private var mProgressDialog: ProgressDialog? = null
    private var mOnRegisterListener: OnRegisterListener? = null
    private var mOnManageDomainListener: OnManageDomainListener? = null
    private var mOnCheckDomainListener: OnCheckDomainListener? =
        null

    private fun updateBooksWithAPI(
        needToUpdateMyBookCase: Boolean
    ) {
        // Stores the flag before starting the download, because the callback reads the field and
        // not a parameter.
        this.needToUpdateMyBookCase = needToUpdateMyBookCase
        updateMonthlyService()
    }

    private fun updateMonthlyService() {
        // The dialog shown here is closed by whichever branch of the callback finishes last.
        showProgressDialog(
            getString(
                R.string.core_update_book_case
            )
        )
        lifecycleScope.launch {
            mIBookCaseService?.downloadMonthlyServices(
                object :
                    IDownloadMonthlyServiceApiCallback {
                    override fun finishDownloadMonthlyService(monthlyServices: List<MonthlyService>?) {
                        // From logout() the flag is false, so only monthly services refresh and
                        // the dialog closes. From a login it is true, so the same dialog stays
                        // open until the bookcase download completes.
                        if (needToUpdateMyBookCase) updateMyBookCase() else dismissProgressDialog()
                    }
                }
            )
        }
    }

    internal fun updateMyBookCase() {
        // Closes the progress dialog when the download completes, whatever the result, including
        // null.
        mIBookCaseService!!.downloadMyBookCase(object : ICoreGetMyBookCaseCallback {
            override fun downloadComplete(result: JsonMyBookCaseResult?) {
                dismissProgressDialog()
            }
        })
    }

    private fun showAlertMessage(
        errorMessage: String
    ) {
        // Skipped once the activity is finishing, so no dialog is attached to a closing window.
        if (!isFinishing) {
            showRegularDialog(
                null,
                errorMessage,
                false,
                null,
                null,
                null
            ) { finish() } // 調用 finish
        }
    }

    private fun registerDevice() {
        showProgressDialog(
            getString(
                R.string.core_CheckPhoneMessage
            )
        )
        // With no P12 file in filesDir the device is registered, which itself leads to
        // checkDomain. With the file present, registration is skipped and the domain check runs
        // directly.
        if (!deviceManager.isP12Exist(
                applicationContext.filesDir.toString()
            )
        ) {
            deviceManager.register(
                applicationContext.filesDir.toString(),
                mOnRegisterListener
            )
        } else {
            deviceManager.checkDomain(mOnCheckDomainListener)
        }
    }

    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, responseCode, data)
        // Three outcomes are handled under REQ_LOGIN_MOMO: binding done, binding cancelled, and
        // any other response code.
        if (requestCode == REQ_LOGIN_MOMO && responseCode == LOGIN_MOMO_RESULT_CODE ) {
            // Non-TWMSSO accounts need device registration before login completes. TWMSSO finishes
            // here using the returned intent; if data is null, the ?. calls skip the extras and
            // setResult receives null.
            if(LoginType.TWMSSO.text != AccountDataManager.loginType) {
                registerDevice()
            }else{
                val subid = AccountDataManager.subid
                val token = AccountDataManager.token
                val uid = AccountDataManager.uid
                val loginTypeCode = AccountDataManager.loginTypeCode
                data?.putExtra("subId", subid)
                data?.putExtra("token", token)
                data?.putExtra("uId", uid)
                data?.putExtra("loginTypeCode", loginTypeCode.toString())
                setResult(LOGIN_SUCCESS_RESULT_CODE, data)
                // Both monthly services and the bookcase are refreshed before the screen finishes.
                updateBooksWithAPI(true)
                PropertiesModel.setPropertiesValue("isNotShowLoginNoticeActivity", true)
                finish()
            }
        } else if (requestCode == REQ_LOGIN_MOMO && responseCode == LOGIN_MOMO_CANCEL) {  // 取消 momo 綁定回到前一頁
            // 回到前一頁
            logout()
            // After logging out, the web login page is opened again and the type is reset to MOMO
            // before this screen finishes.
            MomoWebPageUtil.launchMomoLoginWebPage(this)
            AccountDataManager.setLoginTypeByCode(LoginType.MOMO.code)

            finish()
        } else if (requestCode == REQ_LOGIN_MOMO) {
            // Read before logout(), because the account data it clears may change this value.
            val loginTypeCode = AccountDataManager.loginTypeCode
            logout()
            // 回到前一頁
            // MOMO, APPLE and GOOGLE sign-outs finish the activity themselves once account data is
            // cleared (a GOOGLE error shows its alert first).
            if (loginTypeCode != LoginType.MOMO.code && loginTypeCode != LoginType.APPLE.code &&
                loginTypeCode != LoginType.GOOGLE.code) {
                finish()
            }
        }
    }

    private fun twmLogout() {
        // A TWMSSO sign-out clears account data only on success and does not finish the activity.
        // Errors are only logged.
        val authenticator = TWMAuthenticator(
            this@LoginPageActivity
        )
        authenticator.requestLogout(
            AccountDataManager.token,
            object : OnLogoutCompleteListener {
                override fun onLogoutSuccess(loginType: Int) {
                    LogUtils.d(
                        TAG,
                        "OnLogoutCompleteListener AuthLogin =>$loginType"
                    )
                    // Clearing is a suspend call, so it runs in a coroutine tied to this
                    // activity's lifecycle.
                    lifecycleScope.launch {
                        logoutAndClearAccountData(
                            this@LoginPageActivity
                        )
                    }
                }

                override fun onError(
                    loginType: Int,
                    errorMessage: String
                ) {
                    LogUtils.d(
                        TAG,
                        "OnLogoutCompleteListener AuthLogin =>$errorMessage"
                    )
                }
            })
    }

    /**
     * Runs on the IO dispatcher. When a token exists, the server is asked to deactivate it; the
     * call sends the token encrypted with encryptWithKey2, the device id and the stored
     * KEY_PUSH_TOKEN value. An empty token skips the request, but account data is still cleared
     * and the activity finished.
     */
    private suspend fun signOut() {
        withContext(Dispatchers.IO) {
            val token = AccountDataManager.token
            if (token.isNotEmpty()) {
                val deviceId =
                    UtilTools.getDeviceId(this@LoginPageActivity)
                val fcmToken =
                    PropertiesModel.getPropertiesValue(
                        "KEY_PUSH_TOKEN"
                    )
                // If Api.deliverWeb is null, the chain yields null and only the log line shows it.
                // The result is logged and nothing else.
                val result = Api.deliverWeb?.inactiveSSOToken(
                        AESUtil.encryptWithKey2(token),
                        deviceId,
                        fcmToken
                    )?.success

                LogUtils.i(
                    "LoginPageActivity", "logout: ${result?.message}"
                )
            }
            logoutAndClearAccountData(
                this@LoginPageActivity
            )
            finish()
        }
    }

    /**
     * Moves the clear to the IO dispatcher and returns whatever clearAccountDataSuspended returns.
     */
    internal suspend fun logoutAndClearAccountData(context: Context) =
        withContext(Dispatchers.IO) {
            AccountDataManager.clearAccountDataSuspended(
                context
            )
        }

    /**
     * GOOGLE goes through its authenticator, APPLE and MOMO through signOut, TWMSSO through
     * twmLogout, and any other code just clears the local account data.
     */
    private fun logout() {
        val loginTypeCode = AccountDataManager.loginTypeCode
        if (loginTypeCode == LoginType.GOOGLE.code) {
            googleAuthenticator =
                GoogleAuthenticator(this@LoginPageActivity)
            googleAuthenticator?.requestLogout(
                AccountDataManager.token,
                object : OnLogoutCompleteListener {
                    override fun onLogoutSuccess(loginType: Int) {
                        lifecycleScope.launch {
                            logoutAndClearAccountData(
                                this@LoginPageActivity
                            )
                            finish()
                        }
                        // Runs straight away on the callback, alongside the clearing coroutine,
                        // and refreshes only monthly services because the flag is false.
                        updateBooksWithAPI(false)
                    }

                    override fun onError(
                        loginType: Int,
                        errorMessage: String
                    ) {
                        runOnUiThread {
                            // A GOOGLE sign-out error shows an alert whose button finishes the
                            // activity; account data is not cleared on this path.
                            showAlertMessage(
                                errorMessage
                            )
                        }
                    }
                })
        } else if (loginTypeCode == LoginType.APPLE.code) {
            lifecycleScope.launch {
                signOut()
            }
        } else if (loginTypeCode == LoginType.TWMSSO.code) {
            twmLogout()
        } else if (loginTypeCode == LoginType.MOMO.code) {
            lifecycleScope.launch {
                signOut()
            }
        } else {
            lifecycleScope.launch {
                logoutAndClearAccountData(
                    this@LoginPageActivity
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes the screen without setting a result here.
            android.R.id.home -> {
                finish()
                return true
            }
            else
            -> super.onOptionsItemSelected(item)
        }
    }

    private fun showProgressDialog(message: String) {
        // Nothing is shown on a finishing or destroyed activity. Each call creates a new dialog
        // and overwrites mProgressDialog, so dismissProgressDialog reaches only the latest one.
        // Construction or show failures are logged, not thrown.
        if (!isFinishing && !isDestroyed)
            try {
                mProgressDialog = ProgressDialog(this)
                mProgressDialog?.setMessage(message)
                mProgressDialog?.setCancelable(false)
                mProgressDialog?.show()
            } catch (e: Exception) {
                LogUtils.e(javaClass.simpleName, e.message, e)
            }
    }

    internal fun dismissProgressDialog() {
        // Does nothing when no dialog has been created.
        mProgressDialog?.dismiss()
    }

    private fun initMomoCustData() {
        // Blanks both the customer number and the TWM token, so no earlier session's values reach
        // this login.
        AccountDataManager.momoCustNo = ""
        AccountDataManager.setTWMToken("")
    }

    /**
     * Two-case outcome: Success carries sub, idToken and authCode, and Fail carries an error
     * string. Being sealed, a when over it is exhaustive with just these two.
     */
    sealed class Result {
        data class Success(
            val sub: String,
            val idToken: String,
            val authCode: String
        ) : Result()

        data class Fail(val error: String) : Result()
    }

}
