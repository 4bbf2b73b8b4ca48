/*
 * Displays monthly services in a horizontal list and the current service's books in a refreshable
 * list, with controls to follow new books, pick a book type or date sort, and buy now. The view
 * model's LiveData drive the UI: the current service code and the notification list together
 * decide the track icon and the track action. Book rows are built on a background thread and
 * filtered by the book-type label on screen. Observers are registered first, then cached services
 * load before the remote refresh. The binding exists only between onCreateView and onDestroyView.
 */
package com.ixvinix.myBook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.adapter.MonthlyServiceAdapter
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.databinding.FragmentMonthlyServiceBinding
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.receiver.ExitVideoReceiver
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.myBook.view.MomoBookRecyclerLayout
import com.ixvinix.myBook.viewmodel.MonthlyServiceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the monthly service list, the books of the current service and the new-book tracking action.
 */
class MonthlyServiceFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; showSnackBar reads this field directly
     * so it can run when the view is gone.
     */
    private var _binding: FragmentMonthlyServiceBinding? = null
    /**
     * Throws if read outside the view's lifetime, so use it only from view-bound callbacks.
     */
    private val binding get() = _binding!!

    private var mCurrentSubscribed: String? = null
    /**
     * Lazy because requireContext() needs an attached fragment; the first access happens in
     * onViewCreated.
     */
    private val monthlyRepo by lazy { MonthlyServiceRepo(requireContext()) }

    /**
     * A plain instance created on first use and shared by every observer and callback in this
     * fragment.
     */
    private val viewModel: MonthlyServiceViewModel by lazy {
        MonthlyServiceViewModel(
            monthlyRepo,
            NewBookNotificationRepo()
        )
    }

    private var monthlyServiceAdapter: MonthlyServiceAdapter? = null
    private var bookAdapter: BookAdapter? = null
    private var mMonthlyServiceCategory: String? = null
    private var mMonthlyServiceSort = 0
    private var mExitVideoReceiver: ExitVideoReceiver? = null
    private var updatePackage: Boolean = true
    private var mSnackBar: Snackbar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentMonthlyServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before any loading call starts, so the results of those loads
        // reach the UI.
        initObserver()
        updateMonthlyServiceUI()
        initMonthlyServiceRecyclerView()
        initBookAdapter()
        viewModel.getRemoteNotifications()
        viewModel.focusPurchaseMonthlyService()
    }

    private fun initObserver() {
        // This LiveData and focusMonthlyServiceView both submit to the same adapter, so whichever
        // emits last sets the list.
        viewModel.bookPackageLiveData.observe(viewLifecycleOwner) {
            monthlyServiceAdapter?.submitList(it)
        }
        viewModel.notificationsLiveData.observe(viewLifecycleOwner) {
            LogUtils.debugWithAppTag("notificationsLiveData $it")
            // This observer and the currentServiceCode observer both refresh the icon and rebuild
            // the track action, so a change to either value updates both; the action is rebuilt
            // only when both values are non-null.
            updateTrackButtonStatus()
            viewModel.notificationsLiveData.value?.let { list ->
                viewModel.currentServiceCode.value?.let { code -> initBookRecyclerTrackAction(code, list) }
            }
        }
        viewModel.currentServiceCode.observe(viewLifecycleOwner) { currentCode ->
            LogUtils.debugWithAppTag("currentServiceCode $currentCode")

            updateTrackButtonStatus()
            viewModel.notificationsLiveData.value?.let { list ->
                initBookRecyclerTrackAction(currentCode, list)
            }
        }

        // Only a null category resets the label to "all"; a non-null category leaves the label
        // unchanged.
        viewModel.categoryFilter.observe(viewLifecycleOwner) { category ->
            if (category == null) binding.rvMomoBook.setBookTypeText(getString(R.string.book_store_book_type_change_all))
        }

        viewModel.showLoadingMask.observe(viewLifecycleOwner) {
            binding.rvMomoBook.setIsSwipeRefreshing(it)
        }

        viewModel.showWarningDialog.observe(viewLifecycleOwner) { show ->
            if (show) DialogUtils.showAdultDialog(requireActivity()) {
                viewModel.warningDialogPosListener.invoke()
            }
        }

        viewModel.showBuyNowBtn.observe(viewLifecycleOwner) { show ->
            showBuyNewBtn(show)
        }

        viewModel.focusMonthlyServiceView.observe(viewLifecycleOwner) { item ->
            monthlyServiceAdapter?.submitList(item)
        }

        viewModel.let {
            // The map is keyed by service code, and only the current service's entry shows (true)
            // or hides (false) the snackbar.
            monthlyRepo.monthlyServicesUpdateState.observe(viewLifecycleOwner) { sourceList ->
                sourceList[viewModel.currentServiceCode.value]?.let { updateStatus ->
                    showSnackBar(updateStatus)
                }
            }
        }
    }

    private fun initMonthlyServiceRecyclerView() {
        // Clicks pass the tapped view and item to the view model, which decides what to do.
        monthlyServiceAdapter =
            MonthlyServiceAdapter(requireContext()) { view, monthlyService ->
                viewModel.getMonthlyServiceClickListener(requireContext(), view, monthlyService)
            }
        binding.rvMonthlyService.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = monthlyServiceAdapter
        }
    }

    private fun initBookAdapter() {
        val bookListAdapter = BookAdapter(
            requireContext(),
            PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL"),
            OpenBookSource.HAPPY_READING,
            true,
            false,
            false
        ).apply {
            setLatestSticker(true)
            onClickListener = onBookUIUtilClickListener
            onLongClickListener = onBookUIUtilLongClickListener
            bookNameUIClickListener = onBookUIUtilClickListener
            deleteButtonClickListener = onBookNameUIDeleteButtonClickListener
        }

        // Binding is moved onto Main through the view lifecycle's scope, which cancels pending work
        // once the fragment view is destroyed.
        val viewScope = viewLifecycleOwner.lifecycleScope
        // The callback receives the fetched MonthlyService, possibly off the main thread, so
        // binding is posted to Main.
        viewModel.initDownloadServiceBooksApi(requireContext()) {
            viewScope.launch(Dispatchers.Main) {
                LogUtils.debugWithAppTag("=== setRecyclerDataByBooksAction ===")
                setRecyclerDataByBooks(it)
            }
        }

        binding.rvMomoBook.apply {
            setAdapter(bookListAdapter)
            setRefreshAction {
                // Refresh does nothing while iDownloadMonthlyBooksApi is null; a null service code
                // is passed as an empty string.
                viewModel.iDownloadMonthlyBooksApi?.let {
                    viewModel.getMonthlyServiceBooksByRefresh(
                        viewModel.currentServiceCode.value.orEmpty(),
                        viewModel.categoryFilter.value,
                        true, false,
                        it
                    )
                }
            }
        }
        bookAdapter = bookListAdapter
    }

    private fun initBookRecyclerTrackAction(
        currentCode: String,
        notificationList: List<NewBookNotificationAndGroups>
    ) {
        // Receives a mutable copy of the notification list. The second callback fetches
        // notifications again, which fires the notifications observer and rebuilds this action.
        binding.rvMomoBook.setTrackAction(
            requireActivity(), viewModel.currentServiceName.value,
            currentCode, mMonthlyServiceCategory, mMonthlyServiceSort, notificationList.toMutableList(),
            { followText ->
                LogUtils.debugWithAppTag("showUpdateNotification $notificationList")
                showUpdateNotification(followText, notificationList)
            },
            {
                LogUtils.debugWithAppTag("getRemoteNotificationAction")
                viewModel.getRemoteNotifications()
            }
        )
    }

    /**
     * Binds the fetched [monthlyService] data into the book recycler and shared UI widgets.
     */
    private fun setRecyclerDataByBooks(monthlyService: MonthlyService) {
        // Widget setup runs at once; the book rows are built afterwards in a coroutine.
        initBuyNowBtn(monthlyService)
        initFunctionButtonListener(monthlyService)
        initDatePopUpMenu(monthlyService)

        // Uses the fragment's lifecycleScope, not the view's. genMonthlyServiceBooks runs on
        // Default and resumes here on Main to submit the rows.
        lifecycleScope.launch(Dispatchers.Main) {
            val items = genMonthlyServiceBooks(monthlyService)
            bookAdapter?.sortType = BookUtils.getSortingPreference()
            LogUtils.debugWithAppTag(" ============== items $items")
            bookAdapter?.submitList(items)
        }
    }

    private fun updateTrackButtonStatus() {
        // True only if some notification matches the current code with isActive "Y". For example,
        // code "A" with entries (A,"N") and (B,"Y") gives false, and a null list also gives false.
        val isActive = viewModel.notificationsLiveData.value?.any {
            it.newBookNotification?.serviceCode == viewModel.currentServiceCode.value
                    && it.newBookNotification?.isActive == "Y"
        } == true

        binding.rvMomoBook.initTrackIcon(isActive)
    }

    /**
     * Returns the list produced by sortBooksOnMonthlyBooks, built from content groups, then books,
     * then videos.
     */
    private suspend fun genMonthlyServiceBooks(monthlyService: MonthlyService) =
        withContext(Dispatchers.Default) {
            val currentServiceCode = viewModel.currentServiceCode.value
            val currentServiceName = viewModel.currentServiceName.value
            // The filter mode comes from comparing the label on screen with string resources; a
            // label that matches none leaves all three flags false.
            val isShowVideoBooks =
                binding.rvMomoBook.getBookTypeText().toString() == getString(R.string.video)
            val isShowAllBooks =
                binding.rvMomoBook.getBookTypeText().toString() == getString(R.string.book_store_book_type_change_all)
            val isShowProvideTextBooks =
                binding.rvMomoBook.getBookTypeText().toString() == getString(R.string.text_mode)

            // A null expiry flag counts as not expired.
            val isExpired = monthlyService.exp_expired ?: false
            val isIapExpired = monthlyService.iap_exp ?: false
            val newItems = mutableListOf<MonthlyServiceBook>()

            // add content group book
            monthlyService.contentGroupList?.forEach {
                // Each group's books are sorted in place before the group is turned into a row.
                it.bookList = BookUtils.sortBooks(it.bookList, BookUtils.getSortingPreference(), null)
                MonthlyServiceBook.transMonthlyServiceBook(
                    it,
                    currentServiceCode, currentServiceName, mCurrentSubscribed, isExpired, isIapExpired
                ).apply {
                        objectSource = "monthlyService"
                        if (canAddToList(this, isShowVideoBooks, isShowProvideTextBooks))
                            newItems.add(this)
                    }
            }

            // add content book
            monthlyService.bookList?.forEach {
                // The conversion can return null here, hence the safe calls; canAddToList rejects
                // a null.
                MonthlyServiceBook.transMonthlyServiceBook(it,
                    currentServiceCode, currentServiceName, mCurrentSubscribed, isExpired, isIapExpired
                ).apply {
                        this?.objectSource = "monthlyService"
                        if (canAddToList(this, isShowVideoBooks, isShowProvideTextBooks) && this != null)
                            newItems.add(this)
                    }
            }

            // add video book
            monthlyService.videoList?.let {
                // Videos skip canAddToList: they are added only under the video or all label, and
                // only when a service code is set.
                if (isShowVideoBooks || isShowAllBooks) {
                    it.forEach { video ->
                        if (currentServiceCode != null) {
                            val videoBook =
                                MonthlyServiceBook.transMonthlyServiceBook(
                                    video,
                                    currentServiceCode,
                                )
                            videoBook.objectSource = "monthlyService"
                            newItems.add(videoBook)
                        }
                    }
                }
            }
            BookUtils.sortBooksOnMonthlyBooks(newItems, BookUtils.getSortingPreference())
        }

    private fun canAddToList(
        book: MonthlyServiceBook?,
        isShowVideoBooks: Boolean,
        isShowProvideTextBooks: Boolean
    ): Boolean {
        // Rules are checked in order. Any non-null book passes when neither the video nor the text
        // flag is set. For example, under the text-mode label a book with is_provide_text "1"
        // passes, but one with only is_embedded_video "1" fails.
        return when {
            book == null -> {
                false
            }
            !isShowVideoBooks && !isShowProvideTextBooks -> {
                // 全部
                true
            }
            isShowVideoBooks && book.is_embedded_video == "1" -> {
                // 影片
                true
            }
            isShowProvideTextBooks && book.is_provide_text == "1" -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun initBuyNowBtn(monthlyService: MonthlyService) {
        monthlyService.let {
            // The wording changes only when iapExpDays is set; otherwise the previous text stays.
            // Visibility comes from setBuyNowBtn through the showBuyNowBtn observer.
            if (it.iapExpDays != null) {
                binding.layoutAppBuyNow.textAppBuyNow.text =
                    CoreMonthlyServiceUtil.setIapPurchaseWording(context, monthlyService)
            }
            viewModel.setBuyNowBtn(it)
        }
    }

    private fun initDatePopUpMenu(monthlyService: MonthlyService) {
        // A menu pick rebuilds the books from the MonthlyService captured when this menu was
        // bound, without an API call.
        binding.rvMomoBook.setDatePopUpMenu(MomoBookRecyclerLayout.DateMenuType.DATE_WITH_HOTTEST_TYPE) {
            updatePackage = false
            viewModel.getMonthlyServiceBooksWithoutAPI(monthlyService)
        }
    }

    private fun initFunctionButtonListener(monthlyService: MonthlyService) {

    }

    private fun updateMonthlyServiceUI() {
        LogUtils.debugWithAppTag("updateMonthlyServiceUI")
        // Cached services are loaded first. Their status update and refreshMonthlyServices run only
        // from this callback.
        viewModel.getMonthlyServicesWithoutAPICall {
            // The status update and refreshMonthlyServices run only after the cached services have
            // been delivered.
            viewModel.updateMonthlyServiceStatus(requireContext(), it, true) { }
            viewModel.refreshMonthlyServices()
        }
    }

    private fun showBuyNewBtn(isShow: Boolean) {
        if (isShow) {
            binding.layoutAppBuyNow.root.visibility = View.VISIBLE
        } else {
            binding.layoutAppBuyNow.root.visibility = View.GONE
        }
    }

    private fun showSnackBar(isShow: Boolean) {
        _binding?.run {
            // A snackbar is built even when hiding; the old one is always dismissed first, so at
            // most one is shown.
            val snackBar = Snackbar.make(root, "", Snackbar.LENGTH_LONG)

            // Without a service name the generic text is used; otherwise the name is formatted
            // into the books message.
            val showText = when (viewModel.currentServiceName.value.isNullOrEmpty()) {
                true -> getString(R.string.downloading_monthly_service)
                false -> String.format(
                    getString(R.string.downloading_monthly_service_books),
                    viewModel.currentServiceName.value.orEmpty()
                )
            }
            snackBar.setText(showText)
            mSnackBar?.dismiss()
            mSnackBar = if (isShow) snackBar.apply { show() } else null
        }
    }

    private fun showUpdateNotification(
        message: String, notificationList: List<NewBookNotificationAndGroups>
    ) {
        // The result is a nullable Boolean: true shows the follow message, false shows the failure
        // text, and null shows no toast.
        viewModel.updateRemoteNotifications(notificationList) {
            var toastMessage: String? = null
            if (it == true) {
                toastMessage = message
            } else if (it == false) {
                toastMessage = getString(R.string.add_follow_mode_failure)
            }
            toastMessage?.let {
                // The toast is posted to Main because the callback thread is not known here.
                lifecycleScope.launch(Dispatchers.Main) {
                    Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).run { show() }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Since the binding is cleared first, the next showSnackBar call finds no binding, so the
        // snackbar is dismissed directly below.
        _binding = null
        showSnackBar(false)
        mSnackBar?.dismiss()
        mSnackBar = null
        ExitVideoReceiver.unregister(requireContext(), mExitVideoReceiver)
    }

    companion object {
        /**
         * Lets Java callers use MonthlyServiceFragment.newInstance() without naming the companion.
         */
        @JvmStatic
        fun newInstance() = MonthlyServiceFragment()
    }
}
