/*
 * Registers this device and manages its list of registered devices through
 * BeldaRexRegisterProcess. Each network call runs on an IO coroutine, and results come back
 * through listener callbacks. register, checkDomain and the string manageDomain each store their
 * listener in a field. Each sends the account token and a login type, with MOMO mapped to TWMSSO,
 * and passes the returned DataClass to checkResultCode, which calls the stored listener for that
 * mode or returns a message for the caller's onError. checkDomainApi rewrites the stored device
 * preferences from each response, and the Bundle manageDomain shows the device list that starts
 * the string overload.
 */
package com.ixvinix.myBook.core.accountmanager.devicemanagement

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.beldarex.sa.BeldaRexRegisterProcess.DataClass
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.ExceptionUtil
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnCheckDomainListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnManageDomainListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.foundation.util.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * mContext is used as an Activity or FragmentActivity for the dialogs, so those methods need an
 * activity context.
 */
class DeviceManager(val mContext: Context) {

    /**
     * mAlertDlg holds the device list dialog and mDlg the progress dialog shown after a pick;
     * dismissDialogs closes both.
     */
    private var mAlertDlg: AlertDialog? = null
    private var mDlg: ProgressDialog? = null
    /**
     * checkResultCode reads these fields, not the parameters, so the callback goes to the listener
     * stored by the most recent call of that kind.
     */
    private var mOnRegisterListener: OnRegisterListener? = null
    private var mOnCheckDomainListener: OnCheckDomainListener? = null
    private var mOnManageDomainListener: OnManageDomainListener? = null
    private var devicesNum: Int = 0

    companion object {
        private const val TAG = "DeviceManager"
        /**
         * Mode values tell checkResultCode which result code to read and which stored listener to
         * notify.
         */
        const val CHECK_DOMAIN_MODE: Int = 0
        const val REGISTER_MODE: Int = 1
        const val MANAGE_DOMAIN_MODE: Int = 3
    }

