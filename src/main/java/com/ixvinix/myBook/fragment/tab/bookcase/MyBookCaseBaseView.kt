/*
 * A RelativeLayout base for a bookcase screen that shows a book RecyclerView either as a cover
 * grid (mode 0) or as a name list (mode 1). The mode lives in the shared
 * ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE LiveData, which this view observes only while it is
 * attached to a window. Each emission updates the switch button icon and the view-pager flag, then
 * restyles the placeholder grid and the real adapter. The switch button writes the opposite mode
 * back to that LiveData, which closes the loop. Subclasses must set the binding fields and view
 * references, because bindingBookCase is lateinit.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.postOnAnimationDelayed
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.adapter.BookcaseViewStubAdapter
import com.ixvinix.myBook.adapter.BookcaseViewStubAdapter.BookcaseMode
import com.ixvinix.myBook.constants.ConfigParam
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.LayoutAppBuyNowBinding
import com.ixvinix.myBook.databinding.LayoutBookGridAndListBinding
import com.ixvinix.myBook.databinding.ViewStubBookCaseBinding
import com.ixvinix.myBook.extension.fadedSmoothScrollToTop
import com.ixvinix.myBook.fragment.BaseFragment
import com.ixvinix.myBook.listener.ShortCutOnTopScrollListener
import com.ixvinix.myBook.view.AutoFitGridRecyclerView
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * Subclasses fill the protected view fields, and every use of them goes through a safe call, so
 * until they are set most methods here do nothing.
 */
