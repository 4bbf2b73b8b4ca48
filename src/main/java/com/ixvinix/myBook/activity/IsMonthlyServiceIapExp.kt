/*
 * Returns the iap_exp flag of the monthly service record read without an API call; null or empty
 * codes and missing records give false.
 */
package com.ixvinix.myBook.activity

suspend fun BaseActivity.isMonthlyServiceIapExp(serviceCode: String?): Boolean {
    return if (serviceCode.isNullOrEmpty()) {
        false
    } else {
        val monthly = mMonthlyServiceRepo.getMonthlyServiceWithoutAPICall(serviceCode)
        monthly?.iap_exp ?: false
    }
}
