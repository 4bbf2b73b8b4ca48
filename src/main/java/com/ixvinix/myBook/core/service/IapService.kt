/*
 * Runs in-app subscription purchases against a backend: it decodes subscription parameters, posts
 * them to the subscribe API, then deletes or saves pending purchase records and sends an app log
 * for the result. It also works out the user's IAP identity from the billing client's current
 * purchases, spotting a switched store account by comparing purchase tokens with a token list
 * cached in a private app directory. Public methods switch to the Main dispatcher for listener
 * calls and to IO for network and file work. The fields iapStatus, iapErrorCode, serviceId and
 * articleInfoMap are written by one call and read by later app logs, so the order of calls decides
 * what gets logged.
 */
package com.ixvinix.myBook.core.service

import android.content.Context
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.callback.IIapBindingCallBack
import com.ixvinix.myBook.core.callback.IIapServiceCheckerCallback
import com.ixvinix.myBook.core.callback.IIapSubscribeListener
import com.ixvinix.myBook.core.callback.IProcessPurchasesInBackgroundListener
import com.ixvinix.myBook.core.callback.IgetIapUidCallback
import com.ixvinix.myBook.core.callback.IqueryIapHistoryCallback
import com.ixvinix.myBook.core.common.constant.HttpConstants
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.iab.IapSubscriptionUtil
import com.ixvinix.myBook.core.iab.JsonIapSubscribeParams
import com.ixvinix.myBook.core.iab.TxInfo
import com.ixvinix.myBook.core.iab.billing.BillingManager
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonIapHistory
import com.ixvinix.mybook.api.bean.JsonIapPurchase
import com.ixvinix.mybook.api.bean.JsonIapSubscribeResult
import com.ixvinix.mybook.api.bean.ResponseData
import com.ixvinix.mybook.api.success
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements IIapService on top of AccountDataManager and Api.deliverWeb. mContext is used for
 * private files, the device id and app logging.
 */
