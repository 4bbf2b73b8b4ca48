/*
 * Turns WebView callbacks into LiveData that an Activity observes, and keeps the handling logic in
 * the view model. MyBookWebViewClient sorts navigations, HTTP errors and intercepted requests into
 * PageLoadingState values and publishes them through sendLoadingState on the main thread.
 * MyBookWebChromeClient publishes loading progress and sends popup-window navigations back through
 * the same WebViewClient. A Firebase Performance trace is started when a page starts and stopped
 * on finish or error; the client's trace field carries it between those callbacks. The view model
 * also sends analytics events for share actions and for the campaign page.
 */
package com.ixvinix.myBook.core.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Message
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.foundation.ext.hasOSVersion
import java.net.URLDecoder
import kotlinx.coroutines.launch

// 提供 WebViewClient 或 WebChromeClient 共用的資訊給 Activity，但是邏輯實作放這裡。
// android.app.Application 其實有實作 android.content.Context，所以在 View 內，還是可以用 getString()
class WebViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Prefixes and a path fragment that urlLoading checks in a fixed order to decide which
     * PageLoadingState a navigation becomes.
     */
    private val schemePrefix = "twmebook"
    private val intentPrefix = "intent://mybookviewer"
    private val redirectPattern = "/act/appRedirect"

    /**
     * Each value is one event from the WebViewClient, always set on the main thread by
     * sendLoadingState.
     */
    val webPageLoadingStateLiveData = MutableLiveData<PageLoadingState>()
    val webPageLoadingProgressLiveData = MutableLiveData<WebPageLoadingInfo>()
    /**
     * Set to true only after the renderer process has died and the WebView has been removed and
     * destroyed.
     */
    val isWebViewStopRender = MutableLiveData<Boolean>()

    /**
     * Popup windows read this property at the moment of each navigation, so reassigning it also
     * changes where popup navigations are sent.
     */
    var webViewClient: MyBookWebViewClient = MyBookWebViewClient()
    var webChromeClient: MyBookWebChromeClient = MyBookWebChromeClient(webPageLoadingProgressLiveData)


    /**
     * The two checks are independent, so one call can send both the click event and the close
     * event.
     */
    fun sendGA(uri: Uri?, webTitle: String?) {
        if (uri != null) {
            // A URI whose action query parameter is exactly "purchase" sends a click event with
            // the full URI added to the action text and the URI path as an argument. Example:
            // "...?action=purchase" fires the event, but "?action=Purchase" does not.
            if("purchase" == uri.getQueryParameter("action")) {
                AnalyticsUtil.customDimensionMap["source"] =
                    getApplication<Application>().applicationContext.getString(R.string.freeCampaignPage)
                AnalyticsUtil.sendGAHitEvent(
                    getApplication<Application>().applicationContext,
                    "",
                    "",
                    getApplication<Application>().applicationContext.getString(R.string.event_category_freeCampaignPage),
                    getApplication<Application>().applicationContext.getString(R.string.event_action_click) + "(" + uri + ")",
                    uri.path,
                    0
                )
            }
        }
        // A null title never matches the resource string, so the close event is skipped.
        if (webTitle == getApplication<Application>().applicationContext.getString(R.string.free_donation_web_page_title)) {
            AnalyticsUtil.customDimensionMap["source"] =
                getApplication<Application>().applicationContext.getString(R.string.freeCampaignPage)
            AnalyticsUtil.sendGAHitEvent(
                getApplication<Application>().applicationContext,
                "",
                "",
                getApplication<Application>().applicationContext.getString(R.string.event_category_freeCampaignPage),
                getApplication<Application>().applicationContext.getString(R.string.event_action_close),
                "",
                0
            )
        }
    }

    fun logShareEvents(title: String) {
        AnalyticsUtil.logShareArticle(title, "unknown")
    }

    /**
     * Returns null instead of throwing, so a URL that URLDecoder rejects, such as one with a
     * malformed percent escape, only means no trace is kept. Example: "a%20b" is recorded as "a
     * b".
     */
    private fun startHttpTrace(url: String): Trace? {
        return try {
            val networkTrace = FirebasePerformance.getInstance().newTrace("WebView")
            networkTrace.putAttribute("url", URLDecoder.decode(url, Charsets.UTF_8.name()))
            networkTrace.start()
            networkTrace
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null trace does nothing. A null code stops the trace without a RESPONSE_CODE attribute.
     */
    private fun stopHttpTrace(trace: Trace?, responseCode: Int?) {
        trace?.let {
            responseCode?.let { code ->
                it.putAttribute("RESPONSE_CODE", code.toString())
            }
            it.stop()
        }
    }

    /**
     * shouldInterceptRequest runs off the UI thread, but LiveData.value may only be set on the
     * main thread. Launching in viewModelScope, which uses the main dispatcher, makes that safe
     * for every caller.
     */
    private fun sendLoadingState(state: PageLoadingState){
        viewModelScope.launch {
            webPageLoadingStateLiveData.value = state
        }
    }

    fun doPageNotFound() {}

    /**
     * Only these three status codes become HttpError states; any other HTTP error status is traced
     * but not published.
     */
    enum class HttpErrorStatus(var code: Int) {
        SESSION_TIME_OUT(206),
        TOKEN_TIME_OUT(401),
        PAGE_NOT_FOUND(404)
    }

    /**
     * The observer tells the states apart by subclass. SchemeLoading carries the WebView itself,
     * so the observer can act on the view that tried to navigate.
     */
    sealed class PageLoadingState {
        data class UrlLoading(var url: String?) : PageLoadingState()
        data class PageError(var isForMainFrame: Boolean) : PageLoadingState()
        data class HttpError(var httpError: HttpErrorStatus) : PageLoadingState()
        data class InterceptRequest(var url: String?, var isForMainFrame: Boolean?, var myBookToken: String?) : PageLoadingState()
        data class SchemeLoading(val webView: WebView, var scheme: String) : PageLoadingState()
        data class UrlRedirect(var url: String) : PageLoadingState()
        data class MailToHandle(var url: String) : PageLoadingState()
    }

    inner class MyBookWebChromeClient(private var liveData: MutableLiveData<WebPageLoadingInfo>) : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView, isDialog: Boolean,
            isUserGesture: Boolean, resultMsg: Message?
        ): Boolean {
            // The popup WebView is never shown. Handing it to the transport and returning true
            // lets the page's window.open succeed, and its first navigation is then redirected.
            val newWebView = WebView(view.context)
            // The new WebView's first navigation is passed to the main client for this view, and
            // the new WebView is then destroyed.
            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(popup: WebView, url: String): Boolean {
                    webViewClient.shouldOverrideUrlLoading(view, url)
                    popup.destroy()
                    return true
                }

                override fun shouldOverrideUrlLoading(popup: WebView, request: WebResourceRequest): Boolean {
                    webViewClient.shouldOverrideUrlLoading(view, request)
                    popup.destroy()
                    return true
                }
            }
            // If resultMsg or its object is missing, no transport is set and no message is sent,
            // but true is still returned.
            val transport = resultMsg?.obj as? WebView.WebViewTransport
            transport?.webView = newWebView
            resultMsg?.sendToTarget()
            return true
        }

        /**
         * Any progress from 0 to 99 shows the loading text; anything else shows the page title, or
         * "" if there is none. Example: 45 gives (loading text, 45), and 100 gives (title, 100).
         * postValue is used, so this works from any thread.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val info =
                if (newProgress >= 0 && newProgress < 100) {
                    WebPageLoadingInfo(
                        view.context.getString(R.string.loading_web_page),
                        newProgress
                    )
                } else {
                    WebPageLoadingInfo(view.title ?: "", newProgress)
                }
            liveData.postValue(info)
        }

        /**
         * Falls back to a bundled drawable when the platform supplies no default poster.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (super.getDefaultVideoPoster() == null) {
                BitmapFactory.decodeResource(
                    getApplication<Application>().applicationContext.resources,
                    R.drawable.icon_control_player_noti
                )
            } else {
                super.getDefaultVideoPoster()
            }
        }
    }

    inner class MyBookWebViewClient : WebViewClient() {
        // 作為 handle 使用
        var trace: Trace? = null

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            url?.let { trace = startHttpTrace(it) }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // The trace is stopped with 200 on every finish, because this callback carries no
            // status code.
            stopHttpTrace(trace, 200)
        }

        /**
         * Both overloads return true, so the WebView never loads a URL on its own; it only
         * publishes the URL as a state for the observer.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            urlLoading(view, url)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            urlLoading(view, url)
            return true
        }


        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // WebResourceError.errorCode is only read on Android M and later. On older versions
            // the trace is stopped without a code.
            val errorCode = if (hasOSVersion(Build.VERSION_CODES.M) && error != null) {
                error.errorCode
            } else {
                null
            }
            stopHttpTrace(trace, errorCode)
            // A null request counts as not the main frame.
            sendLoadingState(PageLoadingState.PageError(request?.isForMainFrame ?: false))
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            stopHttpTrace(trace, errorResponse?.statusCode)
            errorResponse?.let {
                if (it.statusCode == HttpErrorStatus.TOKEN_TIME_OUT.code) {
                    sendLoadingState(PageLoadingState.HttpError(HttpErrorStatus.TOKEN_TIME_OUT))
                } else if (it.statusCode == HttpErrorStatus.SESSION_TIME_OUT.code) {
                    sendLoadingState(PageLoadingState.HttpError(HttpErrorStatus.SESSION_TIME_OUT))
                } else if (it.statusCode == HttpErrorStatus.PAGE_NOT_FOUND.code) {
                    sendLoadingState(PageLoadingState.HttpError(HttpErrorStatus.PAGE_NOT_FOUND))
                }
            }
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Requests whose URL contains this address, ignoring case, get an empty PNG response
            // at once and publish no state.
            val targetPageUrl = "https://books.example/images/favicon.ico"
            request?.url?.toString()
                ?.let {
                    if (it.contains(targetPageUrl, true)) {
                        return WebResourceResponse("image/png", null, null)
                    }
                }

            // The state carries the request's "mybooktoken" header value, or null when that header
            // is missing.
            sendLoadingState(
                PageLoadingState.InterceptRequest(
                    request?.url.toString(), request?.isForMainFrame,
                    request?.requestHeaders?.get("mybooktoken")
                )
            )
            return super.shouldInterceptRequest(view, request)
        }

        private fun urlLoading(view: WebView, url: String) {
            if (url.startsWith(schemePrefix)) {
                sendLoadingState(PageLoadingState.SchemeLoading(view, url))
            } else if (url.startsWith(intentPrefix)) {
                sendLoadingState(PageLoadingState.SchemeLoading(view, url))
            } else if (url.contains(redirectPattern)) {
                sendLoadingState(PageLoadingState.UrlRedirect(url))
            } else if (url.startsWith("mailto:")) {
                sendLoadingState(PageLoadingState.MailToHandle(url))
            } else {
                sendLoadingState(PageLoadingState.UrlLoading(url))
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            // The dead view is removed from its parent only when that parent is a
            // ConstraintLayout, but it is destroyed in every case.
            view?.apply {
                val parentLayout = parent as? ConstraintLayout
                parentLayout?.removeView(this)
                destroy()
            }
            isWebViewStopRender.value = true
            // Returning true tells the system the crash was handled, so the app process is not
            // killed with the renderer.
            return true
        }
    }

    /**
     * The chrome client posts one of these values for each progress update.
     */
    inner class WebPageLoadingInfo(
        var title: String = "",
        var progress: Int = 0
    )
}
