/*
 * Declares the backend HTTP calls as a Retrofit service. Each suspend method becomes one request
 * whose path is resolved against the Retrofit base URL. The annotations place its parameters into
 * the query string, a form-encoded body, headers or the path. Methods share no state and can be
 * called in any order from a coroutine, but several take values such as token, subId, syncTime or
 * deliverId that the caller must already hold. Most results arrive wrapped in ApiResponse, while
 * the three New_ registration and domain calls return the raw ResponseBody for the caller to
 * parse.
 */
package com.ixvinix.mybook.api

import com.ixvinix.mybook.api.bean.JsonAccountInfo
import com.ixvinix.mybook.api.bean.JsonBanners
import com.ixvinix.mybook.api.bean.JsonBookEpubSetting
import com.ixvinix.mybook.api.bean.JsonBookProfileOther
import com.ixvinix.mybook.api.bean.JsonBookProfileSalesArea
import com.ixvinix.mybook.api.bean.JsonCoCompanyInfo
import com.ixvinix.mybook.api.bean.JsonCompetitionResultParent
import com.ixvinix.mybook.api.bean.JsonDonationBook
import com.ixvinix.mybook.api.bean.JsonExchangeBook
import com.ixvinix.mybook.api.bean.JsonFreebieInfo
import com.ixvinix.mybook.api.bean.JsonGenOneTimeToken
import com.ixvinix.mybook.api.bean.JsonGoodsCodeByContentId
import com.ixvinix.mybook.api.bean.JsonGoogleLogin
import com.ixvinix.mybook.api.bean.JsonHotKeyWordList
import com.ixvinix.mybook.api.bean.JsonIapHistory
import com.ixvinix.mybook.api.bean.JsonIapPurchase
import com.ixvinix.mybook.api.bean.JsonIapSubscribeResult
import com.ixvinix.mybook.api.bean.JsonInactiveSSOToken
import com.ixvinix.mybook.api.bean.JsonMonthlyServiceBookResult
import com.ixvinix.mybook.api.bean.JsonMonthlyServiceResult
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult
import com.ixvinix.mybook.api.bean.JsonPDFContentMeta
import com.ixvinix.mybook.api.bean.JsonReadingCompetition
import com.ixvinix.mybook.api.bean.JsonReadingRecord
import com.ixvinix.mybook.api.bean.JsonRegisterDevice
import com.ixvinix.mybook.api.bean.JsonResult
import com.ixvinix.mybook.api.bean.JsonSalableStatus
import com.ixvinix.mybook.api.bean.JsonSearchBookList
import com.ixvinix.mybook.api.bean.JsonStreamResponse
import com.ixvinix.mybook.api.bean.JsonSyncDeserveFreebieUser
import com.ixvinix.mybook.api.bean.JsonUserAccount
import com.ixvinix.mybook.api.bean.JsonVerifyMomoToken
import com.ixvinix.mybook.api.bean.ResponseData

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit builds the implementation at runtime. A nullable parameter is dropped from the request
 * entirely when null, so the server sees the key missing rather than blank.
 */
interface IDeliverWebApi {

    /**
     * 後端 APP 日誌收集用
     */
    @POST("log")
    suspend fun appLog(@Body appLog: String): ApiResponse<Any>

    /* ------------------ 初始化 API ------------------ */
    /**
     * API: 取得最新的 Server 時間
     */
    @GET("times/now.jsp")
    suspend fun getServerTime(): ApiResponse<String>

    /**
     * A null deviceId leaves the deviceId query parameter out of the URL, and the reply is typed
     * as a String inside ApiResponse for the caller to interpret.
     */
    @GET("getVersion")
    suspend fun getVersion(@Query("deviceId") deviceId: String?): ApiResponse<String>

    /**
     * API: 以(系列作品)編號查詢各商品狀態
     */
    @GET("checkSalableStatus")
    suspend fun checkSalableStatus(@Query("deliverId") deliverId: String): ApiResponse<JsonSalableStatus>

