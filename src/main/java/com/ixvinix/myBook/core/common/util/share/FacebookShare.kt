/*
 * Shares a link to Facebook with a ShareDialog, then sends an analytics hit and an app-log record
 * whose content each subclass defines. Both share entry points run dialog, analytics and log in
 * that order; one builds the dialog from the info's context, the other takes one from the caller.
 */
package com.ixvinix.myBook.core.common.util.share

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil

abstract class FacebookShare : Sharer() {

    override fun share(shareInfo: ShareInfo?) {
        // A non-Activity context yields no dialog, but analytics and logging still run; a null
        // shareInfo skips both.
        val activity: Activity? = shareInfo?.context as? Activity
        shareToFB(shareInfo, activity?.let { ShareDialog(it) })
        shareInfo?.let {
            sendGA(it)
            recordAppLog(it)
        }
    }

    fun share(shareInfo: ShareInfo, shareDialog: ShareDialog?) {
        shareToFB(shareInfo, shareDialog)
        sendGA(shareInfo)
        recordAppLog(shareInfo)
    }

    private fun shareToFB(shareInfo: ShareInfo?, shareDialog: ShareDialog?) {
        val context: Context? = shareInfo?.context
        // The dialog is shown only when the context is an Activity and the SDK reports that link
        // content can be shown.
        if (context is Activity && ShareDialog.canShow(ShareLinkContent::class.java)) {
            val shareUri: String? = shareInfo?.shareUri
            val content: ShareLinkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUri))
                .build()
            shareDialog?.show(content)
        }
    }

    private fun sendGA(shareInfo: ShareInfo) {
        val context: Context? = shareInfo.context
        context?.let {
            var action: String = it.getString(R.string.event_action_shareFb)
            var label: String? = shareInfo.gaLabel
            if (shareInfo.type == ShareInfo.Type.VIDEO) {
                action = it.getString(R.string.event_action_shareFbFromVideo)
                // Video shares append the video URL to the label, e.g. label "L" and video "V"
                // give "L/V".
                label = String.format("%s/%s", shareInfo.gaLabel, shareInfo.videoUrl)
            } else if (shareInfo.type == ShareInfo.Type.BOOK) {
                action = it.getString(R.string.event_action_shareFb)
            }
            AnalyticsUtil.sendGAHitEvent(
                it, "", "", shareInfo.gaCategory, action, label, 0
            )
        }
    }

    protected abstract fun recordAppLog(shareInfo: ShareInfo?)
}
