/*
 * Holds three optional type strings: book, subscription and body.
 */
package com.ixvinix.mybook.api.bean

class JsonContentType {
    var bookType: String? = null
    var subscriptionType: String? = null
    var bodyType: String? = null
}