    /**
     * API: 取得合作公司資訊
     */
    @FormUrlEncoded
    @POST("getCompanyInfo")
    suspend fun getCompanyInfo(@Field("deviceTag") deviceTag: String): ApiResponse<JsonCoCompanyInfo>

    /* ---------------------------------------------- */

    @POST("New_Register")
    @FormUrlEncoded
    suspend fun newRegister(
        @HeaderMap headers: Map<String, String>,
        @Field("device_id") deviceId: String,
        @Field("platform") platform: String,
        @Field("model") model: String,
        @Field("vendor") vendor: String,
        @Field("authType") authType: String,
        @Field("appOs") appOs: String,
        @Field("version") version: String = "",
        @Field("token") token: String = "",
        @Field("aptoken") apToken: String = ""
    ): ResponseBody

    /**
     * Returns the bare ResponseBody instead of ApiResponse, so under suspend Retrofit throws
     * HttpException on a non-2xx status and the caller must read and close the body. Every field
     * here is non-null and is therefore always sent.
     */
    @POST("New_Check_Domain")
    @FormUrlEncoded
    suspend fun newCheckDomain(
        @HeaderMap headers: Map<String, String>,
        @Field("device_id") deviceId: String,
        @Field("platform") platform: String,
        @Field("model") model: String,
        @Field("vendor") vendor: String,
        @Field("token") token: String,
        @Field("authType") authType: String
    ): ResponseBody

    /**
     * Uses the same form as the domain check plus num. A call that leaves deviceNum out still
     * sends num with an empty value, because Retrofit drops only null fields.
     */
    @POST("New_Manage_Domain")
    @FormUrlEncoded
    suspend fun newManageDomain(
        @HeaderMap headers: Map<String, String>,
        @Field("device_id") deviceId: String,
        @Field("platform") platform: String,
        @Field("model") model: String,
        @Field("vendor") vendor: String,
        @Field("authType") authType: String,
        @Field("token") token: String,
        @Field("num") deviceNum: String = ""
    ): ResponseBody

    /**
     * aptoken and momoCustNo are nullable and are left out of the form when null. The Kotlin name
     * deviceID maps to the device_id field.
     */
    @POST("RegisterPush")
    @FormUrlEncoded
    suspend fun sendRegisterPush(
        @HeaderMap headers: Map<String, String>,
        @Field("platform") platform: String,
        @Field("token") token: String,
        @Field("device_id") deviceID: String,
        @Field("aptoken") aptoken: String?,
        @Field("version") version: String,
        @Field("appOs") appOs: String,
        @Field("momoCustNo") momoCustNo: String?
    ): ApiResponse<ResponseBody>

    /**
     * Unlike push registration this call takes no header map, so only the message id and device id
     * identify the click.
     */
    @POST("updateClickCount")
    @FormUrlEncoded
    suspend fun sendNotificationClickCount(
        @Field("msgid") msgId: String,
        @Field("device_id") deviceId: String
    ): ApiResponse<ResponseBody>


    /**
     * coverSize is an Int and goes out as its decimal text, for example 300 becomes coverSize=300.
     */
    @POST("contentProfile/other")
    @FormUrlEncoded
    suspend fun contentProfileOther(
        @Field("deliverId") deliverId: String,
        @Field("token") token: String,
        @Field("coverSize") coverSize: Int
    ): ApiResponse<JsonBookProfileOther>

    /**
     * When contentId is null the field is omitted and an empty form body is posted.
     */
    @POST("contentProfile/getSalesArea")
    @FormUrlEncoded
    suspend fun getSalesArea(@Field("contentId") contentId: String?): ApiResponse<JsonBookProfileSalesArea>

    /**
     * The single deliverId string is sent under the plural field deliverIds exactly as given, so
     * any joining of several ids is done by the caller.
     */
    @POST("logOpenBook")
    @FormUrlEncoded
    suspend fun sendOpenBookRecord(
        @HeaderMap headers: Map<String, String>,
        @Field("deliverIds") deliverId: String
    ): ApiResponse<JsonResult>

