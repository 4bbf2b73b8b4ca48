/*
 * Decides whether a failed call to a named API may be retried. Each API is known by a string
 * constant. At object creation, two setup steps fill a private map from name to retry flag, and
 * the no-retry step runs second so its values win. isApiRetry then only reads that map and treats
 * any name without an entry as retryable.
 */
package com.ixvinix.myBook.core.api

import java.util.HashMap

object ApiRetryMap {
    /**
     * The string values, not the constant names, are the map keys and the names callers pass to
     * isApiRetry, so they must stay distinct; two constants sharing a value would share one entry.
     * Several constants, such as API_IAP_BINDING and API_CHANGE_PASSWORD, are never put in the map
     * and so fall to the default.
     */
    const val API_VIEWER_PROPERTIES = "viewerProperties"
    const val API_CONTENT_PROFILE = "contentProfile"
    const val API_CONTENT_PROFILE_OTHER = "contentProfileOther"
    const val API_USER_NICKNAME = "userNickname"
    const val API_USER_PICTURE = "userPicture"
    const val API_EXCHANGE_BOOK = "exchangeBook"
    const val API_IAP_BINDING = "iapBinding"
    const val API_IAP_SERVICE_CHEKER = "iapServiceChecker"
    const val API_IAP_QUERY_HISTORY = "queryIapHistory"
    const val API_GET_MONTHLY_SERVICES = "getMonthlyServices"
    const val API_GET_FREE_BOOK_LIST = "getFreeBookList"
    const val API_GET_SIMPLE_BOOK_STORE_BANNERS = "getSimpleBookStoreBanners"
    const val API_GET_REMOTE_NEW_BOOK_NOTIFICATION_SETTING = "getRemoteNewBookNotificationSetting"
    const val API_UPDATE_REMOTE_NEW_BOOK_NOTIFICATION_SETTING =
        "updateRemoteNewBookNotificationSetting"
    const val API_DOWNLOAD_FREE_BOOK = "downloadFreeBook"
    const val API_GET_READING_RECORD = "readingRecord"
    const val API_SUBSCRIBE_FREE_MONTHLY_SERVICE = "subscribeFreeMonthlyService"
    const val API_GET_MONTHLY_SERVICE = "getMonthlyService"
    const val API_GET_MONTHLY_SERVICE_BOOKS = "getMonthlyServiceBooks"
    const val API_SUBSCRIBE_MONTHLY_SERVICE = "subscribeMonthlyService"
    const val API_GET_MY_BOOK_CASE_List = "getMyBookCaseList"
    const val API_SEARCH_STORE_BOOKS = "searchStoreBooks"
    const val API_SEARCH_ARTICLES = "searchArticles"
    const val API_GET_HOT_KEY_WORD = "getHotKeyWords"
    const val API_SEND_OPEN_BOOK_RECORD = "sendOpenBookRecord"
    const val API_GET_READING_ACTIVITY_TOPIC = "getReadingActivityTopic"
    const val API_GET_USER_STATICS_LIKES = "getUserStaticsLikes"
    const val API_GET_USER_STATICS_RECOMMENDS = "getUserStaticsRecommends"
    const val API_GET_READING_ACTIVITY_RESULT = "getReadingActivityResult"
    const val API_GET_MYBOOK_SSO_TOKEN = "getMyBookSsoToken"
    const val API_INACTIVE_SSOTOKEN = "inactiveSSOToken"
    const val API_IAP_SUBSCRIBE = "iapSubscribe"
    const val API_SYNCDESERVEFREEBIEUSER = "syncDeserveFreebieUser"
    const val API_REGISTER_DEVICE = "registerDevice"
    const val API_GETFREEBIEINFO = "getFreebieInfo"
    const val API_ARTICLE_CATEGORY = "articleCategory"
    const val API_ARTICLE_LIST = "articleList"
    const val API_ARTICLE_TOP = "articleTop"
    const val API_SEND_NOTIFICATION_CLICK_COUNT = "sendNotificationClickCount"
    const val API_GET_BOOK_AND_POPULAR_LIST = "getBookAndPoular"
    const val API_EPUB_BOOK_SETTING = "epubBookSetting"
    const val API_CHECK_CBG_IDENTITY = "checkCBGIdentity"
    const val API_BINDINGGOOGLE = "bindingGoogle"
    const val API_MEMBER_REGISTER = "register"
    const val API_FORGET_PASSWORD = "forgetPassword"
    const val API_CHECKEMAILVERIFYCODE = "checkEmailVerifyCode"
    const val API_CONFIRM_FORGET_PASSWORD = "confirmForgetPassword"
    const val API_RECOVERACCOUNT = "recoverAccount"
    const val API_GET_COMPANY_INFO = "getCompanyInfo"
    const val API_REGISTER_PUSH = "registerPush"
    const val API_CHECK_SALABLE = "checkSalableStatus"
    const val API_GET_IAP_UID = "getIapUid"
    const val API_GET_MARKET_INFO = "getMarketInfo"
    const val API_REDIRETPURCHASE = "getRedirectPurchase"
    const val API_GET_MSISDN = "getMsisdnByIP"
    const val API_CHECKDATAMIGRATESTATUS = "checkDataMigrateStatus"
    const val API_GET_DONATION_BOOK = "getDonationBook"
    const val API_BADGE_POINT = "badgePoint"
    const val API_DOWNLOAD_PDF_META = "downloadPDFMeta"
    const val API_DOWNLOAD_PDF_TEXT = "downloadPDFText"
    const val API_APP_LOG = "appLog"
    const val API_CHECK_VERIFY_CODE = "checkVerifyCode"
    const val API_CHANGE_PASSWORD = "changePassword"
    const val API_SEND_VERIFY_CODE = "sendVerifyCode"

