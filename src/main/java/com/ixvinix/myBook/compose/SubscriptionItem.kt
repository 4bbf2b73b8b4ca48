/*
 * Bundles one subscription's service, type, status and billing details; its three date strings and
 * the fee are nullable, so any may be absent.
 */
package com.ixvinix.myBook.compose

data class SubscriptionItem(
    val serviceName: String,
    val serviceItem : String,
    val subscriptionType: SubscriptionType,   // TWM_IAP, MOMO, MOMO_SINGLE_PURCHASE
    val status: SubscriptionStatus,           // ACTIVE, CANCELED
    val statusString: String,
    val nextBillingDate: String?,
    val subscriptionEndDate: String?,
    val singlePurchaseEndDate: String?,
    val subscriptionFee: Int?
)
