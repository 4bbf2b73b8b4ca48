/*
 * Lists the three values that a SubscriptionItem's subscriptionType field can hold.
 */
package com.ixvinix.myBook.compose

enum class SubscriptionType {
    TWM_IAP,
    MOMO,
    MOMO_SINGLE_PURCHASE
}
