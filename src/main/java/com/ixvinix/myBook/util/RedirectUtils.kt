/*
 * Both entry points set the push-or-scheme flag first and then pick a destination. actionFCMIntent
 * checks the payload type, then opt, and only then hands did and bookcase to redirect, returning
 * whether something was opened. handleSchemeIntent reads the same keys plus the redeem code from
 * the URI. It falls back to HomeActivity when redirect opens nothing, and it finishes the calling
 * activity in every case. onBookCoverClick and goToSpecificTab are the final steps of redirect and
 * can also be called on their own.
 */
package com.ixvinix.myBook.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.ExternalBookProfileActivity
import com.ixvinix.myBook.activity.NotificationCenterActivity
import com.ixvinix.myBook.activity.NotificationDetailActivity
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.IRedirectUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import java.io.Serializable

/**
 * Opens the page a push payload or a twmebook:// link points at. Both carry the same keys: did (a
 * deliver id: its book profile), bookcase (a tab: SpecificTab name) and, for links, redeemCode
 * (the exchange page); a download notification's payload (type DOWNLOAD) opens the download page. Serializable, since WebViewActivity receives it as an extra.
 */
class RedirectUtils : IRedirectUtils, Serializable {

    /**
     * Each tab carries the HomeActivity menu item id that goToSpecificTab passes as its start
     * fragment.
     */
    enum class SpecificTab(val menuId: Int) {
        READ_RECORD(R.id.menu_my_reading_record),
        BOOK_CASE(R.id.menu_my_bookcase),
        BUY_BOOK(R.id.menu_store),
        SETTING(R.id.menu_setting);

        companion object {
            /**
             * Matches enum names ignoring case, so "book_case" gives BOOK_CASE, while "bookcase"
             * or a null name gives null.
             */
            fun of(name: String?): SpecificTab? = values().firstOrNull { it.name.equals(name, true) }
        }
    }

    override suspend fun actionFCMIntent(activity: Activity, data: PayloadData): Boolean {
        PropertiesModel.setPropertiesValue(MyBookConstants.KEY_FROM_PUSH_OR_SCHEME, true)
        // A DOWNLOAD type wins over any opt value, and opt "1" and "3" are checked before did or
        // bookcase are looked at.
        if (data.type == "DOWNLOAD") { // DownloadBookManager's notification: the download page
            activity.startActivity(Intent(activity, MainActivity::class.java).putExtra(MainActivity.KEY_GO_TO_DOWNLOAD_PAGE, 0))
            return true
        }
        if (data.opt == "1") { // as PushNavigator: the notification centre
            activity.startActivity(Intent(activity, NotificationCenterActivity::class.java))
            return true
        }
        if (data.opt == "3") return NotificationDetailActivity.launchByRid(activity, data.msgGid) // the notice's detail
        // No redeem code is passed from a push, so only did or bookcase can match; false means
        // nothing was opened.
        return redirect(activity, data.did, data.bookCase, null, AppLogTracker.LAUNCH_FROM_PUSH)
    }

    override suspend fun handleSchemeIntent(activity: Activity, uri: Uri, redirectFrom: String) {
        PropertiesModel.setPropertiesValue(MyBookConstants.KEY_FROM_PUSH_OR_SCHEME, true)
        val done = redirect(
            activity,
            uri.getQueryParameter("did"),
            uri.getQueryParameter("bookcase"),
            uri.getQueryParameter(MainActivity.KEY_REDEEM_CODE),
            redirectFrom
        )
        // Clear-top and single-top reuse a running HomeActivity, so an unmatched link still lands
        // on home.
        if (!done) activity.startActivity(Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        // Runs after either outcome, so the activity that received the link leaves the back stack.
        activity.finish()
    }

    private fun redirect(activity: Activity, deliverId: String?, tab: String?, redeemCode: String?, from: String): Boolean {
        LogUtils.d("RedirectUtils", "redirect did=$deliverId tab=$tab from=$from")
        return when {
            // Order decides: a link with did=5&bookcase=setting opens only the book profile, and a
            // redeem code beats both.
            !redeemCode.isNullOrEmpty() -> {
                activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                    putExtra(MainActivity.KEY_START_FRAGMENT, R.id.menu_redeem)
                    putExtra(MainActivity.KEY_REDEEM_CODE, redeemCode)
                    putExtra(MainActivity.KEY_FROM_REDEEM, true)
                })
                true
            }
            !deliverId.isNullOrEmpty() -> {
                // HomeActivity is started first so the book profile opens on top of it and back
                // returns to home.
                activity.startActivity(Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                onBookCoverClick(activity, deliverId, from)
                true
            }
            SpecificTab.of(tab) != null -> {
                goToSpecificTab(activity, SpecificTab.of(tab)!!)
                true
            }
            else -> false
        }
    }

    /**
     * Opens the book profile of deliverId; fromPage becomes its intent source.
     */
    fun onBookCoverClick(context: Context, deliverId: String, fromPage: String? = null) {
        val intent = Intent(context, ExternalBookProfileActivity::class.java)
        intent.putExtra("DELIVERY_ID", deliverId)
        intent.putExtra("intent_source", fromPage)
        // Starting an activity from a context that is not an Activity needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openBrowser(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("RedirectUtils", e.message, e)
        }
    }

    /**
     * Brings HomeActivity forward on the tab; extras of intent (if given) go along.
     */
    fun goToSpecificTab(activity: Activity, tab: SpecificTab, intent: Intent? = null) {
        val homeIntent = Intent(activity, HomeActivity::class.java)
        intent?.extras?.let { homeIntent.putExtras(it) }
        // Put after the copied extras, so the tab wins over a start-fragment key they may carry.
        homeIntent.putExtra(HomeActivity.KEY_START_FRAGMENT, tab.menuId)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(homeIntent)
    }
}
