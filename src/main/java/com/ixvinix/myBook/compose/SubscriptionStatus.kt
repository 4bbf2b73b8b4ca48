package com.ixvinix.myBook.compose

/**
 * Adding a state breaks every exhaustive when over this enum.
 */
enum class SubscriptionStatus {
    ACTIVE, // 訂閱中
    CANCELED // 已取消
}
