/*
 * Hosts the PDF reader's navigation panel, which shows either a table-of-contents list
 * (PDFTOCFragment) or a thumbnail view (PDFThumbFragment) in one child container. Book id, TOC and
 * thumbnail lists, current and total pages and reading direction are read from a Bundle into
 * fields, then repacked into a fresh Bundle for whichever child gets created. A toggle switch
 * picks the child and stores the choice in a companion flag shared by every instance, but an empty
 * TOC always forces thumbnails. After creation, the host pushes changes through updateData and
 * updateFocusedPage, which reach the live child by fragment tag, trying the TOC tag first.
 */
package com.ixvinix.myBook.readingmode.pdf.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.databinding.FragmentReadingModePdfNavigationBinding
import com.ixvinix.myBook.readingmode.pdf.listener.OnNavigationItemClickListener
import com.ixvinix.myBook.readingmode.pdf.listener.OnTocFocusedChangedListener
import com.ixvinix.myBook.readingmode.pdf.listener.OnTocUpdatedListener

class PDFNavigationFragment : Fragment() {
    /**
     * 顯示TOC、縮圖
     */
    private val vb get() = _vb!!
    /**
     * Set in onCreateView and cleared in onDestroyView; vb throws if used outside that window.
     */
    private var _vb: FragmentReadingModePdfNavigationBinding? = null

    // 當前檢閱到的頁數
    private var currentPage = 0

    // 書本編號
    private var deliverId: String? = null

    // TOC、縮圖List
    private var tocList: List<TOCElement>? = null
    /**
     * Stays null when the bundle has no thumbnail entry, and is passed on to the child as is.
     */
    private var thumbnailList: List<TOCElement>? = null

    // 閱讀方向，左到右or右到左
    private var isLeftToNext = false
    private var totalPages = 0
    /**
     * Handed to each child when it is created or found again, so it must be set before the child
     * is shown.
     */
    private var onNavigationItemClickListener: OnNavigationItemClickListener? = null

    fun setOnNavigationItemClickListener(onNavigationItemClickListener: OnNavigationItemClickListener) {
        this.onNavigationItemClickListener = onNavigationItemClickListener
    }

    private fun isTocEmpty(): Boolean {
        // handleArguments substitutes an empty list for a missing TOC, so after it runs only the
        // emptiness check decides; an empty TOC forces thumbnail mode in updateFocusedFragment.
        return tocList == null || tocList!!.isEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _vb = FragmentReadingModePdfNavigationBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Pads only the top area by the system window insets, keeps its own bottom padding, and
        // returns the insets unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(vb.llReadingModePdfNavigation) { _, insets ->
            vb.flReadingModePdfNavigationTopArea.apply {
                setPadding(
                    insets.systemWindowInsetLeft,
                    insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight,
                    paddingBottom,
                )
            }

            insets
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: fields must be filled before the child is built from them, and the switch
        // is set before its listener exists, so this first isChecked does not overwrite the stored
        // choice.
        handleArguments(arguments)
        updateFocusedFragment()
        // The child's transaction commits asynchronously and may not be findable yet; a newly
        // created child already got currentPage in its bundle.
        updateFocusedPage(currentPage)
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _vb = null
    }

    /**
     * 更新TOC、縮圖ListData並設定目前頁數縮圖或選單
     *
     * @param bundle 要更新的TOC、縮圖ListData
     */
    fun updateData(bundle: Bundle) {
        // Replaces every field, so keys missing from the new bundle reset values to their defaults
        // (page 0, empty TOC).
        handleArguments(bundle)
        val fragmentManager = childFragmentManager
        // Each show method uses replace, so normally only one child sits in the container; the
        // cast requires that child to implement OnTocUpdatedListener.
        var fragment = fragmentManager.findFragmentByTag(TAG_TOC)
        if (fragment == null) {
            fragment = fragmentManager.findFragmentByTag(TAG_THUMBNAIL)
        }
        if (fragment != null) {
            (fragment as OnTocUpdatedListener).onTocUpdated(bundle)
        }
        // Re-sends the page read from the new bundle so the child's selection follows the updated
        // list.
        updateFocusedPage(currentPage)
    }

    /**
     * 設定目前頁數縮圖或選單
     *
     * @param order 目前頁數
     */
    fun updateFocusedPage(order: Int) {
        currentPage = order
        val fragmentManager = childFragmentManager
        var fragment = fragmentManager.findFragmentByTag(TAG_TOC)
        if (fragment == null) {
            fragment = fragmentManager.findFragmentByTag(TAG_THUMBNAIL)
        }
        if (fragment != null) {
            (fragment as OnTocFocusedChangedListener).onTocFocusedChanged(order)
        }
    }

    /**
     * 根據是否有TOC，是否為縮圖切換狀態顯示畫面的Fragment
     */
    fun updateFocusedFragment() {
        // Example: with an empty TOC and the stored flag false, thumbnails are shown and the
        // switch is checked; once the listener is attached, that change fires it and stores true
        // globally.
        if (isTocEmpty()) {
            setupNavigationFragment(true)
            vb.tbReadingModePdfNavigationSwitchLayout.isChecked = true
        } else {
            setupNavigationFragment(isGlobalShowThumbnail)
            vb.tbReadingModePdfNavigationSwitchLayout.isChecked = isGlobalShowThumbnail
        }
    }

