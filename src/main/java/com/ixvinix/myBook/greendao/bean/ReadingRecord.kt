/*
 * Describes one reading-history item, with item_type choosing whether it is a monthly service or a
 * video. The item can carry a book, video or monthly service object. type places it in a time
 * period such as today or last week, and defaults to NONE.
 */
package com.ixvinix.myBook.greendao.bean

class ReadingRecord {


    var id: Long? = null

    var item_id: String? = null

    var item_name: String? = null

    var item_type: String? = null

    var description: String? = null

    var item_img_1: String? = null

    var item_img_2: String? = null

    var item_img_3: String? = null

    var item_img_4: String? = null

    var item_img_5: String? = null

    var is_adult: String? = null

    var timestamp: String? = null


    var major: String? = null

    var minor: String? = null


    var type: Type = Type.NONE


    /**
     * The match is exact and case-sensitive, so a null or differently cased item_type gives false
     * here and in isVideoType.
     */
    fun isMonthlyServiceType(): Boolean {
        return item_type == HAPPY_READING_TYPE
    }

    fun isVideoType(): Boolean {
        return item_type == VIDEO_TYPE
    }

    companion object {
        const val HAPPY_READING_TYPE = "happyreading"
        const val VIDEO_TYPE = "video"

        const val TIME_HEADER = "timeHeader"

        const val GIFT_REMIND = "GIFT_REMIND"
    }


    var book: Book? = null

    var video: Video? = null

    var monthlyServices: MonthlyService? = null

    enum class Type {
        TODAY,
        YESTERDAY,
        THIS_WEEK,
        LAST_WEEK,
        THIS_MONTH,
        LAST_MONTH,
        NONE
    }

}
