/*
 * Plain bean for one content item of a competition activity, carrying banner, book, service and
 * content group fields, each group with five numbered image slots, plus a target deliver id and an
 * integer threshold.
 */
package com.ixvinix.mybook.api.bean

class JsonCompetitionActivitiesContent {
    var rid: Int = 0

    var picUrl: String? = null
    var bannerType: String? = null
    var androidUrl: String? = null
    /**
     * Defaults to false when never set.
     */
    var isEmbeddedBrowser: Boolean = false
    var deliverId: String? = null
    var bookName: String? = null
    var imgUrl_1: String? = null
    var imgUrl_2: String? = null
    var imgUrl_3: String? = null
    var imgUrl_4: String? = null
    var imgUrl_5: String? = null

    var serviceId: String? = null
    var serviceName: String? = null
    var serviceImg_1: String? = null
    var serviceImg_2: String? = null
    var serviceImg_3: String? = null
    var serviceImg_4: String? = null
    var serviceImg_5: String? = null


    var contentGroupId: String? = null
    var contentGroupName: String? = null
    var contentGroupImg_1: String? = null
    var contentGroupImg_2: String? = null
    var contentGroupImg_3: String? = null
    var contentGroupImg_4: String? = null
    var contentGroupImg_5: String? = null


    var targetDeliverId: String? = null
    var threshold: Int = 0
}