class IapService(private val mContext: Context) : IIapService {
    /**
     * Used as the log tag when backend calls throw.
     */
    private val tagName = this.javaClass.simpleName
    /**
     * Set to "OK", "FAIL" or "CANCEL" by getIapUidAndTxInfos, or directly by
     * setIapStatusAndErrorCode. Stays null until one of those runs, and every app log sent from
     * this instance carries its current value.
     */
    private var iapStatus: String? = null
    /**
     * Holds the billing response code stored together with a "FAIL" status. It is 0 until set.
     */
    private var iapErrorCode: Int = 0
    /**
     * Written by doIap from the decoded parameters and reused by the log helpers.
     * checkIAPUserService takes its own serviceId parameter and leaves this field unchanged.
     */
    private var serviceId: String? = null
    /**
     * The extraInfo of the latest iapSubscribe call. It is attached to app logs and to the
     * companion records saved on failure.
     */
    private var articleInfoMap: Map<String, String>? = null
    /**
     * Parent job of scope, so cancelling it cancels the monthly-service downloads started in
     * processSubscriptionsInBackground.
     */
    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)
    /**
     * Keeps a reference to the last BookCaseService created after a background subscription
     * succeeds.
     */
    private var mIBookCaseService: IBookCaseService? = null
    /**
     * Runs on Main: the JSON is parsed with Gson, sent by doIap, and the result is applied by
     * processIapResult before the listener is called. A null list from doIap is reported as
     * failure.
     */
    override suspend fun iapSubscribe(
        decryptParamsStr: String?,
        listener: IIapSubscribeListener,
        needDeviceTag: Boolean,
        iapErrorRecord: String?,
        extraInfo: Map<String, String>?
    ) = withContext(Dispatchers.Main) {
        try {
            // Stored first so that every log sent during this call carries the caller's article
            // info.
            articleInfoMap = extraInfo
            // Gson returns null for a null or empty string. The !! below then throws, and the
            // catch turns that into onSubscribeFail(null).
            val jsonIapSubscribeParams =
                Gson().fromJson(
                    decryptParamsStr,
                    JsonIapSubscribeParams::class.java
                )
            val jsonIapSubscribeResults =
                doIap(jsonIapSubscribeParams!!, needDeviceTag)
            // Pending records are updated and the log is sent before the listener hears the
            // outcome, so the listener sees the saved state.
            processIapResult(
                jsonIapSubscribeParams,
                jsonIapSubscribeResults,
                iapErrorRecord
            )
            if (jsonIapSubscribeResults == null)
                listener.onSubscribeFail(null)
            else
                listener.onSubscribeSuccess(jsonIapSubscribeResults)

        } catch (e: Exception) {
            // Any exception from parsing, the network step or record handling ends as a failure
            // with no result list.
            listener.onSubscribeFail(null)
        }
    }

    /**
     * Looks up the purchase history for the account uid when logged in, otherwise for the stored
     * IAP uid. The listener is held weakly, so nothing is called once it has been collected.
     */
    override suspend fun queryIAPHistory(
        listener: WeakReference<IqueryIapHistoryCallback?>,
        isTestingModel: String?
    ) = withContext(Dispatchers.Main) {
        val iapUid: String?
        val iapHistory: JsonIapHistory?
        iapUid = if (AccountDataManager.isLogin) {
            AccountDataManager.uid
        } else {
            AccountDataManager.iapUid
        }
        // Without any uid there is nothing to query, so this is reported like a connection
        // failure.
        if (iapUid == null) {
            listener.get()?.onQueryIapHistoryConnectionFail()
            return@withContext
        }
        // Testing mode "1" skips the network, so the call always ends in
        // onQueryIapHistoryConnectionFail.
        iapHistory = if (isTestingModel == "1") {
            null
        } else {
            // Null when deliverWeb is null or the response is not a success.
            Api.deliverWeb?.queryIapHistory(iapUid)?.success
        }
        if (iapHistory != null) {
            listener.get()?.onQueryIapHistorySuccess(iapHistory.sevicesList)
        } else {
            listener.get()?.onQueryIapHistoryConnectionFail()
        }
    }

    /**
     * Binds the IAP token to the logged-in account. A MOMO login is sent as TWMSSO. A null login
     * type or IAP token throws from the !! before any request is made.
     */
    override suspend fun doIapBinding(listener: IIapBindingCallBack, isTestingModel: String?) =
        withContext(Dispatchers.Main) {
            var authType = AccountDataManager.loginType
            if (authType == LoginType.MOMO.text) authType =
                LoginType.TWMSSO.text
            val token = AccountDataManager.token
            val iapToken = AccountDataManager.iapToken
            // Success needs a non-null response with an OK code. A null result, from testing mode
            // or a failed call, and any other code both go to iapBindingFail.
            doIapBinding(authType!!, token, iapToken!!, isTestingModel)?.let {
                if (HttpConstants.equalResponseStatusOK(it.code))
                    listener.iapBindingSuccess()
                else
                    listener.iapBindingFail()
            } ?: listener.iapBindingFail()
        }


    /**
     * Checks whether the user is subscribed to a service. Response code "0" means not subscribed,
     * "1" means subscribed, and any other code or a null response is a failure.
     */
    override suspend fun checkIAPUserService(
        serviceId: String?,
        isTestingMode: String?,
        listener: IIapServiceCheckerCallback
    ) = withContext(Dispatchers.Main) {
        // Despite its name this holds the login type, mapped from MOMO to TWMSSO, and it is passed
        // as the authType.
        var token = AccountDataManager.loginType
        if (token == LoginType.MOMO.text) token =
            LoginType.TWMSSO.text
        val iapToken = AccountDataManager.iapToken
        val authToken = AccountDataManager.token
        val checkReponse =
            doCheckIapUserService(serviceId, authToken, token!!, iapToken, isTestingMode)

        if (checkReponse != null) {
            when (checkReponse.code) {
                "0" -> {
                    listener.onServiceCheckerUnSubscribe(checkReponse)
                }
                "1" -> {
                    listener.onServiceCheckerSubscribe(checkReponse)
                }
                else -> {
                    listener.onServiceCheckerFail(checkReponse)
                }
            }
        } else {
            listener.onServiceCheckerFail(checkReponse)
        }
    }

    /**
     * Not wrapped in withContext, so listener callbacks run on the caller's dispatcher. The branch
     * is chosen by the billing response code of the current-purchase query.
     */
    override suspend fun getIapUidAndTxInfos(
        billingManager: BillingManager,
        isGetIapInfoFromAPI: Boolean,
        isTestingMode: String?,
        listener: IgetIapUidCallback
    ) {

        val purchaseQueryResults = billingManager.queryCurrentPurchases()
        val purchaseList = purchaseQueryResults.purchases
        when (purchaseQueryResults.responseCode) {
            // An empty response is reported, carrying code "3" only in the case marked by the
            // comment inside this branch.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                try {
                    val purchaseReponse = JsonIapPurchase()
                    //3：代表沒有google帳號登入
                    if (billingManager.billingClientResponseCode == 3)
                        purchaseReponse.code = "3"
                    listener.getIapUidFail(purchaseReponse)
                } catch (e: java.lang.Exception) {
                    listener.getIapUidFail(null)
                    return
                }

            }
            // The status and code are saved for later app logs before the listener is told.
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                iapStatus = "FAIL"
                iapErrorCode = purchaseQueryResults.responseCode
                listener.onFeatureNotSupported()
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                iapStatus = "CANCEL"
                listener.onUserCancel()
            }
            // The existing comment inside this branch marks the early return: while a subscribe
            // flow is running, this branch returns with no callback at all.
            BillingClient.BillingResponseCode.OK -> {

                /**********************************************************************************
                 * --------------------------------Work action ---------------------------------- *
                 **********************************************************************************/
                // 判斷是否正在執行 iapSubscribe 訂閱的流程中
                if (PurchaseService.isIapPurchasing()) return
                // A null purchase list is treated as a store service failure, which is different
                // from an empty list.
                if (purchaseList == null) {
                    listener.getGoogleIapServiceFail()
                    return
                }

                // Stays null for an empty list, so doGetIapUid can take its no-transaction path.
                var txInfos: String? = null
                if (purchaseList.isNotEmpty()) {
                    txInfos = Gson().toJson(TxInfo.genTxInfos(purchaseList))
                }
                // Read before isChangeGoogleAccount runs, because a detected change clears them
                // and they may need restoring.
                val originalIapUid = AccountDataManager.iapUid
                val originalIapToken = AccountDataManager.iapToken
                // This call also rewrites or deletes the cached token file, so it must run once
                // per query, after the purchases are known.
                val isChangeGoogleAccount =
                    isChangeGoogleAccount(mContext, purchaseList)
                // The update flag is set and the stored IAP info cleared before the backend
                // lookup, so doGetIapUid does not return the old account's values from the store.
                if (isChangeGoogleAccount) {
                    PropertiesModel.setPropertiesValue("KEY_UPDATE_GOOGLE_IAP_ACCOUNT", true)
                    AccountDataManager.cleanUserIapInfo()
                }
                /**********************************************************************************
                 * --------------------------------Backend action ---------------------------------- *
                 **********************************************************************************/
                val jsonIapPurchase =
                    doGetIapUid(
                        isGetIapInfoFromAPI,
                        txInfos,
                        isTestingMode
                    )
                // On an OK code the new uid and token are stored. Both must be non-null, or the !!
                // throws.
                if (jsonIapPurchase != null && HttpConstants.equalResponseStatusOK(jsonIapPurchase.code)) {
                    saveUserIapInfo(jsonIapPurchase)

                    showIapInfo(jsonIapPurchase.iapUId!!, jsonIapPurchase.authToken!!)
                    listener.getIapUidSuccess(jsonIapPurchase)
                } else if (isChangeGoogleAccount) {
                    // 帳號變更但取不到新資訊時，沿用原本的 iap 資訊
                    if (!originalIapUid.isNullOrEmpty() && !originalIapToken.isNullOrEmpty()) {
                        AccountDataManager.iapUid = originalIapUid
                        AccountDataManager.iapToken = originalIapToken
                        val jsonIapReponse = JsonIapPurchase()
                        jsonIapReponse.txinfos = txInfos
                        jsonIapReponse.iapUId = originalIapUid
                        jsonIapReponse.authToken = originalIapToken
                        jsonIapReponse.code = "ok"
                        listener.getIapUidSuccess(jsonIapReponse)
                    } else {
                        listener.getIapUidFail(jsonIapPurchase)
                    }
                } else {
                    listener.getIapUidFail(jsonIapPurchase)
                }

                // Set after the listener has been called, for every outcome except the two early
                // returns above.
                iapStatus = "OK"
            }
            else -> {
                // Any other billing code is recorded as a failure with that code.
                iapStatus = "FAIL"
                iapErrorCode = purchaseQueryResults.responseCode

                listener.onOtherFail()
            }
        }

    }

    /**
     * 以快取的 purchase token 判斷 Google 帳號是否變更
     * */
    private fun isChangeGoogleAccount(
        context: Context,
        purchaseList: List<Purchase>?
    ): Boolean {
        // An empty or null list clears the cache and counts as an account change.
        if (purchaseList.isNullOrEmpty()) {
            deleteTokensFile(context)
            return true
        }
        //檢查該資料夾是否存在, 如果存在檢查檔案是否裡面有該token, 有的話代表無換iap
        val cacheToken = readTokensFromFile(context)
        // With no cache yet (first run or after a delete), the current tokens are stored and a
        // change is reported.
        if (cacheToken.isNullOrEmpty()) {
            writeTokensToFile(context, purchaseList)
            return true
        }
        // dropLastWhile drops trailing empty pieces. Example: cache "a&b" and purchases [c, b]: b
        // matches, the file becomes "c&b" and the result is false. With purchases [c] alone, the
        // file becomes "c" and the result is true.
        val cacheTokenList = cacheToken.split("&").dropLastWhile { it.isEmpty() }
        for (purchase in purchaseList) {
            if (cacheTokenList.contains(purchase.purchaseToken)) {
                writeTokensToFile(context, purchaseList)
                return false
            }
        }
        writeTokensToFile(context, purchaseList)
        return true
    }

    /**
     * Joins the non-empty purchase tokens with "&", for example "a", "" and "b" give "a&b". It
     * returns true after writing and false when any exception is caught and printed.
     */
    private fun writeTokensToFile(context: Context, purchaseList: List<Purchase>): Boolean {
        var tokens = ""
        try {
            for (item in purchaseList) {
                if (!TextUtils.isEmpty(item.purchaseToken)) {
                    tokens =
                        if (TextUtils.isEmpty(tokens)) item.purchaseToken else tokens + "&" + item.purchaseToken
                }
            }
            val folder =
                context.getDir(PURCHASE_TOKEN_FOLDER, Context.MODE_PRIVATE)
            if (!folder.exists()) {
                folder.mkdir()
            }
            val file = File(folder, PURCHASE_TOKEN_FILE_NAME)
            // FileOutputStream truncates the file, so it only ever holds the latest token list.
            val out = FileOutputStream(file)
            out.write(tokens.toByteArray())
            out.close()
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Deletes only the token file and leaves the private folder in place.
     */
    private fun deleteTokensFile(context: Context) {
        val folder =
            context.getDir(PURCHASE_TOKEN_FOLDER, Context.MODE_PRIVATE)
        val file = File(folder, PURCHASE_TOKEN_FILE_NAME)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Returns the whole file as one string. It returns null when the folder is missing or when
     * opening or reading throws, which includes a missing file.
     */
    private fun readTokensFromFile(context: Context): String? {
        var tokens: String? = null
        try {
            val folder =
                context.getDir(PURCHASE_TOKEN_FOLDER, Context.MODE_PRIVATE)
            if (!folder.exists()) {
                return null
            }
            val file = File(folder, PURCHASE_TOKEN_FILE_NAME)
            val `in` = FileInputStream(file)
            val stringBuilder = StringBuilder()
            val buffer = ByteArray(`in`.available())
            while ((`in`.read(buffer)) != -1) {
                stringBuilder.append(String(buffer))
            }
            `in`.close()
            tokens = stringBuilder.toString()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return tokens
    }

    /**
     * Reuses iapSubscribe with needDeviceTag false. On success it downloads the monthly services
     * and reports success once the download callback fires, whatever list it gets, including null.
     * On failure it reports failure straight away.
     */
    override suspend fun processSubscriptionsInBackground(
        jsonIapSubscribeParamsStr: String?,
        listener: IProcessPurchasesInBackgroundListener?,
        iapErrorRecord: String?,
        articleInfo: Map<String, String>?
    ) {
        iapSubscribe(
            jsonIapSubscribeParamsStr,
            object : IIapSubscribeListener {
                override fun onSubscribeSuccess(result: MutableList<JsonIapSubscribeResult>) {
                    // The download runs in this class's Default-dispatcher scope, outside the Main
                    // context that iapSubscribe uses for the listener.
                    scope.launch {
                        val bookCaseService = BookCaseService(mContext)
                        mIBookCaseService = bookCaseService
                        bookCaseService.downloadMonthlyServices(
                            object : IDownloadMonthlyServiceApiCallback {
                                override fun finishDownloadMonthlyService(monthlyService: List<MonthlyService>?) {
                                    listener?.onProcessPurchasesInBackgroundSuccess()
                                }

                            })
                    }
                }

                override fun onSubscribeFail(result: MutableList<JsonIapSubscribeResult>?) {
                    listener?.onProcessPurchasesInBackgroundFail()
                }
            },
            false,
            iapErrorRecord,
            articleInfo
        )

    }

    /**
     * Sets the status and code that the next app logs will include.
     */
    override fun setIapStatusAndErrorCode(status: String, errorCode: Int) {
        iapStatus = status
        iapErrorCode = errorCode
    }

    /**
     * Posts the subscription to the backend on IO. It returns null when the params are flagged as
     * failed, on a non-200 success, on a Failure response, on any other response type and on any
     * exception.
     */
    private suspend fun doIap(
        jsonIapSubParams: JsonIapSubscribeParams,
        needDeviceTag: Boolean
    ): MutableList<JsonIapSubscribeResult>? = withContext<MutableList<JsonIapSubscribeResult>?>(Dispatchers.IO) {
        try {
            // A failed subscription returns before serviceId is updated, so the field keeps its
            // previous value.
            if (jsonIapSubParams.isSubscriptionFail)
                return@withContext null
            else
                serviceId = jsonIapSubParams.serviceId

            // An empty list is turned into null, so the API receives "" for txInfos rather than an
            // empty JSON array.
            var txinfos = jsonIapSubParams.txInfo
            if (txinfos.isNullOrEmpty()) {
                txinfos = null
            }
            var txInfosStr: String? = null
            if (txinfos != null)
                txInfosStr = Gson().toJson(txinfos)
            var authToken: String
            var originAuthToken = ""
            // Not logged in: the IAP token is the auth token and originAuthToken is "". Logged in:
            // the account token is sent and the IAP token goes as originAuthToken.
            if (!jsonIapSubParams.isLogin) {
                authToken = jsonIapSubParams.iapToken
            } else {
                authToken = jsonIapSubParams.token
                originAuthToken = jsonIapSubParams.iapToken
            }
            // When requested, the advertising id is encrypted with the loaded AES key. A null
            // result from encrypt, or no tag at all, sends "".
            val deviceTrackId =
                if (needDeviceTag) {
                    AESUtil.encrypt(
                        UtilTools.getAAID(mContext),
                        AESUtil.loadKey()
                    ) ?: ""
                } else {
                    ""
                }

            val apiResponse = Api.deliverWeb?.iapSubscribe(
                platForm = ANDROID_PLATFORM,
                deviceId = jsonIapSubParams.deviceId,
                authToken = authToken,
                originAuthToken = originAuthToken,
                authType = jsonIapSubParams.authType,
                isSync = jsonIapSubParams.isSync,
                isBinding = jsonIapSubParams.isBinding,
                txInfos = txInfosStr ?: "",
                receipt = jsonIapSubParams.receipt,
                deviceTrackId = deviceTrackId
            )
            when (apiResponse) {
                is ApiResponse.Success -> {
                    when (apiResponse.responseCode) {
                        // Only HTTP 200 yields results. This is a mutable copy of the data, or
                        // null if the body held none.
                        HttpURLConnection.HTTP_OK -> {
                            apiResponse.data?.toMutableList()
                        }
                        else -> {
                            // Failure logs are sent only when isSync is "0", using the first
                            // TxInfo's product id and purchase token.
                            if ("0" == jsonIapSubParams.isSync) {
                                sendIapFailLog(
                                    serviceId,
                                    jsonIapSubParams.txInfo[0].productId,
                                    jsonIapSubParams.txInfo[0].purchaseToken,
                                    apiResponse.responseCode.toString(),
                                    ""

                                )
                            }
                            null
                        }
                    }
                }
                is ApiResponse.Failure -> {
                    if ("0" == jsonIapSubParams.isSync) {
                        sendIapFailLog(
                            serviceId,
                            jsonIapSubParams.txInfo[0].productId,
                            jsonIapSubParams.txInfo[0].purchaseToken,
                            apiResponse.responseCode.toString(),
                            ""
                        )
                    }
                    null
                }
                else -> null
            }
        } catch (e: Exception) {
            LogUtils.w(IapService::class.java.name, e.message, e)
            // Missing TxInfo data is logged as empty strings. No HTTP code is known here, so that
            // field is "" too.
            sendIapFailLog(
                serviceId,
                jsonIapSubParams.txInfo?.get(0)?.productId ?: "",
                jsonIapSubParams.txInfo?.get(0)?.purchaseToken ?: "",
                "",
                ""
            )
            null

        }

    }

    /**
     * Applies the subscribe results on IO. pTxInfo is the caller's iapErrorRecord, passed on to
     * deleteRecordsWhenSubSuccess as a record key.
     */
    private suspend fun processIapResult(
        jsonIapSubParams: JsonIapSubscribeParams,
        jsonIapSubscribeResults: MutableList<JsonIapSubscribeResult>?,
        pTxInfo: String?
    ) = withContext(Dispatchers.IO) {
        if (jsonIapSubscribeResults != null) {
            var authToken: String
            var originAuthToken = ""
            // Uses the same token choice as doIap so that records are keyed the way they were
            // saved.
            if (!jsonIapSubParams.isLogin) {
                authToken = jsonIapSubParams.iapToken
            } else {
                authToken = jsonIapSubParams.token
                originAuthToken = jsonIapSubParams.iapToken
            }
            // Each result is handled on its own: an OK status removes the pending records for that
            // product, any other status saves the product's TxInfos for a later retry.
            jsonIapSubscribeResults.forEach {
                if (HttpConstants.equalResponseStatusOK(it.status)) {
                    // removing the original record if it exist at pending purchase.
                    deleteRecordsWhenSubSuccess(
                        it.productId!!,
                        authToken,
                        originAuthToken,
                        pTxInfo
                    )
                } else {
                    saveRecordWhenSubFail(it.productId!!, jsonIapSubParams)
                }

            }

            // Only the first result decides whether the log says "OK" or "FAIL", and only when
            // isSync is "0".
            if ("0" == jsonIapSubParams.isSync) {
                if (HttpConstants.equalResponseStatusOK(jsonIapSubscribeResults[0].status))
                    sendAppLog(
                        serviceId,
                        jsonIapSubscribeResults[0].productId,
                        jsonIapSubParams.txInfo[0].purchaseToken,
                        iapStatus,
                        iapErrorCode,
                        "OK",
                        "",
                        "",
                        articleInfoMap
                    )
                else
                    sendAppLog(
                        serviceId,
                        jsonIapSubscribeResults[0].productId,
                        jsonIapSubParams.txInfo[0].purchaseToken,
                        iapStatus,
                        iapErrorCode,
                        "FAIL",
                        "",
                        "",
                        articleInfoMap
                    )
            }
        } else {
            // With no results, every TxInfo with a non-empty product id is saved as pending. For
            // example [A, "", B] gives [A, B].
            val productIds = jsonIapSubParams.txInfo?.filter {
                val productId = it.productId
                (productId != null && productId.isNotEmpty())
            }?.map { it.productId } ?: emptyList()
            for (productId in productIds) {
                saveRecordWhenSubFail(productId, jsonIapSubParams)
            }
            // "NULL" as the server status, with empty product and token, marks that no server
            // result came back.
            if ("0" == jsonIapSubParams.isSync)
                sendAppLog(
                    serviceId,
                    "",
                    "",
                    iapStatus,
                    iapErrorCode,
                    "NULL",
                    "",
                    "",
                    articleInfoMap
                )
        }
    }

    /**
     * Sends the subscription failure AppLog.
     */

    private fun sendIapFailLog(
        serviceId: String?,
        productId: String?,
        purchaseToken: String?,
        httpStatusCode: String?,
        errorMsg: String?
    ) {
        // The server status is "NULL" and the HTTP status goes in the server error code. The
        // current iapStatus, iapErrorCode and articleInfoMap are added.
        sendAppLog(
            serviceId,
            productId,
            purchaseToken,
            iapStatus,
            iapErrorCode,
            "NULL",
            httpStatusCode,
            "",
            articleInfoMap
        )
    }

    /**
     * Deletes the record keyed by product and auth token, then the one keyed by product and
     * original token, then the one keyed by txInfo. Each step runs only when its keys are
     * non-empty, and exceptions are printed without stopping the caller.
     */
    private fun deleteRecordsWhenSubSuccess(
        productId: String?,
        authToken: String?,
        originAuthToken: String?,
        txInfo: String?
    ) {
        try {
            val iapSubscriptionUtil = IapSubscriptionUtil()
            if (!productId.isNullOrEmpty() && !authToken.isNullOrEmpty()) {
                iapSubscriptionUtil.deleteFile(mContext, productId, authToken)
            }
            if (!productId.isNullOrEmpty() && !originAuthToken.isNullOrEmpty()) {
                iapSubscriptionUtil.deleteFile(mContext, productId, originAuthToken)
            }
            if (!txInfo.isNullOrEmpty()) {
                iapSubscriptionUtil.deleteFile(mContext, txInfo)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * For every TxInfo whose product id equals productId, a copy holding just that TxInfo is
     * encrypted and written under (product id, auth token), along with companion article info.
     * Example: txInfo [A, B, A] with productId A writes twice.
     */
    private fun saveRecordWhenSubFail(productId: String?, jsonIapSubParams: JsonIapSubscribeParams?) {
        if (!productId.isNullOrEmpty() && jsonIapSubParams != null && jsonIapSubParams.txInfo != null) {
            val iapSubscriptionUtil = IapSubscriptionUtil()
            for (i in 0 until jsonIapSubParams.txInfo.size) {
                if (jsonIapSubParams.txInfo[i] == null || productId != jsonIapSubParams.txInfo[i].productId)
                    continue

                // Each TxInfo is saved as its own pending record
                val jsonTxInfo = jsonIapSubParams.txInfo[i]
                val singleParam = cloneJsonIapSubscribeParams(jsonIapSubParams, jsonTxInfo)
                val token = iapSubscriptionUtil.encryptIapSubscribeParams(singleParam)
                // Uses the IAP token when not logged in and the account token otherwise, matching
                // the tokens later used for deletion. A null one throws.
                val authToken = if (!jsonIapSubParams.isLogin) {
                    jsonIapSubParams.iapToken!!
                } else {
                    jsonIapSubParams.token!!
                }
                iapSubscriptionUtil.writeParamsToFile(
                    mContext,
                    jsonTxInfo.productId,
                    authToken,
                    token
                )
                iapSubscriptionUtil.writeCompanionInfo(
                    mContext,
                    jsonTxInfo.productId,
                    authToken,
                    articleInfoMap
                )
            }
        }

    }

    /**
     * Copies the shared fields into a new params object holding only the given TxInfo. The receipt
     * is emptied.
     */
    private fun cloneJsonIapSubscribeParams(
        originalObject: JsonIapSubscribeParams,
        jsonTxInfo: TxInfo
    ) : JsonIapSubscribeParams {
        val deviceId = originalObject.deviceId
        val token = originalObject.token
        val iapToken = originalObject.iapToken
        val authType = originalObject.authType
        val isSync = originalObject.isSync
        val isBinding = originalObject.isBinding
        val isLogin = originalObject.isLogin
        val receipt = ""
        val txInfoList = mutableListOf<TxInfo>()
        txInfoList.add(jsonTxInfo)
        return JsonIapSubscribeParams(
            deviceId,
            token,
            iapToken,
            authType,
            isSync,
            isBinding,
            txInfoList,
            isLogin,
            receipt
        )
    }

    /**
     * Testing mode "1" returns null without a request. Otherwise the result is the success
     * payload, or null when deliverWeb is null or the call failed.
     */
    private suspend fun doIapBinding(
        authType: String,
        token: String?,
        iapToken: String,
        isTestingMode: String?
    ): ResponseData? = withContext(Dispatchers.IO) {
        if (!TextUtils.isEmpty(isTestingMode) && isTestingMode == "1") {
            return@withContext null
        }

        Api.deliverWeb?.iapBinding(
            authType,
            ANDROID_PLATFORM,
            iapToken,
            token
        )?.success
    }

    /**
     * The token choice reads AccountDataManager.isLogin, not the parameters. Testing mode "1" and
     * any exception give null.
     */
    private suspend fun doCheckIapUserService(
        serviceId: String?,
        token: String?,
        authType: String,
        iapToken: String?,
        isTestingMode: String?
    ): ResponseData? = withContext(Dispatchers.IO) {
        var mAuthToken: String? = ""
        var originToken = ""
        return@withContext try {
            if (!AccountDataManager.isLogin) {
                mAuthToken = iapToken ?: ""
            } else {
                mAuthToken = token
                originToken = iapToken ?: ""
            }
            if (isTestingMode == "1") {
                return@withContext null
            }

            val baseResponse =
                Api.deliverWeb?.checkIAPUserService(
                    serviceId = serviceId,
                    authToken = mAuthToken,
                    platform = ANDROID_PLATFORM,
                    authType = authType,
                    originAuthToken = originToken
                )
            baseResponse?.success
        } catch (ex: Exception) {
            LogUtils.e(tagName, ex.message, ex)
            null
        }
    }

    /**
     * Three cases. If stored IAP info exists, a synthetic "ok" response is built from it. If there
     * are no txinfos and the API is not required, the same is done with whatever is stored.
     * Otherwise the backend resolves the uid from txinfos. Testing mode and exceptions give null.
     */
    private suspend fun doGetIapUid(
        mIsGetIapInfoFromAPI: Boolean,
        txinfos: String?,
        isTestingMode: String?
    ): JsonIapPurchase? = withContext(Dispatchers.IO) {
        return@withContext try {
            if (isTestingMode == "1") {
                return@withContext null
            }
            val result: JsonIapPurchase? = if (AccountDataManager.hasIapUserInfo()) {
                val jsonReponse = JsonIapPurchase()
                jsonReponse.code = "ok"
                jsonReponse.authToken = AccountDataManager.iapToken
                jsonReponse.iapUId = AccountDataManager.iapUid
                jsonReponse.txinfos = txinfos
                jsonReponse
            } else {
                if (txinfos.isNullOrEmpty() && !mIsGetIapInfoFromAPI) {
                    val jsonReponse = JsonIapPurchase()
                    jsonReponse.code = "ok"
                    jsonReponse.authToken = AccountDataManager.iapToken
                    jsonReponse.iapUId = AccountDataManager.iapUid
                    jsonReponse.txinfos = txinfos
                    jsonReponse

                } else {
                    Api.deliverWeb?.getIapUid(ANDROID_PLATFORM, txinfos ?: "")?.success
                }
            }
            result
        } catch (ex: Exception) {
            LogUtils.e(tagName, ex.message, ex)
            null
        }
    }

    /**
     * Both values must be non-null, or the !! throws. The caller only calls this after an OK code.
     */
    private fun saveUserIapInfo(jsonIapPurchase: JsonIapPurchase) {
        AccountDataManager.iapToken = jsonIapPurchase.authToken!!
        AccountDataManager.iapUid = jsonIapPurchase.iapUId!!
    }

    private fun showIapInfo(iapUid: String, iapToken: String) {
    }


    /**
     * Logs a cancelled billing flow with the status and code passed in, leaving this instance's
     * fields untouched. The stored IAP token fills the token field.
     */
    override fun cancelBilling(
        serviceId: String,
        productId: String?,
        iapStatus: String,
        iapErrorCode: Int,
        extraInfo: Map<String, String>?
    ) {
        sendAppLog(
            serviceId,
            productId,
            AccountDataManager.iapToken,
            iapStatus,
            iapErrorCode,
            "NULL",
            "",
            "",
            extraInfo
        )
    }

    /**
     * Builds one INFO "iapSubscribe" app log. Its category is "article" only when extraInfo has a
     * non-empty articleID, otherwise "". The IAP error message is always sent as "".
     */
    private fun sendAppLog(
        serviceId: String?,
        productId: String?,
        iapToken: String?,
        iapStatus: String?,
        iapErrorCode: Int,
        serverIapStatus: String,
        serverIapErrorCode: String?,
        serverIapErrorMsg: String?,
        extraInfo: Map<String, String>?
    ) {
        val isArticleInfoNull = (null == extraInfo || TextUtils.isEmpty(extraInfo["articleID"]))
        AppLogTracker.recordAppLog(
            mContext, "INFO",
            "iapSubscribe",
            if (isArticleInfoNull) "" else "article",
            AppLogRecordBuilder.EventBuilder()
                .setSubscribeServiceId(serviceId)
                .setSubscribeProductId(productId)
                .setSubscribeIapToken(iapToken)
                .setSubscribeIapResponse(iapStatus)
                .setSubscribeIapErrorCode(iapErrorCode.toString())
                .setSubscribeIapErrorMsg("")
                .setSubscribeServerResponse(serverIapStatus)
                .setSubscribeServerErrorCode(serverIapErrorCode)
                .setSubscribeServerErrorMsg(serverIapErrorMsg)
                .addAll(extraInfo)
                .build()
        )
    }

    /**
     * Platform name sent with every backend call, plus the private folder and file names for the
     * purchase-token cache.
     */
    companion object {
        private const val ANDROID_PLATFORM = "ANDROID"
        private const val PURCHASE_TOKEN_FOLDER = "purchase_token_folder"
        private const val PURCHASE_TOKEN_FILE_NAME = "purchase_token_file_name"
    }

}
