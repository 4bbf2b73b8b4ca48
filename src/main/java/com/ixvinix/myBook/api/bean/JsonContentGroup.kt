/*
 * Content group bean: required id, plus optional categories, books, name, dates and picture.
 */
package com.ixvinix.mybook.api.bean

class JsonContentGroup(val contentGroupId: String) {
    var category: List<String>? = null
    var dpo: Int? = null
    var ebooks: List<JsonBook>? = null
    var groupName: String? = null
    var lastDeliverDate: String? = null
    var lastPublishDate: String? = null
    var pic: String? = null
}
