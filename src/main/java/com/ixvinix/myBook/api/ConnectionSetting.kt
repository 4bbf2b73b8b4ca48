package com.ixvinix.mybook.api

/**
 * Both timeouts default to 15000 ms, fifteen seconds each.
 */
data class ConnectionSetting(
    val baseUrl: String? = null, val readTimeoutMillis: Long = 15000L,
    val connectTimeoutMillis: Long = 15000L
)
