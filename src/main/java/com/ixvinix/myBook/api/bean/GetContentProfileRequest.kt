/*
 * Request keyed by deliverId; svcCode and source are optional, with defaults.
 */
package com.ixvinix.mybook.api.bean

data class GetContentProfileRequest(
    val deliverId: String,
    val svcCode: String = "",
    val source: String = "app",
)
