/*
 * Contract for routing a push payload or a scheme URI from an Activity. Both methods suspend, and
 * actionFCMIntent reports a Boolean.
 */
package com.ixvinix.myBook.core.util

import android.app.Activity
import android.net.Uri
import com.ixvinix.myBook.core.bean.PayloadData

interface IRedirectUtils{
    /**
     * handle FCM intent
     */
    suspend fun actionFCMIntent(activity: Activity, data: PayloadData): Boolean

    /**
     * handle scheme intent
     */
    suspend fun handleSchemeIntent(activity: Activity, uri: Uri, redirectFrom: String)
}
