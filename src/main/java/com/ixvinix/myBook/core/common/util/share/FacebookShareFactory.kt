/*
 * Picks the sharer by gaCategory: "PDF" and "EPUB" get their own subclass, anything else yields
 * null.
 */
package com.ixvinix.myBook.core.common.util.share

class FacebookShareFactory : ShareFactory() {
    override fun createShare(shareInfo: ShareInfo?): Sharer? {
        // A null shareInfo throws here.
        val gaCategory: String? = shareInfo!!.gaCategory
        if ("PDF" == gaCategory) {
            return PdfFacebookShare()
        } else if ("EPUB" == gaCategory) {
            return EpubFacebookShare()
        }
        return null
    }
}
