package com.ixvinix.myBook.core.feature

/**
 * 主要範圍
 * ● 功能開關
 * */
interface IFeature {
    /**
     * Read through a getter, so an implementation can compute the value on each access.
     */
    val isEnabled: Boolean
}

/**
 * An [IFeature] whose flag callers also read as a function, isEnabled().
 */
abstract class Feature : IFeature {
    @JvmName("isEnabledNow")
    fun isEnabled(): Boolean = isEnabled
}
