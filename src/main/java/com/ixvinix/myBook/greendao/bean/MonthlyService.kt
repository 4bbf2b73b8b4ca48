/*
 * Holds one monthly subscription service's data as a plain mutable value with no logic. Only
 * service_code and service_name must be passed. Every other property is nullable with a null
 * default, except subscribed, which defaults to "0". Category, ContentGroup, Book and Video lists
 * carry the service's nested content.
 */
package com.ixvinix.myBook.greendao.bean

/**
 * Being a data class, equals, hashCode and copy cover every constructor property, nested lists
 * included. Two instances with the same codes but different subscribed values are therefore
 * unequal.
 */
data class MonthlyService (
    var service_code: String,
    var service_name: String,
    /** 0:!訂閱;1:已訂閱 */
    var subscribed: String = "0",
    var exp_expired: Boolean? = null,
    var iap_exp: Boolean? = null,
    var desc: String? = null,
    var cat_display:String? = null,
    /** 是否限制級*/
    var is_adult: Boolean? = null,
    var is_activity: Boolean? = null,
    /** 是否顯示影視列表*/
    var video_display: Boolean? = null,
    /** Cover url*/
    var default_cover: String? = null,
    var is_video_icon: Boolean? = null,
    var price:Int? = null,
    /** 訂閱截止日*/
    var end_date: String? = null,
    var is_get_free: Boolean? = null,
    var nickname: String? = null,
    var pic_url_big: String? = null,
    var pic_url_small: String? = null,
    var display_order: Int? = null,
    var isProvideText: Boolean? = null,
    var iapDesc: String? = null,
    var iapExpDays: Int? = null,
    var iapProductId: String? = null,
    var iapPrice: Int? = null,

    var categoryList: List<Category>? = null,
    var contentGroupList: List<ContentGroup>? = null,

    var bookList: List<Book>? = null,
    var videoList: List<Video>? = null,

    var cover: String? = null,
    var app_Code: String? = null

) {

}