    fun register(path: String?, onRegisterListener: OnRegisterListener?) {
        // A new scope on Dispatchers.IO is made per call, so the method returns at once and
        // callbacks are made from an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val pushToken =
                    PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")
                LogUtils.v(TAG, "register")
                mOnRegisterListener = onRegisterListener
                // When path is null nothing is sent and no callback is made.
                path?.let {
                    val token = AccountDataManager.getToken()
                    val appVer = UtilTools.getViewerVersion(mContext)
                    // If getLoginType returns null, the loginType!! below throws, and the catch
                    // passes that exception to ExceptionUtil.
                    var loginType = AccountDataManager.getLoginType()
                    // MOMO 登入改以 TWMSSO 類型送出
                    if (loginType == LoginType.MOMO.text) {
                        loginType = LoginType.TWMSSO.text
                    }
                    val dataClass: DataClass? = BeldaRexRegisterProcess.register(
                        path, mContext, token, appVer, loginType!!, pushToken, onRegisterListener
                    )
                    dataClass?.printDataClassString()
                    // A null DataClass ends the call silently; an empty message means
                    // checkResultCode has already notified a listener.
                    dataClass?.let {
                        val msg = checkResultCode(REGISTER_MODE, it)
                        if (msg.isNotEmpty()) {
                            onRegisterListener?.onError(msg)
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions reach ExceptionUtil only when a listener was given; otherwise they
                // are dropped.
                onRegisterListener?.let { ExceptionUtil.handleException(mContext, e, it) }
            }

        }

    }

    fun checkDomain(onCheckDomainListener: OnCheckDomainListener?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                LogUtils.v(TAG, "checkdomain")
                mOnCheckDomainListener = onCheckDomainListener
                // true makes checkDomainApi route the result code, so success or need-to-manage
                // reaches the stored check listener.
                checkDomainApi(true, onCheckDomainListener)
            } catch (e: Exception) {
                onCheckDomainListener?.let { ExceptionUtil.handleException(mContext, e, it) }
            }
        }
    }

    /**
     * Shown only when mContext is a FragmentActivity; confirming closes both dialogs and then
     * calls onManageDomainCancel.
     */
    private fun showManageCancelDialog(iDevice: OnManageDomainListener?, deviceSize: Int) {
        (mContext as? FragmentActivity)?.let { activity ->
            RegularDialogFragment.newInstance(
                mContext.getString(R.string.iii_showAM_exception),
                mContext.getString(R.string.core_manage_domain_cancel_msg, deviceSize.toString()),
                onConfirmAction = {
                    dismissDialogs()
                    iDevice?.onManageDomainCancel()
                }
            ).show(activity.supportFragmentManager, "REGULAR_DIALOG")
        }
    }

    // manage domain
    fun manageDomain(data: Bundle, onManageDomainListener: OnManageDomainListener?) {
        // The "index" and "type" keys match those written by checkResultCode, so the Bundle from
        // onNeedToManageDomain can be passed here unchanged.
        val index: Array<String>?
        val deviceType: Array<String>?

        index = data.getStringArray("index")
        deviceType = data.getStringArray("type")

        (mContext as Activity?)?.runOnUiThread {
            // Built on the UI thread and not cancelable, so the user must pick a device type or
            // press the negative button.
            mAlertDlg = AlertDialog.Builder(
                ContextThemeWrapper(
                    mContext,
                    R.style.Core_AppTheme_DialogStyle
                )
            )
                .setTitle(R.string.core_manage_domain)
                .setCancelable(false)
                .setItems(deviceType) { dialog, which ->
                    mDlg = ProgressDialog.show(
                        mContext,
                        "",
                        (mContext as Activity).resources.getString(R.string.core_CheckPhoneMessage)
                    )
                    // The progress dialog stays up until the string manageDomain finishes and
                    // calls dismissDialogs.
                    mDlg?.setCancelable(false)
                    // Positions 0 to 4 send the index entry at that position, so tapping the third
                    // item sends index[2]; any later position reports success without a server
                    // call.
                    when (which) {
                        0, 1, 2, 3, 4 -> {
                            manageDomain(index?.get(which), onManageDomainListener)
                        }
                        else -> {
                            onManageDomainListener?.onManageDomainSuccess()
                        }
                    }
                    dialog.dismiss()
                }.setNegativeButton(R.string.core_manage_domain_cancel) { dialog, _ ->
                    dialog.dismiss()
                    // The cancel message shows how many devices are listed, or 0 when the Bundle
                    // had no index array.
                    showManageCancelDialog(onManageDomainListener, index?.size ?: 0)
                }.show()
        }
    }

    fun manageDomain(index: String?, onManageDomainListener: OnManageDomainListener?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                mOnManageDomainListener = onManageDomainListener
                // A null index gives a null dataclass, which reports the unknown-error message.
                val dataclass: DataClass? = index?.let {
                    val token = AccountDataManager.getToken()
                    var loginType = AccountDataManager.getLoginType()
                    // MOMO 登入改以 TWMSSO 類型送出
                    if (loginType == LoginType.MOMO.text) {
                        loginType = LoginType.TWMSSO.text
                    }
                    BeldaRexRegisterProcess.manageDomain(index, mContext, token, loginType!!)
                }
                dataclass?.printDataClassString()
                dataclass?.let {
                    val msg = checkResultCode(MANAGE_DOMAIN_MODE, it)
                    if (msg.isNotEmpty()) {
                        onManageDomainListener?.onError(msg)
                    }
                    // Refreshes the stored device preferences after a manage call. Result-code
                    // routing is off and no listener is given, so failures of this refresh are not
                    // reported.
                    checkDomainApi(false)
                }
                    ?: onManageDomainListener?.onError(mContext.getString(R.string.core_UnknowMessage))
            } catch (e: Exception) {
                onManageDomainListener?.let { ExceptionUtil.handleException(mContext, e, it) }
            }
            // Runs after both success and failure, closing the progress dialog opened by the
            // Bundle overload.
            dismissDialogs()
        }
    }

    private suspend fun checkDomainApi(
        isCheckResultCode: Boolean = false,
        iCheckDomain: OnCheckDomainListener? = null
    ) {

        val token = AccountDataManager.getToken()
        var loginType = AccountDataManager.getLoginType()
        // MOMO 登入改以 TWMSSO 類型送出
        if (loginType == LoginType.MOMO.text) {
            loginType = LoginType.TWMSSO.text
        }
        val dataclass: DataClass? =
            BeldaRexRegisterProcess.checkDomain(
                mContext,
                token,
                loginType!!
            )
        dataclass?.printDataClassString()
        // When the response is null, the stored preferences are left as they were and only the
        // given listener gets the unknown-error message.
        dataclass?.let {
            // Old entries are cleared first, so a shorter device list does not leave devices from
            // an earlier response in the preferences.
            AccountDataManager.clearManageDevicesPref()
            initDevice(it)
            if (isCheckResultCode) {
                val msg = checkResultCode(CHECK_DOMAIN_MODE, it)
                if (msg.isNotEmpty()) {
                    iCheckDomain?.onError(msg)
                }
            }
        } ?: iCheckDomain?.onError(mContext.getString(R.string.core_UnknowMessage))
    }

    /**
     * type and the three MyBookConstants key arrays must have at least as many entries as index,
     * or indexing throws. Missing delete flags become false: with 3 indexes and 2 flags, the third
     * device gets false.
     */
    private fun initDevice(dataclass: DataClass) {
        devicesNum = dataclass.index.size
        AccountDataManager.setDeviceNum(devicesNum)
        for (i in 0 until devicesNum) {
            AccountDataManager.setDeviceType(
                MyBookConstants.MANAGE_DEVICES_TYPE[i],
                dataclass.type[i]
            )
            AccountDataManager.setDeviceIndex(
                MyBookConstants.MANAGE_DEVICES_INDEX[i],
                dataclass.index[i]
            )
            val deleteFlag = if (i <  dataclass.isShowDeleteButton.size) {
                dataclass.isShowDeleteButton[i]
            } else false
            AccountDataManager.setDeviceIsDelete(
                MyBookConstants.MANAGE_DEVICES_IS_DELETE[i],
                deleteFlag
            )
        }
    }

    // notifies the listener of the mode or returns an error message ("" when handled)
    private fun checkResultCode(model: Int, dataClass: DataClass): String {
        // Listeners receive the device arrays in this Bundle.
        val bundle = Bundle()
        bundle.putStringArray("index", dataClass.index)
        bundle.putStringArray("type", dataClass.type)
        bundle.putBooleanArray(
            "isShowDeleteButton",
            dataClass.isShowDeleteButton
        )
        dataClass.printDataClassString()
        // Domain and manage modes prefer resultCode_Domain and fall back to resultCode_P12; the
        // cast throws when both are null, and the caller's catch handles it. Register mode uses
        // only resultCode_P12, and null becomes "", which maps to the unknown-error message.
        val code = when (model) {
            CHECK_DOMAIN_MODE, MANAGE_DOMAIN_MODE ->
                (dataClass.resultCode_Domain ?: dataClass.resultCode_P12) as String
            REGISTER_MODE -> dataClass.resultCode_P12 ?: ""
            else -> ""
        }
        // Codes 0, -1 and -10 notify a listener and return "". The other codes return a message
        // for the caller to send to onError.
        return when (code) {
            "0" -> {
                // For register, a "0" P12 code still checks the domain code: "-1" asks to manage
                // devices, "-3" reports the over-limit error directly, and anything else is
                // success.
                if (model == CHECK_DOMAIN_MODE) {
                    mOnCheckDomainListener?.onCheckDomainSuccess(bundle)
                } else if (model == REGISTER_MODE) {
                    when (dataClass.resultCode_Domain) {
                        "-1" -> mOnRegisterListener?.onNeedToManageDomain(bundle)
                        "-3" -> mOnRegisterListener?.onError(mContext.getString(R.string.core_register_num_over_limit))
                        else -> mOnRegisterListener?.onRegisterSuccess(bundle)
                    }
                } else {
                    //MANAGE_DOMAIN_MODE
                    mOnManageDomainListener?.onManageDomainSuccess()
                }
                ""
            }
            "-1" -> {
                // In manage mode, "-1" counts as success, because the list dialog has already been
                // handled.
                if (model == CHECK_DOMAIN_MODE) {
                    mOnCheckDomainListener?.onNeedToManageDomain(bundle)
                } else if (model == REGISTER_MODE) {
                    mOnRegisterListener?.onNeedToManageDomain(bundle)
                } else if (model == MANAGE_DOMAIN_MODE) {
                    mOnManageDomainListener?.onManageDomainSuccess()
                }
                ""
            }
            "-10" -> {
                // In register mode no listener is called here, yet "" is returned, so the caller
                // reports nothing.
                if (model == CHECK_DOMAIN_MODE) {
                    mOnCheckDomainListener?.onCheckDomainSuccess(bundle)
                } else if (model == MANAGE_DOMAIN_MODE) {
                    mOnManageDomainListener?.onManageDomainSuccess()
                }
                ""
            }
            "-3" ->
                mContext.getString(R.string.core_register_num_over_limit)

            "-4" ->
                mContext.getString(R.string.core_cant_update_phone)

            "-6" ->
                mContext.getString(R.string.core_server_busy_only_unline)
            "-7" ->
                mContext.getString(R.string.core_server_register_error)

            "-8" ->
                mContext.getString(R.string.core_plz_use_twm_net)

            "-9" ->
                mContext.getString(R.string.core_server_register_error)
            "-20" ->
                mContext.getString(R.string.core_token_expire)
            else ->
                mContext.getString(R.string.core_UnknowMessage)
        }
    }

    // check if P12 file exists
    fun isP12Exist(path: String): Boolean {
        // Delegates to BeldaRexRegisterProcess with the given path.
        return BeldaRexRegisterProcess.isP12Exist(path)
    }

    fun dismissDialogs() {
        dismissDlg(mDlg)
        dismissDlg(mAlertDlg)
    }

    /**
     * Null or hidden dialogs are skipped; an exception from dismiss is printed and not rethrown.
     */
    private fun dismissDlg(dialog: Dialog?) {
        try {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
