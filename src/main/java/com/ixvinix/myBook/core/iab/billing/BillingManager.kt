/*
 * Wraps a Play Billing client for subscription purchases. The constructor connects at once and
 * reports setup through a weakly held listener, and isReady gates each later call. Results reach
 * callers two ways: purchase updates and initiatePurchaseFlow failures are posted to a LiveData,
 * while queryCurrentPurchases suspends and returns its result directly. Both the update listener
 * and the query pass purchase lists through processPurchasesResult, which requests acknowledgement
 * of the tokens and maps codes into an AckPurchaseHistory. Call destroy when finished to end the
 * connection.
 */
package com.ixvinix.myBook.core.iab.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.ixvinix.myBook.core.iab.model.AckPurchaseHistory
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingManager(context: Context, listener: BillingManagerListener) {

    /**
     * Held weakly so this manager does not keep the listener alive. Once the listener is
     * collected, setup and acknowledgement callbacks are silently skipped.
     */
    private val listenerRef: WeakReference<BillingManagerListener> = WeakReference(listener)

    /**
     * Written from the connection callbacks and read by isReady. Volatile makes each write visible
     * to any reading thread.
     */
    @Volatile
    private var mIsServiceConnected = false

    private val mPurchases =  ArrayList<Purchase>()

    /**
     * Token of the first purchase in the latest OK update with purchases. Stays null until one
     * arrives.
     */
    var consumedPurchaseToken: String? = null
        private set

    @Volatile
    var billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED
        private set

    private val purchaseUpdatedResult = MutableLiveData<AckPurchaseHistory>()
    val ackPurchaseUpdatedResultLiveData: LiveData<AckPurchaseHistory> = purchaseUpdatedResult

    /**
     * 取得更新購買狀態監聽器
     * Get Update Purchase Status Listener
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // An OK update with a null or empty list posts nothing, so observers get no result
                // in that case.
                if (list != null && list.isNotEmpty()) {
                    // Only the first purchase in the list is acknowledged here and recorded as
                    // consumedPurchaseToken. Any others reach acknowledgement only through the
                    // requery below.
                    val purchaseToken = list[0].purchaseToken
                    if (!list[0].isAcknowledged) {
                        acknowledgePurchase(listOf(purchaseToken))
                    }

                    this.consumedPurchaseToken = purchaseToken

                    // 重新查詢是否真的有上商品
                    val params: QueryPurchasesParams =
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                    // Requeries subscriptions so the posted history holds every purchase the query
                    // returns, not just this update. The query's own response code is ignored and
                    // OK is passed in, so processPurchasesResult handles whatever list came back.
                    mBillingClient.queryPurchasesAsync(params) { _, purchasesList ->
                        purchaseUpdatedResult.postValue(
                            processPurchasesResult(BillingResponseCode.OK, purchasesList.toMutableList())
                        )
                    }
                }
            }
            BillingResponseCode.USER_CANCELED -> {
                // Cancellation and other failures post mPurchases with the code instead of going
                // through processPurchasesResult, so nothing is acknowledged.
                purchaseUpdatedResult.postValue(AckPurchaseHistory(BillingResponseCode.USER_CANCELED, mPurchases))
            }
            else -> {
                purchaseUpdatedResult.postValue(AckPurchaseHistory(billingResult.responseCode, mPurchases))
            }
        }
    }

    /**
     * 建立BillingClient實體
     * Create a BillingClient entity
     */
    private lateinit var mBillingClient: BillingClient

    /**
     * The update listener and pending one-time purchases are set before build. startConnection
     * returns at once and the outcome arrives in the callback, so isReady is false until then.
     */
    init {
        // 建立 BillingClient
        // Create a BillingClient
        mBillingClient = BillingClient.newBuilder(context)
            // Listen for updates (e.g. successful purchases)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
            )
            .build()

        // 連接至 BillingClient
        // Connect to a BillingClient
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // 連線建立，儲存連線狀態
                mIsServiceConnected = true
                // The connection flag is set for any response code, which is why isReady also
                // checks this stored code. setupFinished is called whether or not setup succeeded.
                billingClientResponseCode = billingResult.responseCode
                listenerRef.get()?.setupFinished()
            }
            override fun onBillingServiceDisconnected() {
                // After a disconnect, isReady reports false until onBillingSetupFinished runs
                // again.
                mIsServiceConnected = false
            }
        })
    }

    /**
     * 取得結帳流程狀態
     * Get the state of the checkout process
     */
    val isReady: Boolean
        get() = when {
            !this.mIsServiceConnected -> {
                false
            }
            !::mBillingClient.isInitialized -> {
                false
            }
            !mBillingClient.isReady || billingClientResponseCode != BillingResponseCode.OK -> {
                false
            }
            else -> {
                true
            }
        }

    /**
     * 結帳流程 billing high level flow.
     * Checkout process: billing high level flow
     *
     * @param activity 畫面
     * @param productId 產品id
     */
    fun initiatePurchaseFlow(activity: Activity, productId : String) {
        // 檢查連線狀態
        // Check connection status
        if (!this.isReady) {
            // Failures before the billing flow are posted to the LiveData with a null purchase
            // list. A launched flow reports through purchasesUpdatedListener instead.
            purchaseUpdatedResult.postValue(AckPurchaseHistory(BILLING_MANAGER_NOT_INITIALIZED, null))
            return
        }

        // 查詢 Google Play 產商後台商品資訊
        // Query product information from Google Play
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
            if (billingResult.responseCode != BillingResponseCode.OK) {
                purchaseUpdatedResult.postValue(AckPurchaseHistory(billingResult.responseCode, null))
                return@queryProductDetailsAsync
            }
            val productDetailsList = productDetailsResult.productDetailsList
            if ( productDetailsList.isNotEmpty()) {
                // Only the first product and its first subscription offer are used. A product
                // without offers posts ITEM_UNAVAILABLE, as does an empty product list.
                val productDetails : ProductDetails = productDetailsList[0]

                val offerDetailsList = productDetails.subscriptionOfferDetails
                if ( offerDetailsList.isNullOrEmpty() ) {
                    purchaseUpdatedResult.postValue(AckPurchaseHistory(BillingResponseCode.ITEM_UNAVAILABLE, null))
                    return@queryProductDetailsAsync
                }

                val offerToken = offerDetailsList[0].offerToken
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )


                // 付款參數
                // Purchase parameters
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // 呼叫 Google Play Billing Library 顯示購買頁面
                // Call Google Play Billing Library to display the purchase page
                if (!mBillingClient.isReady) {
                    // Readiness is checked again because the connection can drop between the
                    // product query and this callback.
                    purchaseUpdatedResult.postValue(AckPurchaseHistory(BILLING_MANAGER_NOT_INITIALIZED, null))
                } else {
                    mBillingClient.launchBillingFlow(activity, billingFlowParams)
                }
            } else {
                purchaseUpdatedResult.postValue(AckPurchaseHistory(BillingResponseCode.ITEM_UNAVAILABLE, null))
            }
        }
    }

    /**
     * 結束結帳流程連線。
     * End the checkout process connection.
     */
    fun destroy() {
        // The connection is ended only when the client is initialized and ready. Otherwise destroy
        // does nothing.
        if (::mBillingClient.isInitialized) {
            if (mBillingClient.isReady) {
                mBillingClient.endConnection()
            }
        }
    }

    /**
     * 取得訂單交易紀錄
     * Get order transaction records
     */
    suspend fun queryCurrentPurchases(): AckPurchaseHistory {

        // 檢查連線狀態
        // Check connection status
        if (!this.isReady) {
            // When the client is not ready, returns at once with BILLING_MANAGER_NOT_INITIALIZED
            // and a null list, without querying.
            return AckPurchaseHistory(BILLING_MANAGER_NOT_INITIALIZED, null)
        }

        // Suspends until the asynchronous query answers, then returns the processed result.
        // Processing sends acknowledgement requests for the returned tokens when the query
        // succeeded.
        return suspendCancellableCoroutine { continuation ->
            mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { billingResult, purchasesList ->
                val results = processPurchasesResult(
                    billingResult.responseCode,
                    purchasesList.toMutableList()
                )
                continuation.resume(results)
            }
        }
    }

    private fun processPurchasesResult(
        responseCode: Int,
        records: MutableList<Purchase>
    ): AckPurchaseHistory {
        // Four outcomes. Subscriptions supported and OK: every token is acknowledged and the
        // records are returned. Supported but not OK: BILLING_MANAGER_NOT_INITIALIZED. Unsupported
        // with OK: ITEM_UNAVAILABLE. Unsupported otherwise: FEATURE_NOT_SUPPORTED. The last three
        // carry a null list.
        if (mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingResponseCode.OK) {
            if (responseCode == BillingResponseCode.OK) {
                val tokens = records.map { it.purchaseToken }
                acknowledgePurchase(tokens)
                return AckPurchaseHistory(responseCode, records)
            } else {
                return AckPurchaseHistory(BILLING_MANAGER_NOT_INITIALIZED, null)
            }
        } else if (responseCode == BillingResponseCode.OK) {
            return AckPurchaseHistory(BillingResponseCode.ITEM_UNAVAILABLE, null)
        } else {
            return AckPurchaseHistory(BillingResponseCode.FEATURE_NOT_SUPPORTED, null)
        }
    }

    /**
     * 結帳服務監聽器
     * Listener for billing setup and purchase acknowledgement
     */
    interface BillingManagerListener {
        /**
         * Called after every setup attempt, whatever its response code.
         */
        fun setupFinished()
        /**
         * Called once per successfully acknowledged token, so acknowledging three tokens can call
         * it up to three times.
         */
        fun acknowledgeFinished()
    }

    /**
     * 確認訂單
     * Confirm order
     * */
    private fun acknowledgePurchase(purchaseTokens: List<String>) {
        // Sends one acknowledgement request per token without waiting for the others. An empty
        // list sends nothing, and failed requests are not reported.
        for (purchaseToken in purchaseTokens){
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            mBillingClient.acknowledgePurchase(params){ billingResult ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // 確認訂單完成
                    // Confirm successful order
                    listenerRef.get()?.acknowledgeFinished()
                }
            }
        }
    }

    companion object {
        /**
         * Response code put in AckPurchaseHistory when the client is not ready, or when a query
         * fails while subscriptions are supported.
         */
        const val BILLING_MANAGER_NOT_INITIALIZED = -1
    }
}
