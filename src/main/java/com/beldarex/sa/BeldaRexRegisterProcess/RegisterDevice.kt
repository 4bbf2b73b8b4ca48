/*
 * Registers a device through the web API and, on an "OK" result, writes any returned hex
 * certificate into the given directory before telling the listener it succeeded. Any other result
 * text goes to the listener as the error, with a string resource used when that text is null or
 * there is no response. Listener calls go through a weak reference, so they are skipped once it is
 * collected.
 */
package com.beldarex.sa.BeldaRexRegisterProcess

import android.content.Context
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.runOnMain
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.getSuccess
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun registerDevice(subId:String,authType:String,token:String,mac:String,pushToken:String,platform:String,model:String,vendor:String,version:String,deviceId:String,devLimit:String,p12FilePath:String,context: Context,weakReference: WeakReference<OnRegisterListener>) {
    // Null if deliverWeb is null, the call returns null, or getSuccess yields null; each case ends
    // in the fallback error below.
    val success = Api.deliverWeb
        ?.registerDevice(subId, authType, token, mac, pushToken, platform, model, vendor, version, deviceId, devLimit)
        ?.getSuccess()
    if (success != null) {
        if (success.result == "OK") {
            try {
                val p12 = success.p12
                if (!p12.isNullOrEmpty()) {
                    // Store the returned hex-encoded certificate as TWM.p12
                    val file = File(p12FilePath, "TWM.p12")
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    // Opening the stream truncates an existing file, so an earlier certificate is
                    // overwritten.
                    val fileOutputStream = FileOutputStream(file)
                    fileOutputStream.write(StringUtils.hexStringToBytesArray(p12))
                    fileOutputStream.close()
                }
            } catch (e: Exception) {
                // A failed certificate write is only logged and recorded; the success callback
                // still runs afterwards.
                LogUtils.e(BeldaRexRegisterProcess.TAG, e.message, e)
                BeldaRexRegisterProcess.recordRegisterAppLog(context, false, e.message)
            }
            weakReference.get()?.runOnMain { onRegisterSuccess(android.os.Bundle()) }
        } else {
            weakReference.get()?.runOnMain {
                onError(success.result ?: context.getString(R.string.core_refresh_record))
            }
        }
        // Returning here keeps the fallback error from also firing after a handled response.
        return
    }

    // No API, no response or no success payload
    withContext(Dispatchers.Main){
        weakReference.get()?.runOnMain { onError(context.getString(R.string.core_refresh_record)) }
    }
}
