/*
 * Builds a snapshot of analytics user properties (user id, device model, open type, login type,
 * source, screen orientation, bookcase mode, advertising id, ABI) and sends each one to
 * FirebaseService.setUserProperty. setAllUserProperties creates a fresh UserPropertyData and runs
 * every setter once. Each setter works out a value, falling back to a default when input is
 * missing. It then writes that value into the passed-in data object and sends it to Firebase. The
 * object keeps no mutable state of its own: the caller owns the returned UserPropertyData and can
 * later pass it to one setter to change a single property.
 */
package com.ixvinix.myBook.core.util.Analytics

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.service.FirebaseService
import com.ixvinix.myBook.foundation.util.LogUtils

/**
 * 管理 Firebase Analytics 使用者屬性（User Properties）。
 *
 * 功能：
 * - 管理使用者登入狀態、開啟類型、來源等資訊
 * - 支援來源白名單過濾
 *
 * 使用方式：
 * ```kotlin
 * // 設定所有使用者屬性
 * val propertyData = UserPropertyManager.setAllUserProperties(context, customDimensionMap)
 *
 * // 設定單一屬性
 * UserPropertyManager.setOpenType(propertyData, "push開啟")
 * ```
 */
object UserPropertyManager {

    /**
     * Log tag used by setAllUserProperties.
     */
    private const val TAG = "UserPropertyManager"

    // ========================================
    // Constants
    // ========================================

    /**
     * User Property 值常數。
     */
    object Constants {
        // UserID 預設值
        const val USERID_GUEST = "guest"

        // 開啟類型選項
        const val OPEN_TYPE_NORMAL = "自行開啟"
        /**
         * These texts are sent to Firebase exactly as written; setOpenType falls back to
         * OPEN_TYPE_NORMAL when no open type is given.
         */
        const val OPEN_TYPE_PUSH = "push開啟"
        const val OPEN_TYPE_SCHEME = "scheme開啟"
        const val OPEN_TYPE_COMPANY = "廠商開啟"

        // 登入類型選項
        const val LOGIN_TYPE_NONE = "未登入"
        /**
         * setLoginType maps the stored account login type onto these values; anything it cannot
         * map becomes LOGIN_TYPE_NONE.
         */
        const val LOGIN_TYPE_FB = "fb"
        const val LOGIN_TYPE_TWM = "twm"
        const val LOGIN_TYPE_OUTER_TWM = "網外twm"
        const val LOGIN_TYPE_GOOGLE = "google"
        const val LOGIN_TYPE_IAP = "giap"

        // 螢幕方向選項
        const val ORIENTATION_PORTRAIT = "直向"
        const val ORIENTATION_LANDSCAPE = "橫向"

        // 自訂維度 Key 常數
        const val DIMENSION_OPEN_TYPE = "openType"
        /**
         * setAllUserProperties looks these keys up in customDimensionMap. A missing key yields
         * null, which the matching setter replaces with its default.
         */
        const val DIMENSION_SOURCE = "source"
        const val DIMENSION_BOOKCASE_VIEW_MODE = "bookcaseViewMode"
        const val DIMENSION_ADID = "adid"
    }

    /**
     * 共用預設值。
     */
    private const val COMMON_DEFAULT = "N/A"

    /**
     * Entries are string resource names, not source values. isIncludeInWhiteList resolves each
     * name to its string text and compares that text with the given source. So a source passes
     * only if it equals the text of one of these resources.
     */
    private val sourceWhiteList = arrayOf(
        "MyBookGcmLauncherActivity",
        "SearchActivity",
        "MonthlyServiceView",
        "ReadingRecordView",
        "freeCampaignPage",
        "SimpleBookStoreFragment"
    )

    /**
     * UserProperty 資料類別，保存已設定的屬性值。
     */
    data class UserPropertyData(
        var userId: String = Constants.USERID_GUEST,
        var deviceModelName: String = "",
        var openType: String = Constants.OPEN_TYPE_NORMAL,
        var loginType: String = Constants.LOGIN_TYPE_NONE,
        var source: String = COMMON_DEFAULT,
        var screenOrientation: String = Constants.ORIENTATION_PORTRAIT,
        var bookcaseMode: String = COMMON_DEFAULT,
        var adid: String = COMMON_DEFAULT
    )

    // ========================================
    // Public API - 一次設定所有 Properties
    // ========================================

