package com.ixvinix.myBook.core.common.constant

/**
 * Both timeouts are in milliseconds: 15 * 1000L = 15000 ms.
 */
object InternetConstants {
    /* connect timeout 15 seconds */
    const val NETWORK_CONNECT_TIMEOUT = 15 * 1000L

    /* socket timeout 15 seconds */
    const val NETWORK_SOCKET_TIMEOUT = 15 * 1000L
}