    /**
     * The map is written only during object initialization and only read afterwards, so lookups
     * after creation see a fixed set of entries.
     */
    private val mapping = HashMap<String, Boolean>()

    /**
     * Order matters: a key set in both steps keeps the value from setupNoRetryMapping.
     */
    init {
        setupRetryMapping()
        setupNoRetryMapping()
    }

    /**
     * Nearly every entry here is true, which is the same result isApiRetry already gives unlisted
     * names. These entries list the retried APIs explicitly rather than change the outcome.
     */
    private fun setupRetryMapping() {
        mapping[API_VIEWER_PROPERTIES] = true
        mapping[API_CONTENT_PROFILE] = true
        mapping[API_CONTENT_PROFILE_OTHER] = true
        mapping[API_USER_NICKNAME] = true
        mapping[API_USER_PICTURE] = true
        mapping[API_EXCHANGE_BOOK] = true
        mapping[API_GET_MONTHLY_SERVICES] = true
        mapping[API_GET_FREE_BOOK_LIST] = true
        mapping[API_GET_SIMPLE_BOOK_STORE_BANNERS] = true
        mapping[API_GET_REMOTE_NEW_BOOK_NOTIFICATION_SETTING] = true
        mapping[API_DOWNLOAD_FREE_BOOK] = true
        mapping[API_GET_READING_RECORD] = true
        mapping[API_SUBSCRIBE_FREE_MONTHLY_SERVICE] = true
        mapping[API_GET_MONTHLY_SERVICE] = true
        mapping[API_GET_MONTHLY_SERVICE_BOOKS] = true
        mapping[API_SUBSCRIBE_MONTHLY_SERVICE] = true
        mapping[API_GET_MY_BOOK_CASE_List] = true
        mapping[API_SEARCH_STORE_BOOKS] = true
        mapping[API_SEARCH_ARTICLES] = true
        mapping[API_GET_HOT_KEY_WORD] = true
        mapping[API_SEND_OPEN_BOOK_RECORD] = true
        mapping[API_GET_READING_ACTIVITY_TOPIC] = true
        mapping[API_GET_USER_STATICS_LIKES] = true
        mapping[API_GET_USER_STATICS_RECOMMENDS] = true
        mapping[API_GET_READING_ACTIVITY_RESULT] = true
        mapping[API_GET_MYBOOK_SSO_TOKEN] = true
        mapping[API_IAP_SUBSCRIBE] = true
        mapping[API_REGISTER_DEVICE] = true
        mapping[API_ARTICLE_CATEGORY] = true
        mapping[API_ARTICLE_LIST] = true
        mapping[API_ARTICLE_TOP] = true
        // This is the one false entry in this step, so isApiRetry("sendNotificationClickCount")
        // returns false.
        mapping[API_SEND_NOTIFICATION_CLICK_COUNT] = false
        mapping[API_BADGE_POINT] = true
    }

    /**
     * Only API_EPUB_BOOK_SETTING is marked here, so together with the false entry above exactly
     * two names disable retry.
     */
    private fun setupNoRetryMapping() {
        mapping[API_EPUB_BOOK_SETTING] = false
    }

    /**
     * Lookup is by exact, case-sensitive string match, since HashMap keys compare with equals.
     */
    fun isApiRetry(apiName: String): Boolean {
        // Unknown names default to retry. For example, "epubBookSetting" gives false, "badgePoint"
        // gives true from its entry, and "changePassword" has no entry and also gives true.
        return mapping[apiName] ?: true
    }
}
