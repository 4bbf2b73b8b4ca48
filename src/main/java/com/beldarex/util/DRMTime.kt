/*
 * Fetches the server time on a background dispatcher and stores it as the string property
 * "KEY_SERVER_TIME", which read() returns.
 */
package com.beldarex.util

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.mybook.api.ApiResponse

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 伺服器時間
 */

object DRMTime {
    suspend fun update() {
        withContext(Dispatchers.Default) {
            var _time = ""
            // A null deliverWeb or any non-success response takes the fallback branch, while a
            // success with null data stores an empty string.
            when (val response = Api.deliverWeb?.getServerTime()) {
                is ApiResponse.Success -> {
                    val data = response.data
                    if (data != null) _time = data
                }
                else -> {
                    // fall back to the local date at midnight
                    val nowDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                        Date()
                    )
                    // The result has the form yyyy-MM-ddT00:00:00, using the device's default
                    // locale.
                    _time = "${nowDate}T00:00:00"
                }
            }

            with(PropertiesModel) {
                setPropertiesValue("KEY_SERVER_TIME", _time)
            }
        }
    }

    @JvmStatic
    fun read() = PropertiesModel.getPropertiesValue("KEY_SERVER_TIME")
}
