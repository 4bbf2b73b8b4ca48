/*
 * Toggles whether a service, or one content group within it, is followed in a shared notification
 * list, and reports the outcome through a callback. generateFollowList starts a coroutine and
 * reads the group's name from the database on the IO dispatcher. It then changes the matching
 * NewBookNotification in place and calls the callback on the main dispatcher. The caller's list is
 * both the input and the result.
 */
package com.ixvinix.myBook.readingmode.common.service

import com.ixvinix.myBook.core.common.constant.NewBookNotificationHelper
import com.ixvinix.myBook.core.util.ContentGroupTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.ContentGroupDao
import com.ixvinix.mybook.api.bean.JsonNewBookNotification
import com.ixvinix.mybook.api.bean.JsonNewBookNotification.NewBookNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowHelper(
    private val contentGroupDao: ContentGroupDao = MyBookDB.get().contentGroupDao()
) : IFollowHelper {

    override fun generateFollowList(
        serviceCode: String,
        contentGroupId: String?,
        notificationList: MutableList<NewBookNotification>,
        callback: IFollowHelper.FollowCallback
    ) {
        // Runs on GlobalScope, so this method returns before the list changes, and the work is not
        // tied to any caller's lifecycle.
        GlobalScope.launch {
            // If the id is null or no row matches, contentGroup stays null, so onFinish receives a
            // null group name.
            val contentGroup = if (contentGroupId == null) {
                null
            } else {
                withContext(Dispatchers.IO) {
                    contentGroupDao.query(serviceCode, contentGroupId)?.let { ContentGroupTransfer.poToVo(it) }
                }
            }
            val contentGroupName = contentGroup?.group_name
            // This is true only when an entry with this serviceId exists, so position is zero or
            // more in every group-subscription branch below.
            val isSupportContentGroup = isContentGroupSubscribable(serviceCode, notificationList)
            var isActive = false
            var isSuccess = false
            var contentGroups: MutableList<JsonNewBookNotification.ContentGroup> = arrayListOf()
            val position = notificationList.indexOfFirst { it.serviceId == serviceCode }

            if (position > -1) {

                if (isSupportContentGroup) {

                    // Unfollow the group if it is already followed
                    contentGroups = notificationList[position].contentGroups.toMutableList()
                    // Loops over a copy so that removing items from contentGroups does not disturb
                    // the iteration; a match means the group was followed and is now unfollowed.
                    for (item in contentGroups.toList()) {
                        if (item.contentGroupId == contentGroupId) {
                            contentGroups.remove(item)
                            isActive = false
                            isSuccess = true
                        }
                    }

                    for (ind in notificationList[position].contentGroups.indices) {
                        if (notificationList[position].contentGroups[ind].contentGroupId == contentGroupId) {
                            contentGroups.remove(notificationList[position].contentGroups[ind])
                            isActive = false
                            isSuccess = true
                        }
                    }
                    // Otherwise follow it, unless the limit is reached
                    if (!isSuccess) {
                        // The limit check uses the count after one more group is added. When the
                        // limit is reached, onReachMax fires and nothing is added, and onFinish
                        // still follows with isActive false.
                        if (NewBookNotificationHelper.isReachLimit(contentGroups.size + 1)) {
                            withContext(Dispatchers.Main) {
                                callback.onReachMax()
                            }
                        } else {
                            var group = JsonNewBookNotification.ContentGroup()
                            group.contentGroupName = contentGroup?.group_name
                            group.contentGroupId = contentGroupId
                            contentGroups.add(group)
                            isActive = true
                        }
                    }
                } else {
                    // For services without group subscription, the whole service's active flag is
                    // flipped.
                    isActive = !notificationList[position].isActive
                }
            }

            // With an empty list, neither callback is invoked.
            if (notificationList.isNotEmpty()) {
                if (isSupportContentGroup) {
                    notificationList[position].contentGroups = contentGroups
                    // The service stays active while any group remains: unfollowing B from [A, B]
                    // reports isActive false but leaves the entry active with [A].
                    notificationList[position].isActive = contentGroups.size > 0
                } else if (position > -1) {
                    notificationList[position].isActive = isActive
                }

                withContext(Dispatchers.Main) {
                    callback.onFinish(contentGroupName, isActive, notificationList)
                }
            }
        }
    }

    private fun isContentGroupSubscribable(
        code: String,
        newBookNotificationDataList: List<NewBookNotification>
    ): Boolean {
        val notification = newBookNotificationDataList.firstOrNull { it.serviceId == code }
        return notification?.isContentGroupSubscribable ?: false
    }
}
