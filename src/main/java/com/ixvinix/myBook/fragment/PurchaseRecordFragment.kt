/*
 * Shows the user's purchase record list and syncs in-app purchases with a server before showing
 * it. When the view is created it builds an IapService and a BillingManager; once billing setup
 * finishes, getIapUidAndTxInfos reports back through GetIapUidCallbackImpl. When transaction info
 * is present, that callback sends it through iapSubscribe, and the flow then queries the service
 * history, whose success fills the adapter. The flags mGetIapUidFail and mIsSubscriptionFail are
 * shared between the click handlers and the sync path, and are read when the sync request and the
 * subscribe parameters are built. Results and errors end in showDialog, which does nothing once
 * the view is gone.
 */
package com.ixvinix.myBook.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.PurchaseRecordAdapter
import com.ixvinix.myBook.bean.PurchaseRecordItem
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.devicemanagement.DeviceManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.callback.IIapBindingCallBack
import com.ixvinix.myBook.core.callback.IIapSubscribeListener
import com.ixvinix.myBook.core.callback.IqueryIapHistoryCallback
import com.ixvinix.myBook.core.callback.IgetIapUidCallback
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.iab.JsonIapSubscribeParams
import com.ixvinix.myBook.core.iab.TxInfo
import com.ixvinix.myBook.core.iab.billing.BillingManager
import com.ixvinix.myBook.core.service.IIapService
import com.ixvinix.myBook.core.service.IapService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.databinding.FragmentPurchaseRecordBinding
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.util.DebugMode
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.util.SnackBarUtils
import com.ixvinix.mybook.api.bean.JsonIapPurchase
import com.ixvinix.mybook.api.bean.JsonIapSubscribeResult
import com.ixvinix.mybook.api.bean.JsonServiceStatus
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseRecordFragment : BaseFragment() {
    /**
     * Held only between onCreateView and onDestroyView, which clears it. Callbacks that can arrive
     * later therefore use _vb?. instead of vb.
     */
    private var _vb: FragmentPurchaseRecordBinding? = null

    /**
     * Throws if read while _vb is null. Only setup code that runs while the view exists (initView,
     * initListener) uses it.
     */
    private val vb get() = _vb!!

    /**
     * Lazy, so the same adapter instance is attached to each new RecyclerView and keeps the items
     * last set by doQueryIAPHistorySuccess.
     */
    private val adapter by lazy {
        PurchaseRecordAdapter()
    }

    var mIapService: IIapService? = null

    var billingManager: BillingManager? = null

    /**
     * When true, doSyncPurchases passes "1" instead of "0" to getIapUidAndTxInfos. Only the
     * get-IAP-UID-fail button sets it, and recordUpdate and the subscribe-fail button clear it.
     */
    var mGetIapUidFail = false

    /**
     * Copied into the subscribe request by genJsonIapSubscribeParams through setSubscriptionFail.
     */
    private var mIsSubscriptionFail = false

    val getIapUidCallback: IgetIapUidCallback = GetIapUidCallbackImpl()

    /**
     * Re-read on every access. It controls whether the test buttons are visible and whether click
     * handlers rebuild mIapService before a sync.
     */
    private val isTestingMode: Boolean
        get() = PropertiesModel.getBoolean("KEY_HIDDEN_INFO")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsUtil.sendGAScreenView(context, javaClass.simpleName, "")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _vb = FragmentPurchaseRecordBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onResume() {
        super.onResume()
        // Returns early when online, so the toast appears only when the device is offline.
        if (isOnline()) return
        Toast.makeText(requireContext(), R.string.offline_purchase_record_page_toast, Toast.LENGTH_LONG).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initService must run before doSyncPurchases so the billing setup callback
        // finds mIapService, and initView attaches the adapter before any result can arrive.
        initView()
        initService()
        initListener()
        doSyncPurchases()
    }

    fun getMonthlyServiceStatus() {
        // Requires either a login or stored IAP user info. Without either, it shows the
        // no-purchase-history dialog and never queries.
        if (!(AccountDataManager.isLogin() || AccountDataManager.hasIapUserInfo())) {
            val reason = getString(R.string.IAP_EXCEPTION_REASON_TXINFO_NO_PURCHASE_HISTORY)
            showDialog(reason)
            return
        }

        lifecycleScope.launch {
            showUpdatingPurchaseRecord(true)
            // The callback is wrapped in a WeakReference, and null is passed as the second
            // argument, where the test button passes "1".
            mIapService?.queryIAPHistory(WeakReference(object : IqueryIapHistoryCallback {
                override fun onQueryIapHistorySuccess(jsonServiceStatlist: MutableList<JsonServiceStatus?>?) {
                    // filterNotNull drops null entries, so doQueryIAPHistorySuccess receives
                    // either null (the whole list was null) or a list with no null elements.
                    doQueryIAPHistorySuccess(jsonServiceStatlist?.filterNotNull()?.toMutableList())
                }

                override fun onQueryIapHistoryConnectionFail() {
                    doQueryIAPHistoryFail()
                }
            }), null)
        }
    }

    private fun showEmptyView(show: Boolean) {
        // The safe call makes this a no-op after onDestroyView.
        _vb?.apply {
            if (show) {
                llEmptyView.isVisible = true
                layoutCoreUpdatePurchaseRecord.isVisible = false
            } else {
                llEmptyView.isVisible = false
                layoutCoreUpdatePurchaseRecord.isVisible = true
            }
        }
    }

    fun doQueryIAPHistorySuccess(jsonServiceStatlist: MutableList<JsonServiceStatus>?) {
        // A null list is treated as a failure: the empty view is shown and then the server-error
        // dialog.
        if (jsonServiceStatlist == null) {
            showEmptyView(true)
            this.doQueryIAPHistoryFail()
            return
        }
        // Checked before the getString calls below, which need an attached fragment.
        if (activity == null) return
        showUpdatingPurchaseRecord(false)
        val purchaseRecordList = ArrayList<PurchaseRecordItem>()
        for (serviceStatus in jsonServiceStatlist) {
            // Keeps only entries whose status text differs from the two localized strings, so
            // matching depends on the server sending text equal to the current locale's resources.
            // Example: three entries whose statuses are some other value, the un-subscribed string
            // and the surrender string yield a one-item list.
            if (serviceStatus.status != (this.getString(R.string.sticker_monthly_service_un_subscribed)) &&
                serviceStatus.status != (this.getString(R.string.surrender))
            ) {
                val purchaseRecordItem = PurchaseRecordItem(serviceStatus.serviceName, serviceStatus.status)
                purchaseRecordList.add(purchaseRecordItem)
            }
        }
        // The empty view and the update layout are always shown in opposite states.
        if (purchaseRecordList.isEmpty())
            showEmptyView(true)
        else
            showEmptyView(false)

        // Replaces the whole list and redraws every row.
        adapter.setItems(purchaseRecordList)
        adapter.notifyDataSetChanged()
    }

    fun doQueryIAPHistoryFail() {
        try {
            // The isAdded check keeps getString from throwing after detach, and the catch covers
            // any other exception.
            if (!isAdded) return
            showUpdatingPurchaseRecord(false)
            val reason = this.getString(R.string.IAPEXCEPTION_REASON_VERIFY_RECEIPT_SERVER_ERROR)
            showDialog(reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {

        with(vb.recycleViewAppFragmentPurchaseRecord) {
            layoutManager = LinearLayoutManager(this@PurchaseRecordFragment.context)
            adapter = this@PurchaseRecordFragment.adapter
        }
        // In testing mode every test button is shown, and the delete-P12 button also gets bottom
        // system-window inset padding.
        if (isTestingMode) {
            vb.layoutCoreGetIapUidFail.isVisible = true
            vb.layoutCoreIapSubscribeFail.isVisible = true
            vb.layoutCoreIapBindingFail.isVisible = true
            vb.layoutCoreQueryHistoryFail.isVisible = true
            vb.layoutCoreDeleteP12.isVisible = true
            vb.layoutCoreDeleteP12.applySystemWindowInsetsToPadding(bottom = true)
        } else {
            vb.layoutCoreGetIapUidFail.isVisible = false
            vb.layoutCoreIapSubscribeFail.isVisible = false
            vb.layoutCoreIapBindingFail.isVisible = false
            vb.layoutCoreQueryHistoryFail.isVisible = false
            vb.layoutCoreDeleteP12.isVisible = false
        }
    }

    private fun initService() {
        // requireActivity throws if the fragment is not attached. It is called from onViewCreated,
        // where the fragment is attached.
        mIapService = IapService(requireActivity())
    }

    /**
     * Shared by the update layout and the empty-view button. It clears both failure flags so the
     * sync runs with the normal request values.
     */
    private fun recordUpdate() {
        // In testing mode, a fresh IapService replaces the current one before each sync.
        if (isTestingMode) mIapService = IapService(requireActivity())
        mGetIapUidFail = false
        mIsSubscriptionFail = false
        doSyncPurchases()
    }

    private fun initListener() {
        vb.layoutCoreUpdatePurchaseRecord.setOnClickListener {
            recordUpdate()
        }

        vb.btnEmptyViewUpdate.setOnClickListener {
            recordUpdate()
        }

        // Each test button sets one failure flag, clears the other, and then starts a full sync.
        vb.layoutCoreGetIapUidFail.setOnClickListener {
            if (isTestingMode) mIapService = IapService(requireActivity())
            mGetIapUidFail = true
            mIsSubscriptionFail = false
            doSyncPurchases()
        }

        vb.layoutCoreIapSubscribeFail.setOnClickListener {
            if (isTestingMode) mIapService = IapService(requireActivity())
            mGetIapUidFail = false
            mIsSubscriptionFail = true
            doSyncPurchases()
        }

        vb.layoutCoreIapBindingFail.setOnClickListener {
            lifecycleScope.launch {
                // A binding success re-queries the history. A failure shows a dialog through
                // doIapBindingFail, which then also re-queries.
                mIapService?.doIapBinding(object : IIapBindingCallBack {
                    override fun iapBindingSuccess() {
                        getMonthlyServiceStatus()
                    }

                    override fun iapBindingFail() {
                        doIapBindingFail()
                    }
                }, "1")
            }
        }

        vb.layoutCoreQueryHistoryFail.setOnClickListener {
            lifecycleScope.launch {
                mIapService?.queryIAPHistory(WeakReference(object : IqueryIapHistoryCallback {
                    override fun onQueryIapHistorySuccess(jsonServiceStatlist: MutableList<JsonServiceStatus?>?) {
                        doQueryIAPHistorySuccess(jsonServiceStatlist?.filterNotNull()?.toMutableList())
                    }

                    override fun onQueryIapHistoryConnectionFail() {
                        doQueryIAPHistoryFail()
                    }
                }), "1")
            }
        }

        vb.layoutCoreDeleteP12.setOnClickListener {
            // Passes the app's filesDir path, the same directory GetIapUidCallbackImpl checks for
            // an existing P12. The result of the call is not read before the toast is shown.
            BeldaRexRegisterProcess.deleteP12(requireContext().filesDir.toString())
            Toast.makeText(context, "刪除P12檔成功", Toast.LENGTH_LONG).show()
        }

    }


    /**
     * Only toggles whether the update layout is clickable. Launching on lifecycleScope moves the
     * view access to the main thread when a caller runs on a Default-dispatcher coroutine.
     */
    fun showUpdatingPurchaseRecord(isUpdating: Boolean) {
        lifecycleScope.launch {
            _vb?.layoutCoreUpdatePurchaseRecord?.let {
                it.isClickable = !isUpdating
            }
        }
    }

    private fun doSyncPurchases() {
        try {
            // Each sync constructs a new BillingManager and assigns it to the field. The listener
            // below drives the rest of the flow.
            billingManager = BillingManager(requireActivity(), object : BillingManager.BillingManagerListener {
                override fun setupFinished() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        showUpdatingPurchaseRecord(true)
                        // The field is assigned only after the constructor returns, so this branch
                        // depends on when setupFinished is called. When it is null, the
                        // feature-not-supported dialog is shown.
                        if (billingManager != null) {
                            // The UID request runs on Default. Its outcome arrives through
                            // getIapUidCallback.
                            lifecycleScope.launch(Dispatchers.Default) {
                                mIapService?.getIapUidAndTxInfos(
                                    billingManager!!,
                                    false,
                                    if (mGetIapUidFail) "1" else "0",
                                    getIapUidCallback
                                )
                            }
                            // The success snackbar is shown as soon as the request is launched,
                            // not when it completes. The lifecycle checks guard getString and
                            // requireContext.
                            if (isAdded && !isRemoving && !isDetached && view != null) {
                                try {
                                    _vb?.root?.let {
                                        SnackBarUtils.showSnackBar(
                                            getString(R.string.purchase_record_update_success),
                                            it,
                                            requireContext()
                                        )
                                    }
                                } catch (e: Exception) {
                                    LogUtils.e(this@PurchaseRecordFragment.javaClass.simpleName, e.message, e)
                                }
                            }
                        } else {
                            // Same lifecycle guard as above, so the dialog is skipped once the
                            // view is gone.
                            if (isAdded && !isRemoving && !isDetached && view != null) {
                                try {
                                    val reason = this@PurchaseRecordFragment.getString(R.string.IAPEXCEPTION_REASON_FEATURE_NOT_SUPPORTED)
                                    showDialog(reason)
                                    showUpdatingPurchaseRecord(false)
                                } catch (e: Exception) {
                                    LogUtils.e(this@PurchaseRecordFragment.javaClass.simpleName, e.message, e)
                                }
                            }
                        }
                    }
                }

                override fun acknowledgeFinished() {
                    // Only shows a debug toast, and only while a context is still attached.
                    lifecycleScope.launch(Dispatchers.Main) {
                        context?.let {
                            DebugMode.showToast(it, "Purchase acknowledged")
                        }
                    }
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun doIapUidFail() {
        try {
            // Sets the update layout to non-clickable before showing the IAP UID failure dialog.
            showUpdatingPurchaseRecord(true)
            val reason = getString(R.string.IAPEXCEPTION_REASON_GET_IAPUID_FAIL)
            showDialog(reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the menu_buy_record string as the title and msg as the body, and the confirm action
     * does nothing. The lifecycle checks run inside the coroutine because it may execute after the
     * view has been destroyed.
     */
    fun showDialog(msg: String) {
        lifecycleScope.launch {
            if (!this@PurchaseRecordFragment.isAdded || this@PurchaseRecordFragment.isRemoving || this@PurchaseRecordFragment.isDetached || this@PurchaseRecordFragment.view == null) return@launch
            try {
                this@PurchaseRecordFragment.showRegularDialog(
                    title = this@PurchaseRecordFragment.getString(R.string.menu_buy_record),
                    message = msg,
                    onConfirmAction = { }
                )
            } catch (e: Exception) {
                LogUtils.e(this@PurchaseRecordFragment.javaClass.simpleName, e.message, e)
            }
        }
    }

    /**
     * Called from the subscribe listener on a Default coroutine. Both calls it makes post their
     * view work through lifecycleScope.
     */
    fun doSubscribeSuccess() {
        showUpdatingPurchaseRecord(true)
        getMonthlyServiceStatus()
    }

    fun doSubscribeFail() {
        // Returns without a dialog when detached, since getString below would need a context.
        if (context == null) {
            return
        }
        showUpdatingPurchaseRecord(true)
        val reason = getString(R.string.IAPEXCEPTION_REASON_ORDER_SYNC_FAIL)
        showDialog(reason)
    }

    /**
     * Builds the JSON body for iapSubscribe by parsing txInfosStr as a JSON array of TxInfo and
     * wrapping it with device and account values. Any exception, including malformed JSON, yields
     * null.
     */
    fun genJsonIapSubscribeParams(txInfosStr: String): String? {
        try {
            val deviceId = AccountDataManager.getDeviceId(requireContext())
            val token = AccountDataManager.token
            val iapToken = AccountDataManager.iapToken

            // A login type equal to LoginType.MOMO's text is sent as LoginType.TWMSSO's text; any
            // other value passes through unchanged.
            val loginType =
                if (AccountDataManager.getLoginType() == LoginType.MOMO.text) LoginType.TWMSSO.text else AccountDataManager.getLoginType()
            val login = AccountDataManager.isLogin()
            val gSon = Gson()
            val type = object : TypeToken<List<TxInfo>>() {}.type
            val txInfos = Gson().fromJson<List<TxInfo>>(txInfosStr, type)

            val iapSubscribeParams =
                JsonIapSubscribeParams(deviceId, token, iapToken, loginType, "1", "1", txInfos, login, "")
            iapSubscribeParams.setSubscriptionFail(mIsSubscriptionFail)
            return gSon.toJson(iapSubscribeParams)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * A result code of 200 runs binding with "" and then the history query through the callback.
     * Any other code goes straight to the history query.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200) {
            lifecycleScope.launch {
                mIapService?.doIapBinding(object : IIapBindingCallBack {
                    override fun iapBindingSuccess() {
                        getMonthlyServiceStatus()
                    }

                    override fun iapBindingFail() {
                        doIapBindingFail()
                    }
                }, "")
            }
        } else {
            getMonthlyServiceStatus()
        }
    }

    /**
     * Shows the order-sync failure dialog and still refreshes the list from the server history.
     */
    fun doIapBindingFail() {
        val reason = getString(R.string.IAPEXCEPTION_REASON_ORDER_SYNC_FAIL)
        showDialog(reason)
        getMonthlyServiceStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _vb = null
    }

    /**
     * Releases the billing manager when the fragment is destroyed, not when the view is, so it
     * survives view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (billingManager != null) {
            billingManager?.destroy()
        }
    }

    /**
     * Declared inner so it can reach the fragment's fields and helpers. Each method ends by
     * updating the update layout's clickable state, showing a dialog, or querying history.
     */
    inner class GetIapUidCallbackImpl : IgetIapUidCallback {
        override fun getIapUidSuccess(jsonIapPurchase: JsonIapPurchase) {
            context?.let {

                // When no P12 exists under filesDir, a device registration starts. Its listener
                // methods are empty, and the subscribe step below does not wait for it.
                if (!DeviceManager(it).isP12Exist(it.filesDir.toString())) {
                    DeviceManager(it).register(it.filesDir.toString(),
                        object : OnRegisterListener {
                            override fun onNeedToManageDomain(data: Bundle) {

                            }

                            override fun onRegisterSuccess(data: Bundle?) {

                            }

                            override fun onError(errorMessage: String) {

                            }

                        })
                }
                // Non-empty txinfos triggers a subscription on Default. Null or empty txinfos
                // skips straight to the history query.
                if (!TextUtils.isEmpty(jsonIapPurchase.txinfos)) {
                    lifecycleScope.launch(Dispatchers.Default) {
                        mIapService?.iapSubscribe(
                            genJsonIapSubscribeParams(jsonIapPurchase.txinfos ?: "")!!,
                            object : IIapSubscribeListener {
                                override fun onSubscribeSuccess(jsonIapSubscribeResultlist: MutableList<JsonIapSubscribeResult>) {
                                    doSubscribeSuccess()
                                }

                                override fun onSubscribeFail(jsonIapSubscribeResultlist: MutableList<JsonIapSubscribeResult>?) {
                                    doSubscribeFail()
                                }
                            },
                            false,
                            null,
                            null
                        )
                    }
                } else {
                    showUpdatingPurchaseRecord(false)
                    getMonthlyServiceStatus()
                }
            }
        }

        override fun getIapUidFail(jsonIapPurchase: JsonIapPurchase?) {
            showUpdatingPurchaseRecord(false)
            // A logged-out user gets the UID failure dialog, while a logged-in user falls back to
            // querying history.
            if (!AccountDataManager.isLogin()) {
                doIapUidFail()
            } else {
                getMonthlyServiceStatus()
            }

        }

        /**
         * Restores the update layout's clickability and shows the same UID failure dialog that
         * doIapUidFail uses.
         */
        override fun getGoogleIapServiceFail() {
            showUpdatingPurchaseRecord(false)
            val reason = getString(R.string.IAPEXCEPTION_REASON_GET_IAPUID_FAIL)
            showDialog(reason)
        }

        override fun onUserCancel() {
            showUpdatingPurchaseRecord(false)
        }

        override fun onFeatureNotSupported() {
            // Returns silently when the fragment is not in a state to show a dialog. Otherwise it
            // shows the feature-not-supported dialog.
            if (!isAdded || isRemoving || isDetached || view == null) return
            try {
                showUpdatingPurchaseRecord(false)
                val reason = this@PurchaseRecordFragment.getString(R.string.IAPEXCEPTION_REASON_FEATURE_NOT_SUPPORTED)
                showDialog(reason)
            } catch (e: Exception) {
                LogUtils.e(this@PurchaseRecordFragment.javaClass.simpleName, e.message, e)
            }
        }

        override fun onOtherFail() {
            showUpdatingPurchaseRecord(false)
        }

    }

    companion object {
        private const val REQ_LOGIN = 204

        /**
         * Returns a new fragment with no arguments on every call.
         */
        fun getInstance(): PurchaseRecordFragment {
            return PurchaseRecordFragment()
        }
    }
}