    /**
     * API: 查詢電子書籍訂單詳細資訊
     */
    @POST("getPDFOrderDetail")
    suspend fun downloadPDFMeta(
        @Query("deliverId") deliverId: String,
        @Query("syncTime") syncTime: String,
        @Query("subId") subId: String
    ): ApiResponse<JsonPDFContentMeta>

    /**
     * API: 試閱版下載
     */
    @Streaming
    @POST("downloadTrialEBook")
    suspend fun downloadFreeBook(
        @Query("deliver_id") deliverId: String,
        @Query("pointer") pointer: Int
    ): ApiResponse<ResponseBody>

    /**
     * API: 下載正式電子書主檔zip
     */
    @Streaming
    @POST("New_downloadEBook")
    suspend fun downloadBook(
        @Query("deliver_id") deliverId: String,
        @Query("device_id") deviceId: String,
        @Query("token") token: String,
        @Query("authType") authType: String,
        @Query("svc_code") svc_code: String,
        @Query("pointer") pointer: Int
    ): ApiResponse<ResponseBody>

    /**
     * API: 下載 PDF 文字檔 zip
     */
    @POST("getPDFTextZip")
    suspend fun downloadPDFText(
        @Query("deliverId") deliverId: String,
        @Query("syncTime") syncTime: String,
        @Query("token") token: String,
        @Query("serviceId") serviceId: String?
    ): ApiResponse<ResponseBody>


    /* ------------------ Account API ------------------ */

    @FormUrlEncoded
    @POST("getUserAccount")
    suspend fun getUserAccountId(
        @Field("subId") subId: String,
        @Field("token") token: String,
        @Field("authType") authType: String
    ): ApiResponse<JsonUserAccount>

    /**
     * Posts deliverId and syncTime as required form fields and parses the reply into
     * JsonBookEpubSetting.
     */
    @FormUrlEncoded
    @POST("epub/bookSetting")
    suspend fun epubBookSetting(
        @Field("deliverId") deliverId: String,
        @Field("syncTime") syncTime: String
    ): ApiResponse<JsonBookEpubSetting>

    /**
     * Wire names differ from the Kotlin names: value is sent as ssoToken and registerToken as
     * pushToken. A null deviceId is omitted.
     */
    @FormUrlEncoded
    @POST("inactiveSSOToken")
    suspend fun inactiveSSOToken(
        @Field("ssoToken") value: String,
        @Field("deviceId") deviceId: String?,
        @Field("pushToken") registerToken: String
    ): ApiResponse<JsonInactiveSSOToken>

    /**
     * There are no query or body parameters, so anything identifying the account has to travel in
     * the supplied header map.
     */
    @GET("user/getAccountInfo")
    suspend fun getAccountInfo(@HeaderMap headers: Map<String, String>): ApiResponse<JsonAccountInfo>

    /* ---------------------------------------------- */


    /* ------------------ 設備 API ------------------ */
    @FormUrlEncoded
    @POST("registerDevice")
    suspend fun registerDevice(
        @Field("subId") subId: String,
        @Field("authType") authType: String,
        @Field("token") token: String,
        @Field("mac") mac: String,
        @Field("pushToken") pushToken: String,
        @Field("platform") platform: String,
        @Field("model") model: String,
        @Field("vendor") vendor: String,
        @Field("version") version: String,
        @Field("device_id") deviceId: String,
        @Field("devLimit") devLimit: String
    ): ApiResponse<JsonRegisterDevice>

    /* ---------------------------------------------- */


    /* ------------------ 搜尋 API ------------------ */

    @GET("keyWord")
    suspend fun getHotKeyWords(@Query("type") type: String): ApiResponse<JsonHotKeyWordList>

    /**
     * q is marked encoded, so Retrofit pastes query into the URL without percent-encoding it. The
     * caller must encode it first, or a raw & or # would cut the value short. startIdx and length
     * go out as decimal numbers, for example startIndex 20 and length 10 give
     * startIdx=20&length=10.
     */
    @GET("search/searchBooksForAPP")
    suspend fun searchBook(
        @Query(value = "q", encoded = true) query: String,
        @Query(value = "startIdx") startIndex: Int,
        @Query(value = "length") length: Int,
        @Query("showAdult") showAdult: String
    ): ApiResponse<JsonSearchBookList>

