/*
 * Gathers the app's shared key strings, integer IDs, file suffixes and folder names in one object,
 * so every caller reads the same literal. Most members are const val, which the compiler copies
 * into each use site; a changed value therefore reaches another module only after that module is
 * recompiled. The five arrays cannot be const, so they are @JvmField vals instead, which Java
 * reads as plain static fields. Nothing here is computed or holds state.
 */
package com.ixvinix.myBook.core.common.constant

/**
 * A key is identified by its string value, not its constant name: renaming a constant is harmless,
 * but editing a value means anything written under the old string is no longer matched by the new
 * one.
 */
object MyBookConstants {

    const val KEY_IS_READ = "key_is_read"
    const val KEY_READ_PERCENT = "key_read_percent"
    const val KEY_CRASH_TIMES = "KEY_CRASH_TIMES"

    /**
     * Broadcast keys are plain strings, so a sender and a receiver only meet when both use the
     * same constant.
     */
    const val KEY_BROADCAST_CLOSE_BOOK = "key_broadcast_close_book"
    const val KEY_BROADCAST_EXIT_VIDEO = "key_broadcast_exit_video"

    const val KEY_BROADCAST_DELETE_BOOK_LIST = "KEY_BROADCAST_DELETE_BOOK_LIST"

    const val KEY_VIDEO_ID = "key_video_id"
    const val KEY_VIDEO_RELATE_ID = "KEY_VIDEO_RELATE_ID"
    /**
     * KEY_DELIVER_ID and KEY_DELIVER_ID_LIST are separate strings, so a value written under one is
     * not visible under the other.
     */
    const val KEY_DELIVER_ID = "key_deliver_id"
    const val KEY_DELIVER_ID_LIST = "key_deliver_id_list"
    const val KEY_HOUSE_KEEPING_DELIVER_IDS = "KEY_HOUSE_KEEPING_DELIVER_IDS"
    const val KEY_LAST_READ_TIME = "key_last_read_time"
    const val KEY_RETRY_TIMES_FOR_DOWNLOAD = "retry_download_times"
    const val KEY_ROLLBACK_TIMES_FOR_DOWNLOAD = "rollback_download_times"
    const val KEY_IAB_SYNC_TIME = "iab_sync_time"
    const val KEY_NEW_APP_VERSION = " KEY_NEW_APP_VERSION"
    const val KEY_PREVIOUS_APP_VERSION = "KEY_PREVIOUS_APP_VERSION"
    const val KEY_SYNC_DATA_TIME = "SYNC_DATA_TIME"
    const val KEY_SERVER_STATUS = "SERVER_STATUS"
    const val KEY_SERVER_TIME = "KEY_SERVER_TIME"
    const val KEY_DELIVERY_URL = "DELIVERY_URL"
    /**
     * The value is DELIVERY_URL_SSL, without OLD, so search stored data by this string rather than
     * by the constant name.
     */
    const val KEY_OLD_DELIVERY_URL_SSL = "DELIVERY_URL_SSL"
    const val KEY_COMPANY_ID = "KEY_COMPANY_ID"
    const val KEY_COMPANY_USER_ID = "KEY_COMPANY_USER_ID"
    const val KEY_MESSAGE_URL = "MESSAGE_URL"
    const val KEY_WINNER_LIST_URL = "WINNER_LIST_URL"
    /**
     * The value ANDROID_IMAGE_URL differs from the constant name, which matters when tracing the
     * key by its string.
     */
    const val KEY_IMAGE_URL = "ANDROID_IMAGE_URL"
    const val KEY_APIS_URL = "APIS_URL"
    const val KEY_TWM_TOKEN = "twmToken"
    const val KEY_LOGIN_TYPE = "loginType"
    const val KEY_LOGIN_TYPE_CODE = "loginTypeCode"
    const val KEY_REMOTE_CONFIG_STALE = "REMOTE_CONFIG_STALE"
    const val KEY_IS_NOT_SHOW_LOGIN_NOTICE_ACTIVITY = "isNotShowLoginNoticeActivity"
    const val KEY_IS_FIRST_SYNC_DATA = "IS_FIRST_SYNC_DATA"
    const val KEY_IS_AUTO_SYNC_DATA = "IS_AUTO_SYNC_DATA"
    const val KEY_BROCAST_ON_OFF_STATUS = "BROCAST_ONOFF_STATUS"
    const val KEY_FREE_BOOKS_ACTIVITY_URL = "FREE_BOOKS_ACTIVITY_URL"
    const val KEY_GET_READING_RECORD_SYNC_TIME = "KEY_GET_READING_RECORD_SYNC_TIME"
    const val KEY_HAS_CLICK_GIFT_REMIND_FFOM_READING_RECORD =
        "hasClickGiftRemindFromReadingRecord"

