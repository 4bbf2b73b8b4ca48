/*
 * Shows a monthly service's content groups as a cover grid so the user can choose which groups to
 * follow for new-book notifications. onCreate reads the service code, sort, name and an optional
 * preselected group from the intent extras, and restores previously tapped groups from saved
 * state. It then observes the stored notification groups for that code. Each emission rebuilds the
 * followed list, lets restored selections replace it, and loads content groups into the adapter.
 * Tapping the follow text sends the adapter's clicked groups through the view model, and its
 * result either shows a toast and closes the screen or shows the button again.
 */
package com.ixvinix.myBook.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.ContentGroupCoverAdapter
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.databinding.ActivityModeFollowBinding
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup
import com.ixvinix.myBook.viewmodel.ModeFollowActivityViewModel

class ModeFollowActivity : BaseActivity() {

    /**
     * Passed to the adapter as the groups already followed; it is cleared and refilled on every
     * emission of the notification-group LiveData.
     */
    private val notificationContentGroupArrayList = ArrayList<NewBookNotificationGroup>()
    private lateinit var binding: ActivityModeFollowBinding
    private lateinit var mContext: Context
    private lateinit var viewModel: ModeFollowActivityViewModel
    private var mBookCoverAdapter: ContentGroupCoverAdapter? = null

    private var code: String? = null
    private var contentGroupId: String? = null
    private var contentGroupName: String? = null
    private var sort = 0
    private var serviceName: String? = null
    /**
     * Parallel lists restored from saved state, where index i of each describes the same group;
     * they start empty, so setSaveInstanceDataSetting does nothing on a fresh launch.
     */
    private var saveInstanceGroupIdList: ArrayList<String>? = ArrayList()
    private var saveInstanceGroupINameList: ArrayList<String>? = ArrayList()
    private var onBookCoverViewClickListener: View.OnClickListener? = null


    companion object {
        private const val GROUPID = "GROUPID"
        private const val GROUPNAME = "GROUPNAME"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras there is no service code to show, so the activity closes before inflating
        // its layout; finish() returns Unit, which ends onCreate.
        val bundle = intent.extras ?: return finish()

        binding = ActivityModeFollowBinding.inflate(layoutInflater).also { setContentView(it.root) }
        if (Features.edgeToEdge.isEnabled) {
            edgeToEdge()
        }

        // The factory builds the view model around mMonthlyServiceRepo, and ViewModelProvider
        // hands back the same instance after a configuration change.
        viewModel = ViewModelProvider(
            this, SavedStateViewModelProviderFactory(this) {
                ModeFollowActivityViewModel(mMonthlyServiceRepo)
            }
        )[ModeFollowActivityViewModel::class.java]

        initView()
        hideUIItems()
        // Used only as a loading indicator, since initView disables the pull gesture; it is turned
        // off once the content groups arrive or when there is no code.
        binding.mainContent.slRefresh.isRefreshing = true

        // Order matters: saved selections and the extras must be read before bindLiveData, which
        // queries by code and reads the preselected group.
        getSaveInstance(savedInstanceState)
        getMonthlyServiceData(bundle)
        bindLiveData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the clicked groups as two parallel lists, skipping entries without an id so that
        // the lists stay aligned; a clicked group with an id but a null name makes group_name!!
        // throw.
        mBookCoverAdapter?.contentGroupClickList?.let { clickList ->
            val groupNameList = arrayListOf<String>()
            val groupIdList = arrayListOf<String>()
            clickList.forEach { clickData ->
                clickData.content_group_id?.let { id ->
                    groupIdList.add(id)
                    groupNameList.add(clickData.group_name!!)
                }
            }
            outState.putStringArrayList(GROUPNAME, groupNameList)
            outState.putStringArrayList(GROUPID, groupIdList)
        }
    }

    private fun initView() {
        mContext = this
        binding.mainContent.slRefresh.isEnabled = false
        binding.mainContent.rvBooks.apply {
            layoutManager = GridLayoutManager(mContext, DisplayUtil.getBookCaseColumn(mContext))
            setHasFixedSize(true)
            addSpacingItemDecoration()
        }

        binding.toolbarFollow.setOnBackClickListener {
            finish()
        }

        binding.textFollow.setOnClickListener {
            // The adapter is created only when the first content load finishes, so taps before
            // that do nothing.
            mBookCoverAdapter ?: return@setOnClickListener
            binding.textFollow.visibility = View.GONE
            // Clearing the preselected group stops later emissions from appending it to the
            // followed list again.
            contentGroupName = null
            contentGroupId = null
            actionSendNotificationDataToServer()
        }

    }