    /* ---------------------------------------------- */

    @GET("getDonationBook")
    suspend fun getDonationBookList(
        @Query("size") pictureSize: String = "3",
        @Query("syncTime") syncTime: String
    ): ApiResponse<JsonDonationBook>

    /**
     * This and the next two GETs carry only the header map. They differ only in path and in the
     * model the reply is parsed into.
     */
    @GET("activities")
    suspend fun getReadingCompetitionActivity(
        @HeaderMap headers: Map<String, String>
    ): ApiResponse<JsonReadingCompetition>

    @GET("user/log")
    suspend fun getReadingRecord(
        @HeaderMap headers: Map<String, String>
    ): ApiResponse<JsonReadingRecord>

    @GET("user/activities")
    suspend fun getReadingCompetitionActivityResult(
        @HeaderMap headers: Map<String, String>
    ): ApiResponse<JsonCompetitionResultParent>


    /* ------------------ 探索閱讀 API ------------------ */

    /**
     * API: 取得探索閱讀 Banner
     */
    @GET("banner")
    suspend fun getSimpleBookStoreBanners(): ApiResponse<JsonBanners>

    /* ---------------------------------------------- */


    /* ------------------ 會員 API ------------------ */

    @GET("getBookCaseList")
    suspend fun getMyBookCaseList(
        @Query("subId") subId: String,
        @Query("syncTime") syncTime: String,
        @Query("size") size: Int
    ): ApiResponse<JsonMyBookCaseResult>

    /**
     * API: 最新訂閱方案
     */
    @GET("getMonthlyService")
    suspend fun getMonthlyServices(
        @Query("subId") subId: String,
        @Query("uid") uid: String,
        @Query("iap") iap: String = "ANDROID",
        @Query("filterReviewService") filterReviewService: String
    ): ApiResponse<JsonMonthlyServiceResult>

    /**
     * API: 查詢服務條件(所有電子書)
     */
    @GET("MonthlyAllGroupEbooks")
    suspend fun getMonthlyServiceBooks(
        @Query("serviceId") serviceId: String,
        @Query("syncTime") syncTime: String,
        @Query("size") size: Int
    ): ApiResponse<JsonMonthlyServiceBookResult>

    /**
     * All three fields are nullable, so any that are null are left out of the form rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("freebie/getFreebieInfo")
    suspend fun getFreebieInfo(
        @Field("serviceId") serviceId: String?,
        @Field("platform") platform: String?,
        @Field("serviceType") serviceType: String?
    ): ApiResponse<JsonFreebieInfo>

    /* ---------------------------------------------- */


    /* ------------------ Moss API ------------------ */
    /**
     * API: 以 IAP 交易資訊取得 UID
     */
    @FormUrlEncoded
    @POST("getIAPUID")
    suspend fun getIapUid(
        @Field("platform") platform: String,
        @Field("txInfo") txInfo: String
    ): ApiResponse<JsonIapPurchase>

    /**
     * API: 查詢 IAP 使用者的訂閱服務
     */
    @POST("checkIAPUserService")
    @FormUrlEncoded
    suspend fun checkIAPUserService(
        @Field("serviceId") serviceId: String?,
        @Field("token") authToken: String?,
        @Field("platform") platform: String,
        @Field("authType") authType: String,
        @Field("iapToken") originAuthToken: String
    ): ApiResponse<ResponseData>

    /**
     * Several wire names differ from the Kotlin names: platForm becomes platform, authToken
     * becomes token, originAuthToken becomes iapToken, txInfos becomes txInfo and deviceTrackId
     * becomes deviceTag. isSync and isBinding are Strings, so the caller picks their exact text,
     * and the reply is parsed as a list of JsonIapSubscribeResult.
     */
    @POST("newIapSubscribe")
    @FormUrlEncoded
    suspend fun iapSubscribe(
        @Field("platform") platForm: String,
        @Field("deviceId") deviceId: String,
        @Field("token") authToken: String,
        @Field("iapToken") originAuthToken: String,
        @Field("authType") authType: String,
        @Field("isSync") isSync: String,
        @Field("isBinding") isBinding: String,
        @Field("txInfo") txInfos: String,
        @Field("receipt") receipt: String,
        @Field("deviceTag") deviceTrackId: String,
    ): ApiResponse<List<JsonIapSubscribeResult>>

