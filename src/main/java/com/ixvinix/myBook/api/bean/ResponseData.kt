/*
 * Open, subclassable holder whose mutable description and code both default to null.
 */
package com.ixvinix.mybook.api.bean

open class ResponseData(
    var desc: String? = null,
    var code: String? = null,
)
