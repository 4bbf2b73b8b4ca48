/*
 * Loads a p12 string and copies the TWM.p12 file and a device ID into the app's external files
 * directory, reporting each result through its own LiveData. Each public method launches on
 * viewModelScope and sets a MutableLiveData value, so callers observe the LiveData instead of
 * using a return value. In the copy methods, any Exception becomes false rather than propagating.
 */
package com.ixvinix.myBook.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.FacebookSdk
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.launch

class InformationFragmentViewModel : ViewModel() {
    private val p12: MutableLiveData<String> = MutableLiveData()
    private val p12CopyState: MutableLiveData<Boolean> = MutableLiveData()
    private val deviceIdCopyState: MutableLiveData<Boolean> = MutableLiveData()
    val p12LiveData: LiveData<String> = p12
    val p12CopyStateLiveData: LiveData<Boolean> = p12CopyState
    val deviceIdCopyStateLiveData: LiveData<Boolean> = deviceIdCopyState

    fun getP12(context: Context) {
        viewModelScope.launch {
            p12.value = BeldaRexRegisterProcess.getP12Data(context.filesDir.toString())
        }
    }

    fun copyP12(context: Context) {
        viewModelScope.launch {
            p12CopyState.value = try {
                // Reads TWM.p12 from internal storage; if it is missing, opening it throws and the
                // state becomes false.
                val inputStream = BufferedInputStream(File(context.filesDir, "TWM.p12").inputStream())
                inputStream.use { input ->
                    val outputStream = BufferedOutputStream(File(context.getExternalFilesDir(null), "TWM.p12").outputStream())
                    outputStream.use { output ->
                        val bufferSize = 1024 * 40
                        // Holds 40960 bytes per read.
                        val buffer = ByteArray(bufferSize)
                        // read returns -1 at end of stream. Only the bytes actually read are
                        // written, so a 50000-byte file copies as 40960 and then 9040.
                        var bytes = input.read(buffer)
                        while (bytes != -1) {
                            output.write(buffer, 0, bytes)
                            bytes = input.read(buffer)
                        }
                    }
                }
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    fun copyDeviceId(context: Context) {
        viewModelScope.launch {
            deviceIdCopyState.value = try {
                // FileWriter replaces any existing deviceId file, and use closes it even when the
                // write throws.
                FileWriter(File(context.getExternalFilesDir(null), "deviceId")).use {
                    it.write(
                        BeldaRexRegisterProcess.getID(FacebookSdk.getApplicationContext())
                    )
                }
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
