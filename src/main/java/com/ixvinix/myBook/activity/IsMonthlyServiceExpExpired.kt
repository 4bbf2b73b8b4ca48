/*
 * Returns the exp_expired flag of the monthly service record read without an API call; null or
 * empty codes and missing records give false.
 */
package com.ixvinix.myBook.activity

suspend fun BaseActivity.isMonthlyServiceExpExpired(serviceCode: String?): Boolean {
    return if (serviceCode.isNullOrEmpty()) {
        false
    } else {
        val monthly = mMonthlyServiceRepo.getMonthlyServiceWithoutAPICall(serviceCode)
        monthly?.exp_expired ?: false
    }
}
