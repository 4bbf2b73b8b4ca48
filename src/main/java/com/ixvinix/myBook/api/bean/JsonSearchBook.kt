/*
 * Describes one book search hit, with names, dates, image links, and a derived deliverId.
 */
package com.ixvinix.mybook.api.bean

class JsonSearchBook {
    var contentId: String? = null
    var contentType: JsonContentType? = null
    var contentName: String? = null
    var author: String? = null
    var onDate: String? = null
    var offDate: String? = null
    var publishDate: String? = null
    var smallImg: String? = null
    var imgUrl: String? = null
    var goodsCode: String? = null
    /**
     * Appends bodyType to contentId, and a null on either side becomes the text "null".
     */
    val deliverId: String
        get() = contentId + contentType?.bodyType
}