    const val KEY_PHONE_STORE_URL = "PHONE_STORE_URL"
    const val KEY_PHONE_PROFILE_URL = "PHONE_PROFILE_URL"
    const val KEY_PHONE_RELATE_URL = "PHONE_RELATE_URL"
    const val KEY_STATUS_BAR_HEIGHT = "STATUS_BAR_HEIGHT"
    /**
     * This holds the string accessToken, while KEY_ACCESS_TOKEN further down holds
     * KEY_ACCESS_TOKEN; the two are different keys and cannot stand in for each other.
     */
    const val KEY_ACCESSTOKEN = "accessToken"
    const val KEY_ACCOUNT_ID = "userAccountId"
    const val KEY_PUSH_TOKEN = "KEY_PUSH_TOKEN"
    const val KEY_DEVICE_NUM = "deviceNum"
    const val KEY_AD_ID = "KEY_AD_ID"
    const val KEY_IS_SHOW_ADULT_CONTENT = "IS_SHOW_ADULT_CONTENT"
    const val KEY_DOWNLOAD_SERVICECODE_MAP = "downlod_service_code_map"
    const val KEY_IS_VOLUME_KEY_PAGE_TURN = "IS_VOLUME_KEY_PAGE_TURN"
    const val KEY_UPDATE_GOOGLE_IAP_ACCOUNT = "KEY_UPDATE_GOOGLE_IAP_ACCOUNT"
    const val KEY_LATEST_FOCUS_STORE_TAB = "latesFocusStoreTab"
    const val KEY_AGREE_18_age = "KEY_AGREE_18_age"
    const val KEY_FOLLOW_MODE_DIALOG_SHOW = "KEY_FOLLOW_MODE_DIALOG_SHOW"

    /**
     * These keys are distinct from KEY_IS_NOT_SHOW_LOGIN_NOTICE_ACTIVITY above, so each flag is
     * kept on its own.
     */
    const val KEY_IS_NOT_FIRST_SHOW_LOGIN_NOTICE_ACTIVITY = "isNotFirstShowLoginNoticeActivity"
    const val KEY_IS_NOT_FIRST_SHOW_MAIN_ACTIVITY = "isNotFirstShowMainActivity"

    /**
     * These are four compile-time Int IDs with different values; being const, they can be used in
     * when branches and as annotation arguments.
     */
    const val APP_LOG_SERVICE_ID = 1000
    const val OPEN_BOOK_LOG_TRACK_SERVICE_ID = 4000
    const val DOWNLOAD_SERVICE_ID = 2000
    const val DOWNLOAD_JOB_SERVICE_ID = 2001

