/*
 * Holds one subscription detail entry; isWarningColor defaults to null.
 */
package com.ixvinix.myBook.compose

data class SubscriptionDetailData(
    val title: String,
    val content: String,
    val isWarningColor: Boolean? = null,
)
