/*
 * Downloads viewer settings, decodes them and saves each property into PropertiesModel.
 * downloadViewerProperties URL-encodes the sync time and version, then calls the viewer properties
 * API on IO. It maps the ApiResponse into a ResultForGetViewSettings and passes every outcome
 * through decode. decode does work only for ok results: it turns the payload into a
 * JsonViewerPropertiesObject with AESUtil.toSubID and Gson. It then hands that object to
 * updateProperties, which stores the sync time, each key/value pair and a fallback message URL.
 */
package com.ixvinix.myBook.service

import com.google.gson.Gson
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.ResultForGetViewSettings
import com.ixvinix.myBook.core.bean.JsonViewerPropertiesObject
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import java.net.HttpURLConnection
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewerPropertiesService : IViewerPropertiesService {

    private val tagName: String = this::class.java.simpleName

    override suspend fun downloadViewerProperties(baseUrl: String, syncTime: String, version: String, messageUrl: String) = withContext(
        Dispatchers.IO) {
        // An encoding or request exception returns a server-error result at once and skips the
        // response mapping below.
        val response = try {
            val sync = URLEncoder.encode(syncTime, "UTF-8")
            val vers = URLEncoder.encode(version, "UTF-8")

            Api.getViewerPropsApi(baseUrl)?.viewerProperties(sync!!, vers!!)
        } catch (ex: Exception) {
            LogUtils.e(tagName, ex.message, ex)
            return@withContext ResultForGetViewSettings(false, R.string.core_ServerReturnErrorMessage)
                .decode(messageUrl)
        }

        try {
            when (response) {
                is ApiResponse.Success -> ResultForGetViewSettings(true, 0, null, response.data)
                is ApiResponse.Failure -> {
                    // A failure with HTTP 204 gets the timeout message, and any other code gets
                    // the generic server error. A null response, when no API client exists, falls
                    // to the outer else.
                    when (response.responseCode) {
                        HttpURLConnection.HTTP_NO_CONTENT -> ResultForGetViewSettings(false, R.string.iii_ServerTimeOutMessage)
                        else -> ResultForGetViewSettings(false, R.string.core_ServerReturnErrorMessage)
                    }
                }
                else -> ResultForGetViewSettings(false, R.string.core_ServerReturnErrorMessage)
            }.decode(messageUrl)
        } catch (ex: Exception) {
            LogUtils.e(tagName, ex.message, ex)
            return@withContext ResultForGetViewSettings(false, R.string.core_ServerReturnErrorMessage)
                .decode(messageUrl)
        }
    }

    /**
     * A successful decode returns a result without the payload, because the properties are already
     * stored. A decrypt or parse failure still returns ok as true, with the error message id and
     * exception attached. So ok alone does not mean the properties were saved.
     */
    private fun ResultForGetViewSettings.decode(messageUrl: String): ResultForGetViewSettings {
        if (ok) {
            try {
                val decryptedText = AESUtil.toSubID(viewerProperties)
                val gson = Gson()
                val jmo = gson.fromJson(decryptedText, JsonViewerPropertiesObject::class.java)

                updateProperties(jmo!!, messageUrl)

                return ResultForGetViewSettings(true, 0, null, null)
            } catch (ex: Exception) {
                LogUtils.e(tagName, ex.message, ex)
                return ResultForGetViewSettings(true, R.string.core_ServerReturnErrorMessage, ex, null)
            }
        } else {
            return this
        }
    }

    private fun updateProperties(jmo: JsonViewerPropertiesObject, messageUrl: String) {
        PropertiesModel.setPropertiesValue("viewerProperties_update_at", jmo.syncTime)
        val properties = jmo.properties
        if (properties != null) {
            for (prop in properties) {
                LogUtils.i(tagName, "Property={${prop.key}, ${prop.value}]")
                val safeValue = prop.value?.replace("http://", "https://")
                PropertiesModel.setPropertiesValue(prop.key, safeValue)
            }

            // This runs only when the server sent properties. The caller's messageUrl is used only
            // if the stored MESSAGE_URL equals "" after the loop, so a server-supplied value wins.
            if (PropertiesModel.getPropertiesValue("MESSAGE_URL") == "") {
                PropertiesModel.setPropertiesValue("MESSAGE_URL", messageUrl)
            }
        } else {
            LogUtils.i(tagName, "viewer properties no update")
        }
    }
}
