/*
 * Returns the monthly service that iBookCaseService gives for mServiceCodeFromBundle; a null in
 * either field throws.
 */
package com.ixvinix.myBook.core.activity

import com.ixvinix.myBook.greendao.bean.MonthlyService

suspend fun fetchMonthlyServiceForResult(activity: MonthlyServiceSubscriptionActivity): MonthlyService? {
    return activity.iBookCaseService!!.getMonthlyServiceByServiceCodeWithoutAPI(activity.mServiceCodeFromBundle!!)
}
