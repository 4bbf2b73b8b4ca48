/*
 * Pairs a cover image URL with a nullable integer size; both start null.
 */
package com.ixvinix.mybook.api.bean

class JsonBookCoverImg {
    var imgUrl: String? = null
    var size: Int? = null
}
