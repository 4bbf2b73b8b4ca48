/*
 * Contract for toggling follow state in a notification list, with results delivered asynchronously
 * through FollowCallback.
 */
package com.ixvinix.myBook.readingmode.common.service

import com.ixvinix.mybook.api.bean.JsonNewBookNotification.NewBookNotification

interface IFollowHelper {

    fun generateFollowList(
        serviceCode: String,
        contentGroupId: String?,
        notificationList: MutableList<NewBookNotification>,
        callback: FollowCallback
    )

    /**
     * FollowHelper calls both methods on the main dispatcher, and onReachMax can come before
     * onFinish in the same call.
     */
    interface FollowCallback {
        fun onReachMax()
        fun onFinish(
            contentGroupName: String?,
            isActive: Boolean,
            resultList: MutableList<NewBookNotification>
        )
    }
}
