/*
 * Builds a JsonBookProfileOther whose two lists say where the book belongs. The checks run in a
 * fixed order and stop at the first that applies: an explicit service code fills happyReadings
 * only. Otherwise the deliver id is matched against the bookcase, donations and the simple book
 * store to fill belongOthers. If nothing matches, a service code looked up by deliver id fills
 * happyReadings.
 */
package com.ixvinix.myBook.activity

import android.text.TextUtils

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.mybook.api.bean.BelongOtherType
import com.ixvinix.mybook.api.bean.JsonBookProfileOther
import com.ixvinix.mybook.api.bean.JsonBookProfileHappyReading

suspend fun ExternalBookProfileActivity.getLocalBookProfileOther(
    serviceCode: String?,
    deliverId: String?
): JsonBookProfileOther {
    // The result is never null; every exit returns this object, even when both lists stay empty.
    val profileOther = JsonBookProfileOther()
    val happyReadings: MutableList<JsonBookProfileHappyReading> = ArrayList()
    profileOther.happyReadings = happyReadings
    val belongOthers: MutableList<String> = ArrayList()
    profileOther.belongOthers = belongOthers
    // other service code
    if (!serviceCode.isNullOrEmpty()) {
        setHappyReadingToBookProfileOthers(happyReadings, serviceCode)
        return profileOther
    }
    // myBook | free book
    val deliver = deliverId ?: return profileOther
    val currentSubid = AccountDataManager.getSubid()

    if (myBookCaseRepo?.getBookBySubIdAndDeliverId(currentSubid, deliver) != null) {
        belongOthers.add(BelongOtherType.BOOK_CASE.value)
    } else if (donationRepo.query(deliver) != null) {
        belongOthers.add(BelongOtherType.BOOK_CASE.value)
    } else if (!isIntentSourceFromSearchLocal() && simpleBookStoreRepo?.querySimpleBookStoreCase(
            deliver
        ) != null
    ) {
        belongOthers.add(BelongOtherType.FREE_BOOK.value)
    }

    // Any belongOthers entry returns before the happy-reading lookup, so no path fills both lists.
    if (belongOthers.size != 0) {
        return profileOther
    }
    // happy reading
    val otherServiceCode = mIBookCaseService.getServiceCodeByDeliverId(deliver)
    if (otherServiceCode != null && !TextUtils.isEmpty(otherServiceCode)) {
        setHappyReadingToBookProfileOthers(happyReadings, otherServiceCode)
    }
    return profileOther
}
