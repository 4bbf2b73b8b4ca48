/*
 * Logs an EPUB share at INFO, sending the deliver id, the video URL in the video-title slot, the
 * book type and the page as progress.
 */
package com.ixvinix.myBook.core.common.util.share

import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker

class EpubFacebookShare : FacebookShare() {

    override fun recordAppLog(shareInfo: ShareInfo?) {
        // Progress is the page with a percent sign, e.g. 42 gives "42%"; a null shareInfo gives
        // "null%".
        val eventParamGroup = AppLogRecordBuilder.EventBuilder()
            .setReadingDeliverId(shareInfo?.deliverId)
            .setVideoTitle(shareInfo?.videoUrl)
            .setReadingBookType(shareInfo?.gaCategory)
            .setReadingProgress("${shareInfo?.page}%")
            .build()
        AppLogTracker.recordAppLog(
            logLevel = "INFO",
            appKey = "readingMode",
            appEvent = "shareFromEpub",
            eventParamGroup = eventParamGroup
        )
    }
}
