/*
 * Looks up the monthly service for mServiceCodeFromBundle when iBookCaseService is set, else
 * returns null; a null service code still throws.
 */
package com.ixvinix.myBook.core.activity

import com.ixvinix.myBook.greendao.bean.MonthlyService

suspend fun loadMonthlyServiceOnCreate(activity: MonthlyServiceSubscriptionActivity): MonthlyService? {
    return if (activity.iBookCaseService != null) {
        activity.iBookCaseService!!.getMonthlyServiceByServiceCodeWithoutAPI(activity.mServiceCodeFromBundle!!)
    } else {
        null
    }
}
