package com.ixvinix.mybook.api.bean

/**
 * One banner of JsonBanners. Every field stays null when the response leaves it out.
 */
class JsonBannerInfo {
    var activityName: String? = null
    var activityUrl: String? = null
    var imgUrl: String? = null
    var isUseEmbeddedBrowser: Boolean? = null
}
