/*
 * Shows an end-of-book panel that slides in from one side, offers a subscribe or purchase action
 * based on the monthly-service status, and is dismissed by a swipe or an edge tap. The host calls
 * the setters before the view is created. onViewCreated then asks the view model for the monthly
 * service of mServiceCode, and the LiveData result drives setupBuyNow, which picks the message and
 * the button. showCartPageView stores the direction and the entry animation, and both the page's
 * touch listener and hide() read them. hide() sends a synthetic touch so that dismissal always
 * goes through the same swipe path.
 */
package com.ixvinix.myBook.readingmode.common.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.readingmode.common.R
import com.ixvinix.myBook.readingmode.common.databinding.FragmentReadingModeCommonCartViewBinding
import com.ixvinix.myBook.readingmode.common.viewmodel.CartPageFragmentViewModel
import java.net.URLEncoder

class CartPageViewFragment : Fragment() {
    private var _binding: FragmentReadingModeCommonCartViewBinding? = null
    /**
     * The getter asserts non-null, so it may only be used between onCreateView and onDestroyView.
     * The public methods below check _binding first for this reason.
     */
    private val binding get() = _binding!!
    private val shoppingCartBtnEventListener = View.OnClickListener { clickShoppingCart() }
    /**
     * Gives tint feedback on the store button: on press the icon and label turn color_white, and
     * on release they go back to color_primary_main. Returning false leaves the event unconsumed,
     * so the click listener on the same view still fires clickShoppingCart.
     */
    private val shoppingCartBtnTouchEventListener =
        View.OnTouchListener { _, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivShop.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_white))
                    binding.tvReadingModeCommonBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white))
                }
                MotionEvent.ACTION_UP -> {
                    binding.ivShop.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_primary_main))
                    binding.tvReadingModeCommonBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary_main))
                }
            }
            false
        }
    /**
     * Holds the animation resource id of the current slide, where 0 means showCartPageView has not
     * chosen one yet. showCartPageView sets an entry animation, and defaultSwipeListener swaps it
     * for the matching exit animation.
     */
    private var mCartPageAnim = 0
    private var mDeliveryId: String? = null
    private var mTitle: String? = null
    var mAuthors: String? = null
    var mPublisher: String? = null
    private var mIPurchaseService: PurchaseService? = null

    enum class BookType {
        EPUB, PDF
    }

    private var mMomoGoodsCode: String? = null
    private var mAllowedToSell = true
    private var mMomoGoodsUrl: String? = null
    private var mGABookInfo: String? = null
    private var mGABookType: String? = null
    private var mServiceCode: String? = null
    private var mServiceName: String? = null
    private var mServiceDesc: String? = null
    private var mContentId: String? = null
    var isMonthTrial = false
    var isTrial = false
    var isSubscribe = false
    private var mInflater: LayoutInflater? = null
    private var mSlidePageDirection: SlidePageDirection? = null
    var bookType: BookType? = null
    private var clickListener: ClickListener? = null
    private var mFrameLayout: FrameLayout? = null
    private var mShowCartPage = false
    private var isInReview = false
    /**
     * Default dismissal, run after the optional swipeListener. On ACTION_UP it maps the entry
     * animation to its exit: x100tox0 becomes x0tox100, x_100tox0 becomes x0tox_100, and 0 is
     * first treated as x100tox0. So a page shown RIGHT_TO_LEFT leaves with x0tox100. The view goes
     * GONE at once, mFrameLayout goes GONE when the animation ends, and the shown flag is cleared.
     * It returns true for every event.
     */
    private val defaultSwipeListener = object : SwipeListener {
        override fun hide(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Coordinates are truncated to whole pixels before they are stored.
                downX = event.x.toInt().toFloat()
            } else if (event.action == MotionEvent.ACTION_UP) {
                upX = event.x.toInt().toFloat()
                if (upX - downX > 100 || downX - upX > -100) {
                    if (mCartPageAnim == 0)
                        mCartPageAnim = R.anim.x100tox0
                    if (mCartPageAnim == R.anim.x100tox0)
                        mCartPageAnim = R.anim.x0tox100
                    else if (mCartPageAnim == R.anim.x_100tox0)
                        mCartPageAnim = R.anim.x0tox_100
                    val animation: Animation = AnimationUtils.loadAnimation(
                        mInflater!!.context,
                        mCartPageAnim
                    )
                    v.startAnimation(animation)
                    v.visibility = View.GONE
                    animation.setAnimationListener(object : Animation.AnimationListener {

                        override fun onAnimationStart(animation: Animation) {

                        }

                        override fun onAnimationEnd(animation: Animation) {
                            if (mFrameLayout != null) {
                                mFrameLayout!!.visibility = View.GONE
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                    mShowCartPage = false
                }
            }
            return true
        }
    }
    /**
     * Optional extra callback. When set, it is called on every accepted swipe before
     * defaultSwipeListener, and its return value is ignored.
     */
    var swipeListener: SwipeListener? = null

    interface SwipeListener {
        fun hide(v: View, event: MotionEvent): Boolean
    }

    /**
     * Must be set before the page gets a short tap, because the touch listener calls it with a
     * non-null assertion.
     */
    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

    interface ClickListener {
        fun click(): Boolean
    }

    var mSubscribeDoneHandler: Handler? = null
    fun setmSubscribeDoneHandler(subscribeDoneHandler: Handler?) {
        mSubscribeDoneHandler = subscribeDoneHandler
    }

    /**
     * Does nothing unless the view exists and the page is VISIBLE. Rather than repeat the
     * dismissal logic, it feeds one ACTION_UP into the page so that swipeListener and
     * defaultSwipeListener run exactly as they do for a real swipe. If no direction has been set,
     * swipeStartX and swipeEndX keep their last values.
     */
    fun hide() {
        if (_binding != null && binding.rlReadingModeCommonCartPage != null && binding.rlReadingModeCommonCartPage.visibility == View.VISIBLE) {
            // Dispatch a synthetic swipe so the page's touch listener dismisses it
            val downTime = SystemClock.uptimeMillis()
            val eventTime = SystemClock.uptimeMillis() + 100
            // The synthetic event is only an ACTION_UP, so swipeStartX is set here directly in place
            // of the missing ACTION_DOWN. Both branches give a 200 px span in the page's own
            // direction, which is over the 150 px threshold, so the touch listener takes the swipe
            // path instead of the click path.
            if (mSlidePageDirection == SlidePageDirection.LEFT_TO_RIGHT) {
                swipeStartX = 200f
                swipeEndX = 0f
            } else if (mSlidePageDirection == SlidePageDirection.RIGHT_TO_LEFT) {
                swipeStartX = 0f
                swipeEndX = 200f
            }
            // The event's x equals swipeEndX, so when the touch listener copies event.x back into
            // swipeEndX the value does not change.
            val motionEvent =
                MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, swipeEndX, 0f, 0)
            binding.rlReadingModeCommonCartPage.dispatchTouchEvent(motionEvent)
            mShowCartPage = false
        }
    }

    private var viewModel: CartPageFragmentViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is built here, before onViewCreated uses it, with a BookCaseService on
        // the attaching context.
        viewModel = CartPageFragmentViewModel(BookCaseService(requireContext()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReadingModeCommonCartViewBinding.inflate(inflater, container, false)
        mInflater = inflater
        // Both initialisers run after inflate because initEventListener reads binding and
        // requireContext.
        initService()
        initEventListener()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindLiveData()

        // The query uses mServiceCode as it is at this moment, so setmServiceCode must be called
        // before the view is created. The answer arrives through monthlyServiceLiveData into
        // setupBuyNow.
        viewModel!!.getMonthlyService(mServiceCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is dropped, the guarded public methods do nothing until a new view is
        // created.
        _binding = null
    }

    private fun initService() {
        mIPurchaseService = PurchaseService()
    }

    /**
     * Only defaultSwipeListener writes these. Swipe detection on the page itself uses swipeStartX
     * and swipeEndX.
     */
    private var downX = 0f
    private var upX = 0f


    private fun initEventListener() {
        // A LEFT_TO_RIGHT page counts only leftward drags (start greater than end), and a
        // RIGHT_TO_LEFT page counts only rightward drags. Example for LEFT_TO_RIGHT: down at 400
        // and up at 220 gives swipeX 180, which is over 150, so the page hides. Up at 300 gives
        // 100, and a drag the other way gives 0; both are treated as a tap. Returning true for
        // ACTION_DOWN is what makes the matching ACTION_UP arrive here.
        binding.rlReadingModeCommonCartPage.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> swipeStartX = event.x
                MotionEvent.ACTION_UP -> {
                    swipeEndX = event.x
                    var swipeX = 0f
                    if (swipeStartX > swipeEndX && mSlidePageDirection == SlidePageDirection.LEFT_TO_RIGHT) {
                        swipeX = swipeStartX - swipeEndX // 左到右
                    } else if (swipeEndX > swipeStartX && mSlidePageDirection == SlidePageDirection.RIGHT_TO_LEFT) {
                        swipeX = swipeEndX - swipeStartX // 右到左
                    }
                    if (swipeX > 150) {
                        if (swipeListener != null) {
                            swipeListener!!.hide(v, event)
                        }
                        defaultSwipeListener.hide(v, event)
                    } else {
                        // A short or wrong-way gesture counts as a tap, and the Boolean result of
                        // click is ignored.
                        clickListener!!.click()
                    }
                }
            }
            true
        }

        // Sets the released tint at the start so the button begins in the state the touch listener
        // restores on ACTION_UP.
        binding.ivShop.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_primary_main))
        binding.rlReadingModeCommonGoToStore.setOnClickListener(shoppingCartBtnEventListener)
        binding.rlReadingModeCommonGoToStore.setOnTouchListener(shoppingCartBtnTouchEventListener)
    }

    private fun bindLiveData() {
        // Observing with viewLifecycleOwner stops updates after onDestroyView, so setupBuyNow only
        // runs while the binding exists.
        viewModel!!.monthlyServiceLiveData.observe(viewLifecycleOwner) {
            setupBuyNow(it)
        }
    }

    /**
     * A null service is treated as subscribed. Otherwise subscribed counts only for the values "1"
     * or "2". Month trial is set only when the service is present, the code is non-empty and
     * BookBodyType.isTrial reports true for mDeliveryId; in that case isTrial is cleared. This
     * method only ever sets the flags to true, so values set earlier through the public vars stay
     * in place.
     */
    private fun setupBuyNow(monthlyService: MonthlyService?) {
        var btnText = ""
        val content: String
        if (monthlyService != null) {
            if (!TextUtils.isEmpty(mServiceCode)) {
                if (BookBodyType.isTrial(mDeliveryId)) {
                    isMonthTrial = true
                    isTrial = false
                }
            }
            if (monthlyService.subscribed == "1" || monthlyService.subscribed == "2") {
                isSubscribe = true
            }
        } else {
            isSubscribe = true
        }

        // With no service code the panel is informational only: it shows preview text when isTrial
        // is set and thanks text otherwise, hides the store button, and leaves the button text
        // empty.
        if (TextUtils.isEmpty(mServiceCode)) {
            if (isTrial) {
                content = mInflater!!.context.getString(R.string.GSI_PREVIEW_MSG)
            } else {
                content = mInflater!!.context.getString(R.string.GSI_THANKS_MSG)
            }
            binding.rlReadingModeCommonGoToStore.visibility = View.GONE
        } else {
            // Example: a non-empty code, not a month trial, and subscribed "0" gives hint_0 +
            // not_sub_hint_3 + not_sub_hint_4, the month_trial_lastpage_subscribe label and a
            // visible button layout. The same case with subscribed "1" shows thanks text and hides
            // the store button.
            if (isMonthTrial) {
                if (isSubscribe) {
                    content = (getString(R.string.month_trial_sub_hint_1)
                            + getString(R.string.month_trial_sub_hint_2)
                            + getString(R.string.month_trial_sub_hint_3)
                            + getString(R.string.month_trial_sub_hint_4))
                    btnText = mInflater!!.context.getString(R.string.month_trila_lastpage_back)
                    // In this branch the back label is still assigned, but the button layout is
                    // hidden.
                    binding.layoutReadingModeCommonBtn.visibility = View.GONE
                } else {
                    content = (getString(R.string.month_trial_sub_hint_1)
                            + getString(R.string.month_trial_sub_hint_2)
                            + getString(R.string.month_trial_not_sub_hint_3)
                            + getString(R.string.month_trial_not_sub_hint_4))
                    btnText = mInflater!!.context.getString(R.string.month_trial_lastpage_subscribe)
                    binding.layoutReadingModeCommonBtn.visibility = View.VISIBLE
                }
            } else {
                if (!isSubscribe) {
                    content = (getString(R.string.month_trial_sub_hint_0)
                            + getString(R.string.month_trial_not_sub_hint_3)
                            + getString(R.string.month_trial_not_sub_hint_4))
                    btnText = mInflater!!.context.getString(R.string.month_trial_lastpage_subscribe)
                    binding.layoutReadingModeCommonBtn.visibility = View.VISIBLE
                } else {
                    content = mInflater!!.context.getString(R.string.GSI_THANKS_MSG)
                    binding.rlReadingModeCommonGoToStore.visibility = View.GONE
                }
            }
        }
        binding.tvReadingModeCommonShoppingCartPageContent.text = content
        binding.tvReadingModeCommonBtn.text = btnText
    }

    /**
     * Outcomes by case. An empty code only logs. A regular plan that is not subscribed starts a
     * purchase and returns without logging. A subscribed regular plan only logs. A subscribed
     * month trial sets RESULT_CANCELED with extras, finishes the host, then logs. An unsubscribed
     * month trial starts a purchase, then logs. The host context must be an Activity.
     */
    fun clickShoppingCart() {
        if (!TextUtils.isEmpty(mServiceCode)) {
            if (!isMonthTrial) {
                if (!isSubscribe) {
                    doPurchase()
                    return
                }
            } else {
                if (isSubscribe) {
                    setFileOpenResult(Activity.RESULT_CANCELED)
                    (context as Activity).finish()
                } else {  // 先訂閱
                    doPurchase()
                }
            }
        }

        sendLastBuyAppLog(mDeliveryId, bookType)
    }

    private fun openStoreWebPage() {
        if (mAuthors != null) {
            val urlTemplate = PropertiesModel.getPropertiesValue("PHONE_RELATE_URL")
            var uri: Uri
            if (mAuthors != "") {
                uri = Uri.parse(urlTemplate + URLEncoder.encode(mAuthors))
            } else if (mPublisher != "") {
                uri = Uri.parse(urlTemplate + URLEncoder.encode(mPublisher))
            } else {
                uri = Uri.parse(urlTemplate + URLEncoder.encode(mTitle))
            }
            val intent =
                Intent().setAction(Intent.ACTION_VIEW).setData(uri)
            val chooser = Intent.createChooser(intent, null)
            context?.startActivity(chooser)
        }
    }

    /**
     * Does nothing when detached. When selling is not allowed, it shows an alert instead of
     * starting the purchase flow; otherwise it passes the service code, delivery id and title with
     * a null last argument.
     */
    private fun doPurchase() {
        val activity = activity
        if (activity != null) {
            if (mAllowedToSell) {
                mIPurchaseService!!.doPurchase(activity, mServiceCode, mDeliveryId, mTitle, null)
            } else {
                val msg =
                    getString(R.string.core_book_profile_book_not_allowed_to_sell_alert_dialog)
                showAlertMessage(msg)
            }
        }
    }

    /**
     * Failures are printed and swallowed so that logging cannot interrupt the click. Nothing is
     * logged when the fragment is detached. A null bookType is recorded as the text "null",
     * because Kotlin's toString on a nullable value returns it.
     */
    private fun sendLastBuyAppLog(deliverId: String?, bookType: BookType?) {
        try {
            if (context != null) {
                val context = requireContext().applicationContext
                val builder =
                    AppLogRecordBuilder.EventBuilder().setReadingDeliverId(deliverId)
                        .setReadingBookType(bookType.toString())

                val eventMap = builder.build()

                AppLogTracker.recordAppLog(
                    context,
                    "INFO",
                    "readingMode",
                    "clickLastBuy",
                    eventMap
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    enum class SlidePageDirection {
        RIGHT_TO_LEFT, LEFT_TO_RIGHT
    }

    private var swipeStartX = 0f
    private var swipeEndX = 0f

    /**
     * Ignored while in review or when the direction is null. It stores the direction for the touch
     * listener and hide, and picks the entry animation: LEFT_TO_RIGHT gets x_100tox0 and
     * RIGHT_TO_LEFT gets x100tox0. It does not set mShowCartPage, so callers use setmShowCartPage
     * for that.
     */
    fun showCartPageView(direction: SlidePageDirection?) {
        if (isInReview) {
            return
        }
        if (direction == null) {
            return
        }

        mSlidePageDirection = direction
        mCartPageAnim = when (direction) {
            SlidePageDirection.LEFT_TO_RIGHT -> R.anim.x_100tox0
            SlidePageDirection.RIGHT_TO_LEFT -> R.anim.x100tox0
        }

        if (_binding != null && mInflater != null && mInflater!!.context != null) {
            val animation: Animation =
                AnimationUtils.loadAnimation(mInflater!!.context, mCartPageAnim)
            binding.rlReadingModeCommonCartPage.startAnimation(animation)
            binding.rlReadingModeCommonCartPage.visibility = View.VISIBLE
        }

        if (_binding != null) {
            setFlipBtnListener()
        }
    }

    /**
     * Only the edge view opposite the entry side hides the page on tap. The other edge's listener
     * is cleared so that showing again in the other direction leaves no stale handler. With no
     * direction set, nothing changes.
     */
    private fun setFlipBtnListener() {
        when (mSlidePageDirection) {
            SlidePageDirection.LEFT_TO_RIGHT -> {
                binding.viewReadingModeCommonDirectRightPage.setOnClickListener { hide() }
                binding.viewReadingModeCommonDirectLeftPage.setOnClickListener(null)
            }
            SlidePageDirection.RIGHT_TO_LEFT -> {
                binding.viewReadingModeCommonDirectLeftPage.setOnClickListener { hide() }
                binding.viewReadingModeCommonDirectRightPage.setOnClickListener(null)
            }
            else -> {}
        }
    }

    /**
     * Result extras for whoever started the host activity: the reading percentage fixed at 100,
     * the delivery id, the subscribe flag under KEY_isSubscribe, and the service code only when it
     * is non-empty.
     */
    private fun setFileOpenResult(resultcode: Int) {
        val resultData = Intent()
        resultData.putExtra(KEY_book_reading_percentage, 100)
        resultData.putExtra("DELIVERY_ID", mDeliveryId)
        if (isSubscribe) {
            resultData.putExtra(KEY_isSubscribe, true)
        } else {
            resultData.putExtra(KEY_isSubscribe, false)
        }
        if (!TextUtils.isEmpty(mServiceCode)) {
            resultData.putExtra(KEY_serviceCode, mServiceCode)
        }
        (context as Activity).setResult(resultcode, resultData)
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    fun getmCartPageLayout(): RelativeLayout? {
        if (_binding != null) {
            return binding.rlReadingModeCommonCartPage
        }
        return null
    }

    fun ismShowCartPage(): Boolean = mShowCartPage

    fun setmShowCartPage(showCartPage: Boolean) {
        mShowCartPage = showCartPage
    }


    fun setmContentId(mContentId: String?) {
        this.mContentId = mContentId
    }

    /**
     * Only the store button's visibility follows the new flag; the text set by setupBuyNow is left
     * unchanged.
     */
    fun updateSubsribeStatus(isSubscribe: Boolean) {
        this.isSubscribe = isSubscribe
        if (_binding != null && binding.rlReadingModeCommonGoToStore != null) {
            binding.rlReadingModeCommonGoToStore.visibility =
                if (isSubscribe) View.GONE else View.VISIBLE
        }
    }

    fun setmAuthors(mAuthors: String?) {
        this.mAuthors = mAuthors
    }

    fun setmPublisher(mPublisher: String?) {
        this.mPublisher = mPublisher
    }

    fun setmTitle(mTitle: String?) {
        this.mTitle = mTitle
    }

    fun setmServiceCode(mServiceCode: String?) {
        this.mServiceCode = mServiceCode
    }

    fun setmServiceName(mServiceName: String?) {
        this.mServiceName = mServiceName
    }

    fun setmServiceDesc(mServiceDesc: String?) {
        this.mServiceDesc = mServiceDesc
    }

    fun setmDeliveryId(mDeliveryId: String?) {
        this.mDeliveryId = mDeliveryId
    }

    fun setmGABookInfo(mGABookInfo: String?) {
        this.mGABookInfo = mGABookInfo
    }

    fun setmGABookType(mGABookType: String?) {
        this.mGABookType = mGABookType
    }

    /**
     * defaultSwipeListener hides this view when the exit animation ends; when it is null, that
     * step is skipped.
     */
    fun setmFrameLayout(mFrameLayout: FrameLayout?) {
        this.mFrameLayout = mFrameLayout
    }

    /**
     * When false, doPurchase shows the not-allowed alert instead of starting a purchase.
     */
    fun setAllowedToSell(allowedToSell: Boolean) {
        mAllowedToSell = allowedToSell
    }

    fun setMomoGoodsUrl(momoGoodsUrl: String?) {
        mMomoGoodsUrl = momoGoodsUrl
    }

    /**
     * While true, showCartPageView returns without showing the page.
     */
    fun setIsInReview(isInReview: Boolean) {
        this.isInReview = isInReview
    }

    private fun showAlertMessage(msg: String) {
        val alert = RegularDialogFragment.newInstance(
            getString(R.string.app_name),
            msg,
            onConfirmAction = { }
        )
        alert.show(childFragmentManager, "REGULAR_DIALOG")
    }

    /**
     * The three key constants are the extra names setFileOpenResult puts into the result Intent.
     */
    companion object {
        const val STORE_WEB_URL = "https://store.example"
        const val KEY_serviceCode = "serviceCode"
        const val KEY_book_reading_percentage = "book_reading_percentage"
        const val KEY_isSubscribe = "isSubscribed"
    }
}
