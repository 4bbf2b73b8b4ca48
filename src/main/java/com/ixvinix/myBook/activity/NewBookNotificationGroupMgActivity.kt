/*
 * Shows the new-book notification groups for one service and saves the user's edits when the user
 * leaves the screen. onCreate builds the binding and view model, and then reads the service ID
 * from the intent before it binds LiveData, so the local-group query uses that ID. Each list the
 * query emits replaces the adapter's list and its id mapping. Pressing back with a service ID
 * sends the adapter's current list to be updated, and the screen closes only when that update
 * reports Success.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.NewBookNotificationGroupAdapter
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.databinding.ActivityNewBookNotificationGroupMgBinding
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.viewmodel.NewBookNotificationGroupMgActivityViewModel

class NewBookNotificationGroupMgActivity : BaseActivity() {

    private lateinit var vb: ActivityNewBookNotificationGroupMgBinding
    private lateinit var viewModel: NewBookNotificationGroupMgActivityViewModel
    /**
     * Set only from the "SERVICE_ID" extra; if the extra is absent it stays null, and back then
     * navigates normally without saving.
     */
    private var serviceID: String? = null

    private val mNewBookNotificationGroupAdapter = NewBookNotificationGroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityNewBookNotificationGroupMgBinding.inflate(layoutInflater)
        setContentView(vb.root)
        if (Features.edgeToEdge.isEnabled) {
            edgeToEdge()
        }

        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this){ NewBookNotificationGroupMgActivityViewModel() }
        ).get(NewBookNotificationGroupMgActivityViewModel::class.java)

        init()
        bindLiveData()
    }

    private fun init() {
        initToolbar()
        // Must run before bindLiveData in onCreate, because the query there reads serviceID.
        handleIntent()
        initView()
    }

    private fun initToolbar() {
        vb.toolbarNotification.apply {
            // The current main title is read before it is replaced, so it becomes the previous
            // title.
            setPreviousTitle(getMainTitle())
            setMainTitle(getString(R.string.new_book_notification_group_mg_monthly))
            setOnBackClickListener {
                onBackPressed()
            }
        }

        AnalyticsUtil.customDimensionMap["bookcaseViewMode"] = BookUtils.getBookcaseViewMode()
        AnalyticsUtil.sendGAScreenView(this, getString(R.string.NewBookNotificationMgActivity), getString(R.string.new_book_notification_group_mg_monthly))
    }

    private fun handleIntent() {
        intent.getStringExtra("SERVICE_ID")?.let {
            serviceID = it
        }
    }

    private fun initView() = vb.apply {
        rvNewBookNotificationGroup.layoutManager =
            LinearLayoutManager(
                this@NewBookNotificationGroupMgActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        rvNewBookNotificationGroup.adapter = mNewBookNotificationGroupAdapter
        // With no item animator, the full redraw from notifyDataSetChanged runs without item
        // animations.
        rvNewBookNotificationGroup.itemAnimator = null
    }

    private fun bindLiveData() = viewModel.apply {
        getLocalGroupNewBookNotifications(serviceID).observe(this@NewBookNotificationGroupMgActivity) {
            setListViewData(it)
        }
        updateGroupResultLiveData.observe(this@NewBookNotificationGroupMgActivity) {
            // Only Success closes the screen; any other result leaves it open, so pressing back
            // again retries the update.
            when (it) {
                is NewBookNotificationGroupMgActivityViewModel.UpdateGroupResult.Success -> {
                    finish()
                }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // With a service ID, super is not called, so leaving depends on the update later emitting
        // Success.
        serviceID?.let { viewModel.updateGroupNewBookNotifications(it, mNewBookNotificationGroupAdapter.dataList) } ?: super.onBackPressed()
    }

    private fun setListViewData(contentGroups: List<NewBookNotificationGroup>?) {
        mNewBookNotificationGroupAdapter.apply {
            // Both collections are cleared before refilling so no stale groups remain, and a null
            // list leaves the screen empty. With duplicate contentGroupId values, dataList keeps
            // every entry while mappings keeps only the last.
            dataList.clear()
            mappings.clear()
            contentGroups?.forEach {
                dataList.add(it)
                mappings[it.contentGroupId] = it
            }
            notifyDataSetChanged()
        }
    }
}
