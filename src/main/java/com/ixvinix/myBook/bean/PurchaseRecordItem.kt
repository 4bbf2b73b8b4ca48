/*
 * Immutable record pairing a purchased item's title and status, both nullable.
 */
package com.ixvinix.myBook.bean

data class PurchaseRecordItem (
    val title: String?,
    val status: String?
)
