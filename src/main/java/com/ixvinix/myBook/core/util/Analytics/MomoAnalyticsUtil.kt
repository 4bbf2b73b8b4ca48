/*
 * Turns screen visits and taps into named analytics events. Each public method puts its arguments
 * into a map keyed by Attribute wire names, then passes that map and an Event wire name to the
 * private logEvent. logEvent writes a debug log line and forwards both to
 * FirebaseService.logEvent. The only shared state is currentScreenName, which only screenView
 * writes. clickCategoryBtn falls back to currentScreenName and clickDisplayTypeBtn always reads
 * it, so both report a null screen until screenView has run once. Null arguments go into the maps
 * as null values; keys are never dropped.
 */
package com.ixvinix.myBook.core.util.Analytics

import android.util.Log
import com.ixvinix.myBook.core.service.FirebaseService

object MomoAnalyticsUtil {
    // 用來記錄當前主畫面名稱，從 screenView 更新
    var currentScreenName: String? = null
        private set

    /**
     * The string value, not the constant name, is what gets sent as the event name. Renaming a
     * constant leaves reports unchanged, but editing a string starts a new event name in
     * analytics.
     */
    enum class Event(val value: String) {
        SCREEN_VIEW("screenView"),

        CLICK_HOME_MENU("clickHomeMenu"),
        CLICK_BANNER("clickBanner"),
        CLICK_CATEGORY_NAV("clickCategoryNav"),
        CLICK_BOOK_COVER("clickBookCover"),
        CLICK_FOOT_BTN("clickFootBtn"),
        CLICK_SORT_BTN("clickSortBtn"),
        CLICK_CATEGORY_BTN("clickCategoryBtn"),
        CLICK_DISPLAY_TYPE_BTN("clickDisplayTypeBtn"),
        CLICK_STORE_MENU("clickStoreMenu"),
        CLICK_SERVICE_MENU("clickServiceMenu"),
        CLICK_STORE_BOOK_BTN("clickStoreBookBtn"),
        /**
         * Sends the value exactly as written here; the constant name and its string differ in
         * spelling.
         */
        CLICK_FELLOW_SERVICE_BTN("clickFollowServiceBtn"),
        CLICK_GO_TO_MOMO_BTN("clickGoToMomoBtn"),
        SEARCH_BY_KEYWORD("searchByKeyword"),
        CLICK_SEARCH_RESULT_MENU("clickSearchResultMenu"),
        CLICK_BOOK_PREVIEW_BTN("clickBookPreviewBtn"),
        CLICK_BOOK_BUY_NOW_BTN("clickBookBuyNowBtn"),
        CLICK_BOOK_PROFILE_TAB("clickBookProfileTab"),
        CLICK_SETTING_BTN("clickSettingBtn"),
        CLICK_PUSH_ICON("clickPushIcon"),
        CLICK_PUSH_MSG("clickPushMsg"),
        CLICK_PUSH_LIST("clickPushList"),
        CLICK_PUSH_ALL_READ("clickPushAllRead")
    }

    /**
     * Values are parameter keys, and many constants share one string, such as "screenName",
     * "tabName" or "area". Constants are grouped by the event they serve through their prefix.
     * Within one event's map each key string must stay distinct, because in hashMapOf a later pair
     * with the same key overwrites an earlier one.
     */
    enum class Attribute(val value: String) {
        SCREEN_NAME("screenName"),

        CLICK_HOME_MENU_TAB_NAME("tabName"),

        CLICK_BANNER_BANNER_NAME("bannerName"),
        CLICK_BANNER_OPEN_TYPE("openType"),
        CLICK_BANNER_OPEN_URL("openUrl"),
        CLICK_BANNER_AREA("area"),
        CLICK_BANNER_SCREEN_NAME("screenName"),

        CLICK_CATEGORY_NAV_CATEGORY_NAME("categoryName"),
        CLICK_CATEGORY_NAV_CATEGORY_CODE("categoryCode"),

        CLICK_BOOK_COVER_DELIVER_ID("deliverId"),
        CLICK_BOOK_COVER_TITLE("title"),
        CLICK_BOOK_COVER_SCREEN_NAME("screenName"),
        CLICK_BOOK_COVER_CATEGORY_CODE("categoryCode"),
        CLICK_BOOK_COVER_CATEGORY_NAME("categoryName"),
        CLICK_BOOK_COVER_AREA("area"),

        CLICK_FOOT_BTN_BTN_NAME("btnName"),

        CLICK_SORT_BTN_SCREEN_NAME("screenName"),
        CLICK_SORT_BTN_SORT_VALUE("sortValue"),

