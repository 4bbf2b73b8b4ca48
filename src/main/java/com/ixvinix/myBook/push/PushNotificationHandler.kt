/*
 * Turns an incoming push data map into a system notification. handle checks stored properties,
 * logs the raw payload, parses it, and sendNotification picks a branch by opt. Branches that need
 * an image first fetch image URLs in parallel through getImageUrlTask. setNotificationTask then
 * downloads up to two bitmaps in parallel and passes them to NotificationUIBuilder. All coroutines
 * run in handlerScope on Main, so handle returns before any image or notification work finishes.
 */
package com.ixvinix.myBook.push

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.common.CoreImageTool
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.DisplayUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PushNotificationHandler(
    private val context: Context
) {
    /**
     * Nothing in this class cancels the scope, so launched work keeps running after handle
     * returns. The SupervisorJob keeps one failed child from cancelling the scope for later
     * pushes.
     */
    private val handlerScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 判斷是否允許開啟通知（依 BROCAST_ONOFF_STATUS + DELIVERY_URL）
    private fun isAllowedPopupNotify(): Boolean {
        // BROCAST_ONOFF_STATUS 未設定或 = 1 時為開啟
        val hasStatus = PropertiesModel.contains("BROCAST_ONOFF_STATUS")
        val status = PropertiesModel.getInt("BROCAST_ONOFF_STATUS")
        // A missing BROCAST_ONOFF_STATUS allows popups whatever getInt returns, while a stored 0
        // blocks them. DELIVERY_URL must also be non-empty, because getImageUrl builds every image
        // URL from it.
        return (!hasStatus || status == 1)
                && !TextUtils.isEmpty(PropertiesModel.getPropertiesValue("DELIVERY_URL"))
    }

    // 主要處理入口：從 FCM data 取得 payload 並做處理
    fun handle(data: Map<String, String>) {
        // 判斷是否允許開啟推播
        if (!isAllowedPopupNotify()) return

        // A missing or empty payload returns before logging, so only non-empty payloads are
        // recorded.
        val payloadStr = data["payload"] ?: return // 沒 payload 就退出
        if (payloadStr.isEmpty()) return

        // App Log：記錄推播接收事件
        AppLogTracker.recordAppLog(
            context,
            "INFO",
            "receivePush",
            "",
            AppLogRecordBuilder.EventBuilder()
                .setPushPayload(payloadStr)
                .build()
        )
        // A payload that fails to parse to null is dropped after it has already been logged.
        val payloadData = PayloadData.processFcmPayload(payloadStr)
        if (payloadData != null) {
            sendNotification(payloadData)
        }
    }

    // 發通知：根據 payload 內容來決定下一步：
    // - 若 opt == "1" 且有 msgGid => 開協程去抓 banner url
    // - 否則若 opt == "2" 且 did 去掉末三碼後不為空 => 開協程去抓 cover url
    // - 其他情況 => 不抓圖，直接呼叫 setNotificationTask 顯示。
    private fun sendNotification(pushPayload: PayloadData) {
        // This only catches exceptions thrown synchronously here; coroutines launched by the
        // branches below are outside this try.
        try {
            val msgGid = pushPayload.msgGid
            val dlMainPageOpt = pushPayload.did
            // For example, did "12345678" (length 8) gives categoryId "12345". A null did, or one
            // of three characters or fewer, gives "", so opt "2" falls through to the plain
            // notification.
            val categoryId = if ((dlMainPageOpt?.length ?: 0) > 3)
                dlMainPageOpt?.substring(0, dlMainPageOpt.length - 3) ?: ""
            else
                ""

            val adult = pushPayload.adult
            // A null adult flag is treated as "0", so the notification is allowed without checking
            // IS_SHOW_ADULT_CONTENT.
            if (allowOpenNotification(adult ?: "0")) {
                // 一開始先判斷哪種類型的訊息，主推、專區等
                if (pushPayload.opt == "1" && !TextUtils.isEmpty(msgGid)) {
                    // 1. 點進主推
                    msgGid?.let { getImageUrlTask(pushPayload, "", it) }
                } else if (pushPayload.opt == "2" && categoryId.isNotEmpty()) {
                    // 2. 點進去專區
                    getImageUrlTask(pushPayload, categoryId, "")
                } else {
                    // 3. 其他：不抓圖
                    setNotificationTask(pushPayload, "", "")
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // 是否允許開啟該成人推播：若為成人類，需判斷設定 IS_SHOW_ADULT_CONTENT
    private fun allowOpenNotification(adult: String): Boolean {
        return if (adult == "1") {
            PropertiesModel.getPropertiesValue("IS_SHOW_ADULT_CONTENT") == "Y"
        } else true
    }

    /**
     * sendNotification passes exactly one non-empty id. The empty one skips its request and yields
     * "".
     */
    private fun getImageUrlTask(
        payload: PayloadData,
        categoryId: String,
        msgId: String
    ) {
        handlerScope.launch {
            val defCoverUrl = async(Dispatchers.IO) {
                if (categoryId.isEmpty()) "" else getImageUrl("cover", categoryId)
            }
            val defBannerUrl = async(Dispatchers.IO) {
                if (msgId.isEmpty()) "" else getImageUrl("banner", msgId)
            }

            // 等待兩個查詢都完成
            val fcmCoverImg = defCoverUrl.await()
            val fcmBannerImg = defBannerUrl.await()

            // Either URL may be "" after any failure, and setNotificationTask then skips that
            // download.
            setNotificationTask(payload, fcmCoverImg, fcmBannerImg)
        }
    }

    // 取得推播影像 URL（傳入類型 "cover" 或 "banner" 與 id）
    // 組 URL：DELIVERY_URL + "/pushImage/book/" + id or "/pushImage/banner/PUSH_" + id，再加上 "/" + 封面寬度索引
    private suspend fun getImageUrl(type: String, id: String): String {
        val deliveryUrl = PropertiesModel.getPropertiesValue("DELIVERY_URL")
        if (deliveryUrl.isNullOrEmpty()) return ""

        // For example, DELIVERY_URL D, type "banner", id 42 and width index 2 give
        // D/pushImage/banner/PUSH_42/2.
        val imgTag = DisplayUtil.bookCoverWidthIndex.toString()
        val path =
            if (type == "banner") "/pushImage/banner/PUSH_$id" else "/pushImage/book/$id"

        val fullUrl = "$deliveryUrl$path/$imgTag"

        // A request failure returns "" instead of throwing, so the awaiting async in
        // getImageUrlTask still completes normally.
        val response = try{
            Api.pushImageApi.getImageUrl(fullUrl)
        }catch (ex: Exception){
            ex.printStackTrace()
            return ""
        }

        try {
            // Any status other than "success", or a null imageUrl, ends as "".
            if (response.status == "success") {
                return response.imageUrl ?: ""
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    private fun setNotificationTask(payload: PayloadData, fcmCoverImg: String, fcmBannerImg: String) {
        // 使用 handlerScope.launch 在主執行緒啟動協程
        handlerScope.launch(Dispatchers.Main) {
            // 在 IO Dispatcher 上下載圖片
            // 使用 async 來並行下載兩張圖片
            val defCoverBitmap = async(Dispatchers.IO) {
                // An empty URL gives a null bitmap without making a request.
                if (fcmCoverImg.isEmpty()) {
                    null
                } else {
                    CoreImageTool.getBitmapFromURL(fcmCoverImg)
                }
            }

            val defBannerBitmap = async(Dispatchers.IO) {
                if (fcmBannerImg.isEmpty()) {
                    null
                } else {
                    CoreImageTool.getBitmapFromURL(fcmBannerImg)
                }
            }

            // 等待兩個任務都完成
            val coverBitmap = defCoverBitmap.await()
            val bannerBitmap = defBannerBitmap.await()
            // Index 0 is always the cover and index 1 the banner. Nulls are kept, so the list
            // always has two entries in fixed positions.
            val notifyBitmap = arrayListOf<Bitmap?>().apply {
                add(0, coverBitmap)
                add(1, bannerBitmap)
            }

            // 在主執行緒 (Main Dispatcher) 上執行 UI 相關的操作
            NotificationUIBuilder.createNotification(
                context = context,
                payload = payload,
                resultBitmap = notifyBitmap
            )
        }
    }
}
