/*
 * Holds one book record as a mutable data class whose constructor carries most fields, mostly as
 * nullable strings, while extra state flags live in the class body. Equality compares nearly all
 * fields from both places, and hashing uses only the delivery id. The two stay consistent as long
 * as deliverId is not changed while a book sits in a hashed collection.
 */
package com.ixvinix.myBook.data.entity

/**
 * Only these constructor properties feed the generated copy, toString and componentN functions.
 * deliverId is the one required value and every other parameter has a default, so a book can be
 * built from its id alone.
 */
data class Book(
    var deliverId: String,
    var title: String? = null,
    var type: String? = null,
    var category: String? = null,
    var cover: String? = null,
    var isRead: String? = null,
    var lastReadTime: String? = null,
    var isDownloadBook: String? = null,
    var coverPath: String? = null,
    var purchaseDate: String? = null,
    var publisher: String? = null,
    var authors: String? = null,
    var isTrial: String? = null,
    var downloadPercent: String? = null,
    var contendId: String? = null,
    var updateDate: String? = null,
    var vertical: String? = null,
    var trialDueDate: String? = null,
    var bookPath: String? = null,
    var bookSize: String? = null,
    var bookType: String? = null,
    var isGroup: Boolean = false,
    var isPushedPreview: String? = null,
    var publishDate: String? = null,
    var status: String? = null,
    var startDownloadDate: String? = null,
    var desc: String? = null,
    var deliverDate: String? = null,
    var onDate: String? = null,
    var readPercent: String? = null,
    var displayOrder: Int? = null,
    var isAdult: String? = null,
    var hotDownload: Int? = null,
    var isEmbeddedVideo: String? = null,
    var isProvideText: String? = null,
    var originalPrice: Int? = null,
    var salePrice: Int? = null,
    var isGift: Boolean? = null,
    var giftName: String? = null,
    var giftPictureUrl: String? = null,
    var giftDesc: String? = null,
    var hasTrial: Boolean? = null,
    var dpo: String? = null,
    var downloadSource: String? = null,
    var hasCompleteArticle: Boolean? = null,
    var isHdPdf: Boolean? = false,
    var goodsCode: String? = null,
    var showVoiceButton: Boolean = true
) {
    // These body properties are not constructor parameters, so copy() returns a book whose body
    // fields are back at these defaults, and toString leaves them out. Set them again after
    // copying if they matter.
    var contentGroupId: String? = null
    var contentGroupSubscribed: String? = null
    var isSubscribed: String? = null
    var isFocus = false
    var isVideo = false
    var serviceCode: String? = null
    var iapExp = false
    var expExpired = false
    // objectSource and openBookSourceTitle are not part of equals, so two books that differ only
    // in them compare equal.
    var objectSource: String = ""
    var isDonation: Boolean = false
    var openBookSourceTitle: String? = null

    // Also compares the state flags declared in the body; goodsCode is not compared.
    override fun equals(other: Any?): Boolean {
        // The same instance skips the field-by-field comparison.
        if (this === other) {
            return true
        }
        // A data class is final, so only Book instances pass here, and a null argument returns
        // false.
        if (other !is Book) {
            return false
        }
        // Nullable fields use Kotlin ==, so null matches only null. For example, two books built
        // with deliverId "a" and everything else left at its default are equal, while setting
        // isRead on just one of them makes them differ. The && chain stops at the first mismatch.
        return isDonation == other.isDonation && isVideo == other.isVideo && isGroup == other.isGroup &&
            isFocus == other.isFocus && expExpired == other.expExpired && iapExp == other.iapExp &&
            deliverId == other.deliverId && title == other.title &&
            type == other.type && category == other.category &&
            cover == other.cover && isRead == other.isRead &&
            lastReadTime == other.lastReadTime &&
            isDownloadBook == other.isDownloadBook &&
            coverPath == other.coverPath &&
            purchaseDate == other.purchaseDate &&
            publisher == other.publisher && authors == other.authors &&
            isTrial == other.isTrial &&
            downloadPercent == other.downloadPercent &&
            contendId == other.contendId && updateDate == other.updateDate &&
            vertical == other.vertical && trialDueDate == other.trialDueDate &&
            bookPath == other.bookPath && bookSize == other.bookSize &&
            bookType == other.bookType && isGroup == other.isGroup &&
            isPushedPreview == other.isPushedPreview &&
            publishDate == other.publishDate && status == other.status &&
            startDownloadDate == other.startDownloadDate &&
            desc == other.desc && deliverDate == other.deliverDate &&
            onDate == other.onDate && readPercent == other.readPercent &&
            displayOrder == other.displayOrder && isAdult == other.isAdult &&
            hotDownload == other.hotDownload &&
            isEmbeddedVideo == other.isEmbeddedVideo &&
            isProvideText == other.isProvideText &&
            originalPrice == other.originalPrice &&
            salePrice == other.salePrice && isGift == other.isGift &&
            giftName == other.giftName &&
            giftPictureUrl == other.giftPictureUrl &&
            giftDesc == other.giftDesc && hasTrial == other.hasTrial &&
            dpo == other.dpo && downloadSource == other.downloadSource &&
            hasCompleteArticle == other.hasCompleteArticle &&
            serviceCode == other.serviceCode &&
            contentGroupId == other.contentGroupId &&
            contentGroupSubscribed == other.contentGroupSubscribed &&
            isSubscribed == other.isSubscribed && isHdPdf == other.isHdPdf &&
            showVoiceButton == other.showVoiceButton
    }

    // Built only from a field that equals compares, so equal books share a hash code.
    override fun hashCode(): Int = deliverId.hashCode()
}
