/*
 * Routes a tapped push notification to a screen chosen by the payload's opt code, then counts the
 * click and marks the message read in the background. navigate picks a handler. Each handler sends
 * the payload to SplashPageActivity when the app is not in the foreground. Otherwise it opens the
 * notification center, hands off to RedirectUtils, or loads the detail page by msgGid. A
 * Main-dispatcher scope with a SupervisorJob runs the redirect, detail lookup and network calls,
 * so one failing job does not cancel the others. Every navigation path ends in finishActivity.
 */
package com.ixvinix.myBook.push

import android.app.Activity
import android.content.Intent
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import com.ixvinix.myBook.activity.NotificationCenterActivity
import com.ixvinix.myBook.activity.NotificationDetailActivity
import com.ixvinix.myBook.activity.SplashPageActivity
import com.ixvinix.myBook.core.AppLifecycleTracker
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.util.IRedirectUtils
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.repository.NotificationCenterRepository
import com.ixvinix.myBook.util.RedirectUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * activity both starts the next screen and is the one finished. markAsRead false skips only the
 * read update; the click is still counted.
 */
class PushNavigator(
    val activity: Activity,
    private val finishCaller: Boolean = true,
    private val markAsRead: Boolean = true
) {

    companion object {
        private const val OPT_LAUNCH_WEB = "1"      // 開啟通知中心
        private const val OPT_LAUNCH_PLAYER = "2"   // 依 payload 跳轉
        private const val OPT_OPEN_DETAIL = "3"     // 開啟公告詳頁
    }

    // 導頁與背景呼叫使用的 Scope（統計、取詳情、更新已讀）
    private val navigatorScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * A null payload only launches the app, with no click or read call. The statistics coroutines
     * are launched as soon as the handler returns, possibly before an asynchronous redirect or
     * detail lookup has run.
     */
    fun navigate(payload: PayloadData?) {
        if (payload == null) {
            launchAppDefault()
            return
        }
        /** 1:       開啟通知中心
         *  2:       交給 Redirect 流程依 payload 跳轉
         *  3:       開啟公告詳頁，使用 msgGid 取 RID
         *  其他:     啟動 App
         */
        when (payload.opt) {
            OPT_LAUNCH_WEB -> handleOptWeb(payload)
            OPT_LAUNCH_PLAYER -> handleOptViewer(payload)
            OPT_OPEN_DETAIL -> handleOptDetail(payload)
            else -> launchAppDefault()
        }

        // 點擊統計
        recordClickCount(payload.msgGid)

        // 公告已讀
        if (markAsRead) {
            markNotificationAsRead(payload.msgGid)
        }

    }

    //--------------------------------------------------------------------------------

    private fun handleOptWeb(payload: PayloadData) {
        // In the background, the splash screen receives the whole payload under PAYLOADEXTRA
        // instead of the target screen being opened directly.
        if (!AppLifecycleTracker.isAppInForeground()) {
            launchAppWithPayload(payload)
            return
        }
        val intent = Intent(activity, NotificationCenterActivity::class.java)
        activity.startActivity(intent)
        finishActivity()
    }

    private fun handleOptViewer(payload: PayloadData) {
        if (!AppLifecycleTracker.isAppInForeground()) {
            launchAppWithPayload(payload)
            return
        }
        // App 在前景 → 直接解析 payload 跳轉
        navigateByPayload(payload)
    }

    private fun handleOptDetail(payload: PayloadData) {
        if (!AppLifecycleTracker.isAppInForeground()) {
            launchAppWithPayload(payload)
            return
        }

        // App 在前景 → 先取 RID，成功則關閉呼叫端，失敗則啟動 App
        navigatorScope.launch {
            // The Boolean result picks the outcome. For example, false falls back to
            // launchAppDefault, which starts SplashPageActivity and finishes the caller.
            val detailLaunched = NotificationDetailActivity.launchByRid(activity, payload.msgGid)
            if (detailLaunched) {
                finishActivity()
            } else {
                launchAppDefault()
            }
        }
    }

    //--------------------------------------------------------------------------------

    /**
     * 把已存在的 payloadData 交給既有 Redirect 流程。
     */
    private fun navigateByPayload(payload: PayloadData) {
        navigatorScope.launch {
            val redirectUtils: IRedirectUtils = RedirectUtils()
            redirectUtils.actionFCMIntent(activity, payload)
            // The caller is finished only after actionFCMIntent returns, so it stays open while
            // the redirect runs.
            finishActivity()
        }
    }

    //--------------------------------------------------------------------------------

    private fun launchAppDefault() {
        val mainIntent = Intent(activity, SplashPageActivity::class.java)
        activity.startActivity(mainIntent)
        finishActivity()
    }

    private fun launchAppWithPayload(payload: PayloadData) {
        val mainIntent = Intent(activity, SplashPageActivity::class.java).apply {
            putExtra("PAYLOADEXTRA", payload)
        }
        activity.startActivity(mainIntent)
        finishActivity()
    }

    //--------------------------------------------------------------------------------

    /**
     * 點擊統計
     */
    private fun recordClickCount(msgId: String?) {
        // Passing NonCancellable detaches the job from the scope's SupervisorJob, so cancelling
        // the scope does not stop the request. A null msgId, being offline, a missing ID or a null
        // deliverWeb ends it silently. Any Throwable is only printed, so a failed count never
        // affects navigation.
        navigatorScope.launch(NonCancellable) {
            if (msgId == null) return@launch
            if (!isOnline()) return@launch
            try {
                val guid = BeldaRexRegisterProcess.getID(activity.applicationContext) ?: return@launch
                val deliverWeb = Api.deliverWeb ?: return@launch
                deliverWeb.sendNotificationClickCount(msgId, guid)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    //--------------------------------------------------------------------------------

    /**
     * 更新公告已讀
     */
    private fun markNotificationAsRead(msgId: String?) {
        navigatorScope.launch(NonCancellable) {
            if (msgId == null) return@launch
            if (!isOnline()) return@launch
            try {
                // Sends a one-item list flagged true. It follows the same skip and error rules as
                // the click count.
                NotificationCenterRepository.getInstance().updateNotificationRead(
                    listOf(msgId),
                    true
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    //--------------------------------------------------------------------------------

    private fun finishActivity() {
        // With finishCaller false, every path leaves the calling Activity on the back stack.
        if (finishCaller) activity.finish()
    }
}
