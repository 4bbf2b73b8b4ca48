package com.ixvinix.mybook.api.bean

/**
 * Both fields are nullable, and code is a String rather than an Int.
 */
data class ResponseData(
    val desc: String?,
    val code: String?,
)
