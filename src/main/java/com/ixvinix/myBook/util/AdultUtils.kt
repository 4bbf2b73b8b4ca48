/*
 * Decides whether adult content and monthly-service books may be shown. isShowAdultContent returns
 * false while under review or logged out, otherwise reads a stored flag, seeding it from a
 * resource default on first use. isReviewing reads the saved check-version state and caches its
 * server status, so the no-argument overload stays null until the suspend one has run.
 */
package com.ixvinix.myBook.util

import android.content.Context
import android.text.TextUtils

import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.CheckVersionState
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AdultUtils {
    suspend fun isShowAdultContent(context: Context): Boolean {
        return withContext(Dispatchers.Default) {

            //是否正在審核
            if (!isReviewing(context) && AccountDataManager.isLogin()) {

                var result: Boolean

                val default = context.resources.getBoolean(R.bool.default_hide_adult)

                val value = PropertiesModel.getPropertiesValue("IS_SHOW_ADULT_CONTENT")
                result = if (!TextUtils.isEmpty(value)) {
                    value == "Y"
                } else {
                    //如果沒有設定過，看預設值，並另外存properties
                    if (default) {
                        // The resource flag means hide by default, so the stored value is its
                        // inverse: true stores N and yields false.
                        PropertiesModel.setPropertiesValue("IS_SHOW_ADULT_CONTENT", "N")
                    } else {
                        PropertiesModel.setPropertiesValue("IS_SHOW_ADULT_CONTENT", "Y")
                    }
                    !default
                }
                result
            } else {
                false
            }
        }
    }

    private var isReviewing: Boolean? = null
    suspend fun isReviewing(context: Context) = withContext(Dispatchers.Main) {
        // A missing saved object counts as not reviewing.
        val checkVersionState = FileUtils.getObject(context, "checkVersionState") as CheckVersionState?
        isReviewing = checkVersionState?.serverStatus

        checkVersionState?.serverStatus ?: false
    }

    fun isReviewing() = isReviewing

    suspend fun showMonthlyService(context: Context, subscribeStatus: String, isAdult: Boolean): Boolean {
        val showAdultContent = isShowAdultContent(context)
        val canReadFormalBooksOfMonthlyService = CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(subscribeStatus)

        return if (showAdultContent) {
            // An adult book needs subscription access; e.g. isAdult true without access gives
            // false.
            !isAdult || canReadFormalBooksOfMonthlyService
        } else {
            !isAdult
        }
    }
}
