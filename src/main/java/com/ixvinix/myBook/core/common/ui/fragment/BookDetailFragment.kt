/*
 * Shows one book's detail page, built from a serialized profile: cover, metadata, description and
 * contents tabs, sales area, and the download/trial and purchase buttons. Data moves one way, from
 * the arguments into BookDetailViewModel and back out through its LiveData (sales area, monthly
 * service, summary bean, downloaded flag, download state) into the views. The host activity
 * doubles as ButtonClickListener, receives the open, download and purchase actions, and drives the
 * button logic by calling updateDownloadButtonStatus. onViewCreated must read the arguments before
 * it registers observers and builds views, and onDestroyView undoes the receiver registration
 * before it drops the binding.
 */
package com.ixvinix.myBook.core.common.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Picasso
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.adapter.BookDetailAdapter
import com.ixvinix.myBook.core.bean.BookSummaryBean
import com.ixvinix.myBook.core.bean.DownloadState
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.BookcaseEnum
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.DateUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.databinding.FragmentBookDetailBinding
import com.ixvinix.myBook.core.extension.downloadState
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.core.util.HighLightTabLayoutMediator
import com.ixvinix.myBook.core.view.BookClickListener
import com.ixvinix.myBook.core.view.BookCoverViewLongClickListener
import com.ixvinix.myBook.core.viewmodel.BookDetailViewModel
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.ext.isRepeatClicked
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonBookProfileCover
import com.ixvinix.mybook.api.bean.JsonBookProfileSalesArea
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Build it through newInstance so the arguments carry the profile and both flags; without a
 * profile, initBookProfileView skips all profile views and the sales-area fetch.
 */
class BookDetailFragment : Fragment() {

    private var _binding: FragmentBookDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * through the !! operator.
     */
    private val binding get() = _binding!!

    private val bookDetailViewModel by viewModels<BookDetailViewModel>()
    /**
     * Restored from saved state, then replaced by the argument copy whenever arguments exist.
     */
    private var bookProfile: JsonBookProfile? = null
    private var serviceId: String? = null
    /**
     * When false, updateButtons stops after setting the purchase button's visibility, and download
     * states only switch the cover's still mode.
     */
    private var isShowDownloadOrTrial = false
    private var isShowPurchaseBtn = false
    /**
     * Set by handleTrialBook or handleSingleOwnBook and passed to the host with every open or
     * download request.
     */
    private var isTrialBook = false
    /**
     * Last wording from the monthly-service observer, kept so the complete-book branch of
     * updateButtons can apply it again.
     */
    private var purchaseString = ""

