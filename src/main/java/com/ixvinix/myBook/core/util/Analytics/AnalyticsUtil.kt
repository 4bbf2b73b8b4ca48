/*
 * Reports screen views and analytics events through one singleton. Screen views and hit events
 * resolve a screen name from string resources and store it, with the event category and action, in
 * shared "last" fields. They then pass customDimensionMap and a root-prefixed screen to
 * UserPropertyManager before handing the screen or event map to FirebaseService. The other helpers
 * build maps keyed by the Event and Attribute enums and log them directly. customDimensionMap is
 * shared mutable state that every screen view and hit event reads, and resetCustomDimensions
 * blanks its source and openType entries.
 */
package com.ixvinix.myBook.core.util.Analytics

import android.content.Context
import android.text.TextUtils
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.service.FirebaseService

object AnalyticsUtil {

    //客製化參數的key值
    const val CUSTOM_DIMENSION_BOOKCASE_VIEW_MODE = "bookcaseViewMode"

    /**
     * Looked up again from the application context on each access, so callers without an Activity
     * can still log.
     */
    private val ctx: Context
        get() = CoreApplication.getCoreApplicationContext()

    fun getLastScreenName() = lastScreenName

    /**
     * Always overwritten by logGAScreenView, but by sendGAHitEvent only when its screenName
     * argument is non-empty.
     */
    var lastScreenName = ""
        @JvmName("lastScreenNameValue") get() = field
        set(lastScreenName) {
            field = lastScreenName
        }
    var lastEventCategory = ""
        get() = field
        set(lastEventCategory) {
            field = lastEventCategory
        }
    var lastEventAction = ""
        get() = field
        set(lastEventAction) {
            field = lastEventAction
        }
    fun getCustomDimensionMap() = customDimensionMap

    /**
     * Keeps insertion order and is passed by reference on every screen and hit log, so entries put
     * here affect each later log.
     */
    @get:JvmName("customDimensionMapValue")
    val customDimensionMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * Exact, case-sensitive class-name matches make getStringResourceByName return "", so the
     * screen becomes "" or "/" plus the extra name.
     */
    private var GA_exclude_list = arrayOf("MainActivity", "NewBookNotificationGroupMgActivity", "WebViewActivity", "SearchResultActivity")


    /**
     * The resolved resource text is then used again as a resource name by processExtraName, and
     * falls back to itself when no such name exists.
     */
    fun sendGAScreenView(screenNameResId: Int, extraName: String? = null) {
        val context = ctx
        val screenName = ctx.getString(screenNameResId)
        logGAScreenView(context, screenName, extraName)
    }

    /**
     * An empty name stops here. A null context passes through and is dropped in logGAScreenView.
     */
    fun sendGAScreenView(context: Context? = ctx, screenName: String, extraName: String? = null) {
        if (TextUtils.isEmpty(screenName)) return
        logGAScreenView(context, screenName, extraName)
    }

    private fun logGAScreenView(context: Context?, screenName: String, extraName: String?) {
        if (context == null) return
        val screen = processExtraName(context, screenName, extraName)
        lastScreenName = screen
        // The screen is forwarded only if it already carries the root prefix: "/myBook/Shelf" is
        // passed as is, while "Shelf" or "" becomes "/myBook".
        UserPropertyManager.setAllUserProperties(context, customDimensionMap, if (screen.startsWith(ROOT_SCREEN_NAME)) screen else ROOT_SCREEN_NAME)
        FirebaseService.logScreenView(screen)
    }

    /**
     * Unlike screen views, a null or empty screenName still logs the event but leaves
     * lastScreenName as it was. Null category and action are stored as "".
     */
    fun sendGAHitEvent(context: Context? = ctx, screenName: String?, extraName: String?, category: String?, action: String?, label: String?, value: Int) {
        if (context == null) return
        val screen = processExtraName(context, screenName, extraName)
        if (!TextUtils.isEmpty(screenName)) {
            lastScreenName = screen
        }
        lastEventCategory = category ?: ""
        lastEventAction = action ?: ""
        UserPropertyManager.setAllUserProperties(context, customDimensionMap, if (screen.startsWith(ROOT_SCREEN_NAME)) screen else ROOT_SCREEN_NAME)
        //呼叫Firebase Log的事件機制
        logActionEventToFirebase(screen, category, action, label, value.toString())
    }

