/*
 * Shows and hides an end-of-book page: a BookEndFragment placed in the activity's container view,
 * animated in from a side that depends on reading direction, with the speak, bookmark and
 * font-size buttons hidden while it is up. Callers should push book data through updateState
 * before showBookEndPage, because the fragment is built from those fields once and then reused.
 * The fragment reports its own hide through onBookEndHidden, which clears isBookEndVisible and
 * restores the buttons. dismissBookEndPage asks the fragment to animate out, while hideBookEndPage
 * only hides it with a transaction and does not itself touch the flag or the buttons.
 */
package com.ixvinix.myBook.readingmode.epub.reader.bookend

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettingsHolder
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReadingDirection

/**
 * 書籍最末頁導購頁控制器
 *
 * 負責處理書籍最末頁導購頁的顯示、隱藏和動畫效果。
 *
 * @param activity Activity 實例，用於存取 View
 * @param fragmentManager FragmentManager 實例
 * @param containerId 容器 View 的 ID
 * @param readerSettingsHolder 閱讀設定持有者，用於判斷阅读方向
 */
class BookEndController(
    private val activity: AppCompatActivity,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val readerSettingsHolder: ReaderSettingsHolder,
    private val binding: ActivityReadiumTestBinding,
    private val toggleUi: () -> Unit,
    private val shouldShowSpeakButton: () -> Boolean = { false },
    private val shouldShowFontSizeButton: () -> Boolean = { true },
    private val momoGoodsUrlProvider: () -> String? = { null },
) {
    companion object {
        private const val TAG = "BookEndController"
        private const val ANIMATION_DURATION = 200L
        private const val DEBOUNCE_INTERVAL = 500L
    }

    // Created on the first showBookEndPage and reused by every later show, hide and dismiss; while
    // null, dismissBookEndPage and hideBookEndPage do nothing.
    private var bookEndFragment: BookEndFragment? = null

    // 外部傳遞進來的資料
    private var isTrial: Boolean = false
    private var serviceCode: String? = null
    private var deliverId: String? = null
    private var contentId: String? = null
    private var bookTitle: String? = null
    private var allowedToSell: Boolean = true  // 預設為可販售
    private var isInReview: Boolean = false  // 是否為審核模式（審核模式不顯示導購頁）
    
    // 防抖：記錄上次顯示導購頁的時間
    private var lastShowTime: Long = 0L

    /**
     * 導購頁是否正在顯示
     */
    var isBookEndVisible: Boolean = false
        private set

    // Looked up once on first access and cached, so it stays null if containerId is not found in
    // the activity's layout at that moment.
    private val containerView: View? by lazy {
        activity.findViewById(containerId)
    }

    /**
     * 更新外部傳入的狀態
     */
    fun updateState(
        isTrial: Boolean,
        serviceCode: String?,
        deliverId: String?,
        contentId: String?,
        bookTitle: String?,
        allowedToSell: Boolean,
        isInReview: Boolean
    ) {
        // These values reach the fragment only when it is first created; an existing
        // bookEndFragment keeps the arguments it was built with.
        this.isTrial = isTrial
        this.serviceCode = serviceCode
        this.deliverId = deliverId
        this.contentId = contentId
        this.bookTitle = bookTitle
        this.allowedToSell = allowedToSell
        this.isInReview = isInReview
    }

    /**
     * 關閉書末頁（供外部呼叫）
     */
    fun dismissBookEndPage() {
        bookEndFragment?.hideWithAnimation()
    }

    /**
     * 顯示導購頁
     *
     * 會根據當前閱讀方向決定動畫方向。
     */
    fun showBookEndPage() {
        // 審核模式不顯示導購頁
        if (isInReview) {
            Log.d("BookEndController", "審核模式，不顯示導購頁")
            return
        }
        
        // 防抖：0.5 秒內不重複顯示
        val currentTime = System.currentTimeMillis()
        // Example: a show at 10000 ms sets lastShowTime, a call at 10300 ms is dropped (300 <
        // 500), and one at 10500 ms passes; dropped calls do not move lastShowTime.
        if (currentTime - lastShowTime < 500) {
            Log.d("BookEndController", "導購頁觸發被 debounce 過濾")
            return
        }
        lastShowTime = currentTime
        Log.d("BookEndController", "抵達書籍最末頁，觸發導購頁")

        // 1. 先將導購頁的容器顯示出來
        containerView?.visibility = View.VISIBLE

        // 2. 準備導購頁
        val fragment = bookEndFragment ?: BookEndFragment.newInstance(
            contentId = contentId,
            deliveryId = deliverId,
            serviceCode = serviceCode,
            title = bookTitle,
            isTrial = isTrial,
            isAllowedToSell = allowedToSell
        ).also {
            it.setReaderSettingsHolder(readerSettingsHolder)
            // Wired once at creation, so the callbacks survive later shows of the same fragment.
            it.setOnHideCallback {
                onBookEndHidden()
            }
            it.onTapBackground = {
                toggleUi()
            }
            bookEndFragment = it

            fragmentManager.beginTransaction()
                .add(containerId, it, "BookEndFragment")
                .commitAllowingStateLoss()

            // Runs the add right away so the fragment is attached before the isHidden check,
            // setMomoGoodsUrl and showWithAnimation below.
            fragmentManager.executePendingTransactions()
        }

        // 3. 顯示導購頁 (如果是被隱藏狀態)
        if (fragment.isHidden) {
            // Undoes a previous hideBookEndPage, which hid the fragment by transaction rather than
            // removing it.
            fragmentManager.beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss()
        }

        // Unlike the updateState fields, the URL is read fresh on every show.
        fragment.setMomoGoodsUrl(momoGoodsUrlProvider())

        // 4. 觸發動畫
        val isVertical = readerSettingsHolder.currentSettings.readingDirection == ReadingDirection.VERTICAL
        // Only VERTICAL counts as vertical; every other direction passes false.
        fragment.showWithAnimation(isVertical)
        hideButtonsForBookEnd()  // 進入導購頁，隱藏按鈕
        isBookEndVisible = true
    }

    private fun hideButtonsForBookEnd() {
        binding.ivSpeak.visibility = View.GONE
        binding.btnBookmark.visibility = View.GONE
        binding.btnFontSize.visibility = View.GONE
    }

    private fun restoreButtonsAfterBookEnd() {
        // Bookmark always comes back, but speak and font size return only when their providers say
        // so; by default speak stays hidden and font size returns.
        if (shouldShowSpeakButton()) {
            binding.ivSpeak.visibility = View.VISIBLE
        }
        binding.btnBookmark.visibility = View.VISIBLE
        if (shouldShowFontSizeButton()) {
            binding.btnFontSize.visibility = View.VISIBLE
        }
    }

    /**
     * 由 BookEndFragment 隱藏後呼叫
     */
    fun onBookEndHidden() {
        isBookEndVisible = false
        restoreButtonsAfterBookEnd()
    }

    /**
     * 隱藏導購頁 (僅隱藏 Fragment)
     */
    fun hideBookEndPage() {
        // No-op when the fragment was never created or is already hidden.
        val fragment = bookEndFragment?.takeIf { it.isVisible }
        fragment?.let {
            fragmentManager.beginTransaction()
                .hide(it)
                .commitAllowingStateLoss()
        }
    }
}