        CLICK_CATEGORY_BTN_SCREEN_NAME("screenName"),
        CLICK_CATEGORY_BTN_CATEGORY_NAME("categoryName"),
        CLICK_CATEGORY_BTN_CATEGORY_CODE("categoryCode"),

        CLICK_DISPLAY_TYPE_BTN_SCREEN_NAME("screenName"),
        CLICK_DISPLAY_TYPE_BTN_TYPE("type"),

        /**
         * Sends "tabName", matching the tabName argument of clickStoreMenu, even though the
         * constant ends in BTN_NAME.
         */
        CLICK_STORE_MENU_BTN_NAME("tabName"),

        CLICK_SERVICE_MENU_SERVICE_NAME("serviceName"),

        CLICK_STORE_BOOK_BTN_BTN_NAME("btnName"),

        CLICK_FELLOW_SERVICE_BTN_SCREEN_NAME("screenName"),
        CLICK_FELLOW_SERVICE_BTN_SERVICE_NAME("serviceName"),
        CLICK_FELLOW_SERVICE_BTN_TYPE("type"),

        CLICK_GO_TO_MOMO_BTN_SCREEN_NAME("screenName"),
        CLICK_GO_TO_MOMO_BTN_TITLE("title"),
        CLICK_GO_TO_MOMO_BTN_AREA("area"),

        SEARCH_BY_KEYWORD_KEYWORD("keyword"),

        CLICK_SEARCH_RESULT_MENU_TAB_NAME("tabName"),

        CLICK_BOOK_PREVIEW_BTN_DELIVER_ID("deliverId"),
        CLICK_BOOK_PREVIEW_BTN_TITLE("title"),
        CLICK_BOOK_PREVIEW_BTN_SCREEN_NAME("screenName"),

        CLICK_BOOK_BUY_NOW_BTN_DELIVER_ID("deliverId"),
        CLICK_BOOK_BUY_NOW_BTN_TITLE("title"),
        CLICK_BOOK_BUY_NOW_BTN_SCREEN_NAME("screenName"),

        CLICK_BOOK_PROFILE_TAB_TAB_NAME("tabName"),

        CLICK_SETTING_BTN_BTN_NAME("btnName"),

        /**
         * The push message and push list events share the "rid" and "msgTitle" keys; the list
         * event adds "tabName".
         */
        CLICK_PUSH_MSG_RID("rid"),
        CLICK_PUSH_MSG_MSG_TITLE("msgTitle"),

        CLICK_PUSH_LIST_RID("rid"),
        CLICK_PUSH_LIST_MSG_TITLE("msgTitle"),
        CLICK_PUSH_LIST_TAB_NAME("tabName"),

        CLICK_PUSH_ALL_READ_TAB_NAME("tabName")
    }

    /**
     * 記錄進入的主畫面
     * @param screenName UI 畫面名稱
     * @param params 額外參數 (optional)
     */
    fun screenView(screenName: String, params: Map<String, Any?>? = null) {
        // Set before logging, so every later call that reads currentScreenName sees this screen,
        // whether or not the event below succeeds.
        currentScreenName = screenName
        // Extra params are merged after screenName, so a caller key "screenName" wins in the
        // logged map. For example, screenView("Home", mapOf("screenName" to "Store")) logs
        // screenName=Store while currentScreenName stays Home.
        val _params = hashMapOf<String, Any?>(
            Attribute.SCREEN_NAME.value to screenName
        ).apply { params?.let { putAll(it) } }
        logEvent(Event.SCREEN_VIEW.value, _params)
    }

    /**
     * 記錄點選畫面上的 Menu
     * @param tabName Tab 名稱
     */
    fun clickHomeMenu(tabName: String) {
        // The inferred HashMap<String, String> is accepted by logEvent's Map<String, Any?>?
        // parameter because Map is covariant in its value type.
        val params = hashMapOf(
            Attribute.CLICK_HOME_MENU_TAB_NAME.value to tabName
        )
        logEvent(Event.CLICK_HOME_MENU.value, params)
    }

    /** The home tabs' form of clickHomeMenu; the screen name is not sent. */
    fun clickCategoryTab(tabName: String, screenName: String) = clickHomeMenu(tabName)

