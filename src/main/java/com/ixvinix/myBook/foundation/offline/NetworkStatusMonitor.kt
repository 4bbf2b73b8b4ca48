/*
 * Tracks the default network connection for the whole process. register gets the connectivity
 * service, reports offline at once when no network is active, and registers a default-network
 * callback whose onAvailable and onLost calls feed updateStatus. That method stores the connected
 * flag and network type in volatile fields for direct reads and posts the flag to LiveData, which
 * observers see through a distinctUntilChanged view. Until register runs and a callback or the
 * offline check fires, isConnected is false and the type is null.
 */
package com.ixvinix.myBook.foundation.offline

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.util.LogUtils

import java.lang.ref.WeakReference

object NetworkStatusMonitor {
    private val isNetworkConnected = MutableLiveData<Boolean>()
    @Volatile
    private var isConnected: Boolean = false
    fun isConnected() = isConnected
    private val isNetworkConnectedLiveData: LiveData<Boolean> = isNetworkConnected.distinctUntilChanged()
    fun isNetworkConnectedLiveData() = isNetworkConnectedLiveData
    @Volatile
    private var networkType: NetworkType? = null
    fun getNetworkType() = networkType
    /**
     * Held weakly; once the context is collected, type lookups find no ConnectivityManager and
     * fall back to UNKNOWN.
     */
    private var contextRef: WeakReference<Context>? = null

    fun register(context: Context) {
        try {
            contextRef = WeakReference(context)
            (contextRef?.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
                // 無使用中網路時立即更新為離線狀態
                if (activeNetwork == null) updateStatus(false, null)

                registerDefaultNetworkCallback(networkCallback)
            }
        } catch (e: Exception) {
            LogUtils.e("NetworkStatusMonitor", e.message, e)
        }
    }

    private fun updateStatus(isConnected: Boolean, network: Network?) {
        this.isConnected = isConnected
        this.networkType = getNetworkType(network)
        // postValue is used because network callbacks do not arrive on the main thread, so
        // observers see the change later than the volatile fields do.
        isNetworkConnected.postValue(isConnected)
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            updateStatus(true, network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            updateStatus(false, network)
        }

    }

    private fun getNetworkType(network: Network?): NetworkType {
        val cm = contextRef?.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return if (hasOSVersion(Build.VERSION_CODES.Q)) {
            network?.let {
                val capabilities = cm?.getNetworkCapabilities(it)
                if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
                    NetworkType.MOBILE
                } else if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                    NetworkType.WIFI
                } else {
                    NetworkType.UNKNOWN
                }
            } ?: NetworkType.UNKNOWN
        } else {
            when (cm?.activeNetworkInfo?.type) {
                ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                else -> NetworkType.UNKNOWN
            }
        }
    }

    enum class NetworkType(val title: String) {
        WIFI("wifi"),
        MOBILE("mobile"),
        UNKNOWN("unknown")
    }
}
