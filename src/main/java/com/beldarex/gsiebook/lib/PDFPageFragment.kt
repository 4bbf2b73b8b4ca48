/*
 * Shows one reading position of a PDF (one page, or two pages when currentPage2 is set) in a
 * fragment that wraps a PDFPagesView. Its state comes from the argument Bundle read in onCreate,
 * and later from resetPageInfo and the setters. Each setter stores its value and also pushes it to
 * the view when the view exists, so values set before onCreateView are applied once the view is
 * built. The view reports drag, zoom and drawing events through PDFPagesObserver. The fragment
 * passes them on to the host's PageActionListener and re-enables the pager only when the view is
 * at best fit.
 */
package com.beldarex.gsiebook.lib

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.beldarex.gsiebook.PDFPagesProvider
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.pdf.R

class PDFPageFragment : PageFragment(), PDFPagesObserver {

    /**
     * Can be set before the view exists; onCreateView hands it to the view.
     */
    private var pagesProvider: PagesProvider? = null

    private var page: PDFPagesView? = null
    private var loadingProgressBar: ProgressBar? = null

    private var deliverID: String? = null
    var currentPage: Int = 0
        private set
    /**
     * Defaults to -1 when the argument is absent, while currentPage defaults to 0.
     */
    private var currentPage2: Int = -1
    private var orientation = 1
    private var pageMode = PDFPagesView.PageMode_Single
    private var isLeftToNext: Boolean = false
    private var isSinglePage: Boolean = false
    /**
     * Used by isBestFit only while there is no view: 1000f or 0f count as best fit.
     */
    private var zoomLevel: Float = 1000f
    private var offsetLeft: Float = 0.toFloat()
    private var offsetTop: Float = 0.toFloat()
    private var landscapeDragX: Float = 0.toFloat()
    private var visibleToUser: Boolean = false

    private var order: Int = 0

    override fun getOrder(): Int = order

    override fun setOrder(order: Int) {
        this.order = order
    }

    /**
     * True from onZooming until onFinishZooming.
     */
    var isZooming: Boolean = false
        private set

    override fun getFragmentType(): String = "page"

    /**
     * With a view, asks the view itself. Without one, uses the stored zoom: for example, a Bundle
     * with no zoom key gives 0f, which is treated like 1000f.
     */
    override fun isBestFit(): Boolean = if (page != null) {
            page!!.bBestFit()
        } else {
            // without a page view, fall back to the stored zoom level
            zoomLevel == 1000f || zoomLevel == 0f
        }

    override fun isVisibleToUser(): Boolean = this.visibleToUser

    val leftAndRightPages: IntArray
        get() = if (page != null) {
            // Throws if the view returns null for its pair. Without a view, both slots are -1.
            page!!.leftAndRightPages!!
        } else intArrayOf(-1, -1)