    fun logActionEventToFirebase(screenName: String?, category: String?, action: String?, label: String?, value: String) {
        // The category becomes the event name, so an event without one is dropped. Other null
        // arguments go into the map as null values.
        if (category == null) return
        val bundle = hashMapOf<String, Any?>(
            Attribute.ACTION.value to action,
            Attribute.LABEL.value to label,
            Attribute.VALUE.value to value,
            Attribute.SCREEN_NAME.value to screenName
        )
        FirebaseService.logEvent(category, bundle)
    }


    //含有購買金額的階層
    fun logPurchaseActionEventToFirebase(screenName: String?, category: String?, action: String?, label: String?, value: Int?, currency: String, price: Int?) {
        if (category == null) return
        val bundle = hashMapOf<String, Any?>(
            Attribute.ACTION.value to action,
            Attribute.LABEL.value to label,
            Attribute.VALUE.value to value,
            Attribute.SCREEN_NAME.value to screenName,
            Attribute.CURRENCY.value to currency,
            Attribute.PRICE.value to price
        )
        FirebaseService.logEvent(category, bundle)
    }
    //文章

    fun logArticleCategoryToFirebase(category: String) {
        val bundle = hashMapOf<String, Any?>(
            Attribute.ARTICLE_CATEGORY.value to category
        )
        FirebaseService.logEvent(Event.ARTICLE.value, bundle)
    }

    /**
     * Logs one or two events. With category "news", area "top", title "A" and id "7", it sends
     * "news_top" and then "news_top_A_7". A null title is joined as the text "null".
     */
    fun logArticleItemClickToFirebase(category: String, area: String, articleTitle: String?, articleId: String?) {
        val bundleCategory = hashMapOf<String, Any?>(
            Attribute.ARTICLE_AREA.value to category + "_" + area
        )
        FirebaseService.logEvent(Event.ARTICLE.value, bundleCategory)

        // The detailed event is sent only when an article id is present.
        if (!TextUtils.isEmpty(articleId)) {
            val bundleArea = hashMapOf<String, Any?>(
                Attribute.ARTICLE_AREA_DETAILS.value to category + "_" + area + "_" + articleTitle + "_" + articleId
            )
            FirebaseService.logEvent(Event.ARTICLE.value, bundleArea)
        }
    }

    fun logSearchResultClick(keyword: String, param: Map<String, Any>) {
        val bundle = mutableMapOf<String, Any>(Attribute.KEYWORD.value to keyword)
        // Entries in param replace the keyword entry if they use the same key.
        bundle.putAll(param)
        FirebaseService.logEvent(Event.APP_SEARCH.value, bundle)
    }

    fun logLoginWording(wording: String) {
        val bundle = hashMapOf<String, Any?>(
            Attribute.LOGIN_WORDING.value to wording
        )
        FirebaseService.logEvent(Event.LOGIN_WORDING.value, bundle)
    }



    fun logBooksTracking(contentGroupName: String?, serviceName: String?) {
        val bundle = hashMapOf<String, Any?>(
            Attribute.CONTENT_GROUP_NAME.value to contentGroupName,
            Attribute.SERVICE_NAME.value to serviceName
        )
        FirebaseService.logEvent(Event.BOOK_TRACKING.value, bundle)
    }

    fun logShareArticle(itemId: String?, method: String?) {
        val bundle = hashMapOf<String, Any?>(
            "content_type" to ARTICLE,
            "item_id" to itemId,
            "method" to method
        )
        FirebaseService.logEvent("share", bundle)
    }

    /**
     * Numbers missing from translate, such as "7" or any non-numeric text, log nothing.
     */
    fun logClickScheme(bookcaseNumber: String) {
        val translatedNumber = translate(bookcaseNumber)
        if (translatedNumber == null) return
        val bundle = hashMapOf<String, Any?>(Attribute.BOOK_CASE.value to translatedNumber)
        FirebaseService.logEvent(Event.CLICK_SCHEME.value, bundle)
    }

    /**
     * Both values are set to empty strings rather than removed, so the keys stay in the map that
     * later logs pass on.
     */
    fun resetCustomDimensions() {
        customDimensionMap["source"] = ""
        customDimensionMap["openType"] = ""
    }

// 以下是輔助方法和常量定義...