    /**
     * 一次設定所有使用者屬性。
     *
     * @param context Context
     * @param customDimensionMap 自訂維度資料
     * @param rootScreenName 根目錄畫面名稱
     * @return UserPropertyData 包含所有屬性值
     */
    fun setAllUserProperties(
        context: Context,
        customDimensionMap: Map<String, String>,
        rootScreenName: String = "/myBook"
    ): UserPropertyData {
        LogUtils.d(TAG, "Setting all user properties")
        // A new instance is built on every call, so a UserPropertyData returned earlier is never
        // changed here.
        val propertyData = UserPropertyData()

        // Each setter reads only its own input, so the order only sets the order of Firebase
        // calls.
        setUserId(propertyData)
        setDeviceModelName(propertyData)
        setOpenType(propertyData, customDimensionMap[Constants.DIMENSION_OPEN_TYPE])
        setLoginType(propertyData)
        setSource(propertyData, context, customDimensionMap[Constants.DIMENSION_SOURCE], rootScreenName)
        setScreenOrientation(propertyData, context)
        setBookcaseMode(propertyData, customDimensionMap[Constants.DIMENSION_BOOKCASE_VIEW_MODE])
        setAdid(propertyData, customDimensionMap[Constants.DIMENSION_ADID])
        // setAbi sends the ABI to Firebase only; UserPropertyData has no field for it.
        setAbi()

        return propertyData
    }

    /**
     * 直接設定單一使用者屬性。
     */
    fun setUserProperty(key: String, value: String) {
        // Forwards the key and value directly and updates no UserPropertyData.
        FirebaseService.setUserProperty(key, value)
    }

    // ========================================
    // Userinfo Properties
    // ========================================

    /**
     * 設定 userId（使用者識別碼）。
     * 同時設定為 userId 屬性與 FirebaseService.setUserId。
     */
    fun setUserId(propertyData: UserPropertyData) {
        // A null or empty subid gives "guest". The chosen value is used both as the userId
        // property and as the Firebase user id.
        val userId = if (!TextUtils.isEmpty(AccountDataManager.getSubid())) {
            AccountDataManager.getSubid()
        } else {
            Constants.USERID_GUEST
        }

        propertyData.userId = userId
        FirebaseService.setUserProperty("userId", userId)
        FirebaseService.setUserId(userId)
    }

    /**
     * 設定手機型號。
     */
    fun setDeviceModelName(propertyData: UserPropertyData) {
        // An empty Build.MODEL is reported as "N/A".
        val deviceModelName = if (!TextUtils.isEmpty(Build.MODEL)) Build.MODEL else COMMON_DEFAULT

        propertyData.deviceModelName = deviceModelName
        FirebaseService.setUserProperty("model", deviceModelName)
    }

    // ========================================
    // Event Properties
    // ========================================

    /**
     * 設定開啟方式。
     *
     * @param propertyData UserPropertyData 保存屬性值
     * @param openType 開啟方式，為空時使用預設值
     */
    fun setOpenType(propertyData: UserPropertyData, openType: String?) {
        // The !! runs only after TextUtils.isEmpty returned false, so openType is non-null there.
        // Null or "" becomes "自行開啟".
        val value = if (!TextUtils.isEmpty(openType)) openType!! else Constants.OPEN_TYPE_NORMAL

        propertyData.openType = value
        FirebaseService.setUserProperty("openType", value)
    }

    /**
     * 設定登入類型。
     *
     * 判斷邏輯：
     * - 未登入：LoginType 為空或其他類型
     * - twm：LoginType 為 TWMSSO 且 subid 存在
     * - (網外twm)：LoginType 為 TWMSSO 且 subid 為空但 uid 存在
     * - fb：LoginType 為 FB
     * - google：LoginType 為 GOOGLE
     * - giap：LoginType 為 ANDROID_IAP
     *
     * @param propertyData UserPropertyData 保存屬性值
     */
    fun setLoginType(propertyData: UserPropertyData) {
        // Branches are checked top to bottom. An empty login type wins first, and an unmatched
        // text reaches else and reports "未登入".
        val loginTypeText = AccountDataManager.getLoginType()
        val loginType = when {
            TextUtils.isEmpty(loginTypeText) -> Constants.LOGIN_TYPE_NONE
            // TWMSSO is split by which account ids exist. For example, subid "" with a non-empty
            // uid gives "網外twm", and both empty gives "未登入".
            loginTypeText == LoginType.TWMSSO.text -> {
                if (!TextUtils.isEmpty(AccountDataManager.getSubid())) {
                    Constants.LOGIN_TYPE_TWM
                } else if (!TextUtils.isEmpty(AccountDataManager.getUid())) {
                    Constants.LOGIN_TYPE_OUTER_TWM
                } else {
                    Constants.LOGIN_TYPE_NONE
                }
            }
            loginTypeText == LoginType.FB.text -> Constants.LOGIN_TYPE_FB
            loginTypeText == LoginType.GOOGLE.text -> Constants.LOGIN_TYPE_GOOGLE
            loginTypeText == LoginType.ANDROID_IAP.text -> Constants.LOGIN_TYPE_IAP
            else -> Constants.LOGIN_TYPE_NONE
        }

        propertyData.loginType = loginType
        FirebaseService.setUserProperty("loginType", loginType)
    }

