/*
 * Builds a PDFVideoFragment whose arguments carry the entry's order, video and book metadata, plus
 * the playState and fullscreen flag restored from saved state.
 */
package com.beldarex.gsiebook.lib

import android.os.Bundle

class PDFVideoFragmentFactory : PageFragmentFactory {

    override fun createFragment(info: PageFragmentInfo): PageFragment {
        val fragment: PDFVideoFragment
        // Without saved state, playState is null and fullscreen is false.
        val savedPDFPagerState = info.savedState ?: Bundle()

        val args = Bundle()
        args.putInt("order", info.order)
        args.putString("deliverID", info.deliverID)
        args.putString("title", info.videoTitle)
        args.putString("desc", info.videoDesc)
        // The "videoId" key holds videoUrl; the CMS id goes under "cms_videoId".
        args.putString("videoId", info.videoUrl)
        args.putString("cms_videoId", info.videoId)

        args.putString("book_title", info.bookTitle)
        args.putParcelable("playState", savedPDFPagerState.getParcelable("playState"))
        args.putBoolean("isFullscreen", savedPDFPagerState.getBoolean("isFullscreen", false))

        fragment = PDFVideoFragment.newInstance(info.order)
        fragment.arguments = args
        return fragment
    }
}
