/*
 * Shows a three-column grid of monthly services and lets a logged-in user check up to three of
 * them. onCreate builds the views, registers an observer on the repository's LiveData, wires the
 * cancel button and then either starts a fetch or opens the login screen. Each emission from the
 * repository is filtered for informal and adult entries and checked for free-subscription
 * eligibility, which can close the screen, before it reaches GiftAdapter. Taps on grid cells
 * update the shared selection state: selectAmount, mappings and mPreferServiceList change
 * together, and the confirm button label and enabled state follow them.
 */
package com.ixvinix.myBook.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.GiftAdapter
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.view.GiftView
import kotlinx.coroutines.launch

class GiftActivity : BaseActivity() {
    private lateinit var mToolBar: Toolbar
    private var mRecyclerViewMonthlyService: RecyclerView? = null
    private lateinit var mBtnCancel: Button
    private lateinit var mBtnMonthlyServiceSelect: Button
    /**
     * Rebuilt from the keys of mappings after every toggle; whether it is empty decides if the
     * confirm button is enabled.
     */
    private val mPreferServiceList: ArrayList<String?> = ArrayList()
    /**
     * Count of checked cells, raised or lowered by one per toggle; processUserSelect stops it from
     * going above 3.
     */
    private var selectAmount = 0
    /**
     * Maps service_code to service_name; as a LinkedHashMap it keeps codes in the order they were
     * checked, so mPreferServiceList follows that order.
     */
    private val mappings: MutableMap<String, String> = LinkedHashMap()
    private var mGiftAdapter: GiftAdapter? = null
    private var mProgressDialog: ProgressDialog? = null

    companion object {
        /**
         * Request code passed to the login screen and matched again in onActivityResult.
         */
        const val RES_LOGIN = 201
    }

    /**
     * 判斷是否登入
     */
    private fun isLogin(): Boolean {
        return AccountDataManager.isLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift)

        init()

        bindLiveData()

        setListeners()

