/*
 * Pairs a billing response code with a purchase list that may be null.
 */
package com.ixvinix.myBook.core.iab.model

import com.android.billingclient.api.Purchase

data class AckPurchaseHistory(
    val responseCode: Int,
    val purchases: List<Purchase>?
)