    const val SIMPLE_BOOK_STORE_SIDE_MENU = "simpleBookStore"
    const val MONTHLY_SERVICE_SIDE_MENU = "monthlyService"
    const val READING_CHALLENGE_SIDE_MENU = "readingChallenge"
    const val READING_RECORD_SIDE_MENU = "readingRecord"
    const val NOT_PROCESS_START_PAGE_SIDE_MENU = ""
    const val KEY_LATEST_FOCUS_BOOK_CASE_TAB = "latestFocusBookCaseTab"
    const val KEY_LATEST_FOCUS_BOOK_CASE = "latestFocusBookCase"
    const val KEY_PENDING_HOME_TAB = "pendingHomeTab"
    const val KEY_PENDING_BOOK_CASE_FILTER = "pendingBookCaseFilter"
    const val KEY_PENDING_NOTIFICATION_DETAIL_RID = "pendingNotificationDetailRid"
    const val KEY_SCHEME_FROM_COMPANY = "KEY_SCHEME_FROM_COMPANY"
    const val KEY_FROM_PUSH_OR_SCHEME = "KEY_FROM_PUSH_OR_SCHEME"
    const val KEY_NEED_UPDATE_UI = "KEY_NEED_UPDATE_UI"
    /**
     * This is not the same key as KEY_ACCESSTOKEN, whose value is accessToken.
     */
    const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
    const val KEY_UPDATE_UI = "KEY_UPDATE_UI"
    const val KEY_OF_NEED_CLEAN_MONTHLY_SERVICE_SYNC_TIME =
        "KEY_OF_NEED_CLEAN_MONTHLY_SERVICE_SYNC_TIME"
    const val KEY_OF_FIRST_TIME_SIMLE_BOOK_STORE = "KEY_OF_FIRST_TIME_SIMLE_BOOK_STORE"
    const val KEY_GET_MY_BOOK_CASE_SYNC_TIME = "getMyBookCaseSyncTime"
    const val KEY_GET_MONTHLY_SERVICE_SYNC_TIME = "getMonthlyServiceSyncTime"
    /**
     * Four data sets have one key with API in its name and one without, for example
     * getFreeBookListSyncTime and getFreeBookListSyncTime_API. Each pair has two different
     * strings, so the two timestamps are stored apart.
     */
    const val KEY_GET_MONTHLY_SERVICE_BOOKS_API_SYNC_TIME =
        "getMonthlyServiceBooks_API_SyncTime"
    const val KEY_GET_MONTHLY_SERVICE_BOOKS_SYNC_TIME = "getMonthlyServiceBooksSyncTime"
    const val KEY_GET_FREE_BOOK_LIST_SYNC_TIME = "getFreeBookListSyncTime"
    const val KEY_GET_FREE_BOOK_LIST_API_SYNC_TIME = "getFreeBookListSyncTime_API"
    const val KEY_GET_BANNER_SYNC_TIME = "getBannerSyncTime"
    const val KEY_GET_DONATION_BOOK_API_SYNC_TIME = "KEY_GET_DONATION_BOOK_API_SYNC_TIME"
    const val KEY_GET_DONATION_BOOK_SYNC_TIME = "KEY_GET_DONATION_BOOK_SYNC_TIME"
    const val KEY_GET_NEW_AND_POPULAR_BOOK_API_SYNC_TIME =
        "KEY_GET_NEW_AND_POPULAR_BOOK_API_SYNC_TIME"
    const val KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME =
        "KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME"
    /**
     * These two viewer-property keys are separate strings, so the app version and the update time
     * are kept under their own keys.
     */
    const val KEY_VIEWER_PROPERTIES_APP_VER = "viewerProperties_app_ver"
    const val KEY_VIEWER_PROPERTIES_UPDATE_AT = "viewerProperties_update_at"
    const val KEY_VIEWER_SEARCH_URL = "VIEWER_SEARCH_URL"
    const val KEY_VIEWER_PURCHASE_SINGLE_BOOK_URL = "VIEWER_PURCHASE_SINGLE_BOOK_URL"
    const val KEY_VIEWER_SUBSCRIBE_URL = "VIEWER_SUBSCRIBE_URL"
    const val KEY_MOMO_LOGIN_PAGE = "MOMO_LOGIN_PAGE"
    const val KEY_MOMO_CHANGE_PASSWORD_PAGE = "MOMO_CHANGE_PASSWORD_PAGE"
    const val KEY_MOMO_ACCOUNT_DELETING_PAGE = "MOMO_ACCOUNT_DELETING_PAGE"
    const val KEY_MOMO_OPEN_ID_BINDING_PAGE = "MOMO_OPEN_ID_BINDING_PAGE"
    const val KEY_MOMO_MYBOOK_STORE = "MOMO_MYBOOK_STORE"
    const val KEY_MOMO_REDIRECT_URL = "MOMO_REDIRECT_URL"
    const val MOMO_RENEW_SUBSCRIBE_PAGE = "MOMO_RENEW_SUBSCRIBE_PAGE"
    const val MOMO_REDEEM_SUBSCRIBE_PAGE = "MOMO_REDEEM_SUBSCRIBE_PAGE"
    const val KEY_MOMO_GOODS = "MOMO_GOODS"
    const val KEY_MOMO_MYBOOK_STORE_EBOOK = "MOMO_MYBOOK_STORE_EBOOK"
    const val KEY_MOMO_MYBOOK_STORE_COMIC = "MOMO_MYBOOK_STORE_COMIC"
    const val KEY_MOMO_MYBOOK_STORE_MAGAZINE = "MOMO_MYBOOK_STORE_MAGAZINE"
    const val KEY_MOMO_MYBOOK_STORE_BOOK = "MOMO_MYBOOK_STORE_BOOK"
    /**
     * Hot and recent keyword maps use different keys, so writing one never overwrites the other.
     */
    const val KEY_HOT_KEYWORDS_MAP = "hotKeywordsMap"
    const val KEY_RECENT_KEYWORDS_MAP = "recentKeywordsMap"
    const val KEY_OF_SHOW_SEVEN_DAYS_EXPERIENCES = "KEY_OF_SHOW_SEVEN_DAYS_EXPERIENCES"
    const val KEY_READING_RECORD_TOAST = "KEY_READING_RECORD_TOAST"
    const val KEY_UNBIND_SERVICE = "KEY_UNBIND_SERVICE"
    const val KEY_OPEN_APP_FIRST = "KEY_OPEN_APP_FIRST"
    const val KEY_OPEN_PROMOTION_PAGE = "KEY_OPEN_PROMOTION_PAGE"
    const val KEY_OPEN_AD_PAGE = "KEY_OPEN_AD_PAGE"

