/*
 * Records a PDF-reader share in the app log at INFO under the readingMode key, choosing the event
 * by share type: video, text, or otherwise a page share. Each branch sends a different parameter
 * set.
 */
package com.ixvinix.myBook.core.common.util.share

import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker

class PdfFacebookShare : FacebookShare() {

    override fun recordAppLog(shareInfo: ShareInfo?) {
        when (shareInfo?.type) {
            // The video URL fills the video-title field, as in the EPUB log.
            ShareInfo.Type.VIDEO -> {
                val eventParamGroup = AppLogRecordBuilder.EventBuilder()
                    .setReadingDeliverId(shareInfo.deliverId)
                    .setVideoTitle(shareInfo.videoUrl)
                    .setReadingBookType(shareInfo.gaCategory)
                    .build()
                AppLogTracker.recordAppLog(
                    logLevel = "INFO",
                    appKey = "readingMode",
                    appEvent = "shareFromVideo",
                    eventParamGroup = eventParamGroup
                )
            }

            // Text shares report the chapter title instead of a page.
            ShareInfo.Type.TEXT -> {
                val eventParamGroup = AppLogRecordBuilder.EventBuilder()
                    .setReadingDeliverId(shareInfo.deliverId)
                    .setReadingChapterTitle(shareInfo.chapterTitle)
                    .setReadingBookType(shareInfo.gaCategory)
                    .build()
                AppLogTracker.recordAppLog(
                    logLevel = "INFO",
                    appKey = "readingMode",
                    appEvent = "shareFromText",
                    eventParamGroup = eventParamGroup
                )
            }

            else -> {
                // Covers any other type, a null type and a null shareInfo.
                val eventParamGroup = AppLogRecordBuilder.EventBuilder()
                    .setReadingDeliverId(shareInfo?.deliverId)
                    .setReadingFromPage((shareInfo?.page ?: 0) + 1)
                    .setReadingBookType(shareInfo?.gaCategory)
                    .build()
                AppLogTracker.recordAppLog(
                    logLevel = "INFO",
                    appKey = "readingMode",
                    appEvent = "shareFromPdf",
                    eventParamGroup = eventParamGroup
                )
            }
        }
    }
}
