/*
 * Shows one book's profile from the delivery id in the intent. Online, onCreate asks the view
 * model for the API profile and the related profile-others; offline, it loads the stored profile
 * and builds profile-others locally. The bookProfile observer puts a BookDetailFragment into a
 * container with a generated id and runs the adult check. That fragment then calls back through
 * the button listener methods for open, download, purchase and its attach. The follow dialog's
 * outcome, together with the flag actionFollowMode sets, decides when the page closes itself.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.BookcaseEnum
import com.ixvinix.myBook.core.common.ui.fragment.BookDetailFragment
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.repository.DonationRepo
import com.ixvinix.myBook.repository.IDonationRepo
import com.ixvinix.myBook.repository.IMyBookCaseRepo
import com.ixvinix.myBook.repository.ISimpleBookStoreRepo
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.repository.SimpleBookStoreRepo
import com.ixvinix.myBook.viewmodel.ExternalBookProfileActivityViewModel
import com.ixvinix.myBook.viewmodel.ExternalBookProfileActivityViewModel.FollowType
import com.ixvinix.myBook.viewmodel.queryContentGroup
import com.ixvinix.mybook.api.bean.JsonBookProfileHappyReading
import kotlinx.coroutines.launch

/**
 * 書籍介紹頁. Opened with DELIVERY_ID (request code 700); shows the profile in a BookDetailFragment and
 * handles its download, trial, purchase and open buttons. The download body, the adult check and
 * the local profile-others lookup live in the ExternalBookProfileActivity*.kt and *Lambda.kt files.
 */
class ExternalBookProfileActivity : BaseActivity(), BookDetailFragment.ButtonClickListener {

    val viewModel: ExternalBookProfileActivityViewModel by viewModels()

    /**
     * Empty, not null, when the DELIVERY_ID extra is missing, so the API and database lookups
     * always receive a string.
     */
    var deliverId = ""
    /**
     * Set equal to deliverId in onCreate and passed next to it to getBookProfileFromApi.
     */
    var originalDeliverId: String? = null
    var serviceId: String? = null
    var serviceName: String? = null
    var contentGroupId: String? = null
    /**
     * Copied from each loaded profile; when true, checkIsAdultBook skips its own lookup and goes
     * straight to the dialog.
     */
    var isAdult = false
    /**
     * While true, onClickDownload returns at once, so a second tap starts no second download.
     */
    var isDownloading = false
    var intentSource: String? = null
    /**
     * Set by actionFollowMode from checkFollowDialog; when the follow answer carries no name, a
     * true value closes the page.
     */
    var stayForFollowModeDialog = false
    var newBookNotificationList: List<NewBookNotificationAndGroups> = ArrayList()

    /**
     * Built in onCreate; the null-safe call in onSummaryFragmentAttach treats an unset repo as a
     * book not owned.
     */
    var myBookCaseRepo: IMyBookCaseRepo? = null
    val donationRepo: IDonationRepo by lazy { DonationRepo() }
    var simpleBookStoreRepo: ISimpleBookStoreRepo? = null