    /**
     * API: IAP 訂閱 轉換綁定
     */
    @POST("iapBinding")
    @FormUrlEncoded
    suspend fun iapBinding(
        @Field("authType") authType: String,
        @Field("platformType") platformType: String,
        @Field("iapToken") iapToken: String,
        @Field("token") token: String?
    ): ApiResponse<ResponseData>

    /**
     * API: 查詢 IAP 交易紀錄
     */
    @POST("queryIAPHistory")
    @FormUrlEncoded
    suspend fun queryIapHistory(@Field("uid") uid: String): ApiResponse<JsonIapHistory>

    /* ---------------------------------------------- */


    /* ------------------ Momo API ------------------ */
    @GET("momo/getGoodsCodeByContentId")
    suspend fun getGoodsCodeByContentId(
        @Query("contentId") contentId: String
    ): ApiResponse<JsonGoodsCodeByContentId>

    /* ---------------------------------------------- */

    @FormUrlEncoded
    @POST("deliverRedeemCode")
    suspend fun exchangeBook(
        @Field("uid") uid: String,
        @Field("subId") subId: String,
        @Field("code") code: String,
        @Field("token") iapUid: String?,
        @Field("authType") loginType: String
    ): ApiResponse<JsonExchangeBook>

    /**
     * Each field is nullable and omitted from the form when null, so a partial record posts only
     * the fields it has. isAccepted is sent as text, not as a boolean.
     */
    @FormUrlEncoded
    @POST("freebie/syncDeserveFreebieUser")
    suspend fun syncDeserveFreebieUser(
        @Field("freebieInfoId") freebieInfoId: String?,
        @Field("platform") platform: String?,
        @Field("iapUid") iapUid: String?,
        @Field("serviceId") serviceId: String?,
        @Field("name") name: String?,
        @Field("phoneNumber") phoneNumber: String?,
        @Field("email") email: String?,
        @Field("isAccepted") isAccepted: String?
    ): ApiResponse<JsonSyncDeserveFreebieUser>

    /**
     * API: 影片點擊次數
     */
    @POST("VideoClickCount/{videoID}/{accountInfo}")
    suspend fun sendVideoID(
        @HeaderMap headers: Map<String, String>,
        @Path("videoID") videoID: String,
        @Path("accountInfo") accountInfo: String
    ): ApiResponse<ResponseBody>

    /**
     * Posts the single token as a form field and parses the reply into JsonGoogleLogin.
     */
    @FormUrlEncoded
    @POST("loginGoogleAccount")
    suspend fun getGoogleLoginData(
        @Field("token") token: String
    ): ApiResponse<JsonGoogleLogin>

    /**
     * Although this is a POST, all three values travel in the query string and no form body is
     * built.
     */
    @POST("New_CheckViewerVersion")
    suspend fun checkVersion(
        @Query("platform") platform: String,
        @Query("version") version: String,
        @Query("deviceId") deviceId: String
    ): ApiResponse<JsonStreamResponse>

    /**
     * twmUid and custNo are both required query parameters on this GET.
     */
    @GET("momo/genOneTimeToken")
    suspend fun genOneTimeToken(
        @Query("twmUid") twmUid: String,
        @Query("custNo") custNo: String
    ): ApiResponse<JsonGenOneTimeToken>

    /**
     * Both values are sent as request headers named moToken and loginType, so nothing goes in the
     * URL or body.
     */
    @POST("momo/verifyMomoToken")
    suspend fun verifyMomoToken(
        @Header("moToken") moToken: String,
        @Header("loginType") loginType: String
    ): ApiResponse<JsonVerifyMomoToken>
}
