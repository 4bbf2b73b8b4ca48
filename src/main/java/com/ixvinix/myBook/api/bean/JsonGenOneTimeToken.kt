/*
 * Immutable token response; token and custNo may be null.
 */
package com.ixvinix.mybook.api.bean

data class JsonGenOneTimeToken(
    val status: String,
    val statusCode: String,
    val message: String,
    val token: String?,
    val custNo: String?
)
