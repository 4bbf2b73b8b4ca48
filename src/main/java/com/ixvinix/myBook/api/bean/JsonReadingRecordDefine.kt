package com.ixvinix.mybook.api.bean

/**
 * A label of JsonReadingRecord.definition: value is the code, text what is shown.
 */
class JsonReadingRecordDefine {
    var value: String? = null
    var text: String? = null
}