    private fun setupListeners() {
        // User toggles persist in the companion flag, so later instances open in the same mode as
        // long as the TOC is non-empty.
        vb.tbReadingModePdfNavigationSwitchLayout.setOnCheckedChangeListener { _, isChecked ->
            isGlobalShowThumbnail = isChecked
            setupNavigationFragment(isChecked)
        }
    }

    /**
     * Fragment轉場處理顯示
     *
     * @param isShowThumbnail 是否顯示縮圖
     */
    private fun setupNavigationFragment(isShowThumbnail: Boolean) {
        val bundle = Bundle().apply {
            putString("DELIVERY_ID", deliverId)
            // The casts assume ArrayList instances, which holds for lists read by handleArguments
            // through getParcelableArrayList.
            putParcelableArrayList("TOC", tocList as ArrayList<TOCElement>?)
            putParcelableArrayList("thumbnail", thumbnailList as ArrayList<TOCElement>?)
            putInt("currentPage", currentPage)
            putBoolean("leftToNext", isLeftToNext)
            putInt("totalPages", totalPages)
        }

        if (isShowThumbnail) {
            showThumbnail(bundle)
        } else {
            showTOC(bundle)
        }
    }

    private fun handleArguments(arguments: Bundle?) {
        deliverId = getDeliverId(arguments)
        tocList = getTocList(arguments)
        thumbnailList = getThumbnailList(arguments)
        totalPages = getTotalPages(arguments)
        currentPage = getCurrentPage(arguments)
        isLeftToNext = getLeftToNext(arguments)
    }

    private fun getDeliverId(bundle: Bundle?): String? {
        return bundle?.getString("DELIVERY_ID")
    }

    private fun getTocList(bundle: Bundle?): ArrayList<TOCElement> {
        // A missing TOC becomes an empty list rather than null.
        return bundle?.getParcelableArrayList("TOC") ?: arrayListOf()
    }

    private fun getThumbnailList(bundle: Bundle?): List<TOCElement>? {
        return bundle?.getParcelableArrayList("thumbnail")
    }

    private fun getCurrentPage(bundle: Bundle?): Int {
        // Defaults to 0 both when the bundle is null and when the key is absent.
        return bundle?.getInt("currentPage", 0) ?: 0
    }

    private fun getTotalPages(bundle: Bundle?): Int {
        return bundle?.getInt("totalPages", 0) ?: 0
    }

    private fun getLeftToNext(bundle: Bundle?): Boolean {
        return bundle?.getBoolean("leftToNext", false) ?: false
    }

    private fun showThumbnail(bundle: Bundle) {
        val fragmentManager = childFragmentManager
        // An existing thumbnail child keeps its view and arguments and only has its click listener
        // rebound, so new data must reach it through onTocUpdated.
        if (fragmentManager.findFragmentByTag(TAG_THUMBNAIL) == null) {
            PDFThumbFragment.newInstance().apply {
                arguments = bundle
                setOnNavigationItemClickListener(onNavigationItemClickListener)
            }.also { fragment ->
                fragmentManager.beginTransaction().apply {
                    replace(
                        R.id.fl_reading_mode_pdf_navigation_container,
                        fragment,
                        TAG_THUMBNAIL,
                    )
                    // Lets the switch go through even after state has been saved, at the cost that
                    // the change can be lost if that saved state is restored.
                    commitAllowingStateLoss()
                }
            }
        } else {
            val fragment = fragmentManager.findFragmentByTag(TAG_THUMBNAIL) as PDFThumbFragment?
            fragment!!.setOnNavigationItemClickListener(onNavigationItemClickListener)
        }
    }

    private fun showTOC(bundle: Bundle) {
        val fragmentManager = childFragmentManager
        // Same create-or-rebind logic as showThumbnail, applied to the TOC fragment and its tag.
        if (fragmentManager.findFragmentByTag(TAG_TOC) == null) {
            PDFTOCFragment.newInstance().apply {
                arguments = bundle
                setOnNavigationItemClickListener(onNavigationItemClickListener)
            }.also { fragment ->
                fragmentManager.beginTransaction().apply {
                    replace(R.id.fl_reading_mode_pdf_navigation_container, fragment, TAG_TOC)
                    commitAllowingStateLoss()
                }
            }
        } else {
            val fragment = fragmentManager.findFragmentByTag(TAG_TOC) as PDFTOCFragment?
            fragment!!.setOnNavigationItemClickListener(onNavigationItemClickListener)
        }
    }

    /**
     * The tags are also the lookup keys in updateData and updateFocusedPage; as a companion
     * member, the thumbnail flag lasts for the process and is shared by every instance.
     */
    companion object {
        fun newInstance(): PDFNavigationFragment {
            return PDFNavigationFragment()
        }

        private const val TAG_TOC = "toc"
        private const val TAG_THUMBNAIL = "thumbnail"

        /**
         * 為了保留使用者曾經點選切換縮圖，做全域變數
         */
        private var isGlobalShowThumbnail = false
    }
}
