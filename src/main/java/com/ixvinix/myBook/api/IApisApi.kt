/*
 * Declares the remote endpoints as Retrofit suspend functions. Each path is relative and is
 * resolved against the base URL of the Retrofit instance that builds this interface. Every call
 * returns its decoded payload wrapped in ApiResponse. Calls that need a signed-in user take the
 * Authorization value as a per-call string argument instead of a fixed header. Request bodies come
 * in three forms: typed request beans, a raw Gson JsonObject built by the caller, or a
 * pre-serialised String.
 */
package com.ixvinix.mybook.api

import com.google.gson.JsonObject
import com.ixvinix.mybook.api.bean.AddBookToShelfRequest
import com.ixvinix.mybook.api.bean.AddBookToShelfResponse
import com.ixvinix.mybook.api.bean.AnnotationResponse
import com.ixvinix.mybook.api.bean.CheckUserPermissionDetailRequest
import com.ixvinix.mybook.api.bean.CheckUserPermissionDetailResponse
import com.ixvinix.mybook.api.bean.CheckUserPermissionResponse
import com.ixvinix.mybook.api.bean.EbooksByCategoryRequest
import com.ixvinix.mybook.api.bean.EbooksByCategoryResponse
import com.ixvinix.mybook.api.bean.GetContentProfileRequest
import com.ixvinix.mybook.api.bean.GetContentProfileResponse
import com.ixvinix.mybook.api.bean.GetSelectionBookByKeywordRequest
import com.ixvinix.mybook.api.bean.GetSelectionBookByKeywordResponse
import com.ixvinix.mybook.api.bean.HomeCategoryResponse
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonMonthlyServiceBookResult
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult
import com.ixvinix.mybook.api.bean.JsonNewAndPopularBook
import com.ixvinix.mybook.api.bean.JsonNewBookNotification
import com.ixvinix.mybook.api.bean.MomoBannerResponse
import com.ixvinix.mybook.api.bean.NotificationDetailResponse
import com.ixvinix.mybook.api.bean.NotificationListResponse
import com.ixvinix.mybook.api.bean.NotificationSummaryResponse
import com.ixvinix.mybook.api.bean.ReadingInfoResponse
import com.ixvinix.mybook.api.bean.SelectedHistoryResponse
import com.ixvinix.mybook.api.bean.SubscribeInfoResponse
import com.ixvinix.mybook.api.bean.SyncResponse
import com.ixvinix.mybook.api.bean.TaskStatusResponse
import com.ixvinix.mybook.api.bean.UnSubscribeInfoResponse
import com.ixvinix.mybook.api.bean.UpdateNotificationReadByTypeRequest
import com.ixvinix.mybook.api.bean.UpdateNotificationReadRequest
import com.ixvinix.mybook.api.bean.UpdateNotificationReadResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IApisApi {

    /**
     * The fixed Accept header asks for a MessagePack body, which no other call here does. The
     * three query values go out on every call, so callers must supply a sync time string and a
     * size even on a first load.
     */
    @GET("DeliverWebV40/MonthlyAllGroupEbooks")
    @Headers("Accept: application/x-msgpack")
    suspend fun getMonthlyServiceBooks(
        @Query("serviceId") serviceId: String,
        @Query("syncTime") syncTime: String,
        @Query("size") size: Int
    ): ApiResponse<JsonMonthlyServiceBookResult>

    /**
     * This GET and the POST below share one path. Only the HTTP method separates reading the
     * notification setting from replacing it, and both decode the same JsonNewBookNotification
     * shape.
     */
    @GET("DeliverWebV40/NewBookNotification")
    suspend fun getRemoteNewBookNotificationSetting(
        @Header("Authorization") authorization: String
    ): ApiResponse<JsonNewBookNotification>

    @POST("DeliverWebV40/NewBookNotification")
    suspend fun updateRemoteNewBookNotificationSetting(
        @Header("Authorization") authorization: String?,
        @Body context: List<JsonNewBookNotification.NewBookNotification>
    ): ApiResponse<JsonNewBookNotification>

    @GET("DeliverWebV40/getBookCaseList")
    suspend fun getMyBookCaseList(
        @Query("subId") subId: String,
        @Query("syncTime") syncTime: String,
        @Query("size") size: Int
    ): ApiResponse<JsonMyBookCaseResult>

    /**
     * The Kotlin name pictureSize is sent as the "size" query value and is typed String, unlike
     * the Int size used by the other list calls.
     */
    @GET("DeliverWebV40/getNewBookAndPopularBook")
    suspend fun getNewBookAndPopularBookList(
        @Query("size") pictureSize: String,
        @Query("syncTime") syncTime: String
    ): ApiResponse<JsonNewAndPopularBook>

    @GET("DeliverWebV40/contentProfile")
    suspend fun contentProfile(
        @Query("deliverId") deliverId: String,
        @Query("syncTime") syncTime: String
    ): ApiResponse<JsonBookProfile>

    @POST("momobook/getContentProfile")
    suspend fun getContentProfile(
        @Header("Authorization") authorization: String,
        @Body getContentProfileRequest: GetContentProfileRequest
    ): ApiResponse<GetContentProfileResponse>

    /**
     * This call has no Authorization parameter, so the category list is fetched without user
     * credentials.
     */
    @GET("mobookapi/momoBook/getHomeCategory")
    suspend fun getHomeCategory(): ApiResponse<HomeCategoryResponse>

    // 查詢指定分類書單
    @POST("momobook/getEbooksByCategory")
    suspend fun getEbooksByCategory(
        @Body jsonObject: JsonObject
    ): ApiResponse<EbooksByCategoryResponse>

    // 取消訂閱
    @POST("mobookapi/subscription/unsubscribe")
    suspend fun unsubscribe(@Body jsonObject: JsonObject): ApiResponse<UnSubscribeInfoResponse>

    /**
     * Both task ids are sent as form fields in a URL-encoded body rather than as JSON. Neither
     * accepts null, so callers must pass a value for each even when only one task is of interest.
     */
    @FormUrlEncoded
    @POST("mybook/checkTaskIdStatus")
    suspend fun checkTaskIdStatus(
        @Header("Authorization") authorization: String,
        @Field("annotationTaskId") annotationTaskId: String,
        @Field("readingInfoTaskId") readingInfoTaskId: String
    ): ApiResponse<TaskStatusResponse>

    /**
     * This is a POST with no body. Only the Authorization header identifies whose reading info is
     * returned.
     */
    @POST("mybook/sync/getReadingInfo")
    suspend fun getReadingInfo(
        @Header("Authorization") authorization: String
    ): ApiResponse<ReadingInfoResponse>

    @POST("mybook/sync/getAnnotation")
    suspend fun getAnnotation(
        @Header("Authorization") authorization: String
    ): ApiResponse<AnnotationResponse>

    /**
     * The payload is passed already serialised as a String under the name jsonObject. The caller
     * builds the whole upload document before calling.
     */
    @POST("mybook/sync/uploadAllModify")
    suspend fun uploadAllModify(
        @Header("Authorization") authorization: String,
        @Body jsonObject: String
    ): ApiResponse<SyncResponse>

    /**
     * The Kotlin parameter twmUid is sent as the custNo query value. No Authorization header is
     * attached.
     */
    @GET("mobookapi/subscription/getSubscribeInfo")
    suspend fun getSubscribeInfo(
        @Query("custNo") twmUid: String
    ): ApiResponse<SubscribeInfoResponse>

    @POST("momobook/bookSelected/addBookToShelf")
    suspend fun addBookToShelf(
        @Header("Authorization") authorization: String,
        @Body addBookToShelfRequest: AddBookToShelfRequest
    ): ApiResponse<AddBookToShelfResponse>

    /**
     * This is the bodiless form of the permission check. checkUserPermissionDetail below adds a
     * request bean and returns its own response type.
     */
    @POST("momobook/bookSelected/checkUserPermission")
    suspend fun checkUserPermission(
        @Header("Authorization") authorization: String
    ): ApiResponse<CheckUserPermissionResponse>

    @POST("momobook/bookSelected/checkUserPermissionDetail")
    suspend fun checkUserPermissionDetail(
        @Header("Authorization") authorization: String,
        @Body checkUserPermissionDetailRequest: CheckUserPermissionDetailRequest
    ): ApiResponse<CheckUserPermissionDetailResponse>

    /**
     * Like getHomeCategory, this is fetched without an Authorization header.
     */
    @GET("mobookapi/momoBook/banner")
    suspend fun getMomoBanner(): ApiResponse<MomoBannerResponse>

    /**
     * Retrofit substitutes actionCode into the URL path and URL-encodes it by default, so the
     * caller passes the raw code.
     */
    @POST("momobook/bookSelected/history/{actionCode}")
    suspend fun bookSelectedHistory(
        @Header("Authorization") authorization: String,
        @Path("actionCode") actionCode: String
    ): ApiResponse<SelectedHistoryResponse>

    // 查詢精選會員書單By分類
    @POST("momobook/bookSelected/queryCategoryBookList")
    suspend fun queryCategoryBookList(
        @Header("Authorization") authorization: String,
        @Body ebooksByCategoryRequest: EbooksByCategoryRequest
    ): ApiResponse<EbooksByCategoryResponse>

    /**
     * Reuses HomeCategoryResponse, so callers can parse the returned category titles with the same
     * model as the home categories.
     */
    @GET("momobook/bookSelected/getCategoryTitleList/{actionCode}")
    suspend fun getCategoryTitleList(
        @Header("Authorization") authorization: String,
        @Path("actionCode") actionCode: String
    ): ApiResponse<HomeCategoryResponse>

    /**
     * The Kotlin name searchSelectionBook maps to the searchMyBook path, and the keyword travels
     * in the request bean body.
     */
    @POST("momobook/searchMyBook")
    suspend fun searchSelectionBook(
        @Header("Authorization") authorization: String,
        @Body body: GetSelectionBookByKeywordRequest
    ): ApiResponse<GetSelectionBookByKeywordResponse>

    /**
     * The Kotlin default arguments fill in whatever the caller omits. A bare call therefore
     * requests type ALL, page 0 and size 10, and paging is driven by bumping page.
     */
    @GET("mobookapi/notifications")
    suspend fun getNotificationList(
        @Header("Authorization") authorization: String,
        @Query("type") type: String = "ALL",
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 10
    ): ApiResponse<NotificationListResponse>

    /**
     * The notificationRid is placed into the path and URL-encoded by Retrofit.
     */
    @GET("mobookapi/notifications/{notificationRid}")
    suspend fun getNotificationDetail(
        @Header("Authorization") authorization: String,
        @Path("notificationRid") notificationRid: String
    ): ApiResponse<NotificationDetailResponse>

    @GET("mobookapi/notifications/summary")
    suspend fun getNotificationSummary(
        @Header("Authorization") authorization: String
    ): ApiResponse<NotificationSummaryResponse>

    /**
     * This call and updateNotificationReadByType decode the same response type. This one marks the
     * notifications named in the request bean.
     */
    @POST("mobookapi/notifications/read")
    suspend fun updateNotificationRead(
        @Header("Authorization") authorization: String,
        @Body request: UpdateNotificationReadRequest
    ): ApiResponse<UpdateNotificationReadResponse>

    /**
     * The type is placed into the path, so this variant marks notifications of one type as read,
     * using a separate request bean.
     */
    @POST("mobookapi/notifications/read/{type}")
    suspend fun updateNotificationReadByType(
        @Header("Authorization") authorization: String,
        @Path("type") type: String,
        @Body request: UpdateNotificationReadByTypeRequest
    ): ApiResponse<UpdateNotificationReadResponse>
}
