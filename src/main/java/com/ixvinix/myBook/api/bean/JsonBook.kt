/*
 * Holds one book's catalog data as a mutable bean. Text, price and list fields start as null, and
 * the flags start false, except showVoiceButton, which starts true.
 */
package com.ixvinix.mybook.api.bean

class JsonBook {
    var contentId: String? = null
    var goodsCode: String? = null
    var title: String? = null
    var author: String? = null
    var ebookType: String? = null
    /**
     * Unlike the nullable prices below, this count starts at 0 and can never be null.
     */
    var hotDownloads: Int = 0
    var bodyTypeCode: String? = null
    var cover: String? = null
    var salePrice: Int? = null
    var originalPrice: Int? = null
    var categories: List<String>? = null
    var desc: String? = null
    var publisher: String? = null
    var onDate: String? = null
    var publishDate: String? = null
    var updateDate: String? = null
    var isAdult: Boolean = false
    var isGift: Boolean = false
    var vertical: String? = null
    var isHdPdf: Boolean = false
    var deliverDate: String? = null
    var isEmbeddedVideo: Boolean = false
    var dpo: String? = null
    var isHasCompleteArticle: Boolean = false
    var giftName: String? = null
    var giftDesc: String? = null
    var giftPictureUrl: String? = null
    var deliverId: String? = null
    var epubLayout: String? = null
    var isProvideText: Boolean = false
    var showVoiceButton: Boolean = true
}
