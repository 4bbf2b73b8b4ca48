package com.ixvinix.myBook.data.entity

/**
 * 閱讀挑戰明細
 */
data class ReadingChallengeDetail(
    var rid: Int,
    var picUrl: String? = null, //圖片網址
    var androidUrl: String? = null, //android 網址
    var bannerType: String? = null, //banner類型
    var isEmbeddedBrowser: Boolean? = null,
    var threshold: Int? = null,
    var deliverId: String? = null,
    var targetDeliverId: String? = null,
    var bookName: String? = null,
    var imgUrl1: String? = null,
    var imgUrl2: String? = null,
    var imgUrl3: String? = null,
    var imgUrl4: String? = null,
    var imgUrl5: String? = null,
    var serviceId: String? = null,
    var serviceName: String? = null,
    var serviceImg1: String? = null,
    var serviceImg2: String? = null,
    var serviceImg3: String? = null,
    var serviceImg4: String? = null,
    var serviceImg5: String? = null,
    var contentGroupId: String? = null,
    var contentGroupName: String? = null,
    var contentGroupImg1: String? = null,
    var contentGroupImg2: String? = null,
    var contentGroupImg3: String? = null,
    var contentGroupImg4: String? = null,
    var contentGroupImg5: String? = null,
    var caRid: Int
) {
    // 是否已購買
    private var hasPurchased: Boolean = false
}
