/*
 * Holds the shared connect and socket timeout limits, both 15_000 as Long.
 */
package com.ixvinix.mybook.api

object InternetConstants {
    /**
     * 連接超時限制
     */
    const val NETWORK_CONNECT_TIMEOUT = 15_000L

    /**
     * socket 超時限制
     */
    const val NETWORK_SOCKET_TIMEOUT = 15_000L
}
