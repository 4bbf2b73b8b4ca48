/*
 * Hosts the EPUB book profile screen by giving the InternalBookProfileActivity base its three tab
 * fragments: a bookmark manager, an underline manager and a general book profile page. Both
 * manager fragments report deletions through listeners that store a reload flag in the inherited
 * reloadWebView field, and doBack hands that flag back to the caller as an activity result. sendGA
 * turns the tapped tab's title into an analytics screen name and action before sending the hit.
 */
package com.ixvinix.myBook.readingmode.epub.profile.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.readingmode.common.activity.InternalBookProfileActivity
import com.ixvinix.myBook.readingmode.common.ui.fragment.BookProfileFragment
import com.ixvinix.myBook.readingmode.epub.R
import com.ixvinix.myBook.readingmode.epub.profile.fragment.EpubBookmarkManageFragment
import com.ixvinix.myBook.readingmode.epub.profile.fragment.EpubUnderlineManageFragment
import com.ixvinix.mybook.api.bean.JsonBookProfile

class EpubInternalBookProfileActivity : InternalBookProfileActivity() {

    /**
     * Kept between sendGA calls: when a tab title matches none of the three known tabs, the values
     * from the previous call are sent again, or null on the first call.
     */
    private var gaScreenName: String? = null
    private var gaAction: String? = null
    private var gaLabel: String? = null

    override fun generateFirstFragment(): Fragment {
        val fragment = EpubBookmarkManageFragment.newInstance()
        fragment.setDeleteBookmarkListener(deleteBookmarkListener)

        return fragment
    }

    /**
     * Each completion overwrites the flag, so the last deletion's reload value wins; a true
     * followed by a false leaves it false.
     */
    private val deleteBookmarkListener = object : EpubBookmarkManageFragment.DeleteBookmarkListener {
        override fun onComplete(reload: Boolean) {
            reloadWebView = reload
        }
    }

    override fun generateSecondFragment(): Fragment {
        val fragment = EpubUnderlineManageFragment.newInstance()
        fragment.setDeleteUnderlineListener(deleteUnderlineListener)

        return fragment
    }

    private val deleteUnderlineListener = object : EpubUnderlineManageFragment.DeleteUnderlineListener {
        override fun onComplete(reload: Boolean) {
            reloadWebView = reload
        }
    }

    override fun generateThirdFragment(bookProfile: JsonBookProfile?): Fragment {
        return BookProfileFragment.newInstance(bookProfile)
    }

    /**
     * These base-class callbacks take no action on this screen.
     */
    override fun onSummaryFragmentAttach() {
    }
    override fun onOpenBook(isTrialBook: Boolean) {
    }
    override fun onClickPurchase(isAllowedToSell: Boolean) {
    }

    /**
     * The caller reads the "reloadWebView" extra to decide whether to reload its page; the result
     * code is always RESULT_OK.
     */
    override fun doBack() {
        val intent = Intent()
        intent.putExtra("reloadWebView", reloadWebView)
        setResult(RESULT_OK, intent)
    }

    override fun sendGA(tabTitle: String?, deliverId: String?, ga_bookInfo: String?, ga_category: String?) {
        // Titles are matched against localized strings, so the bookmark tab yields a screen name
        // of the book info title, a slash, then the tab title.
        if (tabTitle == getString(R.string.reading_mode_common_book_profile_tab_bookmark)) {
            gaAction = getString(R.string.event_action_clickBookmarkTab)
            gaScreenName = getString(R.string.core_book_profile_tab_book_info) + "/" + tabTitle
        } else if (tabTitle == getString(R.string.reading_mode_common_book_profile_tab_underline)) {
            gaAction = getString(R.string.event_action_clickHighlightTab)
            gaScreenName = getString(R.string.core_book_profile_tab_book_info) + "/" + tabTitle
        } else if (tabTitle == getString(R.string.core_book_profile_tab_book_info)) {
            gaAction = getString(R.string.event_action_clickProfileTab)
            gaScreenName = tabTitle
        }

        AnalyticsUtil.sendGAHitEvent(applicationContext, gaScreenName, "", ga_category, gaAction, gaLabel, 0)
    }
}