open class MyBookCaseBaseView(context: Context) : RelativeLayout(context),
    ShortCutOnTopScrollListener {

    /**
     * A themed context for popup menus, built once from the constructor context with
     * popupMenuStyle.
     */
    protected var mPopUpMenuWrapper: Context =
        ContextThemeWrapper(context, R.style.popupMenuStyle)
    protected var mRecycleBookCoverView: AutoFitGridRecyclerView? = null
    @JvmField
    protected var mSwipeBookCoverRefreshLayout: SwipeRefreshLayout? = null
    @JvmField
    protected var mBtnSwitchBookCoverName: ImageView? = null
    protected var mAppBarLayout: AppBarLayout? = null
    /**
     * The fragment is held weakly, so once it has been collected the view-pager call in
     * onViewModeChanged is skipped.
     */
    protected var mBaseFragment: WeakReference<BaseFragment>? = null

    var bookAdapter: BookAdapter? = null

    var title: String = ""

    var onBookCoverViewClickListener: View.OnClickListener? = null
    var onBookCoverViewLongClickListener: View.OnLongClickListener? = null
    var onBookNameViewDeleteButtonListener: View.OnClickListener? = null
    /**
     * Set by the mode observer before onViewModeChanged runs: true in cover mode, false in list
     * mode.
     */
    var isViewPagerEnabled: Boolean = true
    /**
     * Any item move, for example after a re-sort, jumps the list back to position 0. The observer
     * is built only on first read.
     */
    protected val adapterDataMoveObserver: RecyclerView.AdapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                mRecycleBookCoverView?.scrollToPosition(0)
            }
        }
    }

    /**
     * The new mode is compared with the adapter's current viewMode, so repeated emissions of the
     * same mode do not re-layout. Switching from 0 to 1 sets the span count to 1 and rebinds every
     * item.
     */
    protected open fun onViewModeChanged(viewMode: Int) {
        /*確認是否為換模式*/
        /*變更LayoutManager的spanCount如果基底是GridLayoutManager*/
        val currentAdapterBookNumberOfColumns =
            (mRecycleBookCoverView?.adapter as? BookAdapter)?.viewMode

        if (currentAdapterBookNumberOfColumns != viewMode) {
            //列表時直接變成1格
            (mRecycleBookCoverView?.layoutManager as? GridLayoutManager)?.apply {
                spanCount = if (viewMode == 0) {
                    DisplayUtil.getBookCaseColumn(context)
                } else {
                    1
                }
            }
            (mRecycleBookCoverView?.adapter as? BookAdapter)?.apply {
                this.viewMode = viewMode
                notifyItemRangeChanged(0, this.itemCount)
            }
        }

        // Runs even when the mode is unchanged, so the fragment always gets the latest
        // isViewPagerEnabled.
        mBaseFragment?.get()?.enableScrollViewPager(isViewPagerEnabled)
    }

    /**
     * The order is icon and flag first, then the placeholder, then the real list, so
     * onViewModeChanged reads the already updated isViewPagerEnabled.
     */
    private val viewModeLiveDataObserver: Observer<Int> =
        Observer<Int> { viewMode ->
            isViewPagerEnabled = run {

                if (viewMode == 1) {
                    mBtnSwitchBookCoverName?.setImageResource(R.drawable.icb_view_graph)
                    false

                } else {
                    mBtnSwitchBookCoverName?.setImageResource(R.drawable.icb_view_list)
                    true
                }
            }
            switchViewStubMode(viewMode)
            onViewModeChanged(viewMode)
        }

    fun notifyBookCaseSortChanged() {
        // Runs about 250 ms later on the animation timeline and refreshes only in list mode (1).
        // It rebinds the visible rows plus two rows of padding on each side. With 4 columns the
        // padding is 8, so visible rows 10 to 20 give start 2 and count min(itemCount - 1, 28) - 2 +
        // 1.
        mRecycleBookCoverView?.postOnAnimationDelayed(250) {
            bookAdapter?.run {
                when (ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value) {
                    1 -> {
                        val manager = mRecycleBookCoverView?.layoutManager as? LinearLayoutManager
                        // With no LinearLayoutManager, first is 0 and last is itemCount, which
                        // refreshes everything: with 30 items the count is min(29, 30 + padding) -
                        // 0 + 1 = 30. A -1 first position is clamped to 0 by max.
                        val firstIndex = manager?.findFirstVisibleItemPosition() ?: 0
                        val lastIndex =
                            manager?.findLastVisibleItemPosition() ?: itemCount
                        val preRefreshCounts =
                            DisplayUtil.getBookCaseColumn(this@MyBookCaseBaseView.context) * 2 //預多更新前後兩列
                        val start = max(0, firstIndex - preRefreshCounts)
                        notifyItemRangeChanged(
                            start,
                            min(itemCount - 1, lastIndex + preRefreshCounts) - start + 1
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * observeForever is not lifecycle-aware, hence the explicit removal on detach. Because the
     * LiveData delivers its current value on registration, attaching applies the stored mode.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.observeForever(viewModeLiveDataObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.removeObserver(viewModeLiveDataObserver)
    }

    /**
     * Toggles the mode: 1 becomes 0, and anything else, including null, becomes 1. The new mode is
     * also sent to analytics.
     */
    protected open fun setListeners() {
        mBtnSwitchBookCoverName?.setOnClickListener {
            when (ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value) {
                1 -> {
                    ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value = 0
                    MomoAnalyticsUtil.clickDisplayTypeBtn(0)
                }

                else -> {
                    ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value = 1
                    MomoAnalyticsUtil.clickDisplayTypeBtn(1)
                }
            }
        }
    }

    open fun setRecycleBookCoverViewScrollListener(onScrollListener: RecyclerView.OnScrollListener?) {
        // A null listener is ignored. Each call adds another listener and never replaces one.
        onScrollListener?.let { mRecycleBookCoverView?.addOnScrollListener(it) }
    }

    open fun onResume() {}

    open fun onDestroy() {}

    internal lateinit var bindingBookCase: LayoutBookGridAndListBinding
    protected lateinit var bindingBuyNow: LayoutAppBuyNowBinding
    private var bindingViewStub: ViewStubBookCaseBinding? = null

    init {
        // Setting a click listener makes the layout clickable, so touches on empty space are
        // consumed here.
        setOnClickListener { /* do nothing */ }
    }

    /**
     * A null or unknown value counts as cover mode, matching the observer's else branch.
     */
    private fun isBookCoverMode(): Boolean {
        return when (ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value) {
            0 -> true
            1 -> false
            else -> true
        }
    }

    /**
     * A missing RecyclerView or a zero offset both count as being at the top.
     */
    open fun isScrollTop(): Boolean = (mRecycleBookCoverView?.computeVerticalScrollOffset()
        ?: 0) <= 0

    /**
     * Also expands the app bar, so the header shows again after the scroll.
     */
    override fun scrollToTop() {
        mRecycleBookCoverView?.fadedSmoothScrollToTop(60, 200L)
        mAppBarLayout?.setExpanded(true)
    }

    private var defaultViewBookcase: View? = null
    /**
     * A ViewStub can be inflated only once, so calling this a second time fails. Cover mode gets a
     * fixed-size grid with the bookcase column count, and name mode gets setColumnWidth(-1).
     * Either way the grid is filled with placeholder items.
     */
    fun showBookcaseViewStub() {
        defaultViewBookcase = bindingBookCase.viewStubBookcase.inflate()
        defaultViewBookcase?.let { defaultView ->
            val cover = isBookCoverMode()
            val mode = when (cover) {
                true -> BookcaseMode.Cover
                else -> BookcaseMode.Name
            }
            // Binds against the root, so the ids of the inflated layout are looked up from the
            // whole bookcase layout.
            bindingViewStub = ViewStubBookCaseBinding.bind(bindingBookCase.root)
            bindingViewStub?.defaultBookcase?.let { autoFitGridRecyclerView ->
                when (mode) {
                    BookcaseMode.Cover -> {
                        autoFitGridRecyclerView.run {
                            setHasFixedSize(true)
                            layoutManager = GridLayoutManager(
                                context,
                                DisplayUtil.getBookCaseColumn(context)
                            )
                        }
                    }

                    BookcaseMode.Name -> {
                        autoFitGridRecyclerView.setColumnWidth(-1)
                    }
                }

                autoFitGridRecyclerView.adapter = BookcaseViewStubAdapter(
                    autoFitGridRecyclerView.context,
                    mode
                ).apply {
                    submitList(genBookcaseViewStub())
                }
            }
        }

    }

    /**
     * 0..10 is inclusive, so the placeholder list holds eleven integer items.
     */
    private fun genBookcaseViewStub(): List<Any> {
        val data: ArrayList<Any> = ArrayList()
        for (i in 0..10) {
            data.add(i)
        }
        return data
    }

    /**
     * Mode 1 maps to Name with one column, and anything else maps to Cover with the bookcase
     * column count.
     */
    private fun switchViewStubMode(viewMode: Int) {

        val mode: BookcaseMode = when (viewMode) {
            1 -> {
                BookcaseMode.Name
            }

            else -> {
                BookcaseMode.Cover
            }
        }

        val spanCount: Int = when (viewMode) {
            1 -> {
                1
            }

            else -> {
                DisplayUtil.getBookCaseColumn(context)
            }
        }

        // bindingViewStub stays null until showBookcaseViewStub has run, so until then mode
        // changes leave the placeholder alone.
        bindingViewStub?.defaultBookcase?.let { defaultBookcase ->
            if (defaultBookcase.visibility != VISIBLE) {
                return@let
            }

            if ((defaultBookcase.adapter as? BookcaseViewStubAdapter)?.mode == mode) {
                return@let
            }

            /*變更LayoutManager的spanCount如果基底是GridLayoutManager*/
            (defaultBookcase.layoutManager as? GridLayoutManager)?.apply {
                this.spanCount = spanCount
            }
            (defaultBookcase.adapter as? BookcaseViewStubAdapter)?.apply {
                this.mode = mode
            }

            // Every placeholder item is rebound so that it redraws in the new mode.
            defaultBookcase.adapter?.notifyItemRangeChanged(0, defaultBookcase.adapter?.itemCount ?: 0)
        }
    }

    fun hideBookcaseViewStub() {
        // Only hides the placeholder and keeps its binding. Because switchViewStubMode checks
        // visibility, the hidden placeholder stops following mode changes.
        defaultViewBookcase?.visibility = View.GONE
    }
}
