/*
 * Holds the app's shared network clients, each built through ApiFactory with one logger, one trace
 * interceptor and one call adapter factory. The delivery and apis clients take their base URLs
 * from properties, with a slash appended. They are created on first access and are null when the
 * property is missing or empty. Each header interceptor reads the viewer version once, when the
 * object is first touched.
 */
package com.ixvinix.myBook.core.api

import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.mybook.api.ApiFactory
import com.ixvinix.mybook.api.ConnectionSetting
import com.ixvinix.mybook.api.IApisApi
import com.ixvinix.mybook.api.IDeliverWebApi
import com.ixvinix.mybook.api.IPushImageApi
import com.ixvinix.mybook.api.IViewerPropertiesApi
import com.ixvinix.mybook.api.MyBookCallAdapterFactory
import com.ixvinix.mybook.api.interceptor.ApiTraceInterceptor
import com.ixvinix.mybook.api.interceptor.ApisHeaderInterceptor
import com.ixvinix.mybook.api.interceptor.HeaderInterceptor

object Api {
    private val logger = DefaultLogger()
    private val traceInterceptor = ApiTraceInterceptor(logger)
    private val callAdapterFactory = MyBookCallAdapterFactory(logger)
    private val headerInterceptor = HeaderInterceptor().apply {
        version = UtilTools.getViewerVersion(CoreApplication.coreApplicationContext)
    }
    private val apisHeaderInterceptor = ApisHeaderInterceptor().apply {
        version = UtilTools.getViewerVersion(CoreApplication.coreApplicationContext)
    }

    /**
     * The lazy block runs only once, so a null result from a missing URL stays null for the life
     * of the process, even if the property is set later.
     */
    val deliverWeb: IDeliverWebApi? by lazy {
        PropertiesModel.getPropertiesValue("DELIVERY_URL")?.takeIf { it.isNotEmpty() }?.let {
            UtilTools.getViewerVersion(CoreApplication.coreApplicationContext)
            ApiFactory.create(
                connectionSetting = ConnectionSetting("$it/"),
                apiInterface = IDeliverWebApi::class.java,
                callAdapterFactory = callAdapterFactory,
                traceInterceptor,
                headerInterceptor = headerInterceptor
            )
        }
    }

    /**
     * The property's own getter already has the JVM name getDeliverWeb, so this function is
     * renamed for Java callers to avoid a signature clash.
     */
    @JvmName("deliverWebOrNull")
    fun getDeliverWeb(): IDeliverWebApi? = deliverWeb

    val apis: IApisApi? by lazy {
        PropertiesModel.getPropertiesValue("APIS_URL")?.takeIf { it.isNotEmpty() }?.let {
            ApiFactory.create(
                connectionSetting = ConnectionSetting("$it/"),
                apiInterface = IApisApi::class.java,
                callAdapterFactory = callAdapterFactory,
                traceInterceptor,
                headerInterceptor = apisHeaderInterceptor
            )
        }
    }

    @JvmName("apisOrNull")
    fun getApis(): IApisApi? = apis

    val pushImageApi: IPushImageApi by lazy {
        ApiFactory.create(
            connectionSetting = ConnectionSetting("https://placeholder.com/"),
            apiInterface = IPushImageApi::class.java,
            callAdapterFactory = callAdapterFactory,
            traceInterceptor
        )
    }

    /**
     * Unlike the lazy clients, each call builds a new client. baseUrl is passed as given, with no
     * slash added and no header interceptor.
     */
    fun getViewerPropsApi(baseUrl: String): IViewerPropertiesApi =
        ApiFactory.create(
            connectionSetting = ConnectionSetting(baseUrl),
            apiInterface = IViewerPropertiesApi::class.java,
            callAdapterFactory = callAdapterFactory,
            traceInterceptor
        )
}
