/*
 * Builds a PDFPageFragment from a PageFragmentInfo. It copies each info field into the Bundle keys
 * that handleArguments reads in onCreate. The pages provider is passed straight to the fragment
 * instead of through the Bundle.
 */
package com.beldarex.gsiebook.lib

import android.os.Bundle

class PDFPageFragmentFactory : PageFragmentFactory {
    override fun createFragment(info: PageFragmentInfo): PageFragment {
        val f = PDFPageFragment.newInstance(info.order)

        // A fresh instance from newInstance is not added yet, so this branch runs for it.
        if (!f.isAdded) {
            val args = Bundle()
            args.putInt(PDFPageFragment.KEY_ORDER, info.order)
            args.putString(PDFPageFragment.KEY_DELIVER_ID, info.deliverID)
            args.putInt(PDFPageFragment.KEY_CURRENT_PAGE_1, info.page1)
            args.putInt(PDFPageFragment.KEY_CURRENT_PAGE_2, info.page2)
            args.putInt(PDFPageFragment.KEY_ORIENTATION, info.orientation)
            args.putInt(PDFPageFragment.KEY_PAGE_MODE, info.pageMode)
            args.putBoolean(PDFPageFragment.KEY_IS_LEFT_TO_NEXT, info.isReverse)
            args.putBoolean(PDFPageFragment.KEY_IS_SINGLE_PAGE, info.isSinglePage)
            args.putFloat(PDFPageFragment.KEY_ZOOM_LEVEL, info.zoomLevel)
            args.putFloat(PDFPageFragment.KEY_OFFSET_LEFT, info.offsetLeft)
            args.putFloat(PDFPageFragment.KEY_OFFSET_TOP, info.offsetTop)
            args.putFloat(PDFPageFragment.KEY_LANDSCAPE_DRAG_X, info.landscapeDragX)
            f.arguments = args
            // The provider is kept only in the field. At this point no view exists yet, so the
            // call just stores it.
            f.setPDFPagesProvider(info.pagesProvider)
        }
        return f
    }
}
