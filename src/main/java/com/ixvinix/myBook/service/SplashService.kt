/*
 * Picks the screen shown after the splash and looks up cooperation-company info keyed by the
 * device's advertising id. createNextPageIntent calls ADUtil.initFBSDK and then sends a first
 * launch, or a launch with no stored book case, to TutorialPageActivity; any other launch goes to
 * HomeActivity. getCooperationCompanyInfo runs the network lookup on IO through
 * getCooperationCompanyInfoAsync. It then compares the returned company id with the one in
 * PropertiesModel and calls back on the main thread: null when the id is unchanged, or the full
 * info after storing the new ids.
 */
package com.ixvinix.myBook.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.activity.TutorialPageActivity
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.ADUtil
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonCoCompanyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashService(private val mContext: Context) : ISplashService {

    override fun createNextPageIntent(): Intent {
        ADUtil.initFBSDK()
        return when {
            // checkIsOpenAppFirst writes its flag as it reads it, so this branch is taken on its
            // first call only.
            checkIsOpenAppFirst() -> {
                AnalyticsUtil.logActionEventToFirebase(
                    "",
                    AnalyticsUtil.getStringResourceByName(mContext, "event_category_app_launch"),
                    "", "", ""
                )
                createIntent(TutorialPageActivity::class.java)
            }
            else -> {
                // If reading the stored book case throws, the key is reset to null and the
                // tutorial is chosen.
                val latestBookCaseId = try {
                    PropertiesModel.getPropertiesValue("latestFocusBookCase")
                } catch (ex: Exception) {
                    PropertiesModel.setPropertiesValue("latestFocusBookCase", null)
                    null
                }
                when (latestBookCaseId) {
                    null -> createIntent(TutorialPageActivity::class.java)
                    else -> createIntent(HomeActivity::class.java)
                }
            }
        }
    }

    private fun <T: Activity> createIntent(cls: Class<T>): Intent {
        return Intent(mContext, cls)
    }

    /**
     * Returns true only when the stored int is 0, and writes 1 at the same time. Two calls in a
     * row therefore give true and then false.
     */
    override fun checkIsOpenAppFirst(): Boolean {
        val isFirst = PropertiesModel.getInt("KEY_OPEN_APP_FIRST")
        return if (isFirst == 0) {
            PropertiesModel.setPropertiesValue("KEY_OPEN_APP_FIRST", 1)
            true
        } else {
            false
        }
    }

    override suspend fun getCooperationCompanyInfo(callback: (JsonCoCompanyInfo?) -> Unit) =
        withContext(Dispatchers.Main) {
            // When the lookup returns null, this block is skipped, the callback is never invoked
            // and the function yields null.
            getCooperationCompanyInfoAsync()?.apply {
                val companyId = PropertiesModel.getPropertiesValue("KEY_COMPANY_ID")

                // Same company as stored: report nothing new
                if (!companyId.isNullOrEmpty() && companyId == this.response?.companyId) {
                    return@withContext callback.invoke(null)
                } else {
                    PropertiesModel.setPropertiesValue("KEY_COMPANY_ID", this.response?.companyId)
                    PropertiesModel.setPropertiesValue("KEY_COMPANY_USER_ID", this.response?.companyUserId)
                    return@withContext callback.invoke(this)
                }
            }
            null
        }

    private suspend fun getCooperationCompanyInfoAsync(): JsonCoCompanyInfo? = withContext(Dispatchers.IO) {
        try {
            val adid = UtilTools.getAAID(mContext)

            // Without an advertising id, nothing is stored and no request is made.
            if (adid.isNullOrEmpty()) return@withContext null

            PropertiesModel.setPropertiesValue("KEY_AD_ID", adid)

            // Only the encrypted id is sent to the server; the raw value stays local under
            // KEY_AD_ID.
            val encryptedAdid = AESUtil.encrypt(adid, AESUtil.loadKey())

            Api.getDeliverWeb()?.let {
                it.getCompanyInfo(encryptedAdid!!)?.success
            }
        } catch (ex: Exception) {
            LogUtils.e(TAG, ex.message, ex)
            null
        }
    }


    companion object {
        private const val TAG = "SplashService"
    }
}