    /**
     * token, uId, subId, iapToken and iapUid are all different strings; none of the token keys in
     * this object shares a value with another.
     */
    const val KEY_TOKEN = "token"
    const val KEY_UID = "uId"
    const val KEY_SUBID = "subId"
    const val KEY_IAP_TOKEN = "iapToken"
    const val KEY_IAP_UID = "iapUid"
    const val KEY_FB_EMAIL = "fbEmail"
    const val KEY_DOWNLOAD_BOOK_NUMBER = "KEY_DOWNLOAD_BOOK_NUMBER"
    const val KEY_VERSION_656_APP_DB_MIGRATION_FINISH = "KEY_VERSION_656_APP_DB_MIGRATION_FINISH"

    const val KEY_SSO_TOKEN = "ssoToken"
    const val KEY_BROADCAST_CLEAN_DB_FINISHED = "BROADCAST_CLEAN_DB_FINISHED"
    const val KEY_SHOW_HIDDEN_INFO = "KEY_HIDDEN_INFO"

    const val KEY_CHECK_VERSION_STATE = "KEY_CHECK_VERSION_STATE"
    const val KEY_IS_MOMO_BINDING_GOOGLE = "isMomoBindingGoogle"
    const val KEY_MOMO_CUSTOMER_NO = "momoCustomerNo"
    const val KEY_MOMO_CUSTOMER_NAME = "momoCustomerName"
    const val KEY_PURCHASE_MONTHLY_SERVICE = "purchaseMonthlyService"
    const val KEY_RECENT_MONTHLY_SERVICE = "recentMonthlyService"
    const val KEY_CLEAR_LERDU = "CLEAR_LERDU"
    const val KEY_CLEAR_FREE = "CLEAR_FREE"
    const val KEY_PREV_VIEWER_VERSION_CODE = "prev_viewer_version_code"

    /**
     * A fixed platform string with the value ANDROID.
     */
    const val PLATFORM = "ANDROID"
    const val MAILTO = "support@mail.example"
    const val MYBOOK_FOLDER = "twmebook"

    // 手動變更/再一次登入之記錄
    @JvmField
    val MANAGE_DEVICES_TYPE = arrayOf(
        "manageDevicesTypePref1",
        "manageDevicesTypePref2",
        "manageDevicesTypePref3",
        "manageDevicesTypePref4",
        "manageDevicesTypePref5"
    )
    /**
     * Like MANAGE_DEVICES_TYPE above, this array holds five keys ending in 1 through 5 in order.
     * Index 0 is the key ending in 1 and index 4 the one ending in 5, and index 5 or above throws
     * ArrayIndexOutOfBoundsException. As a single shared array, an element changed by one caller
     * is seen by all others.
     */
    @JvmField
    val MANAGE_DEVICES_INDEX = arrayOf(
        "manageDevicesIndexPref1",
        "manageDevicesIndexPref2",
        "manageDevicesIndexPref3",
        "manageDevicesIndexPref4",
        "manageDevicesIndexPref5"
    )
    /**
     * This is the third five-entry array with the same suffix order, so one index picks the keys
     * with the same suffix in the TYPE, INDEX and IS_DELETE arrays.
     */
    @JvmField
    val MANAGE_DEVICES_IS_DELETE = arrayOf(
        "manageDevicesIsDeletePref1",
        "manageDevicesIsDeletePref2",
        "manageDevicesIsDeletePref3",
        "manageDevicesIsDeletePref4",
        "manageDevicesIsDeletePref5"
    )
    const val CM_USER_ACCOUNT_ID = "CM_USER_ACCOUNT_ID"
    /**
     * Its value starts with MC_ while the constant name starts with CM_, so look it up by the
     * string.
     */
    const val CM_CHANGE_PWD_URL = "MC_CHANGE_PWD_URL"

