/*
 * Closes the subscription screen after a purchase attempt. Nothing happens unless isExecute is
 * true. A successful purchase stores properties, sets result 305 and may request freebie info. The
 * activity then finishes either way.
 */
package com.ixvinix.myBook.core.activity

import com.ixvinix.myBook.core.common.util.PropertiesModel

internal suspend fun showResultDialogAfterSubscribe(
    activity: MonthlyServiceSubscriptionActivity, isExecute: Boolean,
    isSubscribeSuccess: Boolean, checkFreebie: Boolean?
) {
    if (isExecute) {
        if (isSubscribeSuccess) {
            // The properties are saved only when the activity holds a monthly service.
            activity.monthlyService?.let { monthlyService ->
                PropertiesModel.setPropertiesValue(
                    "purchaseMonthlyService",
                    monthlyService.service_code
                )
                PropertiesModel.setPropertiesValue(
                    "KEY_OPEN_PROMOTION_PAGE",
                    "Y"
                )
            }
            activity.setResult(305)
            // A null checkFreebie counts as false; the !! below requires monthlyService to be set.
            if (checkFreebie == true) {
                activity.mIPurchaseService.getFreebieInfo(
                    activity,
                    activity.monthlyService!!.service_code,
                    "ANDROID",
                    "IAP"
                )
            }
        }
        activity.finish()
    }
}
