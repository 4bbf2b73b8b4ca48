/*
 * Sends Facebook App Events analytics. initFBSDK turns on SDK debug output and app-event logging
 * behavior. The two tracking methods each build a parameter Bundle and log it through a new
 * AppEventsLogger for the given context. They print any exception thrown while logging and do not
 * rethrow it.
 */
package com.ixvinix.myBook.core.util

import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

object ADUtil {
    fun initFBSDK() {
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
    }

    fun trackFBAd(
        context: Context,
        eventName: String,
        contentType: String?,
        contentId: String?,
        iapPrice: Int? = null,
    ) {
        // Both content fields are required, so if either is null the method returns without
        // logging anything.
        if (contentType == null || contentId == null) {
            return
        }
        try {
            val logger = AppEventsLogger.newLogger(context)
            val params = Bundle()
            // The currency parameter is hard-coded to TWD, whatever the event is.
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "TWD")
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId)
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType)

            // A "Subscribe" event is logged under the name "purchase" rather than its own name.
            // When a price is given, a purchase amount is also logged first; for example, iapPrice
            // 150 becomes BigDecimal 150 in TWD.
            if (eventName == "Subscribe") {
                if (iapPrice != null) {
                    logger.logPurchase(BigDecimal.valueOf(iapPrice.toLong()), Currency.getInstance("TWD"))
                }
                logger.logEvent("purchase", params)
            } else {
                logger.logEvent(eventName, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackFBMarketingPage(
        context: Context,
        url: String?,
    ) {
        // A null url means nothing is logged.
        if (url == null) {
            return
        }
        try {
            val logger = AppEventsLogger.newLogger(context)
            val params = Bundle()
            // The url travels in the description parameter of a "click_banner" event.
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, url)
            logger.logEvent("click_banner", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