    /**
     * 設定來源，僅白名單內的來源會被保留。
     *
     * @param propertyData UserPropertyData 保存屬性值
     * @param context Context（用於白名單檢查）
     * @param source 來源名稱
     * @param rootScreenName 根目錄畫面名稱
     */
    fun setSource(
        propertyData: UserPropertyData,
        context: Context,
        source: String?,
        rootScreenName: String
    ) {
        // A null, empty or non-whitelisted source is stored and sent as "N/A". The !! is reached
        // only after the whitelist check has rejected null.
        val value = if (isIncludeInWhiteList(context, source)) {
            source!!
        } else {
            COMMON_DEFAULT
        }

        // 儲存到 propertyData
        propertyData.source = value
        FirebaseService.setUserProperty("source", value)
    }

    // ========================================
    // Page Properties
    // ========================================

    /**
     * 設定書櫃模式。
     *
     * @param propertyData UserPropertyData 保存屬性值
     * @param bookcaseMode 書櫃模式，為空時使用預設值
     */
    fun setBookcaseMode(propertyData: UserPropertyData, bookcaseMode: String?) {
        // A null or empty bookcase mode becomes "N/A".
        val value = if (!TextUtils.isEmpty(bookcaseMode)) bookcaseMode!! else COMMON_DEFAULT

        propertyData.bookcaseMode = value
        FirebaseService.setUserProperty("bookcaseMode", value)
    }

    /**
     * 設定螢幕方向。
     * 會直接從 Configuration 讀取方向並設定。
     *
     * @param propertyData UserPropertyData 保存屬性值
     * @param context Context（用於讀取 Configuration）
     */
    fun setScreenOrientation(propertyData: UserPropertyData, context: Context) {
        // Only ORIENTATION_LANDSCAPE maps to "橫向"; every other configuration value, including
        // undefined, is reported as "直向".
        val value = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Constants.ORIENTATION_LANDSCAPE
        } else {
            Constants.ORIENTATION_PORTRAIT
        }

        propertyData.screenOrientation = value
        FirebaseService.setUserProperty("orientation", value)
    }

    /**
     * 設定廣告 ID。
     *
     * @param propertyData UserPropertyData 保存屬性值
     * @param adid 廣告 ID，為空時使用預設值
     */
    fun setAdid(propertyData: UserPropertyData, adid: String?) {
        // A null or empty advertising id becomes "N/A".
        val value = if (!TextUtils.isEmpty(adid)) adid!! else COMMON_DEFAULT

        propertyData.adid = value
        FirebaseService.setUserProperty("adid", value)
    }

    // ========================================
    // Other User Properties
    // ========================================

    /**
     * 設定裝置支援的指令集（ABI）。
     * 會自動從 Build.SUPPORTED_ABIS 讀取第一個支援的 ABI。
     */
    fun setAbi() {
        // Build.SUPPORTED_ABIS is ordered by preference, so its first entry is used. An empty
        // array gives "unknown".
        val abi = Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown"
        FirebaseService.setUserProperty("device_abi", abi)
    }

    // ========================================
    // Private Helper Methods
    // ========================================

    /**
     * 檢查傳入值是否包含在白名單中。
     *
     * @param context Context
     * @param value 要檢查的值
     * @return 如果值在白名單中返回 true，否則返回 false
     */
    private fun isIncludeInWhiteList(context: Context, value: String?): Boolean {
        // Null or empty values return before any resource lookup.
        if (TextUtils.isEmpty(value)) {
            return false
        }

        val packageName = context.packageName
        // any stops at the first resource whose text matches, so the remaining names are not
        // resolved.
        return sourceWhiteList.any { stringId ->
            try {
                // getIdentifier returns 0 when no string resource has this name, and getString(0)
                // then throws. The catch turns that into false, so a missing resource simply never
                // matches.
                val resourceId = context.resources.getIdentifier(stringId, "string", packageName)
                context.getString(resourceId) == value
            } catch (e: Exception) {
                false
            }
        }
    }
}
