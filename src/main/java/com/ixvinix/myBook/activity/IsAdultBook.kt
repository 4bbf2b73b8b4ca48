/*
 * Reports whether opening the book needs an adult-age check: false if the current account already
 * has it in the bookcase, null when no service code can be found, and true if any adult service's
 * formal books cannot yet be read. For codes [A, B], where A is subscribed and readable and B is
 * adult, A is skipped and B returns true.
 */
package com.ixvinix.myBook.activity

import android.text.TextUtils

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil

suspend fun ExternalBookProfileActivity.isAdultBook(): Boolean? {
    val currentSubid = AccountDataManager.getSubid()
    if (myBookCaseRepo?.getBookBySubIdAndDeliverId(
            currentSubid,
            deliverId
        ) != null
    ) {
        return false
    }

    // serviceId, when set, is the only code checked; otherwise every code tied to deliverId is
    // checked.
    val serviceCodes: MutableList<String> = ArrayList()
    if (!TextUtils.isEmpty(serviceId)) {
        serviceCodes.add(serviceId!!)
    } else {
        val codes = mIBookCaseService.getServiceCodesByDeliverId(deliverId)
        if (codes != null) {
            serviceCodes.addAll(codes)
        }
    }

    if (serviceCodes.isEmpty()) {
        return null
    }

    for (serviceCode in serviceCodes) {
        val monthlyService = mMonthlyServiceRepo.getMonthlyServiceWithoutAPICall(serviceCode)
        // Readable services are skipped whether or not they are adult.
        if (CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(monthlyService?.subscribed)) {
            continue
        }
        // an adult service whose formal books cannot be read yet needs the age check
        val isAdult18 = monthlyService?.is_adult ?: false
        if (isAdult18) {
            return true
        }
    }
    return false
}
