/*
 * Shows the end page of the EPUB reader: a message and an optional subscribe or purchase button
 * chosen from the trial and monthly-service state, which slides away on a back swipe or a tap in
 * the back zone. The host must call setParams, usually through newInstance, before the view is
 * created, and should pass a ReaderSettingsHolder; without one the swipe direction, tap zone and
 * hide animation all use the horizontal case. When a service code is set, the view model loads the
 * monthly service and its LiveData drives setupBuyNow; otherwise setupBuyNow runs at once with
 * null. setupBuyNow may change isTrial, isMonthTrial and isSubscribe, and clickShoppingCart reads
 * those flags to purchase, finish the activity or do nothing, then logs the click.
 */
package com.ixvinix.myBook.readingmode.epub.reader.bookend

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.readingmode.common.viewmodel.CartPageFragmentViewModel
import com.ixvinix.myBook.readingmode.epub.R
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettingsHolder
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReadingDirection
import com.ixvinix.myBook.readingmode.common.R as CommonR

/**
 * 書籍尾頁 Fragment
 * 支援點擊或滑動返回，動畫方向依閱讀方向而定
 */
class BookEndFragment : Fragment() {

    /**
     * Public and taken from setParams, but setupBuyNow clears it when the book turns out to be a
     * monthly-service trial.
     */
    var isTrial = false
    private var mContentId: String? = null
    private var mDeliveryId: String? = null
    private var mServiceCode: String? = null
    private var mTitle: String? = null

    /**
     * These two flags are only ever set to true, inside setupBuyNow, and are never reset in this
     * class.
     */
    var isMonthTrial = false
    var isSubscribe = false

    private var mPurchaseService: PurchaseService? = null

    private lateinit var btnLayout: LinearLayout
    private var mMomoGoodsUrl: String? = null

    private var viewModel: CartPageFragmentViewModel? = null
    /**
     * When false, doPurchase shows an alert dialog instead of starting a purchase.
     */
    private var mAllowedToSell: Boolean = true

    private lateinit var rootContainer: View
    private lateinit var tvContent: TextView
    private lateinit var tvBtn: TextView
    private lateinit var ivShop: ImageView
    private lateinit var btnContainer: View

    /**
     * While this is null, isVertical and isBackSwipe both treat the reader as horizontal.
     */
    private var readerSettingsHolder: ReaderSettingsHolder? = null
    private var onHideCallback: (() -> Unit)? = null
    /**
     * The start X is recorded on ACTION_DOWN of the root view and compared with the ACTION_UP
     * position to tell a swipe from a tap.
     */
    private var swipeStartX = 0f
    private var swipeEndX = 0f

    /**
     * Must run before onViewCreated, because setupBuyNow and the purchase path read these fields.
     */
    fun setParams(contentId: String?, deliveryId: String?, serviceCode: String?,
                  title: String?, isTrial: Boolean, isAllowedToSell: Boolean) {
        this.mContentId = contentId
        this.mDeliveryId = deliveryId
        this.mServiceCode = serviceCode
        this.mTitle = title
        this.isTrial = isTrial
        this.mAllowedToSell = isAllowedToSell
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_book_end_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPurchaseService = PurchaseService()
        rootContainer = view.findViewById(R.id.rl_book_end_page)
        ivShop = view.findViewById(R.id.iv_book_end_icon)
        tvBtn  = view.findViewById(R.id.tv_book_end_btn)
        tvContent = view.findViewById(R.id.tv_book_end_content)
        btnLayout = view.findViewById(R.id.layout_book_end_btn)
        btnContainer = view.findViewById(R.id.rl_book_end_action_btn)

        initEventListener()

        // The view model is scoped to this fragment and gets its BookCaseService through the
        // factory.
        val bookCaseService = BookCaseService(requireContext())
        viewModel = ViewModelProvider(this, CartPageFragmentViewModelFactory(bookCaseService))
            .get(CartPageFragmentViewModel::class.java)

        // Bound to viewLifecycleOwner, so setupBuyNow only runs while the views exist, and it runs
        // again on every emission.
        viewModel?.monthlyServiceLiveData?.observe(viewLifecycleOwner) { monthlyService ->
            setupBuyNow(monthlyService)
        }

        // TextUtils.isEmpty counts both null and "" as empty, so either one skips the fetch.
        if (!TextUtils.isEmpty(mServiceCode)) {
            viewModel?.getMonthlyService(mServiceCode)
        } else {
            setupBuyNow(null)
        }
    }

