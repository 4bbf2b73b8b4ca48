/*
 * Starts purchase flows for books and monthly services, deletes trial book files, and fetches or
 * reports freebie data through the web API. Each doPurchase overload fills the credential fields,
 * then purchase either opens the subscription screen for a stored service code or opens the login
 * screen. doSubscribe reads those fields when it builds its intent, so a doPurchase call must come
 * first. Database lookups and network calls run on Dispatchers.IO, and starting activities or
 * invoking callbacks runs on Dispatchers.Main. Activities report back through the request codes
 * REQ_LOGIN and REQ_PURCHASE.
 */
package com.ixvinix.myBook.core.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.activity.MonthlyServiceSubscriptionActivity
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.callback.IsyncDeserveFreebieUserCallback
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.CoreBookUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.MonthlyServiceDao
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.success
import com.ixvinix.mybook.api.bean.JsonFreebieInfo
import com.ixvinix.mybook.api.bean.JsonSyncDeserveFreebieUser

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseService : IPurchaseService {

    /**
     * Replaced on every syncDeserveFreebieUser call, so it always holds the callback of the most
     * recent call.
     */
    private var mSyncDeserveFreebieUserCallback: IsyncDeserveFreebieUserCallback? = null

    private val tagName = javaClass.simpleName
    private lateinit var mBookDao: BookDao
    private lateinit var mContext: Context
    /**
     * These fields are written by doPurchase and purchase. doSubscribe copies mSubId, mToken and
     * mUid into the subscription intent.
     */
    private var mSubId: String? = null
    private var mToken: String? = null
    private var mUid: String? = null
    private var mServiceCode: String? = null
    private var mBookTitle: String? = null
    private lateinit var mMonthlyServiceDao: MonthlyServiceDao
    private var mDeliverId: String? = null
    private var mIsLogin: Boolean? = null
    private var mLoginTypeCode: Int? = null
    /**
     * Parent of every coroutine launched on scope, so cancelling this job cancels any pending
     * doSubscribe lookup.
     */
    val job: CompletableJob = Job()
    val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Both doPurchase overloads call this first. Without it, the lateinit DAOs would throw
     * UninitializedPropertyAccessException when doSubscribe reads mMonthlyServiceDao.
     */
    private fun initDao(context: Context) {
        mContext = context
        mMonthlyServiceDao = MyBookDB.get().monthlyServiceDao()
        mBookDao = MyBookDB.get().bookDao()
    }

    /**
     * Credentials come from the caller rather than AccountDataManager. If loginTypeCode is empty,
     * the fields are still stored but no purchase or login screen starts. A non-numeric code
     * throws NumberFormatException in toInt, and an unknown code makes the !! on queryText throw.
     */
    override fun doPurchase(
        activity: Activity,
        serviceCode: String?,
        deliverId: String,
        subId: String,
        token: String,
        uid: String,
        isLogin: Boolean?,
        loginTypeCode: String,
        bookTitle: String
    ) {
        initDao(activity.applicationContext)

        mToken = token
        mUid = uid
        mSubId = subId
        mIsLogin = isLogin
        if (!TextUtils.isEmpty(loginTypeCode)) {
            mLoginTypeCode = loginTypeCode.toInt()
            val authType = LoginType.queryText(mLoginTypeCode!!)!!
            purchase(
                activity,
                serviceCode,
                deliverId,
                bookTitle,
                null,
                authType
            )
        }
    }

    /**
     * Credentials are read from AccountDataManager. That requires its loginTypeCode to be non-null
     * and known to LoginType, otherwise one of the two !! operators throws.
     */
    override fun doPurchase(
        activity: Activity,
        serviceCode: String?,
        deliverId: String?,
        bookTitle: String?,
        extraInfo: Bundle?,
        backButtonTitle: String?
    ) {
        initDao(activity.applicationContext)

        mToken = AccountDataManager.token
        mUid = AccountDataManager.uid
        mSubId = AccountDataManager.subid
        mIsLogin = AccountDataManager.isLogin
        mLoginTypeCode = AccountDataManager.loginTypeCode
        val authType = LoginType.queryText(mLoginTypeCode!!)!!
        purchase(activity, serviceCode, deliverId, bookTitle, extraInfo, authType, backButtonTitle)
    }

    /**
     * authType is accepted here, but the branches below decide only from the trimmed service code
     * and mIsLogin.
     */
    private fun purchase(
        activity: Activity,
        serviceCode: String?,
        deliverId: String?,
        bookTitle: String?,
        extraInfo: Bundle?,
        authType: String,
        backButtonTitle: String? = null
    ) {
        val context = activity.applicationContext
        mDeliverId = deliverId
        mServiceCode = serviceCode
        mBookTitle = bookTitle

        if (serviceCode != null) {
            // Strips every character up to and including the space from both ends, so " M01\n"
            // becomes "M01" and a whitespace-only code becomes empty. Only mServiceCode is
            // trimmed; doSubscribe still receives the raw serviceCode argument.
            mServiceCode = serviceCode.trim { it <= ' ' }
        }

        // A non-blank code goes to subscription whatever the login state. Otherwise the login page
        // opens when mIsLogin is false or null. A blank code while logged in does nothing.
        if (!TextUtils.isEmpty(mServiceCode))
            doSubscribe(
                activity,
                serviceCode,
                bookTitle,
                extraInfo,
                backButtonTitle
            )
        else if (mIsLogin != true) {
            // The result returns to this activity's onActivityResult with request code 601.
            activity.startActivityForResult(
                Intent(
                    context,
                    LoginPageActivity::class.java
                ),
                REQ_LOGIN
            )
        }
    }

    /**
     * The caller is not blocked: the lookup runs in scope. When serviceCode is null or the DAO
     * finds no matching monthly service, no screen opens and nothing is reported.
     */
    private fun doSubscribe(
        activity: Activity,
        serviceCode: String?,
        bookTitle: String?,
        extraInfo: Bundle?,
        backButtonTitle: String?
    ) {
        scope.launch {
            val monthlyService = serviceCode?.let {
                withContext(Dispatchers.IO) {
                    mMonthlyServiceDao.query(it)
                }
            }
            if (monthlyService != null) {
                // Starting an activity has to happen on the main thread, so the coroutine switches
                // from IO to Main.
                withContext(Dispatchers.Main) {
                    val intent = Intent(activity, MonthlyServiceSubscriptionActivity::class.java)
                    // extraInfo is copied first, so the fixed keys written below overwrite any
                    // same-named keys it carries.
                    if (extraInfo != null) {
                        intent.putExtras(extraInfo)
                    }
                    if (backButtonTitle != null) {
                        intent.putExtra("PREVIOUS_TITLE", backButtonTitle)
                    }
                    intent.putExtra("SERVICE_CODE", serviceCode)
                    intent.putExtra("SERVICE_NAME", bookTitle)
                    intent.putExtra("SUB_ID", mSubId)
                    intent.putExtra("TOKEN", mToken)
                    intent.putExtra("UID", mUid)
                    // The subscription result returns with request code 501.
                    activity.startActivityForResult(intent, REQ_PURCHASE)
                }
            }
        }
    }

    /**
     * The last three characters are read as a BookBodyType code. A PDF suffix is swapped for TPB's
     * code and an EPUB suffix for TEB's code; any other suffix returns the ID unchanged. The ID
     * must have at least three characters, or substring throws.
     */
    private fun getFormalBookDeliverId(deliverId: String): String {
        var formalBookDeliverId = deliverId
        var bodyType: BookBodyType? = null

        val bodyTypeStr = deliverId.substring(deliverId.length - 3, deliverId.length)
        val item = BookBodyType.getItemByCode(bodyTypeStr)
        if (item == BookBodyType.PDF) {
            bodyType = BookBodyType.TPB
        } else if (item == BookBodyType.EPUB) {
            bodyType = BookBodyType.TEB
        }

        if (bodyType != null) {
            formalBookDeliverId = deliverId.substring(0, deliverId.length - 3)
            formalBookDeliverId += bodyType.code
        }

        return formalBookDeliverId
    }

    /**
     * Runs on IO. Non-trial IDs are skipped. The result is true if clearBookAllInfo returned
     * non-null for at least one trial ID, so an empty list, or one with no trial IDs, gives false.
     * Any exception, including a null list, null context or unknown suffix, returns false.
     */
    override suspend fun deleteTrialBookFile(context: Context?, deliverIds: MutableList<String>?): Boolean {
        return withContext(Dispatchers.IO) {
            var isSuccess = false

            try {
                for (deliverId in deliverIds!!) {
                    val isTrial = BookBodyType.isTrial(deliverId)
                    if (isTrial) {
                        val bodyTypeStr = deliverId.substring(deliverId.length - 3, deliverId.length)
                        val item = BookBodyType.getItemByCode(bodyTypeStr)
                        // The file type comes from the three-character suffix. An unrecognised
                        // suffix makes the !! throw, which is caught below.
                        val bookType: String = item!!.type

                        FilePathUtils.deleteBookFile(context!!, deliverId, bookType)
                        val data = CoreBookUtils.clearBookAllInfo(deliverId)
                        if (data != null) {
                            isSuccess = true
                        }
                    }
                }

                // Reached only when the loop finishes without an exception, even if nothing was
                // deleted.
                PropertiesModel.setPropertiesValue(
                    "KEY_HOUSE_KEEPING_DELIVER_IDS",
                    ""
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return@withContext false
            }

            return@withContext isSuccess
        }
    }

    /**
     * doGetFreebieInfo does the network work on IO. Back on Main, title, subTitle and
     * freebieInfoId must all be non-null. A missing one throws at its !!, which is caught and
     * logged, so openPromotionPage is never called.
     */
    override suspend fun getFreebieInfo(
        context: Context?,
        serviceId: String?,
        platform: String?,
        serviceType: String?
    ) {
        withContext(Dispatchers.Main) {
            val json = doGetFreebieInfo(serviceId, platform, serviceType)

            try {
                if (json != null) {
                    val title = json.title!!
                    val subTitle = json.subTitle!!
                    val freebieInfoId = json.freebieInfoId!!
                    openPromotionPage(context, title, subTitle, freebieInfoId, serviceId)
                }
            } catch (e: java.lang.Exception) {
                LogUtils.e(tagName, e.message, e)
            }
        }
    }

    private fun openPromotionPage(
        context: Context?,
        title: String,
        subTitle: String,
        encodeFreebieInfoId: String,
        serviceId: String?
    ) {
    }

    /**
     * The callback gets success whenever a parsed body came back, whatever its status or message.
     * It gets fail when there is no API client, no response, or no success body. Exceptions thrown
     * inside either callback are logged rather than propagated.
     */
    override suspend fun syncDeserveFreebieUser(
        encodeFreebieInfoId: String?,
        platform: String?,
        encodeIapUid: String?,
        serviceId: String?,
        encodeName: String?,
        encodePhone: String?,
        encodeEmail: String?,
        isAccepted: String?,
        isyncDeserveFreebieUserCallback: IsyncDeserveFreebieUserCallback?
    ) {
        withContext(Dispatchers.Main) {
            mSyncDeserveFreebieUserCallback = isyncDeserveFreebieUserCallback
            val json = doSyncDeserveFreebieUser(
                encodeFreebieInfoId,
                platform,
                encodeIapUid,
                serviceId,
                encodeName,
                encodePhone,
                encodeEmail,
                isAccepted
            )

            try {
                if (json != null) {
                    mSyncDeserveFreebieUserCallback?.onSyncDeserveFreebieUserSuccess()
                } else {
                    mSyncDeserveFreebieUserCallback?.onSyncDeserveFreebieUserFail()
                }
            } catch (e: java.lang.Exception) {
                LogUtils.e(tagName, e.message, e)
            }
        }
    }

    /**
     * Returns null in three cases: Api.deliverWeb is null, the call returns null, or the
     * response's success value is null.
     */
    private suspend fun doGetFreebieInfo(
        serviceId: String?,
        platform: String?,
        serviceType: String?
    ): JsonFreebieInfo? {
        return withContext(Dispatchers.IO) {
            val response =
                Api.deliverWeb?.getFreebieInfo(serviceId, platform, serviceType) ?: return@withContext null
            response.success?.let {
                // Logs only the three fields that getFreebieInfo later requires, which helps trace
                // which one was missing.
                Log.d(javaClass.name, "json=${it.title}/${it.subTitle}/${it.freebieInfoId}")
                return@withContext it
            }

            return@withContext null
        }
    }

    /**
     * Follows the same null rules as doGetFreebieInfo, with the eight freebie-user arguments
     * passed to the API in order.
     */
    private suspend fun doSyncDeserveFreebieUser(
        encodeFreebieInfoId: String?,
        platform: String?,
        encodeIapUid: String?,
        serviceId: String?,
        encodeName: String?,
        encodePhone: String?,
        encodeEmail: String?,
        isAccepted: String?
    ): JsonSyncDeserveFreebieUser? {
        return withContext(Dispatchers.IO) {
            val response =
                Api.deliverWeb?.syncDeserveFreebieUser(
                    encodeFreebieInfoId,
                    platform,
                    encodeIapUid,
                    serviceId,
                    encodeName,
                    encodePhone,
                    encodeEmail,
                    isAccepted
                ) ?: return@withContext null
            response.success?.let {
                Log.d(javaClass.name, "json=${it.status}/${it.message}")
                return@withContext it
            }

            return@withContext null
        }
    }

    /**
     * The request codes let a calling activity tell login results (601) from subscription results
     * (501). iapPurchasing is held once for all instances and is changed only through
     * setIapPurchasing.
     */
    companion object {
        const val REQ_LOGIN = 601
        const val REQ_PURCHASE = 501
        private var iapPurchasing: Boolean = false
        fun isIapPurchasing() = iapPurchasing
        fun setIapPurchasing(purchasing: Boolean) {
            iapPurchasing = purchasing
        }
    }
}
