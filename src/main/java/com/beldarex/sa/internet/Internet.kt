package com.beldarex.sa.internet

import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor

object Internet {
    /**
     * 取得目前網路狀態
     * @return -1 - 無網路
     *         6 - 非Wifi、行動網路
     *         4 - 行動網路
     *         2 - Wifi 網路
     */
    @Suppress("DEPRECATION")
    fun haveInternet(): Int {
        // 檢測網路是否可以連線
        if (!NetworkStatusMonitor.isConnected()) {
            // invalid network
            return -1
        }

        // Reached only when connected. Any type other than WIFI or MOBILE returns 6, so other
        // types cannot be told apart.
        val type = NetworkStatusMonitor.getNetworkType()
        if (type == NetworkStatusMonitor.NetworkType.WIFI) {
            // Wifi 網路
            return 2
        } else if (type == NetworkStatusMonitor.NetworkType.MOBILE) {
            // 行動網路
            return 4
        } else {
            // unknown network type
            return 6
        }
    }

}
