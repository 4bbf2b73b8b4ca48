/*
 * Returns the first non-loopback address of the requested family across the device's network
 * interfaces, in enumeration order. It returns an empty string when there is none or when
 * enumeration throws.
 */
package com.ixvinix.myBook.core.common.util

import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object NetworkUtils {

    fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf: NetworkInterface in interfaces) {
                val addrs = Collections.list(intf.getInetAddresses())
                for (addr: InetAddress in addrs) {
                    if (!addr.isLoopbackAddress()) {
                        val sAddr: String = addr.getHostAddress()
                        // Only IPv6 text contains a colon, so the absence of one marks IPv4.
                        val isIPv4 = sAddr.indexOf(':') < 0

                        // Addresses of the other family are skipped, and the loop moves on to the
                        // next address.
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                // Example: fe80::1%wlan0 becomes FE80::1, because the zone part is
                                // cut before uppercasing.
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                return if (delim < 0) sAddr.uppercase(Locale.ROOT) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(Locale.ROOT)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        } // exceptions are ignored

        return ""
    }
}
