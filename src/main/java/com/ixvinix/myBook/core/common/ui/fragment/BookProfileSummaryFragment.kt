/*
 * Shows a book's profile summary: title, author, publisher, publish date, type, sales area, cover
 * image, and a download button and a purchase button. The host passes data in through
 * setBookProfile and setInfoData, which push values into BookProfileSummaryViewModel LiveData;
 * observers bound in onViewCreated render the text, fetch the sales area and decide which buttons
 * show and what they say. Download progress arrives as DownloadState through the ViewModel and
 * drives the cover view mode and the download button text. The host Context receives clicks only
 * if it implements ButtonClickListener, and state is saved to the Bundle and restored in onCreate.
 */
package com.ixvinix.myBook.core.common.ui.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.squareup.picasso.Picasso
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.bean.DownloadState
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.BookcaseEnum
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.DateUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.databinding.FragmentCoreBookProfileSummaryBinding
import com.ixvinix.myBook.core.extension.getDownloadState
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.core.view.CoreBookCoverView
import com.ixvinix.myBook.core.viewmodel.BookProfileSummaryViewModel
import com.ixvinix.myBook.foundation.ext.fadeAnim
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.ext.isRepeatClicked
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonBookProfileCover
import com.ixvinix.mybook.api.bean.JsonBookProfileSalesArea
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookProfileSummaryFragment : Fragment() {

    companion object {

        /**
         * Both argument keys are read back later. SERVICE_CODE seeds serviceId in onCreate, and
         * isShowDownload is checked in updateButtons and the downloadState observer; when it is
         * false, no button logic runs and the cover stays in STILL_MODE.
         */
        fun newInstance(serviceId: String?, isShowDownload: Boolean) =
            BookProfileSummaryFragment().apply {
                arguments = Bundle().apply {
                    putString("SERVICE_CODE", serviceId)
                    putBoolean("isShowDownload", isShowDownload)
                }
            }

        /**
         * setupDataBinding compares these to the book's extension ignoring case, to pick the label
         * shown as the book type.
         */
        private const val EXTENSION_UNKNOWN = "unknown"
        private const val EXTENSION_VOICE = "voice"

        private const val TAG = "BookProfileSummaryFragment"
    }

    /**
     * Implemented by the hosting Context; onAttach picks it up by casting, and every click handler
     * forwards through it.
     */
    interface ButtonClickListener {
        fun onClickPurchase(isAllowedToSell: Boolean)
        fun onClickDownload(isDownloadTrailBook: Boolean)
        fun onOpenBook(isTrialBook: Boolean)
        fun onSummaryFragmentAttach()
    }

    /**
     * The scope runs on the main thread and is tied to this Job, so cancelling the Job in
     * onDestroy stops any download-click coroutine still pending.
     */
    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    /**
     * Non-null only between onCreateView and onDestroyView; reading vb outside that window throws
     * a NullPointerException.
     */
    private var _vb: FragmentCoreBookProfileSummaryBinding? = null
    private val vb: FragmentCoreBookProfileSummaryBinding
        get() = _vb!!

    /**
     * postValue delivers on the main thread later, so this can be called before the view exists,
     * as onCreate does; the bookProfile observer receives the latest value once the view lifecycle
     * is active.
     */
    fun setBookProfile(bookProfile: JsonBookProfile?) {
        viewModel.bookProfile.postValue(bookProfile)
    }

    private val viewModel by viewModels<BookProfileSummaryViewModel>()
    /**
     * Filled by the monthlyServiceLiveData observer and copied into the purchase button text
     * whenever that button is shown; it stays null until the monthly service result arrives.
     */
    private var mPurchaseString: String? = null

    private var mLastClickTime: Long = 0
    /**
     * Set by the updateButtons handlers and passed to checkDownloaded and to the listener
     * callbacks, so download and open act on either the trial copy or the full copy.
     */
    private var isTrialBook = false
    private var buttonClickListener: ButtonClickListener? = null
    /**
     * Holds the binding's cover view, assigned in findViews; the `?.` calls do nothing while it is
     * still null.
     */
    private var coreBookCoverView: CoreBookCoverView? = null
    private var serviceId: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the Context does not implement the interface, the ClassCastException is only logged
        // and buttonClickListener stays null, so taps on the buttons and the cover do nothing.
        try {
            buttonClickListener = context as ButtonClickListener
            // After the cast succeeds, Kotlin smart-casts context, which lets the host be told
            // right away that this fragment is attached.
            context.onSummaryFragmentAttach()
        } catch (e: ClassCastException) {
            Log.i(TAG, e.message ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and so its fields such as isTrialBook, across
        // configuration changes.
        retainInstance = true

        // These keys match onSaveInstanceState. The flags were stored as nullable Serializables,
        // so a missing flag or one saved as null comes back as false here.
        savedInstanceState?.run {
            val bookProfile = getSerializable("bookProfile") as? JsonBookProfile
            val isComplete =
                getSerializable("IS_COMPLETE") as? Boolean ?: false
            val isMonthlyService =
                getSerializable("IS_MONTHLY_SERVICE") as? Boolean ?: false
            val isSubscribed =
                getSerializable("IS_SUBSCRIBED") as? Boolean ?: false
            val isTrial =
                getSerializable("IS_TRIAL") as? Boolean ?: false
            val hasTrial =
                getSerializable("HAS_TRIAL") as? Boolean ?: false
            val bookCaseEnum =
                getSerializable("BOOK_CASE_ENUM") as? BookcaseEnum

            setBookProfile(bookProfile)
            setInfoData(
                isComplete,
                isMonthlyService,
                isSubscribed,
                isTrial,
                hasTrial,
                bookCaseEnum
            )
        }

        // This default is replaced whenever setPurchaseButtonWording is called with another id.
        serviceId = arguments?.getString("SERVICE_CODE")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _vb = FragmentCoreBookProfileSummaryBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViews runs first so that coreBookCoverView and the click listeners exist before any
        // observer renders into them. The receiver registered here is unregistered in
        // onDestroyView, keeping the two calls paired to the view's lifetime.
        findViews()
        bindLiveData()
        viewModel.registerDownloadReceiver(requireContext())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Values are read straight from LiveData, so any of them may be null if the host never set
        // them; the restore path turns null flags into false.
        outState.putSerializable("bookProfile", viewModel.bookProfile.value)
        outState.putSerializable("IS_COMPLETE", viewModel.infoLiveData.value?.mIsComplete)
        outState.putSerializable(
            "IS_MONTHLY_SERVICE",
            viewModel.infoLiveData.value?.mIsMonthlyService
        )
        outState.putSerializable(
            "IS_SUBSCRIBED",
            viewModel.infoLiveData.value?.mIsSubscribed
        )
        outState.putSerializable("IS_TRIAL", viewModel.infoLiveData.value?.mIsTrial)
        outState.putSerializable("HAS_TRIAL", viewModel.infoLiveData.value?.mHasTrial)
        outState.putSerializable(
            "BOOK_CASE_ENUM",
            viewModel.infoLiveData.value?.mBookCaseEnum
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // Re-posts the saved profile after the view exists, so the bookProfile observer
            // renders it even if the post made in onCreate was consumed earlier.
            setBookProfile(it.getSerializable("bookProfile") as? JsonBookProfile)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched in scope, so no download-click handler runs after the
        // fragment is gone.
        job.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated; the binding is released afterwards so the
        // destroyed view is not kept.
        viewModel.unregisterDownloadReceiver(requireContext())
        _vb = null
    }

    /**
     * Stores the id and asks the ViewModel for monthly service data; the answer arrives through
     * monthlyServiceLiveData, which updates mPurchaseString. Both the bookProfile and infoLiveData
     * observers call this, so the wording is refreshed on each update.
     */
    fun setPurchaseButtonWording(serviceId: String?) {
        this.serviceId = serviceId
        viewModel.getMonthlyService(serviceId)
    }

    private fun findViews() {
        vb.run {
            bookCoverView.run {
                setCoverViewRadius(8)
                downloadStatusIcon?.visibility = View.GONE
                setOnClickListener {
                    // Ignores a second tap that comes too soon after the first.
                    if (it.isRepeatClicked()) return@setOnClickListener
                    // deliverIdForCoverView is only set by setDownloadStatus, so cover taps do
                    // nothing until some download state has been received.
                    if (activity != null && viewModel.deliverIdForCoverView != null) {
                        viewModel.onBookCoverViewClick(
                            requireActivity(),
                            viewModel.deliverIdForCoverView!!,
                            this@BookProfileSummaryFragment.buttonClickListener,
                            this@BookProfileSummaryFragment.isTrialBook
                        )
                    }
                }
                // Returning true consumes the long press, so a normal click does not follow it.
                setOnLongClickListener {
                    if (activity != null && viewModel.deliverIdForCoverView != null) {
                        activity?.let { activity ->
                            viewModel.onBookCoverViewLongClick(activity, viewModel.deliverIdForCoverView!!)
                        }
                    }
                    true
                }
                coreBookCoverView = this
            }

            tvOriginalPrice.run {
                // Assigning flags replaces every paint flag with strike-through alone, which is
                // why anti-aliasing is turned back on in the next line.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
            }
            coreBookCoverView?.transitionName = getString(R.string.transition_name_book)
            btnDownload.setOnClickListener {
                // Runs on the main dispatcher; the context check skips the action if the fragment
                // was detached before the coroutine started.
                scope.launch {
                    if (context == null) return@launch
                    // Checked in order. While a download is in progress the tap goes to the cover
                    // click handler, the same as tapping the cover; a downloaded book is opened;
                    // otherwise a download is requested for either the trial copy or the full
                    // copy.
                    when {
                        viewModel.isDownloading -> coreBookCoverView?.performClick()

                        viewModel.isDownloaded.value == true -> buttonClickListener?.onOpenBook(
                            isTrialBook
                        )

                        else -> buttonClickListener?.onClickDownload(isTrialBook)
                    }
                }
            }

            btnPurchase.setOnClickListener {
                // A sales area with a name decides from its isAllowedArea flag. With no sales
                // area, or an empty name, the purchase is reported as allowed (true).
                viewModel.bookSalesArea.value?.let {
                    if (!TextUtils.isEmpty(it.salesAreaName)) {
                        buttonClickListener?.onClickPurchase(it.isAllowedArea)
                    } else {
                        buttonClickListener?.onClickPurchase(true)
                    }
                } ?: kotlin.run {
                    buttonClickListener?.onClickPurchase(true)
                }
            }
        }
    }

    private fun bindLiveData() {
        // A null profile is ignored. Otherwise the wording is refreshed, the text and cover are
        // filled, and the sales area is requested when contentId is present; its result comes back
        // through bookSalesArea.
        viewModel.bookProfile.observe(viewLifecycleOwner) {
            it ?: return@observe
            setPurchaseButtonWording(serviceId)
            setupDataBinding(it)
            it.contentId?.let { contentId ->
                viewModel.getBookProfileSalesAreaFromApi(contentId)
            }
        }

        viewModel.bookSalesArea.observe(viewLifecycleOwner) {
            setupBookSalesAreaDataBinding(it)
        }

        viewModel.monthlyServiceLiveData.observe(viewLifecycleOwner) {
            mPurchaseString =
                CoreMonthlyServiceUtil.setIapPurchaseWordingInProfile(context, it)
        }

        viewModel.infoLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Skips the update while the fragment is not added or is being removed, because
            // updateButtons touches the binding.
            if (!isAdded || isRemoving) return@observe
            setPurchaseButtonWording(serviceId)
            updateButtons(viewModel.bookProfile.value, it)
        }

        // Acts only once InfoData exists. When the book is downloaded, it clears the in-progress
        // flag and marks the last downloaded id as FINISH at 100f, which puts the cover back in
        // COMMON_MODE.
        viewModel.isDownloaded.observe(viewLifecycleOwner) { isDownloaded ->
            viewModel.infoLiveData.value?.let {
                updateDownloadButtonText(it, isDownloaded)

                if (isDownloaded) {
                    viewModel.isDownloading = false
                    viewModel.downloadedDeliverId?.let { deliverId ->
                        setDownloadStatus(deliverId, DownloadStatus.FINISH, 100f)
                    }
                }
            }
        }

        // With downloads shown, a null state is ignored and a non-null one updates the cover and
        // button. With downloads hidden, the cover is set to STILL_MODE with whatever status came
        // in, possibly null.
        viewModel.downloadState.observe(viewLifecycleOwner) { downloadState ->
            if (arguments?.getBoolean("isShowDownload") == true) {
                downloadState ?: return@observe
                setDownloadStatus(
                    downloadState.deliverId,
                    downloadState.downloadStatus,
                    downloadState.percentage
                )
            } else {
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.STILL_MODE,
                    downloadState?.downloadStatus
                )
            }
        }
    }

    /**
     * Records deliverId for later cover taps, then maps the status to the button text and a cover
     * mode; CANCEL is shown as UNDOWNLOADED. For example, DOWNLOADING at 42f shows the downloading
     * text, puts the cover in DOWNLOAD_MODE and sets its progress to 42.
     */
    private fun setDownloadStatus(
        deliverId: String?,
        downloadStatus: DownloadStatus,
        percentage: Float
    ) {
        viewModel.deliverIdForCoverView = deliverId
        when (downloadStatus) {
            DownloadStatus.WAITING -> {
                vb.btnDownload.text = getString(R.string.core_waiting_download)
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.DOWNLOAD_MODE,
                    DownloadStatus.WAITING
                )
            }

            DownloadStatus.DOWNLOADING -> {
                vb.btnDownload.text = getString(R.string.core_downloading)
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.DOWNLOAD_MODE,
                    DownloadStatus.DOWNLOADING
                )
            }

            DownloadStatus.PAUSE -> {
                vb.btnDownload.text = getString(R.string.core_pause_download)
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.DOWNLOAD_MODE,
                    DownloadStatus.PAUSE
                )
            }

            DownloadStatus.FINISH -> {
                // Leaves the button text unchanged here; checkDownloaded feeds isDownloaded, whose
                // observer sets the final text.
                viewModel.checkDownloaded(isTrialBook)
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.FINISH
                )
            }

            DownloadStatus.UNDOWNLOADED, DownloadStatus.CANCEL -> {
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.UNDOWNLOADED
                )
            }

            DownloadStatus.SYSTEM_PAUSE -> {
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.DOWNLOAD_MODE,
                    DownloadStatus.SYSTEM_PAUSE
                )
            }

            else -> {
                coreBookCoverView?.setViewMode(
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.UNDOWNLOADED
                )
            }
        }

        coreBookCoverView?.run {
            // Runs for every status, so the cover's progress always shows the last percentage
            // received, while the reading progress bar stays hidden.
            setProgress(percentage)
            setHideReadingProgressBar(true)
        }
    }

    fun setInfoData(
        isComplete: Boolean,
        isMonthlyService: Boolean,
        isSubscribed: Boolean,
        isTrial: Boolean,
        hasTrial: Boolean,
        bookcaseEnum: BookcaseEnum?
    ) {
        // Posting into infoLiveData triggers its observer, which calls updateButtons with the
        // current profile.
        viewModel.updateInfoData(
            BookProfileSummaryViewModel.InfoData(
                isComplete,
                isMonthlyService,
                isSubscribed,
                isTrial,
                hasTrial,
                bookcaseEnum
            )
        )
    }

    /**
     * Note: 更新下載按鈕文字
     *
     * 根據書供書櫃類別與試讀/訂閱狀態，更新下載按鈕
     */
    private fun updateDownloadButtonText(
        infoData: BookProfileSummaryViewModel.InfoData,
        isDownloaded: Boolean
    ) {
        // The bookcase type picks both visibility and text. For example, MONTH, not subscribed,
        // trial, online and not yet downloaded fades the button in with the free-subscribe text;
        // the same case offline hides the button but still sets the text.
        val text = when (infoData.mBookCaseEnum) {
            BookcaseEnum.MINE -> {
                vb.btnDownload.fadeInView()

                getString(
                    when {
                        isDownloaded -> {
                            R.string.core_book_profile_open
                        }

                        infoData.mIsTrial -> {
                            R.string.core_book_profile_free_subscribe
                        }

                        else -> {
                            R.string.core_book_profile_download_right_now
                        }
                    }
                )
            }

            BookcaseEnum.MONTH -> {
                if (!infoData.mIsSubscribed) {
                    // An unsubscribed monthly book shows the button only when a trial is involved
                    // and the device is online.
                    if ((infoData.mIsTrial || infoData.mHasTrial) && isOnline()) {
                        vb.btnDownload.fadeInView()
                    } else {
                        vb.btnDownload.visibility = View.GONE
                    }

                    getString(
                        if (isDownloaded) {
                            R.string.core_book_profile_open
                        } else {
                            R.string.core_book_profile_free_subscribe
                        }
                    )
                } else {
                    vb.btnDownload.fadeInView()

                    getString(
                        if (isDownloaded) {
                            R.string.core_book_profile_open
                        } else {
                            R.string.core_book_profile_download_right_now
                        }
                    )
                }
            }

            BookcaseEnum.FREE -> {
                if (!infoData.mHasTrial) {
                    vb.btnDownload.visibility = View.GONE
                } else {
                    vb.btnDownload.fadeInView()
                }

                getString(
                    if (isDownloaded) {
                        R.string.core_book_profile_open
                    } else {
                        R.string.core_book_profile_free_subscribe
                    }
                )
            }

            else -> {
                // For any other bookcase, or a null one, the button appears only for a downloaded
                // book; null here leaves the current text in place at the last line.
                if (isDownloaded) {
                    vb.btnDownload.fadeInView()
                    getString(R.string.core_book_profile_open)
                } else {
                    null
                }
            }
        }
        vb.btnDownload.text = text ?: vb.btnDownload.text
    }

    /**
     * Note: 更新購買/下載按鈕
     *
     * 依據不同情境更新購買/下載按鈕
     */
    private fun updateButtons(
        bookProfile: JsonBookProfile?,
        infoData: BookProfileSummaryViewModel.InfoData
    ) {
        // Does nothing without arguments or when isShowDownload is false. Any non-null bookcase is
        // handled below and returns, so the completion branch at the end runs only when the
        // bookcase is null.
        arguments?.run {
            if (!getBoolean("isShowDownload")) return

            infoData.mBookCaseEnum?.let {
                // 1. 單本書購買清單之書供
                // 2. 月租書櫃之書供
                when (it) {
                    BookcaseEnum.MINE -> {// 單本書購買清單
                        handleSingleOwnBook(bookProfile?.deliverId)
                        return
                    }

                    BookcaseEnum.MONTH -> {// 月租書櫃
                        if (!infoData.mIsSubscribed) {
                            // 2-1. 當前是未訂/已退訂狀態
                            handleUnsubscribedService()
                            return
                        } else {
                            if (infoData.mIsExperiencing) {
                                val remainDays =
                                    CoreMonthlyServiceUtil.expRestDays(infoData.mEndDate)
                                // expRestDays of 0 or 1 counts as an ending experience period; for
                                // example 2 falls through to the normal subscribed handling.
                                if (remainDays in 0..1) {
                                    // 2-2. 當前是訂閱狀態，且是體驗期，且體驗期剩1-2天
                                    handleExperienceEndingService()
                                    return
                                }
                            }
                            // 訂閱中
                            handleSubscribedService(bookProfile?.deliverId)
                            return
                        }
                    }

                    BookcaseEnum.FREE -> {// 免費書櫃
                        handleSingleTrialBook(infoData.mHasTrial)
                        return
                    }

                    else -> {
                        // 0. 其它書櫃
                    }
                }
                return
            }

            // With no bookcase, a complete book always shows the purchase button, and the download
            // button only when a trial exists, in which case the trial copy is the target.
            if (infoData.mIsComplete) {
                vb.btnPurchase.text = mPurchaseString
                vb.btnPurchase.fadeInView()

                if (infoData.mHasTrial) {
                    // 3. 單本書購買清單之本試讀書供
                    isTrialBook = true
                    vb.btnDownload.setText(R.string.core_book_profile_free_subscribe)
                    vb.btnDownload.fadeInView()
                    viewModel.checkDownloaded(isTrialBook)
                } else {
                    vb.btnDownload.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Animates only views that are not yet visible: alpha is reset to 0 and handed to fadeAnim
     * with a target of 1, so repeated calls do not make a visible button flash.
     */
    private fun View.fadeInView() {
        if (this.visibility != View.VISIBLE) {
            this.alpha = 0.0F
            this.fadeAnim(1.0F)
        }
    }

    /**
     * Public so the host can hide both buttons regardless of the state computed by updateButtons.
     */
    fun hideDownloadButtons() {
        vb.btnDownload.visibility = View.GONE
        vb.btnPurchase.visibility = View.GONE
    }

    /**
     * Each handle* method follows the same order: it returns without a context, sets isTrialBook
     * and refreshes the downloaded check, then touches the binding only while the fragment is
     * added and not being removed.
     */
    private fun handleSingleTrialBook(isTrial: Boolean) {
        context ?: return
        isTrialBook = isTrial
        viewModel.checkDownloaded(isTrialBook)

        if (!isAdded || isRemoving) return

        vb.btnPurchase.text = mPurchaseString
        vb.btnPurchase.fadeInView()
    }

    /**
     * Note: 單本書購買清單之書供
     */
    private fun handleSingleOwnBook(deliverId: String?) {
        context ?: return
        // Whether the owned copy counts as a trial is decided from the deliver id by BookBodyType.
        isTrialBook = BookBodyType.isTrial(deliverId)
        viewModel.checkDownloaded(isTrialBook)

        if (!isAdded || isRemoving) return

        vb.btnPurchase.visibility = View.GONE
    }

    /**
     * Note: 月租書櫃之訂閱中書供
     */
    private fun handleSubscribedService(deliverId: String?) {
        context ?: return
        isTrialBook = BookBodyType.isTrial(deliverId)
        viewModel.checkDownloaded(isTrialBook)

        if (!isAdded || isRemoving) return

        vb.btnPurchase.visibility = View.GONE
    }

    /**
     * Note: 月租書櫃之體驗期剩1-2天書供
     */
    private fun handleExperienceEndingService() {
        context ?: return
        // Experience-period books are treated as the full copy, with the purchase option offered.
        isTrialBook = false
        viewModel.checkDownloaded(isTrialBook)

        if (!isAdded || isRemoving) return

        vb.btnPurchase.text = mPurchaseString
        vb.btnPurchase.fadeInView()
    }

    /**
     * Note: 月租書櫃之未訂/已退訂狀態書供
     */
    private fun handleUnsubscribedService() {
        context ?: return
        // Unsubscribed monthly books are handled as the trial copy, and purchase is offered.
        isTrialBook = true
        viewModel.checkDownloaded(isTrialBook)

        if (!isAdded || isRemoving) return

        vb.btnPurchase.text = mPurchaseString
        vb.btnPurchase.fadeInView()
    }

    private fun setupDataBinding(bookProfile: JsonBookProfile?) {
        // Guards against filling views while the fragment is detached or being removed.
        if (!isAdded || isRemoving) return

        // Converts the profile's timestamp from the yyyyMMddHHmmss pattern to yyyy-MM-dd; a
        // missing publishDate passes null to the format string.
        val publishDate =
            bookProfile?.publishDate?.let {
                DateUtils.formatDate(
                    DateUtils.parseDate(it, "yyyyMMddHHmmss"),
                    "yyyy-MM-dd"
                )
            }

        val bookType = bookProfile?.extension.run {
            StringUtils.defaultIfEmpty(this, "")
        }.run {
            when {
                EXTENSION_VOICE.equals(this, true) -> "有聲書"
                EXTENSION_UNKNOWN.equals(this, true) -> ""
                else -> this
            }
        }

        vb.tvTitle.text = bookProfile?.title
        // Missing author or publisher fields become empty strings inside the formatted labels.
        vb.tvAuthor.text = getString(R.string.core_book_author, bookProfile?.author ?: "")
        vb.tvPublisher.text =
            getString(R.string.core_book_publisher, bookProfile?.publisher ?: "")
        vb.tvPublishDate.text = getString(R.string.core_book_publishDate, publishDate)
        vb.tvBookType.text =
            getString(R.string.core_book_type, bookType.uppercase(Locale.getDefault()))

        if (bookProfile?.isProvideText == true) {
            vb.tvProvideText.fadeInView()
        } else {
            vb.tvProvideText.visibility = View.GONE
        }

        // Passes the profile's download state on as well, so showing a profile also restores its
        // download display.
        showCover(bookProfile?.coverImg, bookProfile?.coverList, bookProfile?.getDownloadState())
    }

    private fun setupBookSalesAreaDataBinding(bookSalesArea: JsonBookProfileSalesArea?) {
        // The label is shown only when the sales area has a non-empty name; a null sales area
        // hides it.
        if (!TextUtils.isEmpty(bookSalesArea?.salesAreaName)) {
            vb.tvSalesArea.visibility = View.VISIBLE
            vb.tvSalesArea.text = getString(
                R.string.core_book_sales_area,
                bookSalesArea?.salesAreaName
            )
        } else {
            vb.tvSalesArea.visibility = View.GONE
        }
    }

    private fun showCover(
        coverImg: String?,
        coverList: List<JsonBookProfileCover?>?,
        downloadState: DownloadState?
    ) {
        // A direct coverImg is preferred. Otherwise the cover list is indexed with DisplayUtil's
        // 1-based width index: an index of 3 with 4 entries uses coverList[2], while a list of
        // only 2 entries yields null.
        val imgUrl = if (!coverImg.isNullOrEmpty()) {
            genImgUrl(coverImg)
        } else {
            coverList?.run {
                val bookCoverWidthIndex: Int = DisplayUtil.getBookCoverWidthIndex()
                if (size >= bookCoverWidthIndex) {
                    genImgUrl(coverList[bookCoverWidthIndex - 1]?.imgUrl)
                } else null
            }
        }

        coreBookCoverView?.setViewElevation(0F)
        coreBookCoverView?.findViewById<ImageView>(R.id.ivBookCover)?.let {
            // The bundled cover drawable is shown while the image loads and again if loading
            // fails.
            Picasso.get()
                .load(imgUrl)
                .placeholder(com.ixvinix.myBook.core.R.drawable.img_bookcover)
                .error(com.ixvinix.myBook.core.R.drawable.img_bookcover)
                .into(it)
        }
        // Posting feeds the downloadState observer, which then runs setDownloadStatus or sets
        // STILL_MODE.
        downloadState?.run { viewModel.downloadState.postValue(downloadState) }
        coreBookCoverView?.setHideReadingProgressBar(true)
    }

    /**
     * Returns null for a null or empty source. A source that already starts with "https" is
     * returned as is; any other source gets the ANDROID_IMAGE_URL property value put in front, so
     * "covers/a.jpg" becomes that value followed by "covers/a.jpg".
     */
    private fun genImgUrl(coverImgSrc: String?): String? {
        val serverAddress =
            PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")

        return coverImgSrc?.takeIf { it.isNotEmpty() }?.run {
            if (!startsWith("https")) "$serverAddress$this" else this
        }
    }
}