    private fun initEventListener() {
        // Returns true, so the root consumes every touch. Example: down at x=100 and up at x=300
        // gives dx=200, which exceeds 150 and counts as a swipe; horizontally a positive dx is a
        // back swipe and hides the page. A swipe the other way does nothing. A movement of 150 or
        // less counts as a tap and goes to the back-zone check.
        rootContainer.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> swipeStartX = event.x
                MotionEvent.ACTION_UP -> {
                    swipeEndX = event.x
                    val dx = swipeEndX - swipeStartX
                    // The threshold compares raw event.x values in pixels, so it is not scaled by
                    // screen density.
                    val isSwipe = Math.abs(dx) > 150
                    if (isSwipe && isBackSwipe(dx)) {
                        hideWithAnimation()
                    } else if (!isSwipe) {
                        if (isBackTapZone(event.x, v.width)) {
                            hideWithAnimation()
                        } else {
                            onTapBackground?.invoke()
                        }
                    }
                }
            }
            true
        }

        // Sets the icon's resting tint; the press handler below switches it to white and back.
        ivShop.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(requireContext(), R.color.color_primary_main),
                PorterDuff.Mode.SRC_IN
            )
        )

        btnContainer.setOnClickListener { clickShoppingCart() }

        // Returns false so the click listener above still receives the click after the press
        // colours change.
        btnContainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    ivShop.setColorFilter(
                        PorterDuffColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.color_white),
                            PorterDuff.Mode.SRC_IN
                        )
                    )
                    tvBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    ivShop.setColorFilter(
                        PorterDuffColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.color_primary_main),
                            PorterDuff.Mode.SRC_IN
                        )
                    )
                    tvBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary_main))
                }
            }
            false
        }
    }

    private fun setupBuyNow(monthlyService: MonthlyService?) {
        if (monthlyService != null) {
            // A service code together with a delivery id that BookBodyType reports as a trial
            // makes this a monthly trial, which replaces the plain trial state.
            if (!TextUtils.isEmpty(mServiceCode) && BookBodyType.isTrial(mDeliveryId)) {
                isMonthTrial = true
                isTrial = false
            }
            if (monthlyService.subscribed == "1" || monthlyService.subscribed == "2") {
                isSubscribe = true
            }
        }

        var contentText = ""
        var btnText = ""

        // With no service code, only the preview or thanks message is shown and the action button
        // is hidden, whatever the subscription state.
        if (TextUtils.isEmpty(mServiceCode)) {
            if (isTrial) {
                contentText = getString(CommonR.string.GSI_PREVIEW_MSG)
            } else {
                contentText = getString(CommonR.string.GSI_THANKS_MSG)
            }
            btnContainer.visibility = View.GONE
        } else {
            // For a monthly trial, a subscriber gets the back text and btnLayout is hidden; a
            // non-subscriber gets the subscribe prompt with btnLayout shown.
            if (isMonthTrial) {
                if (isSubscribe) {
                    contentText = getString(CommonR.string.month_trial_sub_hint_1) + getString(CommonR.string.month_trial_sub_hint_2) + getString(CommonR.string.month_trial_sub_hint_3) + getString(CommonR.string.month_trial_sub_hint_4)
                    btnText = getString(CommonR.string.month_trila_lastpage_back)
                    btnLayout.visibility = View.GONE
                } else {
                    contentText = getString(CommonR.string.month_trial_sub_hint_1) + getString(CommonR.string.month_trial_sub_hint_2) + getString(CommonR.string.month_trial_not_sub_hint_3) + getString(CommonR.string.month_trial_not_sub_hint_4)
                    btnText = getString(CommonR.string.month_trial_lastpage_subscribe)
                    btnLayout.visibility = View.VISIBLE
                }
            } else {
                // A monthly-service book that is not a trial shows the subscribe prompt to
                // non-subscribers, and shows the thanks message with the button hidden to
                // subscribers.
                if (!isSubscribe) {
                    contentText = getString(CommonR.string.month_trial_sub_hint_0) + getString(CommonR.string.month_trial_not_sub_hint_3) + getString(CommonR.string.month_trial_not_sub_hint_4)
                    btnText = getString(CommonR.string.month_trial_lastpage_subscribe)
                    btnLayout.visibility = View.VISIBLE
                } else {
                    contentText = getString(CommonR.string.GSI_THANKS_MSG)
                    btnContainer.visibility = View.GONE
                }
            }
        }

        // btnText stays empty in every branch that hides btnContainer.
        tvContent.text = contentText
        tvBtn.text = btnText
    }

    /**
     * With no service code nothing happens except the log. Otherwise a non-trial purchases only
     * when not subscribed, and a monthly trial finishes the activity for subscribers and purchases
     * for everyone else.
     */
    fun clickShoppingCart() {
        if (!TextUtils.isEmpty(mServiceCode)) {
            if (!isMonthTrial) {
                if (!isSubscribe) doPurchase()
            } else {
                if (isSubscribe) {
                    activity?.finish()
                } else {
                    doPurchase()
                }
            }
        }
        sendLastBuyAppLog()
    }

    private fun doPurchase() {
        // Returns without doing anything when the fragment is not attached to an activity.
        val activity = activity ?: return
        if (mAllowedToSell) {
            mPurchaseService?.doPurchase(activity, mServiceCode, mDeliveryId, mTitle, null)
        } else {
            RegularDialogFragment.newInstance(
                getString(R.string.app_name),
                getString(CommonR.string.core_book_profile_book_not_allowed_to_sell_alert_dialog),
                onConfirmAction = {}
            ).show(childFragmentManager, "REGULAR_DIALOG")
        }
    }

    fun setMomoGoodsUrl(momoGoodsUrl: String?) {
        mMomoGoodsUrl = momoGoodsUrl
    }

    /**
     * Any exception is caught and printed, so a logging failure does not break the button click.
     */
    private fun sendLastBuyAppLog() {
        try {
            val context = requireContext().applicationContext
            val eventExtendMap = AppLogRecordBuilder.EventBuilder()
                .setReadingDeliverId(mDeliveryId)
                .setReadingBookType("EPUB")
                .build()
            AppLogTracker.recordAppLog(context, "INFO", "readingMode", "clickLastBuy", eventExtendMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isVertical(): Boolean {
        return readerSettingsHolder?.currentSettings?.readingDirection == ReadingDirection.VERTICAL
    }

    /**
     * Skips the call while the root view still holds an animation, so repeated back gestures do
     * not restart the slide-out.
     */
    fun hideWithAnimation() {
        if (rootContainer.animation != null) return
        hideWithAnimationInternal()
    }

    private fun hideWithAnimationInternal() {
        // The slide-out resource depends on the reading direction from the settings holder.
        val animRes = if (isVertical()) CommonR.anim.x0tox_100 else CommonR.anim.x0tox100
        val animation = AnimationUtils.loadAnimation(requireContext(), animRes).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // Skips the hide when the fragment is detached or the activity is finishing;
                    // commitAllowingStateLoss lets the hide commit even after the state has been
                    // saved.
                    if (isAdded && activity?.isFinishing != true) {
                        parentFragmentManager.beginTransaction().hide(this@BookEndFragment).commitAllowingStateLoss()
                        // Also hides the activity's book-end container, if it has one, before
                        // notifying the host.
                        activity?.findViewById<View>(R.id.fragment_book_end_container)?.visibility = View.GONE
                        onHideCallback?.invoke()
                    }
                }
            })
        }
        rootContainer.startAnimation(animation)
    }

    /**
     * The direction is passed in by the caller instead of read from the settings holder; the root
     * is made visible before the slide-in starts.
     */
    fun showWithAnimation(isVertical: Boolean) {
        Log.d("BookEndFragment", "showWithAnimation called with isVertical=$isVertical")
        val animRes = if (isVertical) CommonR.anim.x_100tox0 else CommonR.anim.x100tox0
        val animation = AnimationUtils.loadAnimation(requireContext(), animRes)
        rootContainer.visibility = View.VISIBLE
        rootContainer.startAnimation(animation)
    }

    fun setReaderSettingsHolder(holder: ReaderSettingsHolder) {
        this.readerSettingsHolder = holder
    }

    fun setOnHideCallback(callback: () -> Unit) {
        this.onHideCallback = callback
    }

    /**
     * Called for taps outside the back zone, leaving that case to the host.
     */
    var onTapBackground: (() -> Unit)? = null

    /**
     * In vertical reading a leftward swipe (negative dx) means back; otherwise a rightward one
     * does.
     */
    private fun isBackSwipe(dx: Float): Boolean {
        return if (readerSettingsHolder?.currentSettings?.readingDirection == ReadingDirection.VERTICAL) {
            dx < 0f
        } else {
            dx > 0f
        }
    }

    /**
     * A width of zero or less returns false so the ratio never divides by zero. Example: with
     * width 1000 and x=250 the ratio is 0.25, below 0.3, so it is a back tap horizontally;
     * vertically the ratio must be above 0.7, for example x=800.
     */
    private fun isBackTapZone(x: Float, viewWidth: Int): Boolean {
        if (viewWidth <= 0) return false
        val ratio = x / viewWidth
        return if (isVertical()) {
            ratio > BACK_ZONE_RATIO_VERTICAL
        } else {
            ratio < BACK_ZONE_RATIO_HORIZONTAL
        }
    }

    companion object {
        /**
         * Creates the fragment and fills its fields through setParams instead of an arguments
         * Bundle.
         */
        fun newInstance(
            contentId: String?,
            deliveryId: String?,
            serviceCode: String?,
            title: String?,
            isTrial: Boolean,
            isAllowedToSell: Boolean
        ): BookEndFragment {
            val fragment = BookEndFragment()
            fragment.setParams(contentId, deliveryId, serviceCode, title, isTrial, isAllowedToSell)
            return fragment
        }

        /**
         * Fractions of the view width that mark the back tap zone: the left 30% in horizontal
         * reading and the right 30% in vertical reading.
         */
        private const val BACK_ZONE_RATIO_HORIZONTAL = 0.3f
        private const val BACK_ZONE_RATIO_VERTICAL = 0.7f
    }
}
