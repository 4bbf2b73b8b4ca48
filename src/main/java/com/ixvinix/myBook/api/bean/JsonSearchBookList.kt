package com.ixvinix.mybook.api.bean

/**
 * total counts every match; data holds the requested page.
 */
class JsonSearchBookList {
    var total: Int? = null
    var data: List<JsonSearchBook>? = null
}
