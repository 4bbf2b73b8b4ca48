/*
 * Banner data with mutable nullable fields; banners maps each string key to a list of
 * JsonBannerInfo.
 */
package com.ixvinix.mybook.api.bean

class JsonBanners {
    var status: String? = null
    var banners: Map<String, List<JsonBannerInfo>>? = null
}