    // 書檔後綴
    @JvmField
    val FILE_TYPES = arrayOf(".teb", ".tvb", ".tpb")
    /**
     * These three suffixes share no entry with FILE_TYPES, so a name matches at most one of the
     * two arrays. Every entry includes its leading dot, so a name ending in pdf without a dot does
     * not match.
     */
    @JvmField
    val TRIAL_FILE_TYPES = arrayOf(
        ".epub", ".zip",
        ".pdf" // for trial file
    )

    const val REQ_LOGIN = 102
    const val SUBSCRIBE_DONE = 602

    // set the key value for a PDF book according to it's rid
    const val PREF_KEY_OF_PDF_ZOOM = "zoom_"
    /**
     * Each of these prefixes ends in an underscore so that a book id can be appended: with id 42,
     * PREF_KEY_OF_PDF_ZOOM gives zoom_42 and PREF_KEY_OF_PDF_TOP gives top_42.
     */
    const val PREF_KEY_OF_PDF_TOP = "top_"
    const val PREF_KEY_OF_PDF_LEFT = "left_"
    const val PREF_KEY_OF_PDF_DRAG_X = "landscapeDragX_"
    const val PREF_KEY_OF_PDF_ORIENTATION = "orientation_"
    /**
     * Unlike the five prefixes above it, this value has no trailing underscore.
     */
    const val PREF_KEY_OF_PDF_FIXED_ORIENTATION = "fixedOrientation"

    const val PREF_KEY_OF_EPUB_SETTING_IS_CALLED = "epubSettingIsCalled"

    /**
     * The PDF meta and PDF text sync times use different keys, so each is stored apart.
     */
    const val PREF_KEY_OF_PDF_META_SYNC_TIME = "KEY_OF_PDF_META_SYNC_TIME"

    const val PREF_KEY_OF_PDF_TEXT_SYNC_TIME = "KEY_OF_PDF_TEXT_SYNC_TIME"

    /**
     * Call time and sync time for the book profile are two different keys.
     */
    const val PREF_KEY_OF_BOOK_PROFILE_CALL_TIME = "KEY_OF_BOOK_PROFILE_CALL_TIME"
    const val PREF_KEY_OF_BOOK_PROFILE_SYNC_TIME = "KEY_OF_BOOK_PROFILE_SYNC_TIME"

    /**
     * BOOK_SETTING_FILE_NAME has the same value as FOLDER_OF_BOOK_SETTING, and
     * BOOK_PROFILE_OTHER_FILE_NAME the same as FOLDER_OF_BOOK_PROFILE_OTHER. By Unix convention,
     * the leading dot hides these names from listings that skip dot-names.
     */
    const val BOOK_SETTING_FILE_NAME = ".setting"
    const val BOOK_PROFILE_OTHER_FILE_NAME = ".profileOther"

    // folder name under mybook folder
    const val FOLDER_OF_BOOK_SETTING = ".setting"
    /**
     * Because these match the file-name constants above, a folder and a file with the same name
     * cannot sit side by side in one directory.
     */
    const val FOLDER_OF_BOOK_PROFILE_OTHER = ".profileOther"

    /**
     * This is separate from KEY_LATEST_FOCUS_BOOK_CASE, so the migration value and the normal
     * value never overwrite each other.
     */
    const val KEY_LATEST_FOCUS_BOOK_CASE_FOR_MIGRATION = "latestFocusBookCaseForMigration"

    const val GOOGLE_ACCOUNT = "GOOGLE_ACCOUNT"

    const val IS_LOGIN = "isLogin"

    // key to restore the last selected bookCover tab
    const val KEY_LATEST_FOCUS_BOOK_PACKAGE = "latestFocusBookPackage"
    /**
     * This string differs from every other key in this object, so its flag is stored on its own.
     */
    const val KEY_LOGOUT_DELETE_BOOK_DATA = "logout_delete_book_data"

    /**
     * The value matches the constant name exactly, so searching for either finds it.
     */
    const val KEY_LOGIN_CALL_BACK = "KEY_LOGIN_CALL_BACK"
}
