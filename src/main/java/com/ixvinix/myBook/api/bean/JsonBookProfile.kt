/*
 * Carries a book's full profile, including covers, body and article categories, gift, trial and
 * price data, as a Serializable bean; SerializedName maps a JSON key wherever it differs from the
 * property name. Two properties carry logic. originalPrice normalizes its input, and salePrice
 * takes on a non-empty originalPrice in place of the value assigned, so originalPrice must be set
 * first for that to happen. isTrialBook is derived from bookType, and downloadPercentage is kept
 * out of serialization.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName
import com.ixvinix.myBook.data.entity.BookArticle
import java.io.Serializable

class JsonBookProfile : Serializable {
    var synctime: String? = null
    var deliverId: String? = null
    var contentId: String? = null
    var title: String? = null
    var publisher: String? = null
    var author: String? = null
    var publishDate: String? = null
    var onDate: String? = null
    var offDate: String? = null
    var bookType: String? = null
    var isbn: String? = null
    var extension: String? = null
    var isVisible: Boolean = false
    /**
     * The JSON key cover holds a list of sized images, stored here as coverList.
     */
    @SerializedName("cover")
    var coverList: List<JsonBookProfileCover>? = null
    var desc: String? = null
    var isAdult: Boolean = false
    var isEmbeddedVideo: Boolean = false
    var isProvideText: Boolean = false
    var bodyTypeCode: String? = null
    var categories: List<String>? = null
    var ebookType: String? = null
    var deliverDate: String? = null
    var status: String? = null
    /**
     * dpo starts as an empty string here, not null as in the other book beans.
     */
    var dpo: String? = ""
    var vertical: String? = null
    var updateDate: String? = null
    var epubLayout: String? = null
    var bodyCategories: List<JsonBookProfileCategory>? = null
    @SerializedName("hasCompleteArticle")
    var isHasCompleteArticle: Boolean = false
    var isPreload: Boolean = false
    var coverImg: String? = null
    var giftName: String? = null
    var giftDesc: String? = null
    var giftImg: String? = null
    @SerializedName("hasGift")
    var isHasGift: Boolean = false
    @SerializedName("hasTrial")
    var isHasTrial: Boolean = false
    @SerializedName("articleCategories")
    var bookArticles: ArrayList<BookArticle>? = null
    /**
     * If the bean is filled by Gson's reflective adapter, the backing fields are written directly
     * and neither price setter runs.
     */
    var originalPrice: String? = null
        // "null" / "NUll" from the server are treated as missing and stored as an empty string
        set(originalPrice) {
            field = if (originalPrice != null) if (originalPrice == "null" || originalPrice == "NUll") "" else originalPrice else ""
        }
    var salePrice: String? = null
        // A usable original price replaces the given sale price
        set(salePrice) {
            var salePrice = salePrice
            // The order of assignments decides the result. With originalPrice = "300" already set,
            // assigning salePrice = "250" stores "300". If salePrice is assigned first it keeps
            // "250", and a later originalPrice leaves it alone.
            if (!this.originalPrice.isNullOrEmpty()) {
                val originalPrice = this.originalPrice
                if (originalPrice != "null" && originalPrice != "NUll") salePrice = originalPrice
            }
            field = salePrice
        }
    var showVoiceButton: Boolean = true

    @Transient
    var downloadPercentage: Float = 0.toFloat()
    var dataSource: String? = null
    var downloadSource: String? = null

    /**
     * Compares bookType with "TRY" ignoring case, so "try" or "Try" also count; a null bookType
     * gives false.
     */
    val isTrialBook: Boolean
        get() = "TRY".equals(bookType, ignoreCase = true)

    /**
     * Prints fields only up to hasCompleteArticle; prices, gift, trial and source fields are left
     * out of the text.
     */
    override fun toString(): String {
        return "JsonBookProfile{" +
                "syncTime='" + synctime + '\'' +
                ", deliverId='" + deliverId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", title='" + title + '\'' +
                ", publisher='" + publisher + '\'' +
                ", author='" + author + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", onDate='" + onDate + '\'' +
                ", offDate='" + offDate + '\'' +
                ", bookType='" + bookType + '\'' +
                ", isbn='" + isbn + '\'' +
                ", extension='" + extension + '\'' +
                ", isVisible=" + isVisible +
                ", coverList=" + coverList +
                ", desc='" + desc + '\'' +
                ", isAdult=" + isAdult +
                ", isEmbeddedVideo=" + isEmbeddedVideo +
                ", isProvideText=" + isProvideText +
                ", bodyTypeCode='" + bodyTypeCode + '\'' +
                ", categories=" + categories +
                ", ebookType='" + ebookType + '\'' +
                ", deliverDate='" + deliverDate + '\'' +
                ", status='" + status + '\'' +
                ", dpo=" + dpo +
                ", vertical='" + vertical + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", epubLayout='" + epubLayout + '\'' +
                ", bodyCategories=" + bodyCategories +
                ", hasCompleteArticle=" + isHasCompleteArticle +
                '}'
    }
}
