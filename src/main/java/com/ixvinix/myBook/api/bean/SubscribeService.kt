/*
 * Holds one subscription service entry, where only subscriptionFee may be null.
 */
package com.ixvinix.mybook.api.bean

data class SubscribeService(
    val serviceName: String,
    val serviceItem: String,
    val subscriptionFee: Int?,
    val dueTime: String,
    val experience: Boolean,
    val unsubscribe: Boolean
)
