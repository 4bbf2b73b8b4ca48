/*
 * Runs the app's settings page: it shows the signed-in user, up to five registered devices, sync,
 * notification, page-turn and content toggles, and entries that open other screens. Toggle states
 * are read from and written to PropertiesModel, and login state comes from AccountDataManager and
 * the view model's isLoginLiveData. Device re-registration and deletion go through DeviceManager,
 * which reports back through three listener objects that hand work to one another until the domain
 * check settles or the user cancels. The view binding, the view model and the listener fields are
 * shared by all handlers. onViewCreated must create the view model before anything observes it,
 * and setDeviceListener must run before a device call uses the listener fields.
 */
package com.ixvinix.myBook.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.activity.BookSelectionActivity
import com.ixvinix.myBook.activity.NewBookNotificationMgActivity
import com.ixvinix.myBook.activity.OtherActivity
import com.ixvinix.myBook.activity.SubscriptionActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.FBAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.GoogleAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.TWMAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.DeviceManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnCheckDomainListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnManageDomainListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.ClearAccountDataService
import com.ixvinix.myBook.core.service.IClearAccountDataService
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.MomoWebPageUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.databinding.FragmentMybookSettingBinding
import com.ixvinix.myBook.extension.setOnSafeClickListener
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceVideoRepo
import com.ixvinix.myBook.service.BookCaseService
import com.ixvinix.myBook.service.ContactUsService
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.util.SnackBarUtils
import com.ixvinix.myBook.view.SettingPageRelativeLayoutItem
import com.ixvinix.myBook.viewmodel.MybookSettingFragmentViewModel
import com.ixvinix.mybook.api.bean.JsonGenOneTimeToken
import dev.chrisbanes.insetter.applySystemGestureInsetsToMargin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MybookSettingFragment : BaseFragment() {
    /**
     * One progress dialog serves both the re-register and the delete-device flows, so dismissDlg
     * closes whichever one is open.
     */
    private var deleteDevicePD: ProgressDialog? = null

    /**
     * Created in initService. The TWMSSO logout path dereferences mTwmAuthenticator with !!, so it
     * relies on onViewCreated having run.
     */
    private var mIClearAccountDataService: IClearAccountDataService? = null
    private var mTwmAuthenticator: TWMAuthenticator? = null
    private var mGoogleAuthenticator: GoogleAuthenticator? = null

    /**
     * Set from the host activity in onCreate. It is used for toasts and cast to Activity to post
     * device errors onto the UI thread.
     */
    private var mContext: Context? = null
    /**
     * The three device listeners are rebuilt by setDeviceListener on each refresh and refer to one
     * another, so a register or manage result can lead to another domain check.
     */
    private var mOnCheckDomainListener: OnCheckDomainListener? = null
    private var mOnRegisterListener: OnRegisterListener? = null
    private var mOnManageDomainListener: OnManageDomainListener? = null
    /**
     * The safe cast leaves fragmentListener null when the host does not implement
     * MyBookSettingFragmentListener, and every call on it is then skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentListener = context as? MyBookSettingFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onResume() {
        super.onResume()
        fragmentOnResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) fragmentOnResume()
    }

    /**
     * Called from onResume and when the fragment is shown again. A fragment shown by a hide/show
     * transaction gets onHiddenChanged rather than onResume. Device, domain, user and permission
     * data are refreshed only when online and no device update is running, but the screen-view
     * event is always logged.
     */
    fun fragmentOnResume() {
        if (!isDevicesUpdating && isOnline()) {
            setDeviceListener()
            viewModel.updateDevices()
            getNewCheckDomainStatus()
            setUserInfo()
            viewModel.getCheckUserPermission()
        }
        MomoAnalyticsUtil.screenView(getString(R.string.setting_title))
    }

    override fun onPause() {
        // When mCMhasError is set, the text of etCMErrorCode is saved under CM_error_code;
        // otherwise the fixed code "0000" is saved. The !! requires the field to exist whenever
        // the flag is set.
        if (mCMhasError) {
            PropertiesModel.setPropertiesValue("CM_error_code", etCMErrorCode!!.text.toString())
        } else {
            PropertiesModel.setPropertiesValue("CM_error_code", "0000")
        }
        super.onPause()
    }

    /**
     * The binding is non-null only between onCreateView and onDestroyView. vb throws outside that
     * window, so late callbacks must use _vb with safe calls, as setUserInfo does.
     */
    internal var _vb: FragmentMybookSettingBinding? = null
    private val vb get() = _vb!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _vb = FragmentMybookSettingBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the observers, initViews and setUserInfo all read viewModel, which
        // only exists after initViewModel.
        initViewModel()
        initViewModelObserver()
        initViews()
        initService()
        setEventListener()
        bindLiveData()
        setUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view tree be released while the fragment instance itself
        // may live on, for example in the back stack.
        _vb = null
    }

    /**
     * Builds the repository graph from the DAOs of MyBookDB. ViewModelProvider returns the
     * instance it already holds after a configuration change, so the factory lambda, and the
     * objects it captures, are used only when the view model is first created.
     */
    private fun initViewModel() {
        val monthlyServiceVideoRepo = MonthlyServiceVideoRepo()
        val monthlyServiceRepo = MonthlyServiceRepo(
            requireContext().applicationContext,
            MyBookDB.get().bookDao(),
            MyBookDB.get().monthlyServiceDao(),
            monthlyServiceVideoRepo,
            MyBookDB.get().serviceBookMappingDao(),
            MyBookDB.get().contentGroupDao(),
            MyBookDB.get().groupBookMappingDao(),
            MyBookDB.get().categoryDao()
        )
        // Typed nullable, so the lambda asserts it with !!. The factory ignores the
        // SavedStateHandle it receives.
        val appContext: Context? = requireContext().applicationContext
        // The view model is created through a saved-state aware factory
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this) { _: SavedStateHandle ->
                MybookSettingFragmentViewModel(appContext!!, BookCaseService(appContext, monthlyServiceRepo))
            }
        )[MybookSettingFragmentViewModel::class.java]
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * attached again on the next onViewCreated, never doubled.
     */
    private fun initViewModelObserver() {
        // The page has exactly five device rows. Each row reads its slot with getOrNull, so a
        // shorter list blanks the extra rows. For example, with three devices rows 4 and 5 get
        // empty text and fall into the non-deletable branch below.
        viewModel.deviceList.observe(viewLifecycleOwner) { deviceIndexList ->
            vb.device1Layout.setMainText(deviceIndexList.getOrNull(0)?.type ?: "")
            vb.device2Layout.setMainText(deviceIndexList.getOrNull(1)?.type ?: "")
            vb.device3Layout.setMainText(deviceIndexList.getOrNull(2)?.type ?: "")
            vb.device4Layout.setMainText(deviceIndexList.getOrNull(3)?.type ?: "")
            vb.device5Layout.setMainText(deviceIndexList.getOrNull(4)?.type ?: "")
            listOf(
                vb.device1Layout.tvAlignRight to vb.device1Layout.ivRemove,
                vb.device2Layout.tvAlignRight to vb.device2Layout.ivRemove,
                vb.device3Layout.tvAlignRight to vb.device3Layout.ivRemove,
                vb.device4Layout.tvAlignRight to vb.device4Layout.ivRemove,
                vb.device5Layout.tvAlignRight to vb.device5Layout.ivRemove,
            ).forEachIndexed { index, pair ->
                val device = deviceIndexList.getOrNull(index)
                // A row offers deletion only when a device sits at that index and isDelete is
                // true. Both the label and the remove icon then call deleteDeviceConfirm with that
                // device's deviceIndex.
                if (device != null && device.isDelete) {
                    pair.second.apply {
                        isClickable = true
                        visibility = View.VISIBLE
                    }
                    pair.first.apply {
                        isClickable = true
                        text = getString(R.string.delete_device)
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            this@MybookSettingFragment.resources.getDimension(R.dimen.core_book_profile_secondary_text_size)
                        )
                    }
                    // A new listener is made per emission so that it captures the deviceIndex of
                    // the current list, not the index from an older one.
                    val listener = View.OnClickListener {
                        deleteDeviceConfirm(device.deviceIndex)
                    }
                    pair.apply {
                        first.setOnClickListener(listener)
                        second.setOnClickListener(listener)
                    }
                } else {
                    // Non-deletable or empty rows get their click listeners cleared. Otherwise a
                    // row that lost its device would still delete the device that used to be shown
                    // there.
                    pair.second.apply {
                        isClickable = false
                        visibility = View.GONE
                    }
                    pair.first.apply {
                        isClickable = false
                        text = getString(R.string.cant_delete_device)
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            this@MybookSettingFragment.resources.getDimension(R.dimen.font_size)
                        )
                    }
                    pair.apply {
                        first.setOnClickListener(null)
                        second.setOnClickListener(null)
                    }
                }
            }
        }

        // The header shows viewModel.campaignGroupName only when the list has entries. A null or
        // empty list hides it and leaves the container empty.
        viewModel.actionList.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                vb.actionLayoutTv.text = viewModel.campaignGroupName
                vb.actionLayoutTv.visibility = View.VISIBLE
            } else {
                vb.actionLayoutTv.visibility = View.GONE
            }
            // The container is emptied first because each emission rebuilds all rows. Without
            // this, every update would append duplicates.
            vb.actionLayout.removeAllViews()
            it?.forEach { pair ->
                SettingPageRelativeLayoutItem(requireContext()).apply {
                    // The first value of each pair is the row label and the second is passed to
                    // BookSelectionActivity as the "action_code" extra.
                    setMainText(pair.first)
                    setIvAlignRightVisibility(true)
                    this.setOnSafeClickListener {
                        startActivity(Intent(activity, BookSelectionActivity::class.java).apply {
                            putExtra("action_code", pair.second)
                        })
                    }
                }.also(vb.actionLayout::addView)
            }
        }
    }

    private fun getNewCheckDomainStatus() {
        // Skipped when logged out or detached. The result arrives at mOnCheckDomainListener, so
        // setDeviceListener must have run, as fragmentOnResume ensures.
        if (AccountDataManager.isLogin()) context?.let {
            DeviceManager(it).checkDomain(mOnCheckDomainListener)
        }
    }

    private fun initService() {
        mTwmAuthenticator = TWMAuthenticator(requireContext())
        mIClearAccountDataService = ClearAccountDataService()
    }

    private fun initViews() {
        // The binding status line starts hidden. bindLiveData calls setAccountBindingLayout only
        // while this line is visible.
        vb.tvBindingStatus.visibility = View.GONE
        vb.ntfSwitchLayout.switchAlignRight.visibility = View.VISIBLE
        // With no stored value the notification switch starts on. Otherwise it is on only when the
        // stored int is 1, so a stored 0 leaves it off. This runs before setEventListener attaches
        // the switch listener, so setting it shows no snackbar and writes nothing.
        if (!PropertiesModel.contains("BROCAST_ONOFF_STATUS")) {
            vb.ntfSwitchLayout.switchAlignRight.isChecked = true
        } else {
            vb.ntfSwitchLayout.switchAlignRight.isChecked =
                PropertiesModel.getInt("BROCAST_ONOFF_STATUS") == 1
        }
        vb.ntfMgrLayout.setShowIvAlignRight(true)
        // Adds the system gesture inset to the bottom margin of the adult-content row.
        vb.adultContentLayout.root.applySystemGestureInsetsToMargin(bottom = true)
        vb.volumeKeyPageTurnLayout.switchAlignRight.visibility = View.VISIBLE
        // The volume-key page turn defaults to on when the key has never been written.
        vb.volumeKeyPageTurnLayout.switchAlignRight.isChecked =
            PropertiesModel.getBoolean("IS_VOLUME_KEY_PAGE_TURN", true)
        vb.subscriptionHistory.setShowIvAlignRight(true)
        vb.bookExchange.setShowIvAlignRight(true)
        vb.feedback.setShowIvAlignRight(true)
        vb.fbFan.setShowIvAlignRight(true)
        vb.aboutService.setShowIvAlignRight(true)
        // The sync rows are shown only for a signed-in user. setUserInfo repeats the same rule
        // when the login state changes.
        if (AccountDataManager.isLogin()) {
            vb.llAutoSync.root.visibility = View.VISIBLE
            vb.llImmediatelySync.root.visibility = View.VISIBLE
            vb.tvSyncMultipleDevices.visibility = View.VISIBLE
        } else {
            vb.llAutoSync.root.visibility = View.GONE
            vb.llImmediatelySync.root.visibility = View.GONE
            vb.tvSyncMultipleDevices.visibility = View.GONE
        }
        vb.llAutoSync.switchAlignRight.visibility = View.VISIBLE
        vb.llImmediatelySync.setSubText(
            getString(
                R.string.setting_last_sync_time,
                AccountDataManager.getSyncDataTime()
            )
        )
        // The analytics label is passed through unchanged. The sync runs on the IO dispatcher in
        // lifecycleScope, so it is cancelled if the fragment is destroyed.
        vb.llImmediatelySync.root.setOnSafeClickListener {
            MomoAnalyticsUtil.clickSettingBtn("立即同步裝置")
            lifecycleScope.launch(Dispatchers.IO) {
                syncAllData()
            }
        }
        // Must follow the lines above, because it may overwrite the last-sync subtext when the
        // user is logged out.
        updateAutoSyncSwitch()
        // Waits until the fragment is at least STARTED before choosing which content rows to show.
        lifecycleScope.launchWhenStarted {
            // While AdultUtils reports the reviewing state, the content-management and
            // subscription sections are hidden and no adult-content listener is attached.
            if (AdultUtils.isReviewing(requireContext())) {
                vb.tvContentMgr.visibility = View.GONE
                vb.adultContentLayout.root.visibility = View.GONE
                vb.subscriptionTv.visibility = View.GONE
                vb.mySubscription.root.visibility = View.GONE
            } else {
                val adultContentIsOn = AdultUtils.isShowAdultContent(requireContext())
                // The switch is inverted: checked means adult content is hidden. The listener
                // below keeps this by storing "N" when checked; it is attached after isChecked is
                // assigned, so building the page (a rotation too) neither writes the setting nor
                // drops the store page.
                vb.adultContentLayout.switchAlignRight.isChecked = !adultContentIsOn
                vb.adultContentLayout.switchAlignRight.setOnCheckedChangeListener { _, isChecked ->
                    PropertiesModel.setPropertiesValue(
                        "IS_SHOW_ADULT_CONTENT",
                        if (isChecked) "N" else "Y"
                    )
                    // After a change, the fragment registered as "BuyBookFragment" is removed from
                    // a HomeActivity host. Other hosts are left untouched.
                    if (activity is HomeActivity)
                        (activity as? HomeActivity)?.apply {
                            removeFragment("BuyBookFragment")
                        }
                }
                vb.adultContentLayout.switchAlignRight.visibility = View.VISIBLE
                vb.adultContentLayout.root.visibility = View.VISIBLE
                vb.tvContentMgr.visibility = View.VISIBLE
            }
        }

        vb.mySubscription.setShowIvAlignRight(true)
    }

    /**
     * Called from initViews and on every login-state change. When logged out, it turns auto sync
     * off, updates the stored sync time through setSyncDataTime(true) and refreshes the subtext.
     */
    private fun updateAutoSyncSwitch() {
        val isLogin = AccountDataManager.isLogin()
        if (!isLogin) {
            AccountDataManager.setIsAutoSyncData(false)
            AccountDataManager.setSyncDataTime(true)
            vb.llImmediatelySync.setSubText(
                getString(
                    R.string.setting_last_sync_time,
                    AccountDataManager.getSyncDataTime()
                )
            )
        }
        // isChecked is assigned while no listener is attached. This keeps the assignment from
        // showing a snackbar or writing the setting.
        vb.llAutoSync.switchAlignRight.apply {
            // The switch can be toggled only while logged in. A logged-out user therefore sees it
            // disabled and unchecked, since auto sync was just turned off.
            isEnabled = isLogin
            setOnCheckedChangeListener(null)
            isChecked = AccountDataManager.getIsAutoSyncData()
            setOnCheckedChangeListener { _, isChecked ->
                val noticeStr = if (isChecked) {
                    getString(R.string.setting_auto_sync_open)
                } else {
                    getString(R.string.setting_auto_sync_close)
                }
                SnackBarUtils.showSnackBar(noticeStr, vb.root, requireContext())
                AccountDataManager.setIsAutoSyncData(isChecked)
            }
        }
    }

    /**
     * Any result for REQ_LOGIN, including a cancel, asks the host to refresh user info. Other
     * request codes go straight to the superclass.
     */
    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        when (requestCode) {
            REQ_LOGIN -> {
                fragmentListener?.updateUserInfo()
            }
        }

        super.onActivityResult(requestCode, responseCode, data)
    }

    private fun setEventListener() {
        // Does nothing when logged out. The row is also hidden in that state by
        // setAccountDeletionLayout.
        vb.accountDeletionLayout.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("刪除momo帳號")
            if (AccountDataManager.isLogin()) {
                MomoWebPageUtil.launchMomoAccountDeletingWebPage(requireActivity())
            }
        }
        vb.changeAccountPasswordLayout.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("變更momo帳號密碼")
            // Launched on GlobalScope, so this coroutine is not tied to the fragment's lifecycle
            // and is not cancelled with it.
            GlobalScope.launch(Dispatchers.Main) {
                launchMomoChangePasswordPage()
            }
        }
        // The stored value is an int, 1 for on and 0 for off, matching the read in initViews.
        vb.ntfSwitchLayout.switchAlignRight.setOnCheckedChangeListener { _, isChecked ->
            SnackBarUtils.showSnackBar(
                if (isChecked) getString(R.string.setting_open_broadcast) else getString(R.string.setting_close_broadcast),
                vb.root,
                requireContext()
            )
            PropertiesModel.setPropertiesValue("BROCAST_ONOFF_STATUS", if (isChecked) 1 else 0)
        }
        // Stored as a boolean, unlike the int used for the notification switch.
        vb.volumeKeyPageTurnLayout.switchAlignRight.setOnCheckedChangeListener { _, isChecked ->
            SnackBarUtils.showSnackBar(
                if (isChecked) getString(R.string.setting_open_volume_key_page_turn) else getString(R.string.setting_close_volume_key_page_turn),
                vb.root,
                requireContext()
            )
            PropertiesModel.setPropertiesValue("IS_VOLUME_KEY_PAGE_TURN", isChecked)
        }
        // Requires a connection first and then a login. Each missing condition gets its own toast.
        vb.ntfMgrLayout.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("新刊追蹤管理")
            if (isOnline()) {
                if (AccountDataManager.isLogin()) startActivity(
                    Intent(
                        activity,
                        NewBookNotificationMgActivity::class.java
                    )
                )
                else Toast.makeText(
                    mContext,
                    mContext!!.resources.getString(R.string.login_app_before_enter_page),
                    Toast.LENGTH_SHORT
                ).show()
            } else Toast.makeText(
                mContext,
                mContext!!.resources.getString(R.string.offline_new_book_notification_page_toast),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Re-registering needs either a signed-in account or stored in-app purchase user info. A
        // logged-out user is switched to the ANDROID_IAP login type first.
        vb.tvResetDevices.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("重註冊本裝置")
            val isLoginTWMSSO = AccountDataManager.isLogin()
            val isLoginIap = AccountDataManager.hasIapUserInfo()
            var loginType = AccountDataManager.getLoginType()

            // loginType was read before this branch and is not re-read. The switch to ANDROID_IAP
            // only changes what AccountDataManager reports to later callers.
            if (!isLoginTWMSSO && loginType != LoginType.ANDROID_IAP.getText()) {
                var loginTypeCode = LoginType.ANDROID_IAP.getCode()
                AccountDataManager.setLoginTypeByCode(loginTypeCode)
            }

            // For example, a logged-out user with IAP info passes this check and reaches
            // resetDevices, while a user with neither sees the login toast.
            if (!isLoginTWMSSO && !isLoginIap) {
                Toast.makeText(mContext, getString(R.string.login_app_before_enter_page), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            resetDevices()
        }
        vb.subscriptionHistory.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("月租包訂閱紀錄")
            startActivity(
                Intent(activity, OtherActivity::class.java).putExtra("PAGE_TYPE", "PURCHASE_RECORD")
            )
        }
        vb.bookExchange.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("好書兌換")
            startActivity(
                Intent(activity, OtherActivity::class.java).putExtra("PAGE_TYPE", "EXCHANGE_BOOK")
            )
        }
        vb.feedback.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("意見回饋")
            // The contact service runs only if the user confirms the dialog. It is given a subject
            // and an empty third argument.
            showRegularDialog(
                title = getString(R.string.feedback_alert_title),
                message = getString(R.string.feedback_alert_content)
            ) {
                ContactUsService(
                    requireActivity(),
                    getString(R.string.contact_us_twm_email_subject),
                    ""
                ).execute()
            }
        }
        vb.fbFan.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("FB粉絲團")
            openFBIntent()
        }
        vb.aboutService.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("關於服務")
            startActivity(
                Intent(activity, OtherActivity::class.java).putExtra("PAGE_TYPE", "ABOUT_SERVICE")
            )
        }
        vb.logout.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("登出")
            // The logout is delegated to whichever host handles it, with MainActivity used when
            // the host is not a HomeActivity.
            if ((AccountDataManager.isLogin())) {
                (activity as? HomeActivity)?.checkAndLogout() ?: (activity as? MainActivity)?.checkAndLogout()
            }
        }
        // Opened for a result so that onActivityResult can refresh user info under REQ_LOGIN.
        vb.layoutAppContent.layoutLogin.setOnClickListener {
            startActivityForResult(Intent(activity, LoginPageActivity::class.java), REQ_LOGIN)
        }
        // Offline users get a toast instead of the subscription screen.
        vb.mySubscription.root.setOnClickListener {
            MomoAnalyticsUtil.clickSettingBtn("我的使用資格")
            if (isOnline()) {
                startActivity(Intent(activity, SubscriptionActivity::class.java))
            } else {
                Toast.makeText(
                    mContext,
                    mContext!!.resources.getString(R.string.offline_subscription),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun openFBIntent() {
        val facebookId = resources.getString(R.string.FB_page_id)

        // Try the Facebook app first, fall back to the web page
        try {
            val newFacebookIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("fb://page/$facebookId")
            }
            // Started for a result with request code 206. onActivityResult does not handle that
            // code.
            startActivityForResult(newFacebookIntent, 206)
        } catch (e: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/sample.fanpage")
                )
            )
        }
    }

    private fun bindLiveData() {
        // Each login-state change refreshes the account rows, the auto-sync switch and the user
        // header in one pass.
        viewModel.isLoginLiveData.observe(viewLifecycleOwner) { isLogin ->
            setAccountDeletionLayout(isLogin)
            setChangePasswordLayout(isLogin)
            // The binding layout is refreshed only while its status line is visible. initViews
            // hides that line.
            if (vb.tvBindingStatus.visibility == View.VISIBLE)
                setAccountBindingLayout(isLogin)
            updateAutoSyncSwitch()
            setUserInfo()
        }
    }

    /**
     * Reads the stored notification flag with getInt. When the switch ends up unchecked, it shows
     * the deactivated text on the management row.
     */
    private fun setBrocastStatus() {
        val brocastSwitchStatus = PropertiesModel.getInt("BROCAST_ONOFF_STATUS")
        val isChecked = brocastSwitchStatus == 0
        vb.ntfSwitchLayout.switchAlignRight.isChecked = isChecked
        if (!isChecked) {
            vb.ntfMgrLayout.tvAlignRight.visibility = View.VISIBLE
            vb.ntfMgrLayout.tvAlignRight.setText(R.string.new_book_notification_deactivated)
        }
    }

    /**
     * fragmentOnResume refreshes devices only while this is false.
     */
    private var isDevicesUpdating = false
    private var etCMErrorCode: EditText? = null
    private var mCMhasError = false
    /**
     * Set when the user starts a re-registration and cleared once registration succeeds.
     */
    var isResetDevicesButtonClick = false
    /**
     * Reports success to the view model only while attached, then shows the confirmation, resets
     * the click flag and blanks the stored sync times.
     */
    internal fun doRegisterDeviceSuccess() {
        if (activity != null) viewModel.doRegisterDeviceSuccess(requireActivity())
        showAlertMessage(getString(R.string.iii_p12_download_ok))
        isResetDevicesButtonClick = false
        clearBookSyncTime()
    }

    /**
     * Rebuilds all three listeners. They reach one another only through the fields, so each
     * fragmentOnResume swaps in new instances for later DeviceManager calls.
     */
    private fun setDeviceListener() {
        mOnRegisterListener = object : OnRegisterListener {
            // A logged-out registration finishes here. A logged-in one goes on to a domain check
            // whose result reaches mOnCheckDomainListener. Exceptions are logged and do not
            // propagate.
            override fun onRegisterSuccess(bundle: Bundle?) {
                try {
                    if (!AccountDataManager.isLogin()) {
                        doRegisterDeviceSuccess()
                        dismissDlg()
                    } else {
                        getContext()?.let {
                            DeviceManager(it).checkDomain(mOnCheckDomainListener)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.w(tagName, e)
                }
            }

            // The domain management step takes over and the progress dialog is closed. The outcome
            // is reported to mOnManageDomainListener.
            override fun onNeedToManageDomain(domainInfo: Bundle) {
                getContext()?.let {
                    DeviceManager(it).manageDomain(domainInfo, mOnManageDomainListener)
                }
                dismissDlg()
            }

            // Error callbacks post the alert and the dismissal to the UI thread through the host
            // activity, because dialogs must be touched on that thread.
            override fun onError(errorMsg: String) {
                (mContext as Activity).runOnUiThread {
                    showAlertMessage(message = errorMsg)
                    dismissDlg()
                }
            }
        }

        mOnCheckDomainListener = object : OnCheckDomainListener {
            override fun onCheckDomainSuccess(deviceInfo: Bundle) {
                // Success is handled on the main dispatcher in a scope that is not bound to the
                // fragment's lifecycle.
                CoroutineScope(Dispatchers.Main).launch {
                    onCheckDomainSuccess()
                }
            }

            override fun onNeedToManageDomain(domainInfo: Bundle) {
                getContext()?.let {
                    DeviceManager(it).manageDomain(domainInfo, mOnManageDomainListener)
                }
                dismissDlg()
            }

            override fun onError(errorMsg: String) {
                (mContext as Activity).runOnUiThread {
                    showAlertMessage(message = errorMsg)
                    dismissDlg()
                }
            }
        }

        // Success after managing the domain starts another domain check. A cancel logs the user
        // out.
        mOnManageDomainListener = object : OnManageDomainListener {
            override fun onManageDomainSuccess() {
                mContext?.let {
                    DeviceManager(it).checkDomain(mOnCheckDomainListener)
                }
            }

            override fun onManageDomainCancel() {
                logout()
                dismissDlg()
            }

            override fun onError(errorMsg: String) {
                (mContext as Activity).runOnUiThread {
                    showAlertMessage(message = errorMsg)
                }
                // Unlike the other error handlers, the dismissal here runs on the calling thread
                // rather than inside runOnUiThread.
                dismissDlg()
            }
        }
    }

    /**
     * Offline calls stop with a toast. Otherwise the flag is raised before the confirm dialog, so
     * it stays set even if the user cancels.
     */
    private fun resetDevices() {
        if (!isOnline()) {
            Toast.makeText(
                mContext,
                getString(R.string.setting_reset_device_fail_connection),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        isResetDevicesButtonClick = true
        showRegularDialog(
            title = getString(R.string.setting_reset_device_confirm),
            message = getString(R.string.msg_re_register),
            onCancelAction = {},
            onConfirmAction = {
                reRegisterDevice(requireActivity())
            }
        )
    }

    /**
     * The progress dialog goes into deleteDevicePD so the register listener's dismissDlg calls can
     * close it. Registration gets the app's files directory path, and exceptions from starting it
     * are only logged.
     */
    private fun reRegisterDevice(aty: FragmentActivity) {
        deleteDevicePD = ProgressDialog.show(
            mContext,
            getString(R.string.setting_reset_device),
            getString(R.string.setting_reset_device_going)
        )
        try {
            DeviceManager(aty).register(mContext!!.filesDir.toString(), mOnRegisterListener)
        } catch (e: Exception) {
            LogUtils.e(tagName, e.message, e)
        }
    }

    /**
     * A null or empty index is ignored. Otherwise the index is passed to manageDomain, and the
     * result comes back through mOnManageDomainListener.
     */
    private fun deleteDevice(deviceIndex: String?) {
        if (!TextUtils.isEmpty(deviceIndex)) {
            mContext?.let {
                DeviceManager(it).manageDomain(deviceIndex, mOnManageDomainListener)
            }
        }
    }

    private fun deleteDeviceConfirm(deviceIndex: String?) {
        // Empty indices stop before any dialog is shown. The check is repeated in deleteDevice.
        if (TextUtils.isEmpty(deviceIndex)) return

        if (isOnline()) {
            showRegularDialog(
                title = getString(R.string.setting_delete_device_confirm),
                message = getString(R.string.setting_delete_device_confirm_msg),
                onCancelAction = {},
                onConfirmAction = {
                    deleteDevicePD = ProgressDialog.show(
                        mContext, getString(R.string.delete_device),
                        getString(R.string.setting_delete_device_going)
                    )
                    deleteDevice(deviceIndex)
                }
            )
        } else {
            Toast.makeText(
                mContext,
                getString(R.string.setting_delete_device_fail_connection),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The title defaults to a generic exception string. Nothing is shown when the fragment is
     * detached or the activity is finishing, so late callbacks do not open a dialog on a closing
     * screen.
     */
    private fun showAlertMessage(
        title: String? = getString(R.string.iii_showAM_exception),
        message: String? = null
    ) {
        if (activity != null && !requireActivity().isFinishing) {
            showRegularDialog(
                title = title,
                message = message,
                onConfirmAction = {}
            )
        }
    }

    /**
     * Chooses the sign-out route by the stored login type code. TWMSSO, FB and GOOGLE go through
     * their authenticators and clear data only in the success callback. MOMO signs out off the
     * main thread first, and any other type clears data at once.
     */
    private fun logout() {
        val loginType = AccountDataManager.getLoginTypeCode()
        if (loginType == LoginType.TWMSSO.getCode()) {
            mTwmAuthenticator!!.requestLogout(
                AccountDataManager.getToken(), object : OnLogoutCompleteListener {
                    override fun onLogoutSuccess(loginType: Int) {
                        clearAccountDataAndGotoLoginPage()
                    }

                    override fun onError(loginType: Int, errorMessage: String) {
                    }
                }
            )
        } else if (loginType == LoginType.FB.getCode()) {
            FBAuthenticator(requireContext()).requestLogout(
                AccountDataManager.getToken(),
                object : OnLogoutCompleteListener {
                    override fun onLogoutSuccess(loginType: Int) {
                        clearAccountDataAndGotoLoginPage()
                    }

                    override fun onError(loginType: Int, errorMessage: String) {
                    }
                }
            )
        } else if (loginType == LoginType.GOOGLE.getCode()) {
            // A new GoogleAuthenticator is created on each logout and kept in the field.
            mGoogleAuthenticator = GoogleAuthenticator(requireContext())
            mGoogleAuthenticator!!.requestLogout(
                AccountDataManager.getToken(), object : OnLogoutCompleteListener {
                    override fun onLogoutSuccess(loginType: Int) {
                        clearAccountDataAndGotoLoginPage()
                    }

                    override fun onError(loginType: Int, errorMessage: String) {
                    }
                })
        } else if (loginType == LoginType.MOMO.getCode()) {
            lifecycleScope.launch {
                signOut()
                clearAccountDataAndGotoLoginPage()
            }
        } else {
            clearAccountDataAndGotoLoginPage()
        }
    }

    /**
     * Skipped when detached. The context overload runs on the IO dispatcher, while the caller
     * resumes on its own dispatcher afterwards.
     */
    private suspend fun signOut() {
        getContext()?.let { context ->
            withContext(Dispatchers.IO) { signOut(context) }
        }
    }

    /**
     * Runs in lifecycleScope: it clears the account through the view model, notifies the host and
     * then opens the login page.
     */
    private fun clearAccountDataAndGotoLoginPage() {
        lifecycleScope.launch {
            viewModel.logoutAndClearAccountData(requireContext())
            fragmentListener?.updateUserInfo()
            startActivity(Intent(getContext(), LoginPageActivity::class.java))
        }
    }

    /**
     * The dialog reference is cleared only when the dialog is showing. Exceptions thrown while
     * dismissing are logged and not rethrown.
     */
    internal fun dismissDlg() {
        deleteDevicePD?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                    deleteDevicePD = null
                }
            } catch (e: Exception) {
                LogUtils.e(tagName, e.message, e)
            }
        }
    }

    /**
     * Assigned in initViewModel. Any earlier access throws.
     */
    internal lateinit var viewModel: MybookSettingFragmentViewModel
    internal val tagName = this.javaClass.simpleName
    private var fragmentListener: MyBookSettingFragmentListener? = null

    interface MyBookSettingFragmentListener {
        fun updateUserInfo()
    }

    /**
     * Each read of instance builds a new fragment, so two reads return two different objects.
     */
    companion object {
        val instance: MybookSettingFragment
            get() = MybookSettingFragment()
    }

    /**
     * Writes an empty string to seven sync-time keys.
     */
    private fun clearBookSyncTime() {
        PropertiesModel.setPropertiesValue("getMonthlyServiceSyncTime", "")
        PropertiesModel.setPropertiesValue("getFreeBookListSyncTime", "")
        PropertiesModel.setPropertiesValue(
            MyBookConstants.KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME,
            ""
        )
        PropertiesModel.setPropertiesValue(MyBookConstants.KEY_GET_DONATION_BOOK_SYNC_TIME, "")
        PropertiesModel.setPropertiesValue("getMyBookCaseSyncTime", "")
        PropertiesModel.setPropertiesValue(MyBookConstants.KEY_GET_READING_RECORD_SYNC_TIME, "")
        PropertiesModel.setPropertiesValue("getFreeBookListSyncTime_API", "")
    }

    /**
     * The when treats null the same as false, so the row is shown only for an explicit true.
     */
    private fun setAccountDeletionLayout(isLogin: Boolean?) = when (isLogin) {
        true -> {
            vb.accountDeletionLayout.setShowIvAlignRight(true)
            vb.accountDeletionLayout.root.visibility = View.VISIBLE
        }

        else -> vb.accountDeletionLayout.root.visibility = View.GONE
    }

    /**
     * The account-management header follows the password row, so both are hidden unless the login
     * state is true.
     */
    private fun setChangePasswordLayout(isLogin: Boolean?) = when (isLogin) {
        true -> {
            vb.changeAccountPasswordLayout.setShowIvAlignRight(true)
            vb.changeAccountPasswordLayout.root.visibility = View.VISIBLE
            vb.tvAccountManagement.visibility = View.VISIBLE
        }

        else -> {
            vb.changeAccountPasswordLayout.root.visibility = View.GONE
            vb.tvAccountManagement.visibility = View.GONE
        }
    }

    private fun setAccountBindingLayout(isLogin: Boolean?) {

    }

    /**
     * Moves the token request to the IO dispatcher and returns its result, which may be null.
     */
    suspend fun genOneTimeToken(twmUid: String, custNo: String): JsonGenOneTimeToken? =
        withContext(Dispatchers.IO) {
            genOneTimeTokenCoroutine(twmUid, custNo)
        }

    /**
     * Rebuilds the header from AccountDataManager on every call. It runs at view creation, on
     * login changes and on refresh, so it must stay idempotent.
     */
    private fun setUserInfo() {
        vb.layoutAppContent.btLogout.visibility = View.INVISIBLE
        val content = getString(R.string.login)
        val login = SpannableString(content)
        // The span covers the whole text, from 0 to its length. For a five-character label that is
        // [0, 5).
        login.setSpan(UnderlineSpan(), 0, login.length, 0)
        vb.layoutAppContent.login.text = login
        vb.layoutAppContent.tvMemberCode.text =
            getString(R.string.login_member_code, AccountDataManager.getMomoCustNo())
        vb.layoutAppContent.tvMemberName.text =
            getString(R.string.login_user_name, AccountDataManager.getMomoCustName())
        if (viewModel.isLogin) {
            val accountId = AccountDataManager.getUserAccountId()
            // When no account id is cached it is fetched from the server, and a MOMO login type is
            // sent as TWMSSO. The !! requires loginType to be non-null.
            if (accountId.isNullOrEmpty()) {
                AccountDataManager.apply {
                    getUserAccountIdFromServer(
                        subid,
                        token,
                        (if (loginType == LoginType.MOMO.getText()) LoginType.TWMSSO.getText()
                        else loginType)!!
                    ) {
                        // Safe calls are used because the callback can arrive after onDestroyView
                        // has cleared the binding.
                        _vb?.layoutAppContent?.accountId?.text = it
                    }
                }
            } else {
                vb.layoutAppContent.accountId.text = accountId
            }
            vb.layoutAppContent.login.visibility = View.GONE
            vb.layoutAppContent.accountId.visibility = View.VISIBLE
            vb.layoutAppContent.layoutLogout.visibility = View.VISIBLE
            vb.layoutAppContent.layoutLogin.visibility = View.GONE
            vb.llAutoSync.root.visibility = View.VISIBLE
            vb.llImmediatelySync.root.visibility = View.VISIBLE
            vb.tvSyncMultipleDevices.visibility = View.VISIBLE
        } else {
            vb.layoutAppContent.login.visibility = View.VISIBLE
            vb.layoutAppContent.accountId.visibility = View.GONE
            vb.layoutAppContent.layoutLogout.visibility = View.GONE
            vb.layoutAppContent.layoutLogin.visibility = View.VISIBLE
            vb.llAutoSync.root.visibility = View.GONE
            vb.llImmediatelySync.root.visibility = View.GONE
            vb.tvSyncMultipleDevices.visibility = View.GONE
        }
    }

    private val REQ_USER_PROFILE = 101
    private val REQ_GET_PASSWORD = 102
    /**
     * Only REQ_LOGIN is used, as the request code for the login page.
     */
    private val REQ_LOGIN = 103
}
