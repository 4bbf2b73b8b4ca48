package com.ixvinix.mybook.api.bean

/**
 * One entry of user/log. major and minor are keys of JsonReadingRecord.definition.
 */
class JsonReadingRecordLog {
    var itemId: String? = null
    var itemName: String? = null
    var itemType: String? = null
    var timestamp: String? = null
    var major: String? = null
    var minor: String? = null
    var itemImg_1: String? = null
    var itemImg_2: String? = null
    var itemImg_3: String? = null
    var itemImg_4: String? = null
    var itemImg_5: String? = null
    var description: String? = null
    var isAdult: Boolean = false
}
