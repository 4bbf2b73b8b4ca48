/*
 * Picks a factory by fragmentType: "video" goes to PDFVideoFragmentFactory, and any other value
 * goes to PDFPageFragmentFactory.
 */
package com.beldarex.gsiebook.lib

class PageFragmentStore {

    private val pdfPageFragmentFactory = PDFPageFragmentFactory()
    private val videoFragmentFactory = PDFVideoFragmentFactory()

    fun createPageFragment(info: PageFragmentInfo): PageFragment {
        val fragmentType = info.fragmentType
        return if (fragmentType == "video") {
            videoFragmentFactory.createFragment(info)
        } else {
            //PDF Page
            pdfPageFragmentFactory.createFragment(info)
        }
    }
}
