/*
 * Shows the user's new-book notification services in a vertical list and saves the latest
 * notification list back to the view model before leaving the screen. onCreate builds the view
 * model, sets up the toolbar and the RecyclerView, then observes the view model's notifications.
 * Each emission is kept whole in mFullNotificationList and filtered in a coroutine that drops the
 * adult-photo service when it may not be shown. The filtered rows and a service-code-to-row map
 * then replace the adapter's contents. Tapping a subscribable row, or finishing the activity,
 * first writes the full list back through the view model.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.NewBookNotificationAdapter
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.databinding.ActivityNewBookNotificationGroupMgBinding
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.viewmodel.NewBookNotificationMgActivityViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class NewBookNotificationMgActivity : BaseActivity(), NewBookNotificationAdapter.OnItemClickListener {

    companion object {
        /**
         * Intent extra key that carries the tapped row's service code to
         * NewBookNotificationGroupMgActivity.
         */
        const val SERVICE_ID = "SERVICE_ID"

        /**
         * 成人圖像的 Service Code, 依 [PropertiesModel] 控制是否顯示
         */
        private const val SERVICE_CODE_ADULT_PHOTO = "TAI01021"
    }

    private lateinit var binding: ActivityNewBookNotificationGroupMgBinding

    lateinit var viewModel: NewBookNotificationMgActivityViewModel

    /**
     * The activity passes itself as the adapter's click listener, so row taps arrive in
     * onItemClick.
     */
    internal val mNewBookNotificationAdapter: NewBookNotificationAdapter by lazy {
        NewBookNotificationAdapter(this)
    }

    private val monthlyServiceRepo: IMonthlyServiceRepo by lazy {
        MonthlyServiceRepo(applicationContext)
    }

    /**
     * 原始的全部新書通知資料清單
     */
    var mFullNotificationList: List<NewBookNotificationAndGroups> = emptyList()

    /**
     * Holds the filtering coroutine for the latest emission, so that a newer emission can cancel
     * an older pass that is still running.
     */
    private var filterJob: Job? = null

    override fun onItemClick(view: View, position: Int, data: NewBookNotificationAndGroups) {
        lifecycleScope.launch {
            // Only the value "Y" acts. A row whose newBookNotification is null or not subscribable
            // does nothing when tapped.
            when (data.newBookNotification?.isContentGroupSubscribable) {
                "Y" -> {
                    // The full, unfiltered list is saved before navigating, so the group screen
                    // starts from the current state.
                    viewModel.updateNewBookNotifications(mFullNotificationList)
                    gotoNewBookNotificationGroup(data)
                }

                else -> {
                }
            }
        }
    }

    internal fun gotoNewBookNotificationGroup(data: NewBookNotificationAndGroups) {
        val intent = Intent(this, NewBookNotificationGroupMgActivity::class.java)
        // This is reached from onItemClick only after newBookNotification was checked to be
        // non-null. Any other caller with a null value would make `!!` throw.
        intent.putExtra(SERVICE_ID, data.newBookNotification!!.serviceCode)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewBookNotificationGroupMgBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The factory ignores its lambda argument and creates a view model with no constructor
        // parameters.
        val factory = SavedStateViewModelProviderFactory(
            this,
        ) { _ -> NewBookNotificationMgActivityViewModel() }
        viewModel = ViewModelProvider(this, factory)[NewBookNotificationMgActivityViewModel::class.java]

        if (Features.edgeToEdge.isEnabled()) {
            this.edgeToEdge()
        }

        // init runs before bindLiveData, so the adapter is attached before the first emission
        // fills it.
        init()

        bindLiveData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only going offline is reported. Coming back online shows nothing.
     */
    override fun doNetworkStatusChanged(isOnline: Boolean) {
        if (isOnline.not()) {
            Toast.makeText(
                this, R.string.offline_new_book_notification_page_toast,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun init() {
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        binding.toolbarNotification.setOnBackClickListener {
            // This calls the overridden finish below, so the list is saved before the screen
            // closes.
            finish()
        }
    }

    private fun initView() {
        with(binding.rvNewBookNotificationGroup) {
            layoutManager = LinearLayoutManager(
                this@NewBookNotificationMgActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = mNewBookNotificationAdapter
            // With no item animator, notifyDataSetChanged redraws rows without change animations.
            itemAnimator = null
        }
    }

    private fun bindLiveData() {
        viewModel.getNewBookNotifications().observe(this) { notifications ->
            mFullNotificationList = notifications

            filterJob?.cancel()
            filterJob = lifecycleScope.launch {
                val hitList: MutableList<NewBookNotificationAndGroups> = mutableListOf()
                val hitMapping: MutableMap<String, NewBookNotificationAndGroups> = mutableMapOf()

                for (notification: NewBookNotificationAndGroups in notifications) {
                    // A null newBookNotification skips the let block, so that entry appears in
                    // neither the list nor the map.
                    notification.newBookNotification?.let {
                        if (shouldHideAdultPhotoService(it.serviceCode)) {
                            return@let
                        }

                        hitList.add(notification)
                        // If two rows share a service code, both stay in hitList, but the map
                        // keeps only the later one.
                        hitMapping[it.serviceCode] = notification
                    }
                }

                // If a newer emission cancelled this job while shouldHideAdultPhotoService was
                // suspended, this throws CancellationException. The stale result then never
                // overwrites the adapter.
                ensureActive()
                mNewBookNotificationAdapter.dataList.clear()
                mNewBookNotificationAdapter.dataList += hitList

                mNewBookNotificationAdapter.mappings.clear()
                mNewBookNotificationAdapter.mappings += hitMapping
                mNewBookNotificationAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 依照 [PropertiesModel] 是否設定為需要顯示，來判斷 [SERVICE_CODE_ADULT_PHOTO] 成人圖像相關內容是否要顯示
     */
    private suspend fun shouldHideAdultPhotoService(serviceCode: String): Boolean {
        // Every other service code is always shown. For example, "TAI01021" continues to the
        // checks below, while any other code returns false here.
        if (serviceCode != SERVICE_CODE_ADULT_PHOTO) return false

        // 檢查 PropertyModel 是否有顯示此內容服務
        if ("Y" != PropertiesModel.getPropertiesValue("IS_SHOW_ADULT_CONTENT")) {
            // If the property is missing or is anything other than "Y", the service is hidden
            // whatever the subscription state.
            return true
        }

        // 再判斷用戶是否已訂閱成人圖像
        return !CoreMonthlyServiceUtil.isSubscribed(monthlyServiceRepo.getMonthlyServiceWithoutAPICall(serviceCode)?.subscribed)
    }

    override fun finish() {
        lifecycleScope.launch {
            // An empty list is not written back, so the view model keeps what it already has.
            if (mFullNotificationList.isNotEmpty()) {
                viewModel.updateNewBookNotifications(mFullNotificationList)
            }
            // super.finish runs inside the coroutine, only after the update call returns. Closing
            // is therefore delayed until the save completes.
            super.finish()
        }
    }
}
