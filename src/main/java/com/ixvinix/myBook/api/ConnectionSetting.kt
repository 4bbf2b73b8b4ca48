/*
 * Holds an optional base URL plus read and connect timeouts in milliseconds.
 */
package com.ixvinix.mybook.api

data class ConnectionSetting(
    val baseUrl: String? = null, val readTimeoutMillis: Long = InternetConstants.NETWORK_SOCKET_TIMEOUT,
    val connectTimeoutMillis: Long = InternetConstants.NETWORK_CONNECT_TIMEOUT
)