    /**
     * 記錄點選Banner
     * @param bannerName Banner 名稱
     * @param openType Banner 開啟類型
     * @param openUrl Banner 開啟網址
     * @param area 點擊 Banner 的位置
     * @param screenName 主畫面名稱
     */
    fun clickBanner(
        bannerName: String?,
        openType: Int?,
        openUrl: String?,
        area: String?,
        screenName: String
    ) {
        // openType is an Int while the other values are strings, so this map is typed
        // HashMap<String, Any?>.
        val params = hashMapOf(
            Attribute.CLICK_BANNER_BANNER_NAME.value to bannerName,
            Attribute.CLICK_BANNER_OPEN_TYPE.value to openType,
            Attribute.CLICK_BANNER_OPEN_URL.value to openUrl,
            Attribute.CLICK_BANNER_AREA.value to area?.let { "${it}bn" },
            Attribute.CLICK_BANNER_SCREEN_NAME.value to screenName
        )
        logEvent(Event.CLICK_BANNER.value, params)
    }

    /**
     * 記錄點選分類導覽
     * @param categoryName 分類名稱
     * @param categoryCode 分類代號
     */
    fun clickCategoryNav(categoryName: String, categoryCode: String?) {
        // A null categoryCode still produces a categoryCode entry, with a null value.
        val params = hashMapOf(
            Attribute.CLICK_CATEGORY_NAV_CATEGORY_NAME.value to categoryName,
            Attribute.CLICK_CATEGORY_NAV_CATEGORY_CODE.value to categoryCode
        )
        logEvent(Event.CLICK_CATEGORY_NAV.value, params)
    }

    /**
     * 記錄點選書美的資訊
     * @param deliverId 檔案代號
     * @param title 書名
     * @param screenName 主畫面名稱
     * @param categoryCode 分類代號 (optional)
     * @param categoryName 分類名稱 (optional)
     * @param area 點選位置 (optional)
     */
    fun clickBookCover(
        deliverId: String?,
        title: String?,
        screenName: String,
        categoryCode: String?,
        categoryName: String?,
        area: String?
    ) {
        // All six keys are always present, whatever is null. categoryCode, categoryName and area
        // are plain nullable parameters with no default values, so callers must pass them
        // explicitly.
        val params = hashMapOf(
            Attribute.CLICK_BOOK_COVER_DELIVER_ID.value to deliverId,
            Attribute.CLICK_BOOK_COVER_TITLE.value to title,
            Attribute.CLICK_BOOK_COVER_SCREEN_NAME.value to screenName,
            Attribute.CLICK_BOOK_COVER_CATEGORY_CODE.value to categoryCode,
            Attribute.CLICK_BOOK_COVER_CATEGORY_NAME.value to categoryName,
            Attribute.CLICK_BOOK_COVER_AREA.value to area
        )
        logEvent(Event.CLICK_BOOK_COVER.value, params)
    }

    /**
     * 記錄點選下方按鈕
     * @param btnName 按鈕名稱
     */
    fun clickFootBtn(btnName: String) {
        val params = hashMapOf(
            Attribute.CLICK_FOOT_BTN_BTN_NAME.value to btnName
        )
        logEvent(Event.CLICK_FOOT_BTN.value, params)
    }

    /**
     * 記錄點選排序功能
     * @param screenName 當前畫面
     * @param sortValue 排序依據
     */
    fun clickSortBtn(screenName: String, sortValue: String) {
        // Both values are required strings; an empty sortValue is still logged as-is.
        val params = hashMapOf(
            Attribute.CLICK_SORT_BTN_SCREEN_NAME.value to screenName,
            Attribute.CLICK_SORT_BTN_SORT_VALUE.value to sortValue
        )
        logEvent(Event.CLICK_SORT_BTN.value, params)
    }

    /**
     * 記錄點選分類按鈕
     * @param screenName 當前畫面，為 null 時使用 currentScreenName
     * @param categoryName 分類名稱
     * @param categoryCode 分類代號
     */
    fun clickCategoryBtn(screenName: String?, categoryName: String, categoryCode: String?) {
        // A null screenName is replaced by currentScreenName. For example, after
        // screenView("Search"), clickCategoryBtn(null, "Novel", "01") logs screenName=Search. If
        // both are null, the key maps to null.
        val params = hashMapOf(
            Attribute.CLICK_CATEGORY_BTN_SCREEN_NAME.value to (screenName ?: currentScreenName),
            Attribute.CLICK_CATEGORY_BTN_CATEGORY_NAME.value to categoryName,
            Attribute.CLICK_CATEGORY_BTN_CATEGORY_CODE.value to categoryCode
        )
        logEvent(Event.CLICK_CATEGORY_BTN.value, params)
    }

