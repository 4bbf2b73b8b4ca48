/*
 * Takes a redemption code typed by the user, passes it to a view model and reacts to the redeem
 * status that the view model publishes. Tapping submit hides the keyboard and calls redeemBook.
 * Each status then turns the submit button on or off, and a success shows a dialog whose confirm
 * action opens the redeemed item. For type "EB", the book is taken from local storage; if it is
 * not there, its profile is fetched and stored off the main thread. The book is then downloaded
 * before the app switches to the reading-record tab.
 */
package com.ixvinix.myBook.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.api.BookProfileRequest
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.extension.afterTextChanged
import com.ixvinix.myBook.core.service.chain.ApiBookProfileProvider
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.databinding.FragmentExchangeBookBinding
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.service.DownloadBookManager
import com.ixvinix.myBook.service.ExchangeBookService
import com.ixvinix.myBook.util.RedirectUtils
import com.ixvinix.myBook.viewmodel.ExchangeBookFragmentViewModel
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonExchangeBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExchangeBookFragment : BaseFragment() {

    private var _binding: FragmentExchangeBookBinding? = null

    /**
     * Built lazily with repositories and a service that all call requireContext, so the first
     * access (in bindLiveData or on a click) must come after the fragment is attached.
     */
    private val vm: ExchangeBookFragmentViewModel by lazy {
        val savedStateFactory: (SavedStateHandle) -> ExchangeBookFragmentViewModel = { handle ->
            ExchangeBookFragmentViewModel(
                MyBookCaseRepo(requireContext()),
                MonthlyServiceRepo(requireContext()),
                ExchangeBookService(requireContext())
            )
        }
        ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this, savedStateFactory)
        )[ExchangeBookFragmentViewModel::class.java]
    }

    /**
     * One provider per fragment instance, created with a null argument and used only by
     * getBookProfileApi.
     */
    private val bookProfileProvider: ApiBookProfileProvider = ApiBookProfileProvider(null)

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Stays null when the host activity does not implement the listener, and then login results
     * are not forwarded anywhere.
     */
    private var fragmentListener: ExchangeBookFragmentListener? = null

    companion object {
        /**
         * onActivityResult reacts only to results carrying this request code.
         */
        const val REQ_LOGIN = 200

        fun getInstance(): ExchangeBookFragment {
            return ExchangeBookFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentListener = context as? ExchangeBookFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this object across configuration changes, so the stored redeem code survives while
        // the view is rebuilt.
        retainInstance = true
        AnalyticsUtil.sendGAScreenView(context, javaClass.simpleName, "")
        // Writes into a shared map, so later analytics events carry this screen's label until
        // other code replaces it.
        AnalyticsUtil.customDimensionMap["source"] = getString(R.string.ExchangeBookFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExchangeBookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView sets the prefilled code before it registers the afterTextChanged handler.
        initView()

        setEventListener()

        bindLiveData()
    }

    private fun bindLiveData() {
        // Uses the view lifecycle so these callbacks stop after onDestroyView, when binding would
        // throw.
        vm.redeemResult.observe(viewLifecycleOwner) { status ->
            when (status) {
                is ExchangeBookFragmentViewModel.RedeemStatus.EmailChecking,
                is ExchangeBookFragmentViewModel.RedeemStatus.Loading -> {
                    // Both in-progress states disable submit so a second tap cannot start another
                    // redeem. Every other status enables it again.
                    exchanging()
                }

                is ExchangeBookFragmentViewModel.RedeemStatus.EmailChecked -> {
                    processed()
                }

                is ExchangeBookFragmentViewModel.RedeemStatus.Success -> {
                    processed()

                    showDialog(status.json)
                }

                is ExchangeBookFragmentViewModel.RedeemStatus.Fail -> {
                    processed()

                    // The error stays visible until the field is emptied, which the text handler
                    // in initView hides, or until the view is rebuilt.
                    binding.errorMsg.visibility = View.VISIBLE
                    binding.errorMsg.text = status.json.desc
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Checks only the login state and ignores resultCode, so a cancelled login screen still
        // triggers the update if the user is already logged in.
        if (requestCode == REQ_LOGIN && vm.isLogin()) {
            fragmentListener?.updateUserInfo()
        }
    }

    /**
     * Filled in through setRedeemCode and setOpenFromScheme, which only store values and so may be
     * called before the view exists.
     */
    private var redeemCodeFromIntent: String? = null
    private var openFromScheme = false

    override fun onResume() {
        super.onResume()

        // Every resume puts the code from setRedeemCode back in the field. With no code set, the
        // typed text is kept.
        if (!redeemCodeFromIntent.isNullOrEmpty()) {
            binding.etSerialCode.setText(redeemCodeFromIntent)
        }
    }

    private fun initView() {
        if (!redeemCodeFromIntent.isNullOrEmpty()) {
            binding.etSerialCode.setText(redeemCodeFromIntent)
        }

        binding.errorMsg.visibility = View.GONE

        // An empty field hides the error and shows the grey bordered style, while any text
        // switches to the accent fill with white text. Typing never disables the button, because
        // that is driven by the redeem status.
        binding.etSerialCode.afterTextChanged { text ->
            binding.run {
                if (text.isEmpty()) {
                    errorMsg.visibility = View.GONE
                    btnSubmit.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.color_text_secondary)
                    )
                    btnSubmit.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.style_border_color_grey_radius_12dp
                    )
                } else {
                    btnSubmit.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.color_white)
                    )
                    btnSubmit.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.style_solid_color_accent_radius_12dp
                    )
                }
            }
        }
    }

    private fun setEventListener() {
        binding.btnSubmit.setOnClickListener {
            hideKeyboard()
            doExchange()
        }
    }

    private fun exchanging() {
        binding.btnSubmit.isEnabled = false
    }

    private fun processed() {
        binding.btnSubmit.isEnabled = true
    }

    private fun hideKeyboard() {
        activity?.let { UtilTools.hideSoftKeyBoard(it) }
    }

    private fun doExchange() {
        val redeemCode = binding.etSerialCode.text.toString()
        // Empty input never reaches the view model. The button is simply kept enabled.
        if (redeemCode.isNotEmpty()) {
            vm.redeemBook(redeemCode)
        } else {
            processed()
        }
    }

    private fun showDialog(json: JsonExchangeBook?) {
        // With no activity attached, both checks are false and the dialog is still attempted.
        if (activity?.isFinishing == true) return
        if (activity?.isDestroyed == true) return

        showRegularDialog(
            title = getString(R.string.menu_redeem),
            message = json!!.desc,
            onCancelAction = {}) {
            // Only the confirm action opens the book. Cancelling does nothing.
            actionOpenBook(json)
        }
    }

    private fun actionOpenBook(json: JsonExchangeBook?) {
        lifecycleScope.launch {
            // Only code "0" goes on. For redeemType, "EB" takes the book path, "L" and "M" go
            // straight to the reading record, and any other value does nothing.
            if (json == null || json.code != "0") return@launch
            when (json.redeemType) {
                "EB" -> {
                    val deliverId = json.deliverId!!
                    // A null mIBookService also gives null here, so the flow falls through to
                    // fetching the profile.
                    val book = mIBookService?.getBookByDeliverId(deliverId)
                    if (book != null) {
                        context?.let { DownloadBookManager.getInstance(it).doDownload(book) }
                        openReadingRecordView()
                    } else {
                        // Suspends inside lifecycleScope, so the fetch is cancelled if the
                        // fragment is destroyed.
                        getBookProfile(deliverId)
                    }
                }

                "L" -> {
                    openReadingRecordView()
                }

                "M" -> {
                    openReadingRecordView()
                }
            }
        }
    }


    private suspend fun getBookProfile(deliverId: String) {
        withContext(Dispatchers.IO) {
            // The sync-time key is built from each deliver id, so "123" becomes
            // "123_KEY_OF_BOOK_PROFILE_SYNC_TIME".
            val prefKey = deliverId + "_KEY_OF_BOOK_PROFILE_SYNC_TIME"
            val syncTime = SyncTimeUtils.getSyncTime(prefKey)
            // The returned profile is not used here. The next line reads back whatever
            // saveBookProfile stored.
            getBookProfileApi(deliverId, syncTime)
            val book = mIBookService?.getBookByDeliverId(deliverId)
            withContext(Dispatchers.Main) {
                // These returns leave only the main-thread block, which skips both the download
                // and the tab switch.
                if (this@ExchangeBookFragment.activity?.isFinishing == true) return@withContext
                if (this@ExchangeBookFragment.activity?.isDestroyed == true) return@withContext
                // Downloads only when a stored book exists, but the tab switch below happens
                // either way.
                if (context != null && book != null) {
                    DownloadBookManager.getInstance(requireContext()).doDownload(book)
                }
                openReadingRecordView()
            }
        }
    }

    private suspend fun getBookProfileApi(deliverId: String, syncTime: String): JsonBookProfile? {
        return withContext(Dispatchers.IO) {
            val bookProfileRequest = BookProfileRequest(deliverId, syncTime)
            // Throws if the DELIVERY_URL property is missing. A "/" is appended to the configured
            // value.
            bookProfileRequest.baseUrl = PropertiesModel.getPropertiesValue("DELIVERY_URL")!! + "/"
            val bookProfileJson = bookProfileProvider.getBookProfile(bookProfileRequest)
            saveBookProfile(bookProfileJson)
            bookProfileJson
        }
    }

    private suspend fun saveBookProfile(bookProfile: JsonBookProfile?) {
        withContext(Dispatchers.IO) {
            bookProfile?.let { json ->
                val deliverId = json.deliverId!!
                // Inserts only when no local record exists, so an existing book is never
                // overwritten. If jsonToBookVO returns null, nothing is stored. A profile without
                // a deliverId throws at the line above.
                if (mIBookService?.getBookByDeliverId(deliverId) == null) {
                    val book = BookTransfer.jsonToBookVO(json, null)
                    book?.let {
                        mIBookService?.insertOrUpdateBook(it)
                    }
                }
            }
        }
    }

    private fun openReadingRecordView() {
        // Every path that opens the reading-record tab resets this stored sync time to "0" first.
        PropertiesModel.setPropertiesValue(
            "KEY_GET_READING_RECORD_SYNC_TIME",
            "0"
        )
        // requireActivity throws if the fragment has been detached by the time this runs.
        RedirectUtils().goToSpecificTab(requireActivity(), RedirectUtils.SpecificTab.READ_RECORD)
    }

    fun setRedeemCode(redeemCode: String) {
        // Takes effect at the next initView or onResume, which copy the code into the text field.
        this.redeemCodeFromIntent = redeemCode
    }

    fun setOpenFromScheme(openFromScheme: Boolean) {
        this.openFromScheme = openFromScheme
    }

    interface ExchangeBookFragmentListener {
        fun updateUserInfo()
    }
}
