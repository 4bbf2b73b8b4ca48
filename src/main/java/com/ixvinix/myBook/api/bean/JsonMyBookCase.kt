package com.ixvinix.mybook.api.bean

/**
 * One book of the account's book case: JsonBook's fields plus the group it is shown in and its
 * status on the case.
 */
class JsonMyBookCase {
    var deliverId: String? = null
    var contentId: String? = null
    var title: String? = null
    var author: String? = null
    var bodyTypeCode: String? = null
    var ebookType: String? = null
    var categories: List<String>? = null
    var cover: String? = null
    var desc: String? = null
    var dpo: String? = null
    var publisher: String? = null
    var publishDate: String? = null
    var purchaseDate: String? = null
    var updateDate: String? = null
    var vertical: String? = null
    var isAdult: Boolean = false
    var isEmbeddedVideo: Boolean = false
    var isHasCompleteArticle: Boolean = false
    var showVoiceButton: Boolean = true
    var groupName: String? = null
    var status: String? = null
}
