/*
 * Passes the response's desc to alreadySubscribed; a null desc throws NullPointerException.
 */
package com.ixvinix.myBook.core.activity

import com.ixvinix.mybook.api.bean.ResponseData

suspend fun finishDownloadMonthlyService(activity: MonthlyServiceSubscriptionActivity, result: ResponseData) {
    activity.alreadySubscribed(result.desc!!)
}
