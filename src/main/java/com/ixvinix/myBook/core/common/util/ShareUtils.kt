/*
 * Builds a Facebook share from a ShareInfo through FacebookShareFactory and runs it with the given
 * dialog, doing nothing when the info or the created share is null.
 */
package com.ixvinix.myBook.core.common.util

import com.facebook.share.widget.ShareDialog
import com.ixvinix.myBook.core.common.util.share.FacebookShare
import com.ixvinix.myBook.core.common.util.share.FacebookShareFactory
import com.ixvinix.myBook.core.common.util.share.ShareInfo

object ShareUtils {

    /**
     * 分享Facebook App
     */
    fun shareToFB(shareInfo: ShareInfo?, shareDialog: ShareDialog?) {
        val fbShareFactory = FacebookShareFactory()
        val share = fbShareFactory.createShare(shareInfo) as FacebookShare?
        if (shareInfo == null || share == null) {
            return
        }
        share.share(shareInfo, shareDialog)
    }
}