    private fun bindLiveData() {
        // Null data hides the follow text. Otherwise the stored groups are copied, and the
        // preselected group is appended when both extras were given; for example, stored [A, B]
        // plus extra C gives [A, B, C].
        viewModel.getLiveNotificationGroups(code).observe(this) { data ->
            binding.textFollow.visibility = if (data == null) View.GONE else View.VISIBLE
            notificationContentGroupArrayList.clear()
            data?.let {
                notificationContentGroupArrayList.addAll(it)
                if (contentGroupId != null && contentGroupName != null) {
                    notificationContentGroupArrayList.add(
                        NewBookNotificationGroup(
                            code!!, contentGroupId!!, contentGroupName!!
                        )
                    )
                }
            }
            // If saved selections exist, they replace the list built above entirely.
            setSaveInstanceDataSetting()

            // With no code there is nothing to load, so only the loading indicator is stopped.
            code?.let {
                viewModel.getContentGroups(it, sort) { contentGroupList ->
                    binding.mainContent.slRefresh.isRefreshing = false
                    setRecyclerDataByBooks(contentGroupList)
                }
            } ?: run {
                binding.mainContent.slRefresh.isRefreshing = false
            }
        }
        // A Success result formats the service name into a toast and closes the screen; any other
        // result shows the follow text again, which was hidden when it was tapped.
        viewModel.updateNotificationResultLiveData.observe(this) { result ->
            if (result is INewBookNotificationRepo.UpdateRemoteResult.Success) {
                Toast.makeText(
                    this,
                    String.format(
                        resources.getString(R.string.follow_mode_setting_start),
                        serviceName
                    ),
                    Toast.LENGTH_LONG
                ).show()
                finish()
            } else {
                binding.textFollow.visibility = View.VISIBLE
            }
        }
    }

    private fun hideUIItems() {
        binding.mainContent.groupSortTypeChange.visibility = View.GONE
        binding.mainContent.groupCategoryTypeChange.visibility = View.GONE
        binding.mainContent.btnFollow.visibility = View.GONE
        binding.mainContent.btnModeChange.visibility = View.GONE
    }

    /**
     * Sends the whole click list, even when it is empty, and logs one analytics event per clicked
     * group.
     */
    private fun actionSendNotificationDataToServer() {
        viewModel.updateNewBookNotifications(
            code!!,
            mBookCoverAdapter!!.contentGroupClickList
        )
        if (mBookCoverAdapter!!.contentGroupClickList.isNotEmpty()) {
            for (group in mBookCoverAdapter!!.contentGroupClickList) {
                AnalyticsUtil.logBooksTracking(group.group_name, serviceName)
            }
        }
    }

    private fun getSaveInstance(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            // Both keys are needed because onSaveInstanceState writes them together, and only when
            // the adapter has a click list.
            if (savedInstanceState.containsKey(GROUPNAME) && savedInstanceState.containsKey(GROUPID)) {
                saveInstanceGroupIdList = savedInstanceState.getStringArrayList(GROUPID)
                saveInstanceGroupINameList = savedInstanceState.getStringArrayList(GROUPNAME)
            }
        }
    }

    private fun getMonthlyServiceData(bundle: Bundle?) {
        code = bundle?.getString("monthly_service_code")
        // A missing sort extra falls back to 0.
        sort = bundle?.getInt("monthly_service_sort") ?: 0
        serviceName = bundle?.getString("monthly_service_name")

        // A preselected group is taken only when both its name and its id extras are present.
        if (bundle?.containsKey("content_group_name") == true && bundle.containsKey(
                "contentGroupId"
            )
        ) {
            contentGroupId = bundle.getString("contentGroupId")
            contentGroupName = bundle.getString("content_group_name")
        }
    }

    fun setRecyclerDataByBooks(contentGroupList: List<ContentGroup>?) {
        // The content-group callback can arrive after the activity has started closing, when its
        // views should no longer be touched.
        if (isFinishing || isDestroyed) {
            return
        }
        try {
            binding.mainContent.rvBooks.itemAnimator = DefaultItemAnimator()
            // The adapter is created once and reused; a null list leaves its current items and
            // listener as they are.
            if (null == mBookCoverAdapter) {
                mBookCoverAdapter = ContentGroupCoverAdapter(this)
                binding.mainContent.rvBooks.adapter = mBookCoverAdapter
            }
            contentGroupList?.let {
                mBookCoverAdapter?.setItems(contentGroupList, notificationContentGroupArrayList)
                mBookCoverAdapter?.setOnClickListener(onBookCoverViewClickListener)
                mBookCoverAdapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            LogUtils.e(this::class.java.simpleName, e.message, e)
        }
    }

    /**
     * Rebuilds the followed list from the saved parallel lists, pairing each name with the id at
     * the same index; if either list is missing or empty, the list built from live data is kept.
     */
    private fun setSaveInstanceDataSetting() {
        try {
            code ?: return
            if (saveInstanceGroupINameList.isNullOrEmpty() || saveInstanceGroupIdList.isNullOrEmpty()) {
                return
            }
            notificationContentGroupArrayList.clear()
            for (i in saveInstanceGroupINameList!!.indices) {
                val group = NewBookNotificationGroup(
                    code!!,
                    saveInstanceGroupIdList!![i],
                    saveInstanceGroupINameList!![i]
                )
                notificationContentGroupArrayList.add(group)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
