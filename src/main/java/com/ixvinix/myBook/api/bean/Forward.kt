/*
 * Holds a forwardType string together with a detailUrl.
 */
package com.ixvinix.mybook.api.bean

data class Forward(
    val forwardType: String,
    val detailUrl: String
)