    private var pageActionListener: PageActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host must implement PageActionListener. The cast failure is rethrown with the
            // host named in the message.
            this.pageActionListener = context as PageActionListener
        } catch (cce: ClassCastException) {
            throw ClassCastException("$context must implement PageActionListener")
        }

    }

    // for API lower than 23, onAttach(Context context) does not invoke, so we need this version
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        try {
            this.pageActionListener = activity as PageActionListener
        } catch (cce: ClassCastException) {
            throw ClassCastException("$activity must implement PageActionListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.v(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        // A retained instance keeps these fields across configuration changes. onCreate then does
        // not run again, but onCreateView does and re-applies them.
        retainInstance = true
        // Requires arguments before onCreate. A fragment made only by newInstance has none, so
        // this line throws for it.
        handleArguments(arguments!!)
        // Replaces the orientation read from the Bundle with the current configuration.
        initVariables()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.v(TAG, "enter onCreateView(), currentPage= $currentPage")
        val pdfLayout = inflater
            .inflate(R.layout.twm_pdf_page_view, container, false) as ViewGroup
        loadingProgressBar = pdfLayout
            .findViewById<View>(R.id.pb_reading_mode_pdf_page) as ProgressBar

        page = pdfLayout.findViewById<View>(R.id.beldarex_pdf_view) as PDFPagesView
        // Copies every stored field into the new view, so a view rebuilt after rotation keeps zoom
        // and pan.
        page!!
            .setPages(currentPage, currentPage2)
        page!!.setZoom(zoomLevel)
        page!!.setIsSinglePage(isSinglePage)
        page!!.setLeftToNext(isLeftToNext)
        // Runs again here because a retained instance skips onCreate. This makes the view get the
        // orientation after a rotation, not the stale one.
        initVariables()
        page!!.setOrientation(orientation)
        page!!.setPageMode(pageMode)
        page!!.setPageLeft(offsetLeft)
        page!!.setPageTop(offsetTop)
        page!!.setLandscapeDragX(landscapeDragX)
        // Makes this fragment receive the view's drag, zoom and drawing callbacks.
        page!!.setPagesObserver(this)
        page!!.pagesProvider = pagesProvider
        page!!.setShowLastPageHandler(showLastPageHandler)

        registerForContextMenu(page!!)

        LogUtils.v(TAG, "exit onCreateView()")

        return pdfLayout
    }

    override fun onResume() {
        LogUtils.v(TAG, "onResume(), page= " + page!!.currentPage)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (page != null) {
            // Releases the view's bitmaps. The null check covers a fragment whose view was never
            // created.
            page!!.reCycleBitmaps()
        }
    }

    private fun handleArguments(args: Bundle) {
        LogUtils.v(TAG, "enter handleArguments()")

        // A missing key gives 0 for ints, 0f for floats and false for booleans. The exception is
        // currentPage2, which gets -1.
        order = args.getInt(KEY_ORDER, 0)
        deliverID = args.getString(KEY_DELIVER_ID)
        currentPage = args.getInt(KEY_CURRENT_PAGE_1)
        currentPage2 = args.getInt(KEY_CURRENT_PAGE_2, -1)
        orientation = args.getInt(KEY_ORIENTATION)
        pageMode = args.getInt(KEY_PAGE_MODE)
        isLeftToNext = args.getBoolean(KEY_IS_LEFT_TO_NEXT)
        isSinglePage = args.getBoolean(KEY_IS_SINGLE_PAGE)
        zoomLevel = args.getFloat(KEY_ZOOM_LEVEL)
        offsetLeft = args.getFloat(KEY_OFFSET_LEFT)
        offsetTop = args.getFloat(KEY_OFFSET_TOP)
        landscapeDragX = args.getFloat(KEY_LANDSCAPE_DRAG_X)

        LogUtils.v(TAG, "exit handleArguments(), currentPage1= $currentPage, currentPage2= $currentPage2")
    }

    private fun initVariables() {
        this.orientation = resources.configuration.orientation
    }

    fun hasPDFPagesProvider(): Boolean {
        return this.pagesProvider != null
    }

    /**
     * The factory calls this before the view exists, so then the value is only stored. When a view
     * exists, the pages are set again before the provider is swapped, and a redraw is posted.
     */
    fun setPDFPagesProvider(pagesProvider: PagesProvider?) {
        LogUtils.v(TAG, "enter setPDFPagesProvider(), currentPage= $currentPage")
        this.pagesProvider = pagesProvider
        if (page != null) {
            page!!.setPages(currentPage, currentPage2)
            page!!.pagesProvider = pagesProvider

            // force the page view to reload its bitmaps
            page!!.postInvalidate()
        }
        LogUtils.v(TAG, "exit setPDFPagesProvider()")
    }

    /**
     * Like the three setters below, it stores the value so a later onCreateView uses it, and
     * updates a live view at once.
     */
    fun setZoomLevel(zoomLevel: Float) {
        this.zoomLevel = zoomLevel
        if (page != null) {
            page!!.setZoom(zoomLevel)
        }
    }

    fun setPageOffsetLeft(pageLeft: Float) {
        this.offsetLeft = pageLeft
        page?.setPageLeft(pageLeft)
    }

    fun setPageOffsetTop(pageTop: Float) {
        this.offsetTop = pageTop
        page?.setPageTop(pageTop)
    }

    fun setLandscapeDragX(landscapeDragX: Float) {
        this.landscapeDragX = landscapeDragX
        page?.setLandscapeDragX(landscapeDragX)
    }

    override fun resetPageScaling() {
        if (page != null) {
            page!!.resetPageScaling()
        }
    }

    /**
     * Reuses this fragment for another position. Zoom and pan offsets are kept, not taken from
     * info.
     */
    override fun resetPageInfo(info: PageFragmentInfo) {
        order = info.order
        deliverID = info.deliverID
        currentPage = info.page1
        currentPage2 = info.page2
        orientation = info.orientation
        pageMode = info.pageMode
        isLeftToNext = info.isReverse
        isSinglePage = info.isSinglePage
        pagesProvider = info.pagesProvider

        if (page != null) {
            page!!.setPages(currentPage, currentPage2)
            page!!.setOrientation(orientation)
            page!!.setPageMode(pageMode)
            page!!.setLeftToNext(isLeftToNext)
            page!!.setIsSinglePage(isSinglePage)
            page!!.pagesProvider = info.pagesProvider
        }
    }

    /**
     * Posts a redraw and asks the host to update the bookmark and annotation buttons for this
     * order. The pager is re-enabled only if the fragment is shown and at best fit.
     */
    override fun refresh() {
        if (page != null) {
            page!!.postInvalidate()
        }

        if (pageActionListener != null) {
            pageActionListener!!.displayBookmarkButton(order)
            pageActionListener!!.displayAnnotationButton(order)
            if (isVisible && isBestFit) {
                pageActionListener!!.enableViewPager()
            }
        }
    }

    override fun becomeVisibleToUser() {
        LogUtils.v(TAG, "becomeVisibleToUser(), currentPage= $currentPage")
        this.visibleToUser = true

        // Records this page as current in PDFPagesProvider before refreshing.
        PDFPagesProvider.setCurrentPage(currentPage)

        refresh()
    }

    /**
     * Clears the pan state, both stored and in the view, so the page is unpanned when it comes
     * back. Zoom is kept.
     */
    override fun becomeInvisibleToUser() {
        LogUtils.v(TAG, "becomeInvisibleToUser(), currentPage= $currentPage")
        this.visibleToUser = false
        setPageOffsetLeft(0f)
        setPageOffsetTop(0f)
        setLandscapeDragX(0f)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun isControlPanelOn(): Boolean {
        return false
    }

    override fun onPageChange(aNewPage: Int, totalPage: Int) {
    }

    override fun toggleControl(mode: Int) {
        // This and the callbacks below require onAttach to have set the listener, and most also
        // require the view.
        pageActionListener!!.toggleControl(mode)
    }

    override fun onDragPageView() {
        // Stops the pager from taking the drag as a swipe, so the drag pans the page.
        pageActionListener!!.disableViewPager()
    }

    override fun onFinishDragPageView() {
        // Sends the final offsets to the host. Swiping comes back only at best fit, so a zoomed
        // page keeps panning.
        pageActionListener!!.onDragDone(page!!.pageLeft, page!!.pageTop, page!!.landscapeDragX)

        if (page!!.bBestFit()) {
            pageActionListener!!.enableViewPager()
        }
    }

    override fun onRenderingProgressStart() {}

    override fun onRenderingProgressEnd() {}

    override fun onDrawing() {
        // Shows the spinner while the view draws. onFinishDrawing hides it again.
        loadingProgressBar!!.visibility = View.VISIBLE
    }

    override fun onFinishDrawing() {
        loadingProgressBar!!.visibility = View.GONE

        if (page!!.bBestFit()) {
            pageActionListener!!.enableViewPager()
        }
    }

    override fun onZooming() {
        // Disables the pager for the length of the pinch.
        this.isZooming = true
        pageActionListener!!.onZooming()
        pageActionListener!!.disableViewPager()
    }

    override fun onFinishZooming(zoomLevel: Float) {
        this.isZooming = false
        // Sends the offsets before the zoom level, as onFinishDragPageView does.
        pageActionListener!!.onDragDone(page!!.pageLeft, page!!.pageTop, page!!.landscapeDragX)
        pageActionListener!!.onZoomChanged(zoomLevel)
        if (page!!.bBestFit()) {
            pageActionListener!!.enableViewPager()
        }
    }

    override fun onZoomBestFit(bFit: Boolean) {}

    override fun onRenderingException(reason: RenderingException) {
    }

    override fun hasBookmark(): Boolean {
        return false
    }

    override fun hasAnnotation(): Boolean {
        return false
    }

    override fun disableFirstPage() {}

    override fun disableLastPage() {}

    override fun getLastPage(iWidth: Int, iHeight: Int): Bitmap? {
        return null
    }

    companion object {
        private const val TAG = "PDFPageFragment"

        const val KEY_CURRENT_PAGE_1 = "currentPage1"
        const val KEY_CURRENT_PAGE_2 = "currentPage2"
        const val KEY_DELIVER_ID = "deliverID"
        const val KEY_ORIENTATION = "orientation"
        const val KEY_PAGE_MODE = "pageMode"
        const val KEY_IS_LEFT_TO_NEXT = "isLeftToNext"
        const val KEY_IS_SINGLE_PAGE = "isSinglePage"
        const val KEY_ORDER = "order"
        const val KEY_ZOOM_LEVEL = "zoomLevel"
        const val KEY_OFFSET_LEFT = "offsetLeft"
        const val KEY_OFFSET_TOP = "offsetTop"
        const val KEY_LANDSCAPE_DRAG_X = "landscapeDragX"

        /**
         * Sets only the order. Arguments have to be supplied separately, as the factory does.
         */
        fun newInstance(order: Int): PDFPageFragment {
            val fragment = PDFPageFragment()
            fragment.order = order
            return fragment
        }
    }
}
