/*
 * Asks the deliver web service for a one-time token, giving null when the service is unset.
 */
package com.ixvinix.myBook.fragment

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.mybook.api.bean.JsonGenOneTimeToken
import com.ixvinix.mybook.api.getSuccess

internal suspend fun MybookSettingFragment.genOneTimeTokenCoroutine(twmUid: String, custNo: String): JsonGenOneTimeToken? {
    return try {
        val deliverWebService = Api.deliverWeb ?: return null
        val apiResponse = deliverWebService.genOneTimeToken(twmUid, custNo)
        return apiResponse?.getSuccess()
    } catch (e: Exception) {
        // Any exception is printed and turned into null.
        e.printStackTrace()
        null
    }
}
