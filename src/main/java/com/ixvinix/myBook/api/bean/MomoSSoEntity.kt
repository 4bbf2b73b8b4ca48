/*
 * Groups three non-null string identifiers as one immutable value.
 */
package com.ixvinix.mybook.api.bean

data class MomoSSoEntity(
    val userId: String,
    val subId: String,
    val momoCustId: String
)