    /**
     * 紀錄書美呈現方式
     * @param currentBookListViewMode 書美呈現方式
     */
    fun clickDisplayTypeBtn(currentBookListViewMode: Int) {
        // Maps the view mode number to a text label. 0 and 1 select the two display labels; any
        // other number gives an empty type, and the event is still logged.
        val type = when(currentBookListViewMode) {
            0 -> "格狀"
            1 -> "列式"
            else -> ""
        }
        // No screen name parameter exists here, so this event always reports currentScreenName,
        // which is null if screenView has not yet been called.
        val params = hashMapOf(
            Attribute.CLICK_DISPLAY_TYPE_BTN_SCREEN_NAME.value to currentScreenName,
            Attribute.CLICK_DISPLAY_TYPE_BTN_TYPE.value to type
        )
        logEvent(Event.CLICK_DISPLAY_TYPE_BTN.value, params)
    }

    /**
     * 記錄點選商城主頁
     * @param tabName 點選按鈕名稱
     */
    fun clickStoreMenu(tabName: String) {
        val params = hashMapOf(
            Attribute.CLICK_STORE_MENU_BTN_NAME.value to tabName
        )
        logEvent(Event.CLICK_STORE_MENU.value, params)
    }

    /**
     * 記錄點選商城服務
     * @param serviceName 服務名稱
     */
    fun clickServiceMenu(serviceName: String) {
        // The service name is sent under "serviceName", the same key clickFollowServiceBtn uses.
        val params = hashMapOf(
            Attribute.CLICK_SERVICE_MENU_SERVICE_NAME.value to serviceName
        )
        logEvent(Event.CLICK_SERVICE_MENU.value, params)
    }

    /**
     * 記錄點選商城主要按鈕
     * @param btnName 按鈕名稱
     */
    fun clickStoreBookBtn(btnName: String) {
        val params = hashMapOf(
            Attribute.CLICK_STORE_BOOK_BTN_BTN_NAME.value to btnName
        )
        logEvent(Event.CLICK_STORE_BOOK_BTN.value, params)
    }

    /**
     * 記錄點選快捷服務按鈕
     * @param screenName 畫面名稱
     * @param serviceName 服務名稱
     * @param type 服務類型
     */
    fun clickFollowServiceBtn(screenName: String, serviceName: String?, type: String) {
        // Only serviceName may be null. screenName and type must be supplied by the caller, with
        // no fallback to currentScreenName.
        val params = hashMapOf(
            Attribute.CLICK_FELLOW_SERVICE_BTN_SCREEN_NAME.value to screenName,
            Attribute.CLICK_FELLOW_SERVICE_BTN_SERVICE_NAME.value to serviceName,
            Attribute.CLICK_FELLOW_SERVICE_BTN_TYPE.value to type
        )
        logEvent(Event.CLICK_FELLOW_SERVICE_BTN.value, params)
    }

    /**
     * 記錄點選前往 momo 按鈕
     * @param screenName  畫面名稱
     * @param title 書名
     * @param area 書美位置
     */
    fun clickGoToMomoBtn(screenName: String, title: String?, area: String?) {
        // title and area are sent unchanged. Unlike clickBanner, no "bn" suffix is added to area
        // here.
        val params = hashMapOf(
            Attribute.CLICK_GO_TO_MOMO_BTN_SCREEN_NAME.value to screenName,
            Attribute.CLICK_GO_TO_MOMO_BTN_TITLE.value to title,
            Attribute.CLICK_GO_TO_MOMO_BTN_AREA.value to area
        )
        logEvent(Event.CLICK_GO_TO_MOMO_BTN.value, params)
    }

    /**
     * 記錄搜尋關鍵字
     * @param keyword 關鍵字
     */
    fun searchByKeyword(keyword: String) {
        // The keyword is sent as given, with no trimming or empty check, so a blank search is
        // logged too.
        val params = hashMapOf(
            Attribute.SEARCH_BY_KEYWORD_KEYWORD.value to keyword
        )
        logEvent(Event.SEARCH_BY_KEYWORD.value, params)
    }

    /**
     * 記錄點選搜尋後的Menu
     * @param tabName Menu 名稱
     */
    fun clickSearchResultMenu(tabName: String) {
        val params = hashMapOf(
            Attribute.CLICK_SEARCH_RESULT_MENU_TAB_NAME.value to tabName
        )
        logEvent(Event.CLICK_SEARCH_RESULT_MENU.value, params)
    }

    /**
     * 記錄點選書籍試閱
     * @param deliverId 書籍代號
     * @param title 書名
     * @param screenName 當前畫面
     */
    fun clickBookPreviewBtn(deliverId: String?, title: String?, screenName: String) {
        // Uses the same three keys as the buy-now event. Only the event name tells the two apart
        // in the reports.
        val params = hashMapOf(
            Attribute.CLICK_BOOK_PREVIEW_BTN_DELIVER_ID.value to deliverId,
            Attribute.CLICK_BOOK_PREVIEW_BTN_TITLE.value to title,
            Attribute.CLICK_BOOK_PREVIEW_BTN_SCREEN_NAME.value to screenName
        )
        logEvent(Event.CLICK_BOOK_PREVIEW_BTN.value, params)
    }

