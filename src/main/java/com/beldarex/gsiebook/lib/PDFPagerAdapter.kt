/*
 * Drives a ViewPager that shows a book's pages and video pages as fragments. The pager positions
 * span twice the page count, and the current page is held at the middle position. pageOrders maps
 * each pager position to a book order. gotoOrder, shiftToPrimaryIndex and refresh rebuild it by
 * walking outward from one position with next- and previous-order steps, and those steps change
 * with single or double page mode, with reverse reading and with whether a PDFContentMeta is set.
 * Fragments are built from a PageFragmentInfo snapshot of the adapter's settings and cached per
 * order until destroyed, while notifyDataSetChanged compares order-to-position maps between calls
 * to decide which fragments are recreated. The page count depends on meta and gotoOrder places the
 * order at primaryIndex, so call setMeta (if used), then initContainerSize, then gotoOrder.
 */
package com.beldarex.gsiebook.lib

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixvinix.myBook.core.bean.PDFContentMeta
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.Detail
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * deliverID is copied into every PageFragmentInfo; pagesProvider supplies the page count and is
 * handed to fragments whenever no meta is set.
 */
class PDFPagerAdapter(private val context: Context, fm: FragmentManager, private val deliverID: String,
                      private val pagesProvider: PagesProvider?) : FragmentStatePagerAdapter(fm) {
    /**
     * Half-width of the band of positions around primaryIndex that shrinkData keeps.
     */
    private val LIMIT_OF_PAGES = 5
    /**
     * The default 2 is the middle of the default dataSize of 5; initContainerSize recomputes both.
     */
    var primaryIndex = 2
        private set
    var offsetLeft: Float = 0.toFloat()
        private set
    var offsetTop: Float = 0.toFloat()
        private set
    var landscapeDragX: Float = 0.toFloat()
    var bookTitle: String? = null
    /**
     * Pager position to book order. Entries can hold orders below 0 or at or past the page count,
     * because filling takes a fixed number of steps from the current order.
     */
    private var pageOrders: TreeMap<Int, Int>
    private var pageMode: Int = PDFPagesView.PageMode_Single
    var isSinglePage: Boolean = false
    private var orientation: Int = 1
    var isReverse: Boolean = false
        /**
         * Setting the same value again changes nothing; a new value affects only maps rebuilt and
         * infos created afterwards.
         */
        @Synchronized set(value) {
            if (field != value) field = value
        }
    var isPreview: Boolean = false
    var isMonthTrial: Boolean = false
    var isSubscribe: Boolean = false
    private var dataSize = LIMIT_OF_PAGES
    private var meta: PDFContentMeta? = null
    /**
     * Order to position, rebuilt from pageOrders on each notifyDataSetChanged; if two positions
     * hold the same order, the higher position wins.
     */
    private val orderToPagerMap: MutableMap<Int, Int>
    /**
     * Copy of orderToPagerMap from the previous notifyDataSetChanged, which getItemPosition
     * compares against the current map.
     */
    private val backupOrderToPagerMap: MutableMap<Int, Int>
    /**
     * Fragments currently instantiated, keyed by order; destroyItem removes entries.
     */
    private val orderToFragmentMap: MutableMap<Int, PageFragment>
    /**
     * Video player state stored by destroyItem and handed back through createInfo when that order
     * is built again.
     */
    private val orderToPlayerState: MutableMap<Int, Bundle?>
    private var orderToDetailMap: Map<Int, Detail> = HashMap<Int, Detail>()
    /**
     * Book order to double-page spread index; SparseIntArray.get returns 0 for an order it does
     * not hold.
     */
    private var doubleOrderToPagerIndexMap = SparseIntArray()
    /**
     * Spread index to the details on that spread, whose first entry is read as the left page.
     */
    private var doublePagerToDetailsMap: Map<Int, List<Detail>?> = LinkedHashMap<Int, List<Detail>?>()
    /**
     * Pushed into fragments by findFragment and copied into every new info.
     */
    var zoomLevel = 1000f
    private val pageFragmentStore: PageFragmentStore
    private var showLastPageHandler: Handler? = null
    /**
     * Cache for getOrderFromPDFPage, filled lazily.
     */
    private val pdfPageToOrderMap: MutableMap<Int, Int>

    init {
        pageOrders = TreeMap<Int, Int>()
        orderToPagerMap = TreeMap<Int, Int>()
        backupOrderToPagerMap = TreeMap<Int, Int>()
        orderToFragmentMap = HashMap<Int, PageFragment>()
        orderToPlayerState = HashMap<Int, Bundle?>()
        pdfPageToOrderMap = HashMap<Int, Int>()
        pageFragmentStore = PageFragmentStore()
        // Drops PageFragments left in the FragmentManager so none are mixed with fragments this
        // adapter creates.
        clearAllChildFragments(fm)
    }

    private fun clearAllChildFragments(fm: FragmentManager) {
        val fragments = fm.fragments
        val trans = fm.beginTransaction()
        for (f in fragments) {
            if (f is PageFragment) {
                LogUtils.v(TAG, "remove fragment, order= " + f.order)
                trans.remove(f)
            }
        }
        // commitAllowingStateLoss does not throw when the FragmentManager has already saved its
        // state.
        trans.commitAllowingStateLoss()
    }

    fun getMeta(): PDFContentMeta? {
        return meta
    }

    /**
     * Only swaps the lookup tables; pageOrders keeps its old orders until initContainerSize and
     * gotoOrder run.
     */
    fun setMeta(meta: PDFContentMeta) {
        this.meta = meta
        orderToDetailMap = meta.orderToDetailMap
        doubleOrderToPagerIndexMap = meta.doubleOrderToPagerIndexMap
        doublePagerToDetailsMap = meta.doublePagerIndexToDetailMap
    }

    /**
     * Empties pageOrders, so getCount is 0 until gotoOrder fills it. Example: 10 pages gives
     * dataSize 20 and primaryIndex 10, leaving room for 10 pages on each side.
     */
    fun initContainerSize() {
        pageOrders = TreeMap<Int, Int>()
        dataSize = getPDFPagesCount()
        dataSize *= 2
        primaryIndex = dataSize / 2
    }

    /**
     * Dynamically set the fragment to ViewPager container
     * 在此可以動態添加Fragment，使用instantiateItem附加到View上
     */
    override fun instantiateItem(container: ViewGroup, position: Int): PageFragment {
        // The base adapter can throw IllegalStateException here; the fallback builds a fragment
        // directly through getItem.
        var fragment: PageFragment?
        try {
            fragment = super.instantiateItem(container, position) as PageFragment
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, e.message, e)
            fragment = getItem(position)
        }

        // The position must be in pageOrders or the !! throws. A fragment already recorded for
        // this order replaces the one from the base adapter, and findFragment refreshes it;
        // otherwise the new fragment gets fresh info and is recorded.
        val order = pageOrders[position]
        if (!orderToFragmentMap.containsKey(order!!)) {
            val info = createInfo(orderToDetailMap[order], order)
            fragment!!.resetPageInfo(info)
            orderToFragmentMap[order] = fragment
        } else {
            fragment = findFragment(order)
        }
        // Only the fragment at the last order receives the last-page handler.
        if (isLast(order)) fragment!!.setShowLastPageHandler(showLastPageHandler)
        return fragment!!
    }

    override fun saveState(): Parcelable? {
        val bundle = super.saveState() as Bundle? ?: return null
        // Clears the per-position fragment states and fragments the base adapter saved, so a restore
        // rebuilds pages from pageOrders (a new adapter removes the old fragments).
        bundle.putParcelableArray("states", null)
        bundle.keySet().filter { it.startsWith("f") }.forEach { bundle.remove(it) }
        return bundle
    }

    /**
     * Create a fragment of specified position
     */
    override fun getItem(position: Int): PageFragment {
        // Needs the position in pageOrders; the !! throws otherwise.
        val order = pageOrders[position]
        return getPageFragment(order!!)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        val fragment = `object` as PageFragment
        val order = fragment.order
        // exitFullScreen is called only while the fragment is still attached and not being
        // removed.
        if (fragment.isAdded && !fragment.isRemoving) {
            fragment.exitFullScreen()
        }
        if (fragment is PDFVideoFragment) {
            // The stored state, possibly null, is passed to createInfo when this order is
            // instantiated again.
            orderToPlayerState.put(fragment.order, fragment.savedState)
        }
        // Removing the entry makes the next instantiateItem or getPageFragment for this order
        // rebuild its info.
        orderToFragmentMap.remove(order)
    }

    override fun getCount(): Int {
        // Once filled, the count stays dataSize even after shrinkData removes entries.
        if (pageOrders.isEmpty())
            return 0
        return dataSize
    }

    override fun notifyDataSetChanged() {
        orderToPagerMap.clear()
        for ((key, value) in pageOrders) {
            val order = value!!
            orderToPagerMap.put(order, key)
        }
        // super calls getItemPosition for each fragment, which needs the old backup and the new
        // map together; the backup is therefore refreshed only afterwards.
        super.notifyDataSetChanged()
        backupOrderToPagerMap.clear()
        backupOrderToPagerMap.putAll(orderToPagerMap)
    }

    override fun getItemPosition(`object`: Any): Int {
        val fragment = `object` as PageFragment
        // A fragment stays only if its order had the same position in the previous snapshot and in
        // the current map. Because gotoOrder and shiftToPrimaryIndex empty the backup, every
        // fragment is recreated after them.
        val backupPagerIndex = backupOrderToPagerMap[fragment.order]
        val pagerIndex = orderToPagerMap[fragment.order]
        return if (backupPagerIndex == null || pagerIndex == null) {
            POSITION_NONE
        } else if (backupPagerIndex != pagerIndex) {
            POSITION_NONE
        } else {
            POSITION_UNCHANGED
        }
    }

    fun getPDFPagesCount(): Int {
        val pdfOnly: Boolean
        // With meta the count is the number of details, video pages included; without it
        // pagesProvider's count is used, and 0 if there is no provider or reading the count
        // throws.
        pdfOnly = meta == null
        try {
            if (!pdfOnly)
                return orderToDetailMap.size
            else if (pagesProvider != null)
                return pagesProvider.pageCount
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    /**
     * Get fragment at specified order and set to primary fragment
     */
    fun gotoOrder(order: Int): Int {
        // Example with 10 pages, primaryIndex 10, empty pageOrders, single mode and gotoOrder(3):
        // positions 11 to 19 get orders 4 to 12, and positions 9 down to 0 get orders 2 down to
        // -7.
        LogUtils.v(TAG, "gotoOrder(), order= $order")
        val newPageOrders = TreeMap<Int, Int>()
        newPageOrders[primaryIndex] = order

        // In reverse reading the positions to the right hold earlier orders and the positions to
        // the left hold later ones.
        if (isReverse) {
            newPageOrders.putAll(setRightPageInfoWhenReverse(primaryIndex, order))
            newPageOrders.putAll(setLeftPageInfoWhenReverse(primaryIndex, order))
        } else {
            newPageOrders.putAll(setRightPageInfo(primaryIndex, order))
            newPageOrders.putAll(setLeftPageInfo(primaryIndex, order))
        }

        // The fill helpers read pageOrders' first and last keys for their bounds, so the old map
        // is cleared only after the new one is built.
        pageOrders.clear()
        pageOrders.putAll(newPageOrders)
        // An empty backup makes getItemPosition return POSITION_NONE for every fragment on the
        // next notifyDataSetChanged.
        backupOrderToPagerMap.clear()
        return primaryIndex
    }

    /**
     * Get fragment via pageFragmentStore with PageFragmentInfo
     */
    fun getPageFragment(order: Int): PageFragment {
        // A recorded fragment is reused after a refresh by findFragment; otherwise
        // pageFragmentStore creates one. Negative orders are never recorded, so each request for
        // one builds a new fragment.
        var fragment: PageFragment
        if (orderToFragmentMap.containsKey(order)) {
            fragment = findFragment(order)!!
        } else {
            val info = createInfo(orderToDetailMap[order], order)
            fragment = pageFragmentStore.createPageFragment(info)
            if (order >= 0) orderToFragmentMap[order] = fragment
        }
        LogUtils.v(TAG, "getPageFragment(), order= $order, fragment= $fragment")
        return fragment
    }

    fun findFragment(order: Int): PageFragment? {
        // Returns null for an unrecorded order; only PDFPageFragment instances are refreshed, and
        // other fragments are returned unchanged.
        val fragment = orderToFragmentMap[order]
        if (fragment != null) {
            if (fragment is PDFPageFragment) {
                if (!fragment.hasPDFPagesProvider()) {
                    fragment.setPDFPagesProvider(pagesProvider)
                }
                fragment.resetPageInfo(createInfo(orderToDetailMap[order], order))
                // Zoom and offsets are left alone while the fragment is zooming, so an ongoing
                // zoom is not overwritten.
                if (!fragment.isZooming) {
                    fragment.setZoomLevel(zoomLevel)
                    // A best-fit fragment that is off screen gets zero offsets so it appears
                    // unpanned; every other fragment takes the shared offsets.
                    if (fragment.isBestFit && !fragment.isVisibleToUser()) {
                        fragment.setPageOffsetLeft(0f)
                        fragment.setPageOffsetTop(0f)
                        fragment.setLandscapeDragX(0f)
                    } else {
                        fragment.setPageOffsetLeft(offsetLeft)
                        fragment.setPageOffsetTop(offsetTop)
                        fragment.setLandscapeDragX(landscapeDragX)
                    }
                }
            }
        }
        return fragment
    }

    /**
     * Find next order
     */
    private fun getNextOrder(order: Int): Int {
        // Single mode steps by 1. In double mode without meta it steps 2 while order + 2 stays
        // within the page count, else 1; with 10 pages, 7 gives 9 and 9 gives 10. With meta it
        // moves to the first order of the next spread, and if the order has no spread or the
        // lookup throws, it steps by 1.
        var order = order
        if (pageMode != PDFPagesView.PageMode_Single) {
            var nextOrder = order + 1
            try {
                if (meta == null) {
                    if (order + 2 <= pagesProvider!!.pageCount) {
                        nextOrder = order + 2
                    }
                } else if (doubleOrderToPagerIndexMap.indexOfKey(order) >= 0) {
                    val nextPagerIndex: Int
                    val currentPagerIndex = doubleOrderToPagerIndexMap.get(order)
                    // valueAt(size - 1) is the spread at the highest order. From the last spread
                    // the next order is the page count, one past the end; an order past the end
                    // has no spread and steps by 1.
                    if (currentPagerIndex == doubleOrderToPagerIndexMap.valueAt(doubleOrderToPagerIndexMap.size() - 1)) {
                        nextOrder = getPDFPagesCount()
                    } else {
                        nextPagerIndex = currentPagerIndex + 1
                        val nextPageDetailList = doublePagerToDetailsMap[nextPagerIndex]

                        if (nextPageDetailList != null) {
                            nextOrder = nextPageDetailList[0].order
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            order = nextOrder
        } else {
            order += 1
        }
        return order
    }

    /**
     * Double mode without meta: 3 gives 1, 2 gives 0, 1 gives 0 and 0 gives -1. With meta it moves
     * to the first order of the previous spread, or to order - 2 when that spread has no details.
     */
    private fun getPreviousOrder(order: Int): Int {
        var order = order
        if (pageMode != PDFPagesView.PageMode_Single) {
            if (meta == null) {
                val prevOrder = order - 1
                order = if (prevOrder > 0) {
                    order - 2
                } else {
                    prevOrder
                }
            } else {
                // get returns 0 for an order without a spread, so such an order looks up spread
                // -1.
                val currentPagerIndex = doubleOrderToPagerIndexMap.get(order)
                val previousPagerIndex = currentPagerIndex - 1
                val previousPageDetailList = doublePagerToDetailsMap[previousPagerIndex]
                order = if (previousPageDetailList != null) {
                    previousPageDetailList[0].order
                } else {
                    order - 2
                }
            }
        } else {
            order -= 1
        }
        return order
    }

    /**
     * Re-centres after the pager settles: the order at currentIndex moves to primaryIndex and its
     * neighbours are recomputed. currentIndex must be in pageOrders.
     */
    fun shiftToPrimaryIndex(currentIndex: Int) {
        LogUtils.v(TAG, "shiftToPrimaryIndex(), currentIndex= $currentIndex, primaryIndex= $primaryIndex")
        val order = pageOrders[currentIndex]!!
        val newPageOrders = TreeMap<Int, Int>()
        newPageOrders[primaryIndex] = order

        if (isReverse) {
            newPageOrders.putAll(setRightPageInfoWhenReverse(primaryIndex, order))
            newPageOrders.putAll(setLeftPageInfoWhenReverse(primaryIndex, order))
        } else {
            newPageOrders.putAll(setRightPageInfo(primaryIndex, order))
            newPageOrders.putAll(setLeftPageInfo(primaryIndex, order))
        }

        pageOrders.clear()
        pageOrders.putAll(newPageOrders)
        backupOrderToPagerMap.clear()
    }

    /**
     * Drop the pager entries farther than LIMIT_OF_PAGES from the primary index
     */
    fun shrinkData() {
        // With primaryIndex 10, positions 5 through 15 are kept and the rest are removed.
        LogUtils.v(TAG, "shrinkData()")
        val it = pageOrders.entries.iterator()
        while (it.hasNext()) {
            val e = it.next()
            if (e.key < primaryIndex - LIMIT_OF_PAGES) {
                it.remove()
            } else if (e.key > primaryIndex + LIMIT_OF_PAGES) {
                it.remove()
            }
        }
    }

    fun setOrientation(orientation: Int) {
        // Affects only infos created after this call.
        this.orientation = orientation
    }

    fun getPageMode(): Int {
        return pageMode
    }

    fun setPageMode(pageMode: Int) {
        // Does not rebuild pageOrders; the new mode's steps apply on the next gotoOrder,
        // shiftToPrimaryIndex or refresh.
        if (this.pageMode != pageMode) this.pageMode = pageMode
    }

    fun setPageOffset(offsetLeft: Float, offsetTop: Float) {
        // Read by findFragment and copied by createInfo.
        this.offsetLeft = offsetLeft
        this.offsetTop = offsetTop
    }

    /**
     * Sync orders to current primary fragment
     */
    fun refresh(pagerIndex: Int) {
        // Unlike shiftToPrimaryIndex, keeps the order at pagerIndex itself and leaves the backup
        // intact, so fragments whose order and position stay the same are not recreated.
        LogUtils.v(TAG, "refresh(), pagerIndex= $pagerIndex")
        val newPageOrders = TreeMap<Int, Int>()
        val order = pageOrders[pagerIndex]!!

        newPageOrders[pagerIndex] = order

        if (isReverse) {
            newPageOrders.putAll(setRightPageInfoWhenReverse(pagerIndex, order))
            newPageOrders.putAll(setLeftPageInfoWhenReverse(pagerIndex, order))
        } else {
            newPageOrders.putAll(setRightPageInfo(pagerIndex, order))
            newPageOrders.putAll(setLeftPageInfo(pagerIndex, order))
        }

        pageOrders.clear()
        pageOrders.putAll(newPageOrders)
    }

    private fun setRightPageInfoWhenReverse(currentIndex: Int, order: Int): TreeMap<Int, Int> {
        var order = order
        var pagerIndex = currentIndex
        LogUtils.v(TAG, "setRightPageInfoWhenReverse(), currentIndex= $currentIndex, order= $order")
        val pageSize = getPDFPagesCount()
        // The upper bound is the old last key, or primaryIndex when the map is empty, plus the
        // page count; the loop also stops before currentIndex + page count, so it fills at most
        // page count - 1 positions.
        val nextPageMaxIndex = (if (pageOrders.isEmpty()) primaryIndex else pageOrders.lastKey()) + pageSize
        val pageInfo = TreeMap<Int, Int>()
        pagerIndex++
        while (pagerIndex <= nextPageMaxIndex && pagerIndex < getPDFPagesCount() + currentIndex) {
            order = getPreviousOrder(order)
            pageInfo[pagerIndex] = order
            pagerIndex++
        }
        return pageInfo
    }

    /**
     * Same bounds as setRightPageInfoWhenReverse, but each step moves to the next order.
     */
    private fun setRightPageInfo(currentIndex: Int, order: Int): TreeMap<Int, Int> {
        var order = order
        var pagerIndex = currentIndex
        LogUtils.v(TAG, "setRightPageInfo(), currentIndex= $currentIndex, order= $order")
        val pageSize = getPDFPagesCount()
        val nextPageMaxIndex = (if (pageOrders.isEmpty()) primaryIndex else pageOrders.lastKey()) + pageSize
        val pageInfo = TreeMap<Int, Int>()
        pagerIndex++
        while (pagerIndex <= nextPageMaxIndex && pagerIndex < getPDFPagesCount() + currentIndex) {
            order = getNextOrder(order)
            pageInfo[pagerIndex] = order
            pagerIndex++
        }
        return pageInfo
    }

    private fun setLeftPageInfoWhenReverse(pagerIndex: Int, order: Int): TreeMap<Int, Int> {
        var order = order
        var pagerIndex = pagerIndex
        LogUtils.v(TAG, "setLeftPageInfoWhenReverse(), currentIndex= $pagerIndex, order= $order")
        val pageSize = getPDFPagesCount()
        // Stops at position 0 or at the old first key minus the page count, whichever is higher.
        val nextPageMinIndex = (if (pageOrders.isEmpty()) primaryIndex else pageOrders.firstKey()) - pageSize
        val pageInfo = TreeMap<Int, Int>()
        pagerIndex--
        while (pagerIndex >= 0 && pagerIndex >= nextPageMinIndex) {
            order = getNextOrder(order)
            pageInfo[pagerIndex] = order
            pagerIndex--
        }
        return pageInfo
    }

    /**
     * Same bounds as setLeftPageInfoWhenReverse, but each step moves to the previous order.
     */
    private fun setLeftPageInfo(pagerIndex: Int, order: Int): TreeMap<Int, Int> {
        var order = order
        var pagerIndex = pagerIndex
        LogUtils.v(TAG, "setLeftPageInfo(), currentIndex= $pagerIndex, order= $order")
        val pageSize = getPDFPagesCount()
        val nextPageMinIndex = (if (pageOrders.isEmpty()) primaryIndex else pageOrders.firstKey()) - pageSize
        val pageInfo = TreeMap<Int, Int>()
        pagerIndex--
        while (pagerIndex >= 0 && pagerIndex >= nextPageMinIndex) {
            order = getPreviousOrder(order)
            pageInfo[pagerIndex] = order
            pagerIndex--
        }
        return pageInfo
    }

    private fun getTwoPageNumbersWithoutMeta(order: Int): IntArray {
        // findFragment also refreshes the fragment's info and zoom. The fragment's 0-based pages
        // are turned into 1-based numbers; -1, -1 is returned when no PDF page fragment is
        // recorded for the order.
        val fragment = findFragment(order)
        if (fragment is PDFPageFragment) {
            val pages = fragment.leftAndRightPages
            pages[0] = pages[0] + 1
            pages[1] = pages[1] + 1
            return pages
        }
        return intArrayOf(-1, -1)
    }

    fun getTwoPageNumbers(order: Int): IntArray {
        if (meta == null) {
            return getTwoPageNumbersWithoutMeta(order)
        }
        // Treats keys 0 until size as orders and collects those on the same spread as order; the
        // first match becomes left and the last match becomes right.
        val size = doubleOrderToPagerIndexMap.size()
        val pageIndex = doubleOrderToPagerIndexMap.get(order)
        var leftOrder = -1
        var rightOrder = -1
        for (i in 0 until size) {
            if (doubleOrderToPagerIndexMap.get(i) == pageIndex) {
                if (leftOrder == -1) {
                    leftOrder = i
                } else {
                    rightOrder = i
                }
            }
        }
        var left = -1
        var right = -1
        if (leftOrder >= 0) {
            val d = orderToDetailMap[leftOrder]
            left = d!!.userPageNumberForDouble
        }
        if (rightOrder >= 0) {
            val d = orderToDetailMap[rightOrder]
            right = d!!.userPageNumberForDouble
        }
        // A spread holding only page number 1 becomes (-1, 1), so that page sits on the right;
        // reversed it becomes (1, -1).
        if (left == 1 && right == -1) {
            right = left
            left = -1
        }

        if (isReverse) {
            return intArrayOf(right, left)
        }
        return intArrayOf(left, right)
    }

    /**
     * 類型為video代表此頁為影片
     */
    fun isVideoPage(order: Int): Boolean {
        // Only a detail whose type is "video" counts; without meta or detail the result is false.
        if (meta != null) {
            val d = orderToDetailMap[order]
            if (d != null) {
                return "video" == d.type
            }
        }
        return false
    }

    fun isShareableVideoPage(order: Int): Boolean {
        if (meta != null) {
            val d = orderToDetailMap[order]
            if (d != null) {
                return d.isShare
            }
        }
        return false
    }

    /**
     * This getter and the ones around it return null or false when meta or the order's detail is
     * missing.
     */
    fun getVideoUrl(order: Int): String? {
        if (meta != null) {
            val d = orderToDetailMap[order]
            if (d != null) {
                return d.url
            }
        }
        return null
    }

    fun getVideoTitle(order: Int): String? {
        if (meta != null) {
            val d = orderToDetailMap[order]
            if (d != null) {
                return d.title
            }
        }
        return null
    }

    fun getVideoId(order: Int): String? {
        if (meta != null) {
            val d = orderToDetailMap[order]
            if (d != null) {
                return d.id
            }
        }
        return null
    }

    /**
     * Details store 1-based pageNo, so pageNo 5 returns 4. The order itself is returned when meta
     * or the detail is missing, or when reading pageNo throws.
     */
    fun getPDFPageNumber(order: Int): Int {
        if (meta != null) {
            val d = orderToDetailMap[order]
            if (d != null) {
                val pageNo: Int
                try {
                    pageNo = d.pageNo
                } catch (e: Exception) {
                    e.printStackTrace()
                    return order
                }

                return pageNo - 1
            }
        }
        return order
    }

    /**
     * Without meta every order counts as a PDF page; with meta only details of type "page" do, and
     * a missing detail gives false.
     */
    fun isPDFPage(order: Int): Boolean {
        if (meta != null) {
            val d = orderToDetailMap[order]
            if (d != null) {
                return "page" == d.type
            }
        } else {
            return true
        }
        return false
    }

    /**
     * 由PDF本身頁面轉換成viewpager頁面
     */
    fun getOrderFromPDFPage(pageNo: Int): Int {
        // pageNo is 0-based; without meta order and page are the same. A page with no matching
        // detail is cached as order 0.
        var order = 0
        if (meta == null) {
            return pageNo
        }
        if (pdfPageToOrderMap.containsKey(pageNo)) {
            order = pdfPageToOrderMap[pageNo]!!
        } else {
            val details = meta!!.details
            for (d in details!!) {
                if ("page" == d.type && d.pageNo - 1 == pageNo) {
                    order = d.order
                    break
                }
            }

            pdfPageToOrderMap[pageNo] = order
        }
        return order
    }

    /**
     * Double mode without meta and 9 pages: order 7 is odd and 8 >= 8, so it is last; order 6 is
     * even and 6 < 8, so it is not.
     */
    fun isLast(order: Int): Boolean {
        if (pageMode == PDFPagesView.PageMode_Single) {
            return order >= getPDFPagesCount() - 1
        } else {
            val pdfPageCount = getPDFPagesCount()
            if (meta == null) {
                //最後一張單頁或整個雙頁都算
                return if (order % 2 == 1) {
                    order + 1 >= pdfPageCount - 1
                } else order >= pdfPageCount - 1
            } else {
                val pagerIndex = doubleOrderToPagerIndexMap.get(order)
                // Also last when order and order + 1 share a spread and order + 1 reaches the
                // final order, so the left page of the final spread counts too.
                val lastPage = pagerIndex == doubleOrderToPagerIndexMap.get(order + 1) && order + 1 >= pdfPageCount - 1
                return order >= pdfPageCount - 1 || lastPage
            }
        }
    }

    /**
     * 將detail轉成左右頁數字編號
     */
    private fun calculatePDFTwoPages(detail: Detail?, order: Int): IntArray {
        // Returns 0-based pages, with -1 for none. Without a detail, single mode gives (order,
        // -1). Double mode pairs an even order with the one before it and an odd order with the
        // one after it while in range: order 0 gives (-1, 0), order 4 with 10 pages gives (3, 4),
        // and order 9 gives (9, -1).
        var leftPage = -1
        var rightPage = -1
        if (detail == null) {
            if (pageMode == PDFPagesView.PageMode_Single) {
                leftPage = order
            } else {
                leftPage = if (order % 2 == 0) order - 1 else order
                try {
                    if (leftPage < pagesProvider!!.pageCount - 1) rightPage = leftPage + 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return intArrayOf(leftPage, rightPage)
        }

        try {
            // A spread that is missing or empty, or a lookup that throws, gives (-1, -1).
            val pagerIndex = doubleOrderToPagerIndexMap.get(detail.order)
            //找到雙頁的order
            val pageDetailList = doublePagerToDetailsMap[pagerIndex]
            if (pageDetailList == null || pageDetailList.isEmpty()) {
                leftPage = -1
                return intArrayOf(leftPage, rightPage)
            }

            leftPage = pageDetailList[0].pageNo - 1
            if (pageDetailList.size >= 2) {
                try {
                    rightPage = pageDetailList[1].pageNo - 1
                } catch (e: Exception) {
                    e.printStackTrace()
                    return intArrayOf(leftPage, rightPage)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            leftPage = -1
            return intArrayOf(leftPage, rightPage)
        }

        try {
            // In single mode left is replaced by this detail's own page, while right keeps the
            // spread's second page if it found one.
            if (pageMode == PDFPagesView.PageMode_Single) leftPage = detail.pageNo - 1
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return intArrayOf(leftPage, rightPage)
    }

    /**
     * Snapshots the adapter's current settings; later changes reach an existing fragment only
     * through resetPageInfo or the setters in findFragment. The fragment type stays null for
     * orders without a detail.
     */
    private fun createInfo(detail: Detail?, order: Int): PageFragmentInfo {
        val pages = calculatePDFTwoPages(detail, order)
        val info = PageFragmentInfo()
        info.setOrder(order)
        info.setDeliverID(deliverID)
        info.setFragmentType(null)
        info.setPage1(pages[0])
        info.setPage2(pages[1])
        info.setOrientation(orientation)
        info.setPageMode(pageMode)
        info.setIsReverse(isReverse)
        info.setIsSinglePage(isSinglePage)
        info.setIsPreview(isPreview)
        info.setIsMonthTrial(isMonthTrial)
        info.setIsSubscribe(isSubscribe)
        info.setZoomLevel(zoomLevel)
        info.setOffsetLeft(offsetLeft)
        info.setOffsetTop(offsetTop)
        info.setLandscapeDragX(landscapeDragX)
        info.setPagesProvider(pagesProvider)
        info.setBookTitle(bookTitle)
        info.setSavedState(orderToPlayerState[order])
        if (detail != null) {
            info.setFragmentType(detail.type)
            info.setVideoTitle(detail.title)
            info.setVideoDesc(detail.content)
            info.setVideoUrl(detail.url)
            info.setVideoId(detail.id)
        }
        return info
    }

    fun setShowLastPageHandler(showLastPageHandler: Handler?) {
        // instantiateItem attaches this handler only to the fragment of the last order.
        this.showLastPageHandler = showLastPageHandler
    }

    fun isFirst(order: Int): Boolean {
        // Any order at or below 0 counts, including the negative orders the fill can place on the
        // left.
        return order <= 0
    }

    companion object {
        private val TAG = "PDFPagerAdapter"
    }
}
