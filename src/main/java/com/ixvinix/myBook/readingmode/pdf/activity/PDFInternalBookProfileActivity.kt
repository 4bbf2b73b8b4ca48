/*
 * Backs the PDF book profile screen, which has three tabs: bookmarks, annotations and book info.
 * The purchase, open and summary hooks do nothing. readBundleData copies the table of contents,
 * its page indexes, a page-to-order map and an order-to-category map from the launching intent
 * into fields. The bookmark and annotation fragments then get those fields in their arguments
 * under the same keys, so until readBundleData runs they receive null entries. sendGA turns the
 * chosen tab title into an analytics action and screen name, then sends one hit.
 */
package com.ixvinix.myBook.readingmode.pdf.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.beldarex.gsiebook.OutlineItem
import com.ixvinix.myBook.core.bean.PDFContentMeta
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.readingmode.common.activity.InternalBookProfileActivity
import com.ixvinix.myBook.readingmode.common.ui.fragment.BookProfileFragment
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFAnnotationManageFragment
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFBookmarkManageFragment
import com.ixvinix.mybook.api.bean.Category
import com.ixvinix.mybook.api.bean.JsonBookProfile

class PDFInternalBookProfileActivity : InternalBookProfileActivity() {

    /**
     * Set only by readBundleData, and left null when the intent lacks the matching extra.
     */
    private var tocList: java.util.ArrayList<OutlineItem>? = null
    private var tocPageIndexes: java.util.ArrayList<Int>? = null
    private var pdfPageToOrder: HashMap<Int, Int>? = null
    private var orderToCategory: HashMap<Int, Category>? = null

    /**
     * These are kept as fields. When sendGA gets a tab title that matches no branch, it sends
     * again the action and screen name from the previous call.
     */
    private var gaAction: String? = null
    private var gaScreenName: String? = null
    private var gaLabel: String? = null

    override fun onClickPurchase(isAllowedToSell: Boolean) {
        // do nothing
    }

    override fun onOpenBook(isTrialBook: Boolean) {
        // do nothing
    }

    override fun readBundleData() {
        tocList = getTOC(intent)
        tocPageIndexes = getTOCIndex(intent)
        pdfPageToOrder = getPdfPageToOrder(intent)
        orderToCategory = getOrderToCategory(intent)
    }

    /**
     * The titles sit at indexes 0, 1 and 2, in the same order as the first, second and third
     * fragment generators below.
     */
    override fun getTabTitles(): List<String> {
        val tabNames: MutableList<String> = ArrayList()
        tabNames.add(0, getString(R.string.reading_mode_common_book_profile_tab_bookmark))
        tabNames.add(1, getString(R.string.reading_mode_common_book_profile_tab_annotation))
        tabNames.add(2, getString(R.string.core_book_profile_tab_book_info))
        return tabNames
    }

    override fun generateFirstFragment(): Fragment {
        val fragment = PDFBookmarkManageFragment.newInstance()
        // Reuses any arguments newInstance already set, so the keys below are added to them rather
        // than replacing them.
        val bundle = fragment.arguments ?: Bundle()
        bundle.putString("DELIVERY_ID", this.deliverId)
        bundle.putString("TITLE", intent.getStringExtra("TITLE"))
        // The keys match the ones read from the intent, so the fragment gets the activity's
        // navigation data unchanged.
        bundle.putParcelableArrayList("TOC", tocList)
        bundle.putIntegerArrayList("TOC_PIndex", tocPageIndexes)
        bundle.putSerializable("pdfPageToOrder", pdfPageToOrder)
        bundle.putSerializable("pdfOrderToCategory", orderToCategory)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Builds the same arguments as the bookmark tab, so both lists can resolve pages against the
     * same contents and category maps.
     */
    override fun generateSecondFragment(): Fragment {
        val fragment = PDFAnnotationManageFragment.newInstance()
        val bundle = fragment.arguments ?: Bundle()
        bundle.putString("DELIVERY_ID", this.deliverId)
        bundle.putString("TITLE", intent.getStringExtra("TITLE"))
        bundle.putParcelableArrayList("TOC", tocList)
        bundle.putIntegerArrayList("TOC_PIndex", tocPageIndexes)
        bundle.putSerializable("pdfPageToOrder", pdfPageToOrder)
        bundle.putSerializable("pdfOrderToCategory", orderToCategory)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The info tab gets only the profile and none of the contents or map data.
     */
    override fun generateThirdFragment(bookProfile: JsonBookProfile?): Fragment {
        return BookProfileFragment.newInstance(bookProfile)
    }

    override fun onSummaryFragmentAttach() {
        // do nothing
    }

    /**
     * Matches the title against the localized tab strings. For the bookmark tab, the screen name
     * is "<book info title>/<bookmark title>". For the book info tab, it is just that title.
     */
    override fun sendGA(tabTitle: String?, deliverId: String?, ga_bookInfo: String?, ga_category: String?) {
        if (tabTitle == getString(R.string.reading_mode_common_book_profile_tab_bookmark)) {
            gaAction = getString(R.string.event_action_clickBookmarkTab)
            gaScreenName = "${getString(R.string.core_book_profile_tab_book_info)}/${tabTitle}"
        } else if (tabTitle == getString(R.string.reading_mode_common_book_profile_tab_annotation)) {
            gaAction = getString(R.string.event_action_clickNoteTab)
            gaScreenName = "${getString(R.string.core_book_profile_tab_book_info)}/${tabTitle}"
        } else if (tabTitle == getString(R.string.core_book_profile_tab_book_info)) {
            gaAction = getString(R.string.event_action_clickProfileTab)
            gaScreenName = tabTitle
        }

        AnalyticsUtil.sendGAHitEvent(
            applicationContext,
            gaScreenName,
            "",
            ga_category,
            gaAction,
            gaLabel,
            0
        )
    }

    /**
     * Returns null when either the intent or its extras are missing. A missing key also gives
     * null.
     */
    private fun getTOC(intent: Intent?): java.util.ArrayList<OutlineItem>? {
        if ((intent != null) && (intent.extras != null)) {
            return intent.extras!!.getParcelableArrayList("TOC")
        }
        return null
    }

    private fun getTOCIndex(intent: Intent?): java.util.ArrayList<Int>? {
        if ((intent != null) && (intent.extras != null)) {
            return intent.extras!!.getIntegerArrayList("TOC_PIndex")
        }
        return null
    }

    /**
     * Reads the parcelable under pdfContentMeta, with the same null rules as the other getters.
     */
    private fun getPDFMeta(intent: Intent?): PDFContentMeta? {
        if ((intent != null) && (intent.extras != null)) {
            return intent.extras!!.getParcelable("pdfContentMeta")
        }
        return null
    }

    /**
     * as? returns null if the extra is not a HashMap. The key and value types are not checked at
     * this point.
     */
    private fun getPdfPageToOrder(intent: Intent?): HashMap<Int, Int>? {
        intent?.getSerializableExtra("pdfPageToOrder")?.also { serializable ->
            return serializable as? HashMap<Int, Int>
        }
        return null
    }

    /**
     * Like the page map: a value that is not a HashMap gives null.
     */
    private fun getOrderToCategory(intent: Intent?): HashMap<Int, Category>? {
        intent?.getSerializableExtra("pdfOrderToCategory")?.also { serializable ->
            return serializable as? HashMap<Int, Category>
        }
        return null
    }
}