    /**
     * Null when the host context does not implement the interface, in which case every callback
     * below is skipped without error.
     */
    var buttonClickListener: ButtonClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        buttonClickListener = context as? ButtonClickListener
        // Fires during attach, before this fragment has any views.
        buttonClickListener?.onSummaryFragmentAttach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because the observers and the summary views both read bookProfile and
        // the flags it sets.
        initStateAndArgument(savedInstanceState)
        initObserver()
        initSummaryView()
    }

    private fun initStateAndArgument(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Uses the soft cast, so a missing or mistyped entry leaves bookProfile null instead
            // of throwing.
            bookProfile = it.getSerializable(KEY_BOOK_PROFILE) as? JsonBookProfile
        }

        arguments?.let {
            // Arguments take precedence: when both bundles exist, this overwrites the profile
            // restored from saved state. Missing booleans read as false.
            bookProfile = it.getSerializable(KEY_BOOK_PROFILE) as? JsonBookProfile
            serviceId = it.getString(KEY_SERVICE_CODE)
            isShowDownloadOrTrial = it.getBoolean(KEY_BOOK_ACTION)
            isShowPurchaseBtn = it.getBoolean(KEY_BOOK_PURCHASE)
        }
    }

    private fun initObserver() {
        // Paired with unregisterDownloadReceiver in onDestroyView, so each view instance registers
        // once.
        bookDetailViewModel.registerDownloadReceiver(requireContext())
        // Observing with viewLifecycleOwner stops these callbacks when the view is destroyed,
        // before _binding is cleared.
        bookDetailViewModel.bookSalesArea.observe(requireNotNull(viewLifecycleOwner)) {
            // Update sales area status.
            updateSalesAreaStatus(it)
        }
        // Recomputed on each monthly-service emission and stored in purchaseString for reuse.
        bookDetailViewModel.monthlyService.observe(requireNotNull(viewLifecycleOwner)) { monthly ->
            purchaseString = CoreMonthlyServiceUtil.setIapPurchaseWordingInProfile(context, monthly)
            binding.btnPurchase.text = purchaseString
        }
        bookDetailViewModel.bookSummaryBean.observe(requireNotNull(viewLifecycleOwner)) {
            // A null summary bean is ignored; only a real bean recomputes the buttons.
            if (it != null) updateButtons(bookProfile, it)
        }
        // updateIsDownloadStatus does nothing until a summary bean has arrived.
        bookDetailViewModel.isDownloaded.observe(requireNotNull(viewLifecycleOwner)) { finished ->
            updateIsDownloadStatus(finished)
        }
        bookDetailViewModel.downloadState.observe(requireNotNull(viewLifecycleOwner)) { state ->
            updateDownloadState(state)
        }
    }

    private fun initSummaryView() {
        initBookProfileView()
        initBookCoverClick()
        initDownloadClick()
        initPurchaseClick()
    }

    private fun initBookCoverClick() {
        binding.viewCoreBookCover.run {
            // The radius is applied before the click handlers are attached.
            setCoverViewRadius(8)
            setOnClickListener {
                // setCoreBookCoverCheckAction drops repeated clicks and clicks made before a
                // deliver id is known for the cover.
                setCoreBookCoverCheckAction(it) { activity, deliveryId ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The BookClickListener is built from the activity and supplies the book
                        // service plus the broadcast, log and update helpers used below.
                        BookClickListener(activity).also { clickListener ->
                            val bookProfileReq =
                                resources.getInteger(R.integer.KEY_BOOK_PROFILE_REQUEST_CODE)
                            val onOpenBookListener = object : BookClickListener.OpenBookListener {
                                override fun onOpenBook(book: Book) {
                                    buttonClickListener?.onOpenBook(isTrialBook)
                                }
                            }

                            // Only the book lookup and the status changes below run on the IO
                            // dispatcher. For a finished book, onOpenBook is called back on the
                            // main thread.
                            withContext(Dispatchers.IO) {
                                // If no stored book matches the deliver id, the click does
                                // nothing.
                                clickListener.bookService.queryBook(deliveryId)?.let { book ->
                                    println("book.status = ${book.status}")
                                    // A tap toggles the stored download: FINISH opens the book,
                                    // DOWNLOADING and WAITING pause it, and PAUSE or SYSTEM_PAUSE
                                    // queue it again as WAITING.
                                    when(book.status) {
                                        "FINISH" -> { withContext(Dispatchers.Main) { onOpenBookListener.onOpenBook(book) } }
                                        "DOWNLOADING" -> {
                                            // The DOWNLOADING case only broadcasts and logs the
                                            // pause; the stored status is not updated here.
                                            clickListener.broadcastMsg("PAUSE", book.deliver_id, book.download_percent)
                                            clickListener.logDownloadStatus("manualPause", book.deliver_id, null, book.download_percent)
                                        }
                                        "UNDOWNLOADED" -> {
                                            // A Class object is never an Activity instance, so this block does not run.
                                            if ((Activity::class.java as Any) is Activity) {
                                                val bookActivity = clickListener.activity
                                                val objectSource =
                                                    if (book.objectSource.isEmpty()) null else book.objectSource
                                                var serviceCode: String? = null
                                                var isSubscribed: String? = null
                                                val animView: View? = null

                                                if (serviceCode.isNullOrEmpty() && book.openBookSourceTitle == "happyReading") {
                                                    serviceCode = book.download_source
                                                }
                                                val intent = Intent(bookActivity,
                                                    Activity::class.java
                                                ).apply {
                                                    putExtra("contentGroupId", book.contentGroupId)
                                                    putExtra("OBJECT_SOURCE", objectSource)
                                                    putExtra("intent_source", book.objectSource)
                                                    putExtra("DELIVERY_ID", book.deliver_id)
                                                    putExtra("SERVICE_CODE", serviceCode)
                                                    putExtra("IS_SUBSCRIBED", isSubscribed == "1")
                                                    putExtra("IS_EXPIRED", book.isExpExpired)
                                                    putExtra("IS_IAP_EXP", book.isIapExp)
                                                    putExtra("bookTitle", book.title)
                                                    putExtra("coverUrl", book.cover)
                                                    putExtra("author", book.authors)
                                                    putExtra("publisher", book.publisher)
                                                    putExtra("publishDate", book.publish_date)
                                                }
                                                if (animView == null) {
                                                    bookActivity.startActivity(intent)
                                                } else {
                                                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(bookActivity, Pair<View, String>(animView, bookActivity.getString(R.string.transition_name_book)))
                                                    ActivityCompat.startActivityForResult(bookActivity, intent, bookProfileReq, options.toBundle())
                                                }
                                            }
                                        }
                                        "WAITING" -> {
                                            // The stored status is written first, then the new
                                            // status is broadcast and logged with the same
                                            // percentage.
                                            book.status = "PAUSE"
                                            clickListener.updateBookDownloadStatus(book)
                                            clickListener.broadcastMsg("PAUSE", book.deliver_id, book.download_percent)
                                            clickListener.logDownloadStatus("manualPause", book.deliver_id, null, book.download_percent)
                                        }
                                        "SYSTEM_PAUSE", "PAUSE" -> {
                                            // A manual or system pause resumes by going back to
                                            // the queue, not directly to DOWNLOADING.
                                            book.status = "WAITING"
                                            clickListener.updateBookDownloadStatus(book)
                                            clickListener.broadcastMsg("WAITING", book.deliver_id, book.download_percent)
                                            clickListener.logDownloadStatus("waiting", book.deliver_id, null, book.download_percent)
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A long press opens the delete flow for the cover's book, and a finished deletion
            // makes the view model refresh.
            setOnLongClickListener {
                setCoreBookCoverCheckAction(it) { activity, deliveryId ->
                    BookCoverViewLongClickListener(
                        activity,
                        onDeleteBookListener = object : BookCoverViewLongClickListener.OnDeleteBookListener {
                            override fun onFinish() {
                                bookDetailViewModel.refresh()
                            }
                        }).onLongClick(deliveryId)
                }
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    private fun initDownloadClick() {
        // Sends the click to analytics with a fixed page label, then chooses the action.
        binding.btnDownloadOrTrial.setOnClickListener {
            MomoAnalyticsUtil.clickBookPreviewBtn(
                bookProfile?.deliverId,
                bookProfile?.title,
                "書籍介紹頁"
            )

            // Download or read book.
            if (bookDetailViewModel.isDownloading) {
                // During a download the button reuses the cover's click path, so it pauses or
                // resumes instead of starting a second download.
                binding.viewCoreBookCover.performClick()
            } else {
                // A null isDownloaded value counts as not downloaded and leads to a download
                // request.
                if (bookDetailViewModel.isDownloaded.value == true) {
                    buttonClickListener?.onOpenBook(isTrialBook)
                } else {
                    buttonClickListener?.onClickDownload(isTrialBook)
                }
            }
        }
    }

    private fun initPurchaseClick() {
        binding.btnPurchase.setOnClickListener {
            MomoAnalyticsUtil.clickBookBuyNowBtn(
                bookProfile?.deliverId,
                bookProfile?.title,
                "書籍介紹頁"
            )

            // The area's allow flag counts only when sales-area data has loaded and names an area.
            // Example: a null value or an empty salesAreaName both call onClickPurchase(true).
            val jsonBookProfileSalesArea = bookDetailViewModel.bookSalesArea.value
            if (jsonBookProfileSalesArea != null) {
                if (!TextUtils.isEmpty(jsonBookProfileSalesArea.salesAreaName)) {
                    buttonClickListener?.onClickPurchase(jsonBookProfileSalesArea.isAllowedArea)
                } else {
                    buttonClickListener?.onClickPurchase(true)
                }
            } else {
                buttonClickListener?.onClickPurchase(true)
            }
        }
    }

    private fun initBookProfileView() {
        // With no profile, no tabs, texts, cover or sales-area request are set up.
        bookProfile?.let { profile ->
            bookDetailViewModel.bookProfileUiBean.set(profile)

            // Initialize adapter
            initAdapter(profile)

            // Set book profile
            setupBookProfile(profile)

            // Fetch sales area
            profile.contentId?.run(bookDetailViewModel::getBookProfileSalesAreaFromApi)
        }
    }

    private fun updateSalesAreaStatus(salesArea: JsonBookProfileSalesArea) {
        // The label shows only for a non-empty area name; a null or empty name falls through to
        // the elvis branch and hides it.
        salesArea.salesAreaName?.takeIf { TextUtils.isEmpty(it).not() }?.let {
            binding.tvSalesArea.apply {
                visibility = View.VISIBLE
                text = getString(R.string.core_book_sales_area, it)
            }
        } ?: binding.tvSalesArea.apply { visibility = View.GONE }
    }

    private fun updateIsDownloadStatus(finished: Boolean) {
        // Finished downloads clear the downloading flag and mark the cover FINISH at 100 percent
        // for the stored deliver id, if there is one.
        bookDetailViewModel.bookSummaryBean.value?.let { bean ->
            updateDownloadButtonText(bean, finished)
            if (finished) {
                bookDetailViewModel.isDownloading = false
                bookDetailViewModel.downloadedDeliverId?.let {
                    setDownloadStatus(it, DownloadStatus.FINISH, 100f)
                }
            }
        }
    }

    private fun updateDownloadState(downloadState: DownloadState?) {
        // A null state is ignored. With the download button enabled the full button and cover
        // update runs; otherwise only the cover switches to still mode with the new status.
        downloadState?.let {
            if (isShowDownloadOrTrial) {
                setDownloadStatus(it.deliverId, it.downloadStatus, it.percentage)
            } else {
                binding.viewCoreBookCover.setViewMode(
                    BookCoverViewMode.STILL_MODE,
                    it.downloadStatus
                )
            }
        }
    }

    private fun setupBookProfile(bookProfile: JsonBookProfile) {
        // The extension becomes the display type: "voice" (any case) gives a fixed label,
        // "unknown" gives an empty string, and anything else is kept, so "epub" shows as "EPUB".
        val extension = StringUtils.defaultIfEmpty(bookProfile.extension, "").run {
            when {
                EXTENSION_VOICE.equals(this, true) -> "有聲書"
                EXTENSION_UNKNOWN.equals(this, true) -> ""
                else -> this
            }
        }

        // Expects the yyyyMMddHHmmss pattern, so "20200115093000" becomes "2020-01-15"; a null
        // publishDate stays null.
        val publishDate = bookProfile.publishDate?.run {
            DateUtils.formatDate(DateUtils.parseDate(this, "yyyyMMddHHmmss"), "yyyy-MM-dd")
        }

        binding.apply {
            tvTitle.text = bookProfile.title
            tvAuthor.text = getString(R.string.core_book_author, bookProfile.author)
            tvPublisher.text = getString(R.string.core_book_publisher, bookProfile.publisher)
            tvPublishDate.text = getString(R.string.core_book_publishDate, publishDate)
            tvBookType.text = getString(R.string.core_book_type, extension.uppercase(Locale.getDefault()))
            // The subtitle view shows only when the profile says text is provided.
            tvSubTitle.visibility = if (bookProfile.isProvideText) View.VISIBLE else View.GONE
        }

        // Also passes the profile's download state into the view model, which seeds the
        // downloadState observer.
        showCover(
            bookProfile.coverImg,
            bookProfile.coverList,
            bookProfile.downloadState
        )
    }

    private fun setCoreBookCoverCheckAction(it: View, action: ((activity: FragmentActivity, deliveryId: String) -> Unit)? = null) {
        // Set by setDownloadStatus, so cover clicks do nothing until some download status has been
        // shown.
        val deliveryId = bookDetailViewModel.deliverIdForCoverView
        if (!it.isRepeatClicked() && deliveryId != null) {
            // A detached fragment has no activity, and the action is silently skipped.
            activity?.also { activity ->
                action?.invoke(activity, deliveryId)
            }
        }
    }

    private fun initAdapter(bookProfile: JsonBookProfile) {
        // The adapter gets this fragment as its owner, so pages live under this fragment.
        val adapter = BookDetailAdapter(bookProfile, this)
        binding.viewpagerBookDetail.adapter = adapter

        HighLightTabLayoutMediator(
            binding.tabBookDetail,
            binding.viewpagerBookDetail,
            { tab, position ->
                tab.text =
                    when (position) {
                        // Tab 0 is the description and tab 1 the contents; any other position gets
                        // no text.
                        0 -> getString(R.string.core_book_profile_tab_desc)
                        1 -> getString(R.string.core_table_of_content)
                        else -> null
                    }
            }
        ) {
            // The selection callback may get a null tab; only a real tab's text is sent to
            // analytics.
            it?.let { tab ->
                MomoAnalyticsUtil.clickBookProfileTab(tab.text.toString())
            }
        }.attach()

    }

    /**
     * 更新下載按鈕狀態
     *
     */
    private fun updateDownloadButtonText(info: BookSummaryBean, finished: Boolean): String {
        // Picks the download button's text and visibility from the bookcase kind. The text is
        // returned so setDownloadStatus can reuse it; a hidden button returns "".
        var btnVisible = true
        val btnText = when (info.mBookCaseEnum) {
            // An owned book always shows the button: open when finished, download for a full copy,
            // and the free-trial text for a trial.
            BookcaseEnum.MINE -> if (finished) {
                getString(R.string.core_book_profile_open)
            } else {
                if (!info.mIsTrial) {
                    getString(R.string.core_book_profile_download_right_now)
                } else {
                    getString(R.string.core_book_profile_free_subscribe)
                }
            }

            BookcaseEnum.MONTH -> {
                if (info.mIsMonthlyService) {
                    // For a monthly-service book this also overwrites the purchase button text
                    // with the subscription wording.
                    binding.btnPurchase.text = "${getString(R.string.book_profile_subscription)}"
                }
                if (!info.mIsSubscribed) { //month book not subscribed
                    // An unsubscribed monthly book shows the button only if a trial exists and the
                    // device is online. Example: hasTrial true while offline hides it.
                    btnVisible = ((info.mIsTrial || info.mHasTrial) && isOnline())
                    getString(
                        if (finished) R.string.core_book_profile_open
                        else R.string.core_book_profile_free_subscribe
                    )
                } else { //month book subscribed
                    getString(
                        if (finished) R.string.core_book_profile_open
                        else R.string.core_book_profile_download_right_now
                    )
                }
            }

            BookcaseEnum.FREE -> {
                // A free book shows the button only when a trial exists.
                btnVisible = info.mHasTrial
                getString(
                    if (finished) R.string.core_book_profile_open
                    else R.string.core_book_profile_free_subscribe
                )
            }

            else -> if (finished) {
                getString(R.string.core_book_profile_open)
            } else {
                // Covers a null or other bookcase kind: an unfinished book hides the button and
                // leaves it with no text.
                btnVisible = false
                null
            }
        }

        binding.btnDownloadOrTrial.apply {
            text = btnText
            visibility = if (btnVisible) View.VISIBLE else View.GONE
        }

        return btnText ?: ""
    }

    private fun updateButtons(bookProfile: JsonBookProfile?, info: BookSummaryBean) {
        // Purchase visibility is set on every call, even when the download button is disabled.
        showPurchaseButton(isShowPurchaseBtn)

        if (!isShowDownloadOrTrial) return

        // A known bookcase kind takes precedence over mIsComplete; with no kind and an incomplete
        // book, nothing further changes.
        when {
            info.mBookCaseEnum != null -> {
                when (info.mBookCaseEnum) {
                    BookcaseEnum.MONTH -> {
                        if (!info.mIsSubscribed) { //Month Service not subscribed
                            // An unsubscribed monthly book is always handled as a trial.
                            handleTrialBook(true)
                        } else { //Month Service subscribed
                            if (info.mIsExperiencing) { //is exp subscribed
                                val diffDays =
                                    CoreMonthlyServiceUtil.expRestDays(info.mEndDate)
                                // With 0 or 1 days left, the book is handled as a non-trial with
                                // the button hidden, and the own-book path is skipped. Other
                                // values, including negative ones, fall through to
                                // handleSingleOwnBook.
                                if (diffDays in 0..1) {
                                    handleTrialBook(false)
                                    return
                                }
                            }
                            handleSingleOwnBook(bookProfile?.deliverId)
                        }
                    }
                    BookcaseEnum.FREE -> {
                        handleTrialBook(info.mHasTrial)
                    }
                    BookcaseEnum.MINE -> {
                        handleSingleOwnBook(bookProfile?.deliverId)
                    }
                    else -> {}
                }
            }
            info.mIsComplete -> {
                // A complete book with no bookcase kind gets the stored purchase wording back,
                // then shows the trial button or hides it.
                binding.btnPurchase.text = purchaseString
                if (info.mHasTrial) {
                    binding.btnDownloadOrTrial.apply {
                        setText(R.string.core_book_profile_free_subscribe)
                        visibility = View.VISIBLE
                    }
                    handleTrialBook(true)
                } else {
                    binding.btnDownloadOrTrial.visibility = View.GONE
                }
            }
        }
    }

    private fun showPurchaseButton(isShow: Boolean) {
        // The button shows only when the caller asks for it and a monthly service value has
        // loaded.
        val hasService = bookDetailViewModel.monthlyService.value != null

        binding.btnPurchase.apply {
            visibility = when {
                !isShow || !hasService -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    private fun setDownloadStatus(
        deliverId: String,
        status: DownloadStatus,
        percentage: Float
    ) {
        // Recording the deliver id here is what enables the cover's click and long-click actions.
        bookDetailViewModel.deliverIdForCoverView = deliverId
        val coverStatus: DownloadStatus
        var btnText = ""

        // Maps a status to button text and cover status. Undownloaded, cancelled, system-paused
        // and any other status leave the button text empty and, except SYSTEM_PAUSE, show the
        // cover as UNDOWNLOADED.
        when (status) {
            DownloadStatus.WAITING -> {
                btnText = getString(R.string.core_waiting_download)
                coverStatus = DownloadStatus.WAITING
            }
            DownloadStatus.DOWNLOADING -> {
                btnText = getString(R.string.core_downloading)
                coverStatus = DownloadStatus.DOWNLOADING
            }
            DownloadStatus.PAUSE -> {
                btnText = getString(R.string.core_pause_download)
                coverStatus = DownloadStatus.PAUSE
            }
            DownloadStatus.FINISH -> {
                coverStatus = DownloadStatus.FINISH
                // The text comes from updateDownloadButtonText with finished=true, or stays empty
                // if no summary bean exists yet.
                bookDetailViewModel.bookSummaryBean.value?.also { bean ->
                    btnText = updateDownloadButtonText(bean, true)
                }
            }
            DownloadStatus.UNDOWNLOADED, DownloadStatus.CANCEL -> {
                coverStatus = DownloadStatus.UNDOWNLOADED
            }
            DownloadStatus.SYSTEM_PAUSE -> {
                coverStatus = DownloadStatus.SYSTEM_PAUSE
            }
            else -> {
                coverStatus = DownloadStatus.UNDOWNLOADED
            }
        }

        binding.btnDownloadOrTrial.text = btnText

        // 更新下載進度、下載按鈕狀態、封面狀態
        with(binding.viewCoreBookCover) {
            // The reading-progress bar stays hidden while the download progress is shown.
            setHideReadingProgressBar(true)

            setProgress(percentage)
            // Only FINISH returns the cover to its common mode; every other status keeps the
            // download overlay with the given percentage.
            setViewMode(
                if (coverStatus == DownloadStatus.FINISH) BookCoverViewMode.COMMON_MODE else BookCoverViewMode.DOWNLOAD_MODE,
                coverStatus
            )
        }
    }


    private fun handleSingleOwnBook(deliverId: String?) {
        // The trial flag comes from the deliver id, and a null id is passed through unchanged.
        isTrialBook = BookBodyType.isTrial(deliverId)
        // Starts the downloaded check whose result reaches updateIsDownloadStatus.
        bookDetailViewModel.checkDownloaded(isTrialBook, requireContext())
        // Shows the purchase button only for a trial copy, so a fully owned book hides it.
        showPurchaseButton(isTrialBook)
    }

    private fun handleTrialBook(isTrial: Boolean) {
        isTrialBook = isTrial
        // Shows the download button only for a trial, then checks whether that copy is already
        // downloaded.
        binding.btnDownloadOrTrial.visibility = if (isTrial) View.VISIBLE else View.GONE
        bookDetailViewModel.checkDownloaded(isTrial, requireContext())
    }

    private fun showCover(coverImg: String?, coverList: List<JsonBookProfileCover>?, downloadState: DownloadState?) {
        var cover: String? = null
        // The single cover URL wins; otherwise the list entry for the screen's width index is
        // used, one-based. Example: index 3 with four covers takes coverList[2]. A list shorter
        // than the index leaves cover null.
        when {
            !coverImg.isNullOrEmpty() -> {
                cover = genImgUrl(coverImg)
            }
            coverList != null -> {
                val idx: Int = DisplayUtil.getBookCoverWidthIndex()
                if (coverList.size >= idx) {
                    cover = genImgUrl(coverList[idx - 1].imgUrl)
                }
            }
        }

        val imageView = binding.viewCoreBookCover.run {
            setViewElevation(0f)
            findViewById<ImageView>(R.id.ivBookCover)
        }

        // Picasso shows the placeholder cover while loading, on error, and when cover is null.
        imageView?.also {
            Picasso.get()
                .load(cover)
                .placeholder(R.drawable.img_bookcover)
                .error(R.drawable.img_bookcover)
                .into(it)
        }
        binding.viewCoreBookCover.setHideReadingProgressBar(true)

        // The view model emits this initial state through downloadState, which then updates the
        // buttons and cover.
        downloadState?.run(bookDetailViewModel::updateDownloadState)
    }

    private fun genImgUrl(coverImg: String?): String? {
        // Read on every call; the property value is prefixed to relative paths.
        val url = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")
        return when {
            // Null or empty input gives null, values starting with "https" are kept, and others
            // are prefixed. Example: "/a.jpg" becomes the property value followed by "/a.jpg".
            coverImg.isNullOrEmpty() -> null
            coverImg.startsWith("https") -> coverImg
            else -> url + coverImg
        }
    }

    /**
     * 更新下載按鈕狀態
     */
    fun updateDownloadButtonStatus(
        isComplete: Boolean,
        serviceId: String? = null,
        isMonthlyService: Boolean,
        isSubscribed: Boolean,
        isTrial: Boolean,
        hasTrial: Boolean,
        bookcaseEnum: BookcaseEnum?
    ) {
        // Host entry point. It packs the flags into a BookSummaryBean, uses the argument's service
        // id when none is given, and lets the view model load the monthly service and publish the
        // bean, which drives updateButtons.
        bookDetailViewModel.getMonthlyServiceAndUpdateSummaryBean(
            serviceId ?: this.serviceId,
            BookSummaryBean(
                mIsComplete = isComplete,
                mIsMonthlyService = isMonthlyService,
                mIsSubscribed = isSubscribed,
                mIsTrial = isTrial,
                mHasTrial = hasTrial,
                mBookCaseEnum = bookcaseEnum
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters while the fragment is still attached, then clears the binding.
        bookDetailViewModel.unregisterDownloadReceiver(requireContext())
        _binding = null
    }

    /**
     * The host activity implements this to receive user actions; the download flag carries
     * isTrialBook.
     */
    interface ButtonClickListener {
        fun onOpenBook(isTrialBook: Boolean)
        fun onClickDownload(isDownloadTrailBook: Boolean)
        fun onClickPurchase(isAllowedToSell: Boolean)
        fun onSummaryFragmentAttach()
    }

    companion object {
        private const val KEY_BOOK_PROFILE = "bookProfile"
        private const val KEY_SERVICE_CODE = "SERVICE_CODE"
        private const val KEY_BOOK_ACTION = "isShowDownload"
        private const val KEY_BOOK_PURCHASE = "is_show_purchasement"
        private const val EXTENSION_VOICE = "voice"
        private const val EXTENSION_UNKNOWN = "unknown"

        /**
         * Stores the profile and flags in the arguments so they are re-read when the fragment's
         * view is created.
         */
        fun newInstance(bookProfile: JsonBookProfile, serviceId: String?, isShowDownloadOrTrial: Boolean, isShowPurchaseBtn: Boolean) = BookDetailFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_BOOK_PROFILE, bookProfile)
                    putString(KEY_SERVICE_CODE, serviceId)
                    putBoolean(KEY_BOOK_ACTION, isShowDownloadOrTrial)
                    putBoolean(KEY_BOOK_PURCHASE, isShowPurchaseBtn)
                }
            }
    }
}