    /**
     * Generated when the activity is constructed, so the plain FrameLayout content view has an id
     * for replace and findFragmentById.
     */
    private val containerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = containerId })

        deliverId = intent.getStringExtra("DELIVERY_ID") ?: ""
        originalDeliverId = deliverId
        serviceId = intent.getStringExtra("SERVICE_CODE")
        contentGroupId = intent.getStringExtra("contentGroupId")
        // intent_source wins and OBJECT_SOURCE is read only when it is absent; the value picks the
        // flags below, e.g. "search_local" sets only the fourth flag.
        intentSource = intent.getStringExtra("intent_source") ?: intent.getStringExtra("OBJECT_SOURCE")
        myBookCaseRepo = MyBookCaseRepo(applicationContext)
        simpleBookStoreRepo = SimpleBookStoreRepo()

        initObserver()
        // Its result ends in newBookNotificationList through the notificationsLiveData observer.
        viewModel.getRemoteNewBookNotifications()
        if (isOnline()) {
            viewModel.getBookProfileFromApi(
                deliverId,
                originalDeliverId,
                intentSource == "recommend",
                intentSource == "search",
                isIntentSourceFromSearchLocal(),
                intentSource == "simple",
                intentSource == "monthlyService"
            )
            viewModel.downloadBookProfileOthers(deliverId)
        } else {
            // Offline path: an empty result here is not an API result, so the observer shows the
            // no-network message.
            viewModel.getBookProfileFromDB(deliverId)
            lifecycleScope.launch {
                // The local lookup is a suspend call, hence the coroutine; its result goes
                // straight into the view model's profile-others value.
                viewModel.jsonBookProfileOthers.value = getLocalBookProfileOther(serviceId, deliverId)
            }
        }
    }

    private fun initObserver() {
        viewModel.bookProfile.observe(this) { result ->
            val profile = result.bookProfile
            // An empty API result retries once from the database; an empty database result ends in
            // the alert instead of retrying again.
            if (profile == null) {
                // The API gave nothing: fall back to the stored profile once.
                if (result is ExternalBookProfileActivityViewModel.BookProfileResult.API) {
                    viewModel.getBookProfileFromDB(deliverId)
                } else {
                    showAlertMessage(getString(R.string.momobook_no_network_message))
                }
                return@observe
            }
            isAdult = profile.isAdult
            // Replace, not add, so a later profile emission swaps the detail fragment rather than
            // stacking another; commitAllowingStateLoss lets it run after state is saved.
            supportFragmentManager.beginTransaction()
                .replace(containerId, BookDetailFragment.newInstance(profile, serviceId, true, true))
                .commitAllowingStateLoss()
            lifecycleScope.launch { checkIsAdultBook(isAdult) }
        }
        viewModel.notificationsLiveData.observe(this) {
            newBookNotificationList = it
        }
        viewModel.bookLiveData.observe(this) {
            // Each book the view model emits after buyThisBook goes to the purchase service; with
            // no service set, nothing happens.
            mIPurchaseService?.doPurchase(this, serviceId, it.book.deliver_id, it.book.title, null)
        }
        viewModel.followTypeLiveData.observe(this) { type ->
            val name = when (type) {
                is FollowType.Service -> type.serviceName
                is FollowType.ContentGroup -> type.groupName
                else -> null
            }
            // An unknown follow type has no name: no dialog, and the page closes only when
            // actionFollowMode asked it to stay for one.
            if (name == null) {
                if (stayForFollowModeDialog) finish()
                return@observe
            }
            RegularDialogFragment.newInstance(
                title = name,
                message = getString(R.string.book_profile_follow_new_books),
                onConfirmAction = {
                    if (type is FollowType.ContentGroup) openModeFollowActivity()
                    else {
                        // Service follow turns on new-book notices (skipped when serviceId is
                        // null) and closes; a content-group follow opens the follow page instead.
                        serviceId?.let { viewModel.activateNewBookNotification(it) }
                        finish()
                    }
                },
                onCancelAction = { finish() }
            ).show(supportFragmentManager, "REGULAR_DIALOG")
        }
    }

    /**
     * Example: isAdult false gives true at once; isAdult true gives true only once
     * KEY_AGREE_18_age is set, which the adult dialog's agree action does.
     */
    fun allowToDownload(isAdult: Boolean): Boolean =
        !isAdult || PropertiesModel.getBoolean("KEY_AGREE_18_age")

    fun showAlertMessage(message: String) {
        // A finishing page shows no dialog.
        if (!isFinishing) {
            RegularDialogFragment.newInstance(message = message, onConfirmAction = {})
                .show(supportFragmentManager, "REGULAR_DIALOG")
        }
    }

    /**
     * Null becomes the empty string.
     */
    fun getSource(intentSource: String?): String = intentSource ?: ""

    fun isIntentSourceFromSearchLocal() = intentSource == "search_local"

    fun isIntentSourceFromPushOrScheme() =
        intentSource == AppLogTracker.LAUNCH_FROM_PUSH || intentSource == AppLogTracker.LAUNCH_FROM_SCHEME

    /**
     * Stays on this page while the follow dialog is offered for the downloaded book's service.
     */
    fun actionFollowMode(book: Book, notifications: List<NewBookNotificationAndGroups>) {
        // The intent's service code wins over the book's own; with neither,
        // stayForFollowModeDialog keeps its previous value.
        val serviceCode = serviceId ?: book.serviceCode ?: return
        stayForFollowModeDialog = viewModel.checkFollowDialog(serviceCode, contentGroupId, notifications)
    }

    fun openModeFollowActivity() {
        lifecycleScope.launch {
            // The group is queried only when both ids are known; otherwise
            // openModeFollowActivityForGroup receives null.
            val group = if (serviceId != null && contentGroupId != null) {
                viewModel.queryContentGroup(serviceId!!, contentGroupId!!)
            } else null
            openModeFollowActivityForGroup(group)
        }
    }

    suspend fun setHappyReadingToBookProfileOthers(
        happyReadings: MutableList<JsonBookProfileHappyReading>,
        serviceCode: String
    ) {
        // Reads the stored monthly service without a network call; when none is found, the entry
        // gets null name and status and false adult and expiry flags.
        val monthlyService = mMonthlyServiceRepo.getMonthlyServiceWithoutAPICall(serviceCode)
        serviceName = monthlyService?.service_name
        // Inside apply, names the new entry declares resolve to the entry before this activity's
        // fields of the same name, since the innermost receiver wins.
        happyReadings.add(JsonBookProfileHappyReading().apply {
            serviceId = serviceCode
            serviceName = monthlyService?.service_name
            isAdult = monthlyService?.is_adult ?: false
            isExpExpired = monthlyService?.exp_expired ?: false
            subscribeStatus = monthlyService?.subscribed
        })
    }

    override fun onOpenBook(isTrialBook: Boolean) {
        lifecycleScope.launch {
            // A null from queryBook, meaning no matching book, opens nothing.
            viewModel.queryBook(isTrialBook, deliverId)?.let { openBook(it) }
        }
    }

    override fun onClickDownload(isDownloadTrailBook: Boolean) {
        if (isDownloading) return
        lifecycleScope.launch { processDownloadInternalBody(isDownloadTrailBook) }
    }

    override fun onClickPurchase(isAllowedToSell: Boolean) {
        // A false flag ignores the tap; the purchase continues in the bookLiveData observer.
        if (isAllowedToSell) viewModel.buyThisBook(deliverId)
    }

    /**
     * Tells the detail fragment the book's state once the profile is known: its trial, and whether
     * the reader's book case (or the monthly service it was opened from) holds it.
     */
    override fun onSummaryFragmentAttach() {
        // Before the profile loads, or when the container holds another fragment, nothing is
        // updated.
        val profile = viewModel.bookProfile.value?.bookProfile ?: return
        val fragment = supportFragmentManager.findFragmentById(containerId) as? BookDetailFragment ?: return
        lifecycleScope.launch {
            // Owned means the book case holds this deliverId for the current subscriber id.
            val owned = myBookCaseRepo?.getBookBySubIdAndDeliverId(AccountDataManager.getSubid(), deliverId) != null
            val subscribed = viewModel.queryMonthlyService(serviceId)?.subscribed
            // Example: a book not owned but opened with a service code gives MONTH, with neither
            // gives FREE; ownership gives MINE whatever the service code.
            fragment.updateDownloadButtonStatus(
                isComplete = true,
                isMonthlyService = serviceId != null,
                isSubscribed = CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(subscribed),
                isTrial = profile.isTrialBook,
                hasTrial = profile.isHasTrial,
                bookcaseEnum = if (owned) BookcaseEnum.MINE else if (serviceId != null) BookcaseEnum.MONTH else BookcaseEnum.FREE
            )
        }
    }
}
