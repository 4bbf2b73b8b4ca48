/*
 * Holds a reading-record response: a status, definitions grouped under string keys, and log
 * entries.
 */
package com.ixvinix.mybook.api.bean

class JsonReadingRecord {
    var status: String? = null

    var definition: Map<String, List<JsonReadingRecordDefine>>? = null

    var log: List<JsonReadingRecordLog>? = null
}