        // Runs last because it may show the loading dialog and start the fetch at once, which
        // needs the views from init and the observer from bindLiveData.
        checkLogin()
    }

    private fun init() {
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        mToolBar = findViewById(R.id.toolbar_app_monthly_service_prefer)
        mToolBar.title = ""
        setSupportActionBar(mToolBar)
    }

    private fun initView() {
        mRecyclerViewMonthlyService = findViewById(R.id.recycler_app_monthly_service_prefer)
        mBtnMonthlyServiceSelect = findViewById(R.id.btn_app_monthly_service_prefer_select)
        mBtnCancel = findViewById(R.id.btn_app_cancel)
        // The confirm button starts dimmed and disabled until at least one service is checked.
        enableSelectCheckButton(false)
    }

    private fun setListeners() {
        mBtnCancel.setOnClickListener {
            finish()
        }
    }

    private fun bindLiveData() {
        mMonthlyServiceRepo.monthlyServices
            .observe(this) {
                var monthlyServices = it
                // A null or empty emission skips filtering and display, but the loading dialog
                // below is still dismissed so it does not stay on screen.
                if (!monthlyServices.isNullOrEmpty()) {
                    monthlyServices = removeInformalService(monthlyServices)
                    checkCanFreeSubscribed(monthlyServices)
                    setRecyclerViewData(monthlyServices)
                }
                if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                }
            }
    }

    private fun loadMonthlyService() {
        // The dialog is closed by the LiveData observer when the repository emits, not when this
        // coroutine ends.
        showLoadingDialog()
        lifecycleScope.launch {
            mMonthlyServiceRepo.getMonthlyServices()
        }
    }

    private fun showLoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog =
                ProgressDialog(ContextThemeWrapper(this, R.style.ProgressDialogTheme))
        }
        // Not cancelable, so the user cannot dismiss it while the list is loading.
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setMessage(resources.getString(R.string.loading))
        mProgressDialog!!.show()
    }

    private fun setRecyclerViewData(monthlyServices: List<MonthlyService>?) {
        if (monthlyServices == null) return
        lifecycleScope.launch {
            // The adult filter is a suspend function, so it runs inside the coroutine before the
            // adapter is updated.
            val checkAdultContent = checkAdultContent(monthlyServices)

            if (mRecyclerViewMonthlyService != null) {
                mRecyclerViewMonthlyService!!.layoutManager = GridLayoutManager(
                    this@GiftActivity,
                    3
                )
                mRecyclerViewMonthlyService!!.itemAnimator = null
                // The adapter is created once and reused on later emissions, while the layout
                // manager is replaced each time.
                if (mGiftAdapter == null) {
                    mGiftAdapter = GiftAdapter(this@GiftActivity)
                }
                mRecyclerViewMonthlyService!!.adapter = mGiftAdapter
            }


            // Replaces the adapter's items and forces a full redraw, since no per-item change is
            // tracked.
            mGiftAdapter!!.setItems(checkAdultContent)

            mGiftAdapter!!.setViewOnClickListener(ViewClickListener())
            mGiftAdapter!!.notifyDataSetChanged()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

    private inner class ViewClickListener : View.OnClickListener {
        private var giftView: GiftView? = null
        private var monthlyService: MonthlyService? = null
        override fun onClick(v: View) {
            // The MonthlyService of the tapped cell is read from its R.id.tag_third tag; clicks on
            // views that are not GiftView are ignored.
            val tag = v.getTag(R.id.tag_third)
            if (v is GiftView) {
                giftView = v
                monthlyService = tag as MonthlyService
                processUserSelect(giftView!!, monthlyService)
            }
        }

        private fun processUserSelect(giftView: GiftView, monthlyService: MonthlyService?) {
            // Below 3 selections any tap toggles the cell; at 3, only taps on a checked cell are
            // handled, so a fourth service cannot be added. Example: with 3 checked, tapping an
            // unchecked cell does nothing, while tapping a checked one unchecks it and leaves
            // selectAmount at 2.
            if (selectAmount < 3) {
                // The Boolean returned by showCheckBox is taken as the cell's new checked state.
                val checked = giftView.showCheckBox()
                processPreferServiceList(
                    checked,
                    monthlyService!!.service_code,
                    monthlyService.service_name
                )
            } else {
                if (giftView.checkboxStatus) {
                    val checked = giftView.showCheckBox()
                    processPreferServiceList(
                        checked,
                        monthlyService!!.service_code,
                        monthlyService.service_name
                    )
                }
            }
        }

        private fun processPreferServiceList(
            checked: Boolean,
            serviceId: String,
            serviceName: String
        ) {
            // The counter and the map must change together; the count shown on the button comes
            // from selectAmount, while the button's enabled state comes from the list built from
            // the map.
            if (checked) {
                mappings[serviceId] = serviceName
                ++selectAmount
            } else {
                mappings.remove(serviceId)
                --selectAmount
            }
            mPreferServiceList.clear()
            mPreferServiceList.addAll(mappings.keys)
            updateSelectCounts(selectAmount)
        }
    }

    fun updateSelectCounts(selectAmount: Int) {
        // For example, after two checks the label ends in "(2)".
        mBtnMonthlyServiceSelect.text = "勾選確認 ($selectAmount)"
        val isEnable = mPreferServiceList.isNotEmpty()
        enableSelectCheckButton(isEnable)
    }

    private fun checkLogin() {
        // When not logged in, the login screen is opened for a result and a toast explains why;
        // loading waits for onActivityResult.
        if (!isLogin()) {
            val loginIntent = Intent(this, LoginPageActivity::class.java)
            startActivityForResult(loginIntent, RES_LOGIN)
            Toast.makeText(
                this, getString(R.string.monthly_service_prefer_encourage_login_text),
                Toast.LENGTH_LONG
            ).show()
        } else {
            loadMonthlyService()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RES_LOGIN) {
            // Any result code is handled the same way: only the login state decides whether to
            // load the list or close the screen.
            if (isLogin()) {
                loadMonthlyService()
            } else {
                finish()
            }
        }
    }

    private fun enableSelectCheckButton(isEnable: Boolean) {
        if (isEnable) {
            mBtnMonthlyServiceSelect.alpha = 1.0f
            mBtnMonthlyServiceSelect.isEnabled = true
            mBtnMonthlyServiceSelect.isClickable = true
        } else {
            mBtnMonthlyServiceSelect.alpha = 0.5f
            mBtnMonthlyServiceSelect.isEnabled = false
            mBtnMonthlyServiceSelect.isClickable = false
        }
    }

    private suspend fun checkAdultContent(monthlyServices: List<MonthlyService>): List<MonthlyService> {
        // When adult content is not to be shown, entries listed in R.array.adult_services are
        // dropped; otherwise the list is returned unchanged.
        val isShowAdultContent = AdultUtils.isShowAdultContent(this)
        if (!isShowAdultContent) {
            return removeAdultService(monthlyServices)
        }
        return monthlyServices
    }

    /**
     * True only when no service has is_get_free set to true and at least one has a subscribed
     * value other than "1". Example: entries with (is_get_free false, subscribed "1") and (false,
     * "0") give true; any is_get_free true, or all subscribed "1", gives false.
     */
    private fun checkUserMonthlyServiceStatus(monthlyServices: List<MonthlyService>?): Boolean {
        if (monthlyServices == null) {
            return false
        }

        // 檢查是否已領取過免費服務
        val isFreeServiceSubscribed = monthlyServices.any { it.is_get_free == true }

        // 檢查是否有任何subscribed不是1
        val hasUnsubscribedService = monthlyServices.any { it.subscribed != "1" }

        return !isFreeServiceSubscribed && hasUnsubscribedService
    }

    private fun checkCanFreeSubscribed(monthlyServices: List<MonthlyService>?) {
        try {
            val canFreeSubscribed: Boolean = checkUserMonthlyServiceStatus(monthlyServices)
            // An ineligible user gets a toast and the screen closes; any exception is printed and
            // swallowed, so the screen stays open in that case.
            if (!canFreeSubscribed) {
                mProgressDialog?.dismiss()
                Toast.makeText(
                    this,
                    R.string.monthly_service_prefer_already_subscribed,
                    Toast.LENGTH_LONG
                ).show()
                finish();
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除成人服務
     */
    private fun removeAdultService(monthlyServices: List<MonthlyService>): List<MonthlyService> {
        // Works on a copy, so the caller's list is not changed; an entry is removed when its
        // service_code equals any string in the adult_services array.
        val items: MutableList<MonthlyService> = monthlyServices.toMutableList()
        val adultServices =
            this.getResources().getStringArray(R.array.adult_services)
        items.removeAll { service ->
            adultServices.any { adultService ->
                TextUtils.equals(service.service_code, adultService)
            }
        }
        return items
    }

    /**
     * 移除非正式服務
     */
    private fun removeInformalService(monthlyServices: List<MonthlyService>): List<MonthlyService> {
        val items: MutableList<MonthlyService> = monthlyServices.toMutableList()
        // Drops every entry whose service_name equals the informal-service name string; the
        // resource is looked up again for each entry.
        items.removeAll { service ->
            TextUtils.equals(
                service.service_name,
                this.getResources()
                    .getString(R.string.monthly_service_prefer_informal_service_name)
            )
        }
        return items
    }
}
