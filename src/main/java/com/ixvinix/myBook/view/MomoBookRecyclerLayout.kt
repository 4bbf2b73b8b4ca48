/*
 * Provides a reusable bookcase panel that wraps a RecyclerView with pull-to-refresh, a grid/list
 * toggle, a back-to-top button, book-type and date-sort popup menus, and a track button for
 * new-book notifications. The host screen supplies the adapter and callbacks, and must call the
 * setup methods (setBookPopUpMenu, setDatePopUpMenu, setRefreshAction, setTrackAction) before
 * those controls respond. The view mode lives in a shared static that every instance resets to
 * grid when it is built. The track button either opens ModeFollowActivity or flips the active flag
 * on a matching notification, then reports back through the caller's lambdas.
 */
package com.ixvinix.myBook.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.ModeFollowActivity
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.RecyclerviewMomoBookBinding
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.PopWindowsUtils
import com.ixvinix.myBook.util.SortType

open class MomoBookRecyclerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    // 書籍列表顯示模式
    object BookViewMode {
        const val BOOK_GRID_VIEW_MODE = 0
        const val BOOK_LINEAR_VIEW_MODE = 1

        /**
         * Shared by all instances and read by analytics; it is not saved anywhere, so each new
         * layout starts in grid mode.
         */
        var CURRENT_BOOK_LIST_VIEW_MODE = 0
    }

    /**
     * Each entry pairs a popup menu layout with the SortType that PopWindowsUtils uses to build
     * that menu's fixed items.
     */
    enum class DateMenuType(val layoutId: Int, val sortType: SortType) {
        DATE_WITHOUT_HOTTEST_TYPE(
            layoutId = R.layout.layout_popup_menu_date_type_without_hottest,
            sortType = SortType.DATE_TYPE_WITHOUT_HOTTEST
        ),
        DATE_WITH_HOTTEST_TYPE(R.layout.layout_popup_menu_date_type, SortType.DATE_TYPE),
        DATE_TYPE_HOME(
            layoutId = R.layout.layout_popup_menu_date_type_home,
            sortType = SortType.DATE_TYPE_HOME
        )
    }

    /**
     * Inflated with attachToParent set to true, so the binding's views become children of this
     * layout as soon as it is constructed.
     */
    internal val binding = RecyclerviewMomoBookBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Menu id of the selected book type; it is passed to the popup as the checked item and is
     * updated by setBookTypeText and by picks in that popup.
     */
    var itemId: Int = 0
    /**
     * Computed once at construction and reused whenever the list returns to grid mode, so later
     * display changes are not picked up.
     */
    private val columnIndex = DisplayUtil.getBookCaseColumn(context)

    init {
        // A GridLayoutManager is used in both modes, and list mode simply sets spanCount to 1.
        // Because it extends LinearLayoutManager, the scroll listener's cast still succeeds.
        binding.rvBooks.layoutManager = GridLayoutManager(context, columnIndex)
        binding.rvBooks.setHasFixedSize(true)
        // Resets the shared mode to grid so that it matches the layout manager set just above.
        onChangeLayoutClick()
        settingFloatingBtnStatus()
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        binding.rvBooks.adapter = adapter
    }

    fun setIsShowTrackIcon(isShow: Boolean) {
        binding.btnTrack.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * If the action is null, the spinner still starts on a pull, and it only stops when the host
     * calls setIsSwipeRefreshing(false).
     */
    open fun setRefreshAction(onRefreshAction: (() -> Unit)? = null) {
        binding.slRefresh.setColorSchemeColors(
            ContextCompat.getColor(context, R.color.color_swipe_refresh)
        )

        binding.slRefresh.setOnRefreshListener {
            onRefreshAction?.invoke()
        }
    }

    fun setBookTypeText(text: String) {
        binding.tvBookTypeChange.text = text

        val context = context
        // Matches the text against localized labels. Any other text, including an empty string,
        // selects the all-books id.
        when (text) {
            context.getString(R.string.my_book_case_magazine) -> {
                itemId = R.id.my_book_case_magazine
            }

            context.getString(R.string.my_book_case_book) -> {
                itemId = R.id.my_book_case_book
            }

            context.getString(R.string.my_book_case_comic) -> itemId = R.id.my_book_case_comic
            else -> {
                itemId = R.id.my_book_case_all_books
            }
        }
    }

    fun setDateTypeText(text: String) {
        binding.tvDateTypeChange.text = text
    }

    fun getBookTypeText(): CharSequence = binding.tvBookTypeChange.text

    fun getDateTypeText(): CharSequence = binding.tvDateTypeChange.text

    fun setIsSwipeRefreshing(isRefreshing: Boolean) {
        binding.slRefresh.isRefreshing = isRefreshing
    }

    fun initTrackIcon(isFollowed: Boolean) {
        val iconId = if (isFollowed) R.drawable.icb_track_pressed else R.drawable.icb_track_enabled
        binding.btnTrack.setImageResource(iconId)
    }

    fun setTrackAction(
        activity: Activity,
        currentServiceName: String?,
        currentServiceCode: String?,
        mMonthlyServiceCategory: String?,
        mMonthlyServiceSort: Int,
        newBookNotificationList: MutableList<NewBookNotificationAndGroups>,
        updateRemoteNotificationAction: (String) -> Unit,
        getRemoteNotificationAction: () -> Unit
    ) {
        // Tap flow: nothing happens when logged out. A subscribable group opens the follow screen.
        // Otherwise, a non-empty list toggles the notification locally, and an empty list asks the
        // host to fetch notifications.
        binding.btnTrack.setOnClickListener {
            if (!AccountDataManager.isLogin()) return@setOnClickListener

            // For example, if currentServiceCode is "A" and an entry has serviceCode "A" with
            // isContentGroupSubscribable "Y", the follow screen opens.
            if (isContentGroupSubscribable(currentServiceCode, newBookNotificationList)) {
                val intent = Intent(context, ModeFollowActivity::class.java)
                val bundle = Bundle()
                bundle.putString("monthly_service_code", currentServiceCode)
                bundle.putString("monthly_service_category", mMonthlyServiceCategory)
                bundle.putString("monthly_service_name", currentServiceName)
                bundle.putInt("monthly_service_sort", mMonthlyServiceSort)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            } else if (newBookNotificationList.isNotEmpty()) {
                sendNewNotification(currentServiceName, currentServiceCode, newBookNotificationList, updateRemoteNotificationAction)
            } else {
                getRemoteNotificationAction.invoke()
            }
        }
    }

    fun setBookPopUpMenu() {
        binding.clBookType.setOnClickListener { view ->
            val popUpWindow: PopupWindow = PopWindowsUtils.initFixedItemsPopUpWindow(context, R.layout.layout_popup_menu_bookcase_type, itemId, SortType.BOOK_CASE_TYPE) { menuItem ->
                if (itemId != menuItem.id) {
                    // The chosen label is saved only when the selection changes, while itemId is
                    // reassigned on every pick. This handler does not reload the list.
                    PropertiesModel.setPropertiesValue("latestFocusBookPackage", menuItem.text)
                }

                itemId = menuItem.id
            }
            PopWindowsUtils.showPopupWindow(context, popUpWindow, view!!)
        }
    }

    fun setDatePopUpMenu(dateMenuType: DateMenuType, menuClickAction: (() -> Unit)? = null) {
        binding.clDateType.setOnClickListener { view ->
            val currentSortType: Int = BookUtils.getSortingPreference()
            val popUpWindow: PopupWindow = PopWindowsUtils.initFixedItemsPopUpWindow(context, dateMenuType.layoutId, currentSortType, dateMenuType.sortType) { menuItem ->
                if (currentSortType != menuItem.id) {
                    BookUtils.setSortingPreference(menuItem.id)
                    menuClickAction?.invoke()
                }
            }
            PopWindowsUtils.showPopupWindow(context, popUpWindow, view)
        }
    }

    private fun onChangeLayoutClick() {
        BookViewMode.CURRENT_BOOK_LIST_VIEW_MODE = MomoBookRecyclerLayout.BookViewMode.BOOK_GRID_VIEW_MODE
        binding.btnLayoutChange.setOnClickListener {
            // The icon shows the mode that the next tap switches to: the list icon while in grid
            // mode, and the graph icon while in list mode.
            val currentViewMode = if (BookViewMode.CURRENT_BOOK_LIST_VIEW_MODE == BookViewMode.BOOK_GRID_VIEW_MODE) {
                BookViewMode.CURRENT_BOOK_LIST_VIEW_MODE = BookViewMode.BOOK_LINEAR_VIEW_MODE
                binding.btnLayoutChange.setImageResource(R.drawable.icb_view_graph)

                val manager = binding.rvBooks.layoutManager as? GridLayoutManager
                // The safe cast leaves the layout unchanged if the host has replaced the manager
                // with a non-grid one.
                manager?.spanCount = 1

                BookViewMode.BOOK_LINEAR_VIEW_MODE
            } else {
                BookViewMode.CURRENT_BOOK_LIST_VIEW_MODE = BookViewMode.BOOK_GRID_VIEW_MODE
                binding.btnLayoutChange.setImageResource(R.drawable.icb_view_list)

                val manager: GridLayoutManager? = binding.rvBooks.layoutManager as? GridLayoutManager
                manager?.spanCount = columnIndex

                BookViewMode.BOOK_GRID_VIEW_MODE
            }

            val adapter = binding.rvBooks.adapter
            // Notifies the whole range so that visible items are rebound for the new layout. With
            // no adapter, the count falls back to 0.
            adapter?.notifyItemRangeChanged(0, binding.rvBooks.adapter?.itemCount ?: 0)

            (binding.rvBooks.adapter as? BookAdapter)?.viewMode = currentViewMode

            // Runs after the toggle, so analytics receives the new mode.
            setGoogleAnalytics()
        }
    }

    private fun settingFloatingBtnStatus() {
        binding.rvBooks.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                    val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
                    // The button appears once the first visible position is past 0. It hides at
                    // position 0 and on an empty list, where the position is NO_POSITION (-1).
                    if (firstVisibleItemPosition > 0) {
                        // 顯示返回頂部浮動按钮
                        binding.floatingBtnTop.show()
                    } else {
                        // 隱藏返回頂部浮動按钮
                        binding.floatingBtnTop.hide()
                    }
                }
            }
        })

        // This click handler is the only one; the listener above changes visibility alone.
        binding.floatingBtnTop.setOnClickListener {
            // 返回頂部
            binding.rvBooks.smoothScrollToPosition(0)
        }
    }

    private fun isContentGroupSubscribable(code: String?, newBookNotificationList: MutableList<NewBookNotificationAndGroups>): Boolean {
        // An empty list is never subscribable, and in that case the track button falls through to
        // fetching remote data.
        if (newBookNotificationList.isEmpty()) return false

        for (notification in newBookNotificationList) {
            // Both conditions must hold on the same entry. An entry whose newBookNotification is
            // null never passes, because null is not equal to "Y".
            if (notification.newBookNotification?.serviceCode == code &&
                notification.newBookNotification?.isContentGroupSubscribable == "Y"
            ) {
                return true
            }
        }

        return false
    }

    private fun sendNewNotification(
        currentServiceName: String?,
        currentServiceCode: String?,
        notificationList: MutableList<NewBookNotificationAndGroups>?,
        updateRemoteNotificationAction: (String) -> Unit
    ) {
        if (notificationList == null) return

        var newNotificationActiveStatus = ""

        // Only the first entry with a matching service code is toggled. If no entry matches, the
        // method returns without calling the callback.
        val targetNewBookNotification = notificationList.firstOrNull { notification -> notification.newBookNotification?.serviceCode == currentServiceCode } ?: return

        targetNewBookNotification.newBookNotification?.let { newBookNotification ->
            newNotificationActiveStatus = if (newBookNotification.isActive == "Y") "N" else "Y"
            val actionRecord = if (newNotificationActiveStatus == "N") R.string.follow_mode_setting_cancel else R.string.follow_mode_setting_start
            val action = String.format(resources.getString(actionRecord), newBookNotification.serviceName)

            // The entry in the caller's list is mutated in place before the callback runs, so the
            // host sees the new state when it sends the update.
            newBookNotification.isActive = newNotificationActiveStatus

            updateRemoteNotificationAction(action)

            if (newBookNotification.isActive == "Y") {
                // Tracking is logged only when the notification has just been switched on.
                AnalyticsUtil.logBooksTracking(null, currentServiceName)
            }
        }
    }

    /**
     * Sends the mode value after the toggle has stored it, so 0 means grid and 1 means list.
     */
    private fun setGoogleAnalytics() {
        // GA 點擊書架排列類型按鈕
        MomoAnalyticsUtil.clickDisplayTypeBtn(BookViewMode.CURRENT_BOOK_LIST_VIEW_MODE)
    }
}
