package com.ixvinix.myBook.viewmodel

import android.content.Context

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService

import kotlin.jvm.internal.Ref

/**
 * Deletes trial book files listed in the properties, then housekeeps the library
 * if that did not clear it. Returns null when there are no monthly services,
 * the log result on failure, otherwise Unit.
 */
suspend fun houseKeeping(
    monthlyServices: List<MonthlyService>?,
    model: MainActivityViewModel,
    cleared: Ref.BooleanRef,
    context: Context?
): Any? {
    return try {

        // A null service list returns null before any deletion; an empty list still proceeds.
        val snapshot = monthlyServices ?: return null

        val deliverIds = PropertiesModel.getPropertiesValue("KEY_HOUSE_KEEPING_DELIVER_IDS")

        if (!deliverIds.isNullOrEmpty()) {
            // Trailing empty entries are dropped, so "a,b," gives [a, b].
            val splitted = deliverIds.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            // Once cleared is true it stays true; a null context throws here and the catch logs
            // it.
            cleared.element = cleared.element ||
                model.purchaseService.deleteTrialBookFile(context!!, splitted.toMutableList())
        }


        /**
         * checked delete trial book result
         */
        if (!cleared.element) {
            // Library housekeeping runs only when trial deletion did not clear, using a copy of
            // the list.
            cleared.element = model.bookService.doHouseKeeping(ArrayList(snapshot))
        }
        Unit
    } catch (e: java.lang.Exception) {
        LogUtils.e(model.logTag, LogUtils.getStackTraceString(e), AccountDataManager.getUid())
    }

}
