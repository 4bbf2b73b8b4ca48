/*
 * Represents one reading-history entry in which every field except id is an optional string. The
 * itemType string decides which of book, monthlyServices or video the entry stands for, as tested
 * by the is...Type methods. timeType starts as NONE.
 */
package com.ixvinix.myBook.data.entity

data class ReadingRecord(
    var id: Int = 0,
    var timestamp: String? = null,
    var major: String? = null,
    var minor: String? = null,
    var itemType: String? = null,
    var itemId: String? = null,
    var itemName: String? = null,
    var itemImg1: String? = null,
    var itemImg2: String? = null,
    var itemImg3: String? = null,
    var itemImg4: String? = null,
    var itemImg5: String? = null,
    var description: String? = null,
    var isAdult: String? = null,
) {
    var book: Book? = null

    var monthlyServices: MonthlyService? = null

    var video: Video? = null

    var timeType = TimeType.NONE

    fun isBookType(): Boolean {
        // A null or empty itemType makes each type check false. Otherwise the match is exact and
        // case-sensitive, so "Book" does not count as a book.
        if (itemType.isNullOrEmpty()) return false
        return (itemType == BOOK_TYPE)
    }

    fun isMonthlyServiceType(): Boolean {
        if (itemType.isNullOrEmpty()) return false
        return (itemType == HAPPY_READING_TYPE)
    }

    fun isVideoType(): Boolean {
        if (itemType.isNullOrEmpty()) return false
        return (itemType == VIDEO_TYPE)
    }

    enum class TimeType {
        TODAY,
        YESTERDAY,
        THIS_WEEK,
        LAST_WEEK,
        THIS_MONTH,
        LAST_MONTH,
        NONE
    }

    companion object {
        const val BOOK_TYPE = "book"
        const val HAPPY_READING_TYPE = "happyreading"
        const val VIDEO_TYPE = "video"
    }
}