    /**
     * 記錄點選書籍立即購買
     * @param deliverId 書籍代號
     * @param title 書名
     * @param screenName 當前畫面
     */
    fun clickBookBuyNowBtn(deliverId: String?, title: String?, screenName: String) {
        // Same key set as clickBookPreviewBtn; screenName comes from the caller, never from
        // currentScreenName.
        val params = hashMapOf(
            Attribute.CLICK_BOOK_BUY_NOW_BTN_DELIVER_ID.value to deliverId,
            Attribute.CLICK_BOOK_BUY_NOW_BTN_TITLE.value to title,
            Attribute.CLICK_BOOK_BUY_NOW_BTN_SCREEN_NAME.value to screenName
        )
        logEvent(Event.CLICK_BOOK_BUY_NOW_BTN.value, params)
    }

    /**
     * 標註點選打開詳細書籍說明畫面頁面標籤
     * @param tabName 頁面標籤名稱
     */
    fun clickBookProfileTab(tabName: String) {
        // One key, "tabName", which is shared with the home menu, search result menu and push
        // events.
        val params = hashMapOf(
            Attribute.CLICK_BOOK_PROFILE_TAB_TAB_NAME.value to tabName
        )
        logEvent(Event.CLICK_BOOK_PROFILE_TAB.value, params)
    }

    /**
     * 紀錄點選設定與個人資訊功能
     * @param btnName 功能名稱
     */
    fun clickSettingBtn(btnName: String) {
        // Sends "btnName", the same key used by the foot and store book button events.
        val params = hashMapOf(
            Attribute.CLICK_SETTING_BTN_BTN_NAME.value to btnName
        )
        logEvent(Event.CLICK_SETTING_BTN.value, params)
    }

    /**
     * 紀錄點選通知 icon
     */
    fun clickPushIcon() = logEvent(Event.CLICK_PUSH_ICON.value, null )

    /**
     * 紀錄點選通知訊息
     * @param rid 訊息識別碼
     * @param msgTitle 推播訊息
     */
    fun clickPushMsg(rid: String?, msgTitle: String?) {
        // rid and msgTitle may both be null; both keys are still present in the map.
        val params = hashMapOf(
            Attribute.CLICK_PUSH_MSG_RID.value to rid,
            Attribute.CLICK_PUSH_MSG_MSG_TITLE.value to msgTitle
        )
        logEvent(Event.CLICK_PUSH_MSG.value, params)
    }

    /**
     * 記錄 ＣLICK_PUSH_LIST (點選通知列表)
     * @param rid 訊息識別碼
     * @param msgTitle 推播訊息標題
     * @param tabName 推播通知主題
     */
    fun clickPushList(rid: String?, msgTitle: String?, tabName: String) {
        // tabName is required, while rid and msgTitle may be null, for example for an item missing
        // those fields.
        val params = hashMapOf(
            Attribute.CLICK_PUSH_LIST_RID.value to rid,
            Attribute.CLICK_PUSH_LIST_MSG_TITLE.value to msgTitle,
            Attribute.CLICK_PUSH_LIST_TAB_NAME.value to tabName
        )
        logEvent(Event.CLICK_PUSH_LIST.value, params)
    }

    /**
     * 記錄 ＣLICK_PUSH_ALL_READ (全部已讀)
     * @param tabName 推播通知主題
     */
    fun clickPushAllRead(tabName: String) {
        // Only the tab is recorded, not how many messages were marked read.
        val params = hashMapOf(
            Attribute.CLICK_PUSH_ALL_READ_TAB_NAME.value to tabName
        )
        logEvent(Event.CLICK_PUSH_ALL_READ.value, params)
    }


    /**
     * Single exit point for every event. params is null only when called from clickPushIcon; every
     * other method passes a freshly built map, which is handed on unchanged.
     */
    private fun logEvent(event: String, params: Map<String, Any?>?) {
        // Runs for every event with no build-type check in this method. The map's toString is
        // printed, for example "{tabName=Home}" for clickHomeMenu("Home"), so titles and keywords
        // appear in logcat under the MOMO_GA tag.
        Log.d("MOMO_GA", "event: $event: \nparams: $params")
        // Called after the log line. Nothing here catches exceptions, so anything thrown by
        // FirebaseService.logEvent reaches the UI code that triggered the event.
        FirebaseService.logEvent(event, params)
    }
}
