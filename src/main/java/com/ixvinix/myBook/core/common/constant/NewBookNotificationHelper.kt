/*
 * Holds subscription count constants and checks a count against the limit from remote config,
 * which counts only when that limit is enabled.
 */
package com.ixvinix.myBook.core.common.constant

import com.ixvinix.myBook.core.util.RemoteConfigUtil

object NewBookNotificationHelper {
    const val FOLLOW_MODE_SUBSCRIBE_MAX_COUNT = 20
    const val CONTENT_GROUP_SUBSCRIBE = 3
    const val NO_CONTENT_GROUP_SUBSCRIBE = 5

    fun isReachLimit(count: Int): Boolean {
        return RemoteConfigUtil.hasNewBookNotificationLimit() && count > RemoteConfigUtil.newBookNotificationLimit()
    }
}
