/*
 * Wraps Firebase Analytics and Firebase Performance behind one singleton. The analytics helpers
 * turn key/value maps into a typed Bundle before logging. The HTTP helpers create, start and
 * return an HttpMetric or Trace that the caller later hands to the matching stop method. Start and
 * stop share no state here: the returned object is the only link between them, so the caller must
 * keep it and pass it back to finish the measurement.
 */
package com.ixvinix.myBook.core.service

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.metrics.Trace
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlin.text.Charsets

object FirebaseService {

    private const val TAG = "FirebaseService"

    /**
     * Logs the screen view through logEvent with the name under the key screenName; a null name
     * becomes a null string value in the bundle.
     */
    fun logScreenView(screenName: String?) {
        val params: HashMap<String, Any?> = HashMap()
        params["screenName"] = screenName
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    fun setUserProperty(property: String, value: String) {
        Firebase.analytics.setUserProperty(property, value)
    }

    fun setUserId(userId: String?) {
        Firebase.analytics.setUserId(userId)
    }

    fun logLoginEvents(loginMethod: String) {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.LOGIN) {
            param(FirebaseAnalytics.Param.METHOD, loginMethod)
        }
    }

    /**
     * Copies each map entry into a Bundle according to its runtime type so Firebase receives typed
     * parameters. An entry of any other type, such as a List, is left out with an error log, and
     * the event is still sent with the remaining keys. A null map sends the event with an empty
     * bundle.
     */
    fun logEvent(event: String, params: Map<String, Any?>?) {
        val myBundle = Bundle()
        if (params != null) {
            for (key in params.keys) {
                when (val value = params[key]) {
                    null -> {
                        myBundle.putString(key, null)
                    }

                    is Void -> {
                        myBundle.putString(key, null)
                    }

                    is Boolean -> {
                        myBundle.putBoolean(key, value)
                    }

                    is String -> {
                        myBundle.putString(key, value)
                    }

                    is Float -> {
                        myBundle.putFloat(key, value)
                    }

                    is Double -> {
                        myBundle.putDouble(key, value)
                    }

                    is Int -> {
                        myBundle.putInt(key, value)
                    }

                    is Char -> {
                        myBundle.putChar(key, value)
                    }

                    is Short -> {
                        myBundle.putShort(key, value)
                    }

                    is Long -> {
                        myBundle.putLong(key, value)
                    }

                    else -> {
                        Log.e(TAG, "data type is NOT supported, event: $event")
                    }
                }
            }
        }
        Firebase.analytics.logEvent(event, myBundle)
    }

    /**
     * Percent-escapes are decoded before the metric is created, so "a%20b" becomes "a b" and "+"
     * becomes a space. A malformed escape makes URLDecoder throw IllegalArgumentException. The
     * method string is first normalised by tranHttpRequest.
     */
    @Throws(UnsupportedEncodingException::class)
    fun startHttpMetrics(url: String, requestMethod: String): HttpMetric {
        val decodeUrl = URLDecoder.decode(url, Charsets.UTF_8.name())
        val httpMetric = FirebasePerformance.getInstance().newHttpMetric(decodeUrl, tranHttpRequest(requestMethod))
        httpMetric.start()
        return httpMetric
    }

    /**
     * Payload size and response code are applied only when non-null, and the size is recorded as
     * the request payload size before the metric is stopped.
     */
    fun stopHttpMetrics(metric: HttpMetric, httpResponseCode: Int?, payloadSize: Long?) {
        payloadSize?.also {
            metric.setRequestPayloadSize(it)
        }
        httpResponseCode?.also {
            metric.setHttpResponseCode(it)
        }
        metric.stop()
    }

    /**
     * Every trace shares the same name, so separate APIs are told apart only by the API_NAME and
     * REQUEST_METHOD attributes.
     */
    fun startHttpTrace(apiName: String, requestMethod: String): Trace {
        val myTrace = FirebasePerformance.getInstance().newTrace("myBookAPI")
        myTrace.putAttribute("API_NAME", apiName)
        myTrace.putAttribute("REQUEST_METHOD", requestMethod)
        myTrace.start()
        return myTrace
    }

    /**
     * The response code is stored as a string attribute and the payload size as a numeric metric;
     * either may be null and is then skipped.
     */
    fun stopHttpTrace(trace: Trace, httpResponseCode: Int?, payloadSize: Long?) {
        httpResponseCode?.also {
            trace.putAttribute("RESPONSE_CODE", it.toString())
        }
        payloadSize?.also {
            trace.putMetric("PAYLOAD_SIZE", it)
        }
        trace.stop()
    }

    /**
     * Returns the input unchanged only when it exactly equals one of the
     * FirebasePerformance.HttpMethod constants. For example, a value equal to HttpMethod.POST
     * comes back as is, and any other string yields the empty initial value.
     */
    private fun tranHttpRequest(method: String): String {
        var requestMethod = ""
        when (method) {
            FirebasePerformance.HttpMethod.OPTIONS -> {
                requestMethod = FirebasePerformance.HttpMethod.OPTIONS
            }

            FirebasePerformance.HttpMethod.GET -> {
                requestMethod = FirebasePerformance.HttpMethod.GET
            }

            FirebasePerformance.HttpMethod.PUT -> {
                requestMethod = FirebasePerformance.HttpMethod.PUT
            }

            FirebasePerformance.HttpMethod.HEAD -> {
                requestMethod = FirebasePerformance.HttpMethod.HEAD
            }

            FirebasePerformance.HttpMethod.POST -> {
                requestMethod = FirebasePerformance.HttpMethod.POST
            }

            FirebasePerformance.HttpMethod.PATCH -> {
                requestMethod = FirebasePerformance.HttpMethod.PATCH
            }

            FirebasePerformance.HttpMethod.TRACE -> {
                requestMethod = FirebasePerformance.HttpMethod.TRACE
            }

            FirebasePerformance.HttpMethod.CONNECT -> {
                requestMethod = FirebasePerformance.HttpMethod.CONNECT
            }

            FirebasePerformance.HttpMethod.DELETE -> {
                requestMethod = FirebasePerformance.HttpMethod.DELETE
            }
        }
        return requestMethod
    }
}