    /** GA事件Value欄位常數  */
    enum class Value(val value: String) {
        YES("Y"), NO("N");
    }

    enum class Event(val value: String) {
        APP_SEARCH("app_search"),
        LOGIN_WORDING("rc_article_tab_bottom_bar_login_wording"),
        ARTICLE("article"),
        ONLINE_READ("online_read"),
        BOOK_TRACKING("books_tracking"),
        MARKETING_PAGE("marketingPage"),
        CLICK_SCHEME("clickScheme");
    }

    enum class Attribute(val value: String) {
        KEYWORD("keyword"),
        KEYWORD_CATEGORY_TITLE("keyword_category_title"),
        LOGIN_WORDING("login_wording"),
        ARTICLE_CATEGORY("article_category"),
        ARTICLE_AREA("article_area"),
        ARTICLE_AREA_DETAILS("article_area_details"),
        ACTION("action"),
        LABEL("label"),
        VALUE("value"),
        CURRENCY("currency"),
        PRICE("price"),
        SCREEN_NAME("screenName"),
        BOOK_NAME("bookName"),
        BOOK_ID("bookID"),
        COMPAIGN_ID("compaignID"),
        CONTENT_GROUP_NAME("contentGroupName"),
        GIFT("gift"),
        SERVICE_NAME("serviceName"),
        SERVICE_CODE("serviceCode"),
        RESULT("result"),
        DELIVER_ID("deliverId"),
        ENROLL_EMAIL("email補填"),
        BOOK_CASE("bookcase"),
        ENROLLED("enrolled");
    }

    /**
     * For screen "home" with extra "tab2", the result is the text of the string resource named
     * "home", or "home" itself if there is none, followed by "/tab2".
     */
    private fun processExtraName(context: Context?, oldScreenName: String?, extraName: String?): String {
        return if (!TextUtils.isEmpty(extraName)) {
            getStringResourceByName(context, oldScreenName) + "/" + extraName
        } else getStringResourceByName(context, oldScreenName)
    }

    /**
     * Returns "" for a null context, an empty name or an excluded name. getIdentifier returns 0
     * when no string resource has that name, so the raw name is returned unchanged.
     */
    fun getStringResourceByName(context: Context?, aString: String?): String {
        if (context == null || TextUtils.isEmpty(aString) || isExclude(aString)) return ""
        val packageName = context.packageName
        val resId = context.resources.getIdentifier(aString, "string", packageName)
        return if (resId == 0) aString!! else context.getString(resId)
    }

    private fun isExclude(aString: String?): Boolean {
        return GA_exclude_list.toList().contains(aString)
    }

    //將bookcase編號翻譯成回報用的名稱
    private fun translate(number: String): String? {
        // Maps the bookcase number to its reporting label. Unlisted numbers give null.
        return when (number) {
            "1" -> "新書/暢銷館"
            "2" -> "我的書櫃"
            "3" -> "月租館"
            "4" -> "閱讀挑戰"
            "5" -> "閱讀動態"
            "6" -> "free專區"
            "8" -> "文章區"
            "9" -> "設定"
            else -> null
        }
    }

    /**
     * Prefix tested in both logGAScreenView and sendGAHitEvent to choose the screen passed to
     * UserPropertyManager.
     */
    const val ROOT_SCREEN_NAME = "/myBook"
    private const val ARTICLE = "article"
    const val CUSTOM_DIMENSION_ADID = "adid"
    /**
     * Same literal keys that resetCustomDimensions blanks.
     */
    const val CUSTOM_DIMENSION_SOURCE = "source"
    const val CUSTOM_DIMENSION_OPEN_TYPE = "openType"
    /**
     * The CUSTOM_DIMENSION_OPEN_TYPE_* values below are the texts meant for the openType entry.
     */
    const val CUSTOM_DIMENSION_OPEN_TYPE_SCHEME = "scheme開啟"
    const val CUSTOM_DIMENSION_OPEN_TYPE_PUSH = "push開啟"
    const val CUSTOM_DIMENSION_OPEN_TYPE_COMPANY = "廠商開啟"
    const val CUSTOM_DIMENSION_OPEN_TYPE_NORMAL = "自行開啟"
}
