/*
 * Plain bean for one competition activity: its id, texts, type, on and off dates, gift details,
 * content items and a completion flag.
 */
package com.ixvinix.mybook.api.bean

class JsonCompetitionActivities {
    var caRid: Int = 0
    var caTitle: String? = null
    var caContext: String? = null
    var caDetails: String? = null
    var caType: String? = null
    var onDate: String? = null
    var offDate: String? = null
    var achieveDetails: String? = null
    var giftName: String? = null
    var giftImg: String? = null
    var giftPrice: Int = 0

    var contents: List<JsonCompetitionActivitiesContent>? = null

    var isMissionComplete: Boolean = false

}
