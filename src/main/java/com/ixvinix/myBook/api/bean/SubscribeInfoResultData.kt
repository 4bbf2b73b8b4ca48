/*
 * Groups subscription services into two lists, monthly services and redeemed services.
 */
package com.ixvinix.mybook.api.bean

data class SubscribeInfoResultData(
    val monthlyService: List<SubscribeService>,
    val redeemService: List<SubscribeService>
)
