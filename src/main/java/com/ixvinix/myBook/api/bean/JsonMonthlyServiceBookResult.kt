/*
 * Carries one monthly service's books, videos, content groups and categories, along with its
 * result and sync time; every field starts null.
 */
package com.ixvinix.mybook.api.bean

class JsonMonthlyServiceBookResult {
    var categories: List<String>? = null

    var ebooks: List<JsonBook>? = null

    var groups: List<JsonContentGroup>? = null

    var result: String? = null
    var serviceCode: String? = null
    var serviceName: String? = null
    var syncTime: String? = null
    var videos: List<JsonVideo>? = null
}
