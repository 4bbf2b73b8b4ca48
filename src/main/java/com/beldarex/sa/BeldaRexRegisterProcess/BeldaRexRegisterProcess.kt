package com.beldarex.sa.BeldaRexRegisterProcess

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.beldarex.sa.IllegalNetworkException
import com.beldarex.sa.xml.XMLDocument
import com.beldarex.sa.xml.XMLElement
import com.beldarex.sa.xml.XMLException
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.foundation.util.LogUtils
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException

/**
 * Device registration with the licence server: the device id, the device key file
 * (<dir>/TWM.p12) and the device domain (the list of devices registered to the account).
 * MyBookInputStreamProvider extends it for getID.
 */
open class BeldaRexRegisterProcess {

    companion object {
        const val TAG = "BeldaRexRegisterProcess"
        private const val P12_FILENAME = "TWM.p12"
        private const val DEVICE_ID_LENGTH = 15

        /**
         * The device id bound to the key file and to the rights objects' hardware UID: the first
         * 15 characters of the platform's ANDROID_ID (the key file takes 12 or 15).
         */
        @JvmStatic
        @Throws(DeviceIDException::class)
        fun getID(context: Context): String? {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (androidId == null || androidId.length < DEVICE_ID_LENGTH) {
                throw DeviceIDException("no device id")
            }
            return androidId.substring(0, DEVICE_ID_LENGTH)
        }

        /**
         * Registers this device through registerDevice, which writes the key file and tells the
         * listener itself, so no DataClass is returned.
         */
        @JvmStatic
        @Throws(DeviceIDException::class)
        suspend fun register(
            path: String, context: Context, token: String, appVer: String, loginType: String,
            pushToken: String?, listener: OnRegisterListener?
        ): DataClass? {
            val deviceId = getID(context) ?: throw DeviceIDException()
            registerDevice(
                AccountDataManager.getSubid(), loginType, token, "", pushToken ?: "",
                MyBookConstants.PLATFORM, Build.MODEL, Build.MANUFACTURER, appVer, deviceId, "",
                path, context, WeakReference(listener)
            )
            return null
        }

        /**
         * Asks the server for the devices registered to the account; null when no server is
         * configured.
         */
        @JvmStatic
        @Throws(DeviceIDException::class, TimeOutException::class, IllegalNetworkException::class, XmlException::class)
        suspend fun checkDomain(context: Context, token: String, loginType: String): DataClass? {
            val deviceId = getID(context) ?: throw DeviceIDException()
            val api = Api.deliverWeb ?: return null
            return parseDomain(call {
                api.newCheckDomain(
                    HEADERS, deviceId, MyBookConstants.PLATFORM, Build.MODEL, Build.MANUFACTURER,
                    token, loginType
                )
            })
        }

        /**
         * Removes the device at index from the account's domain; the answer lists the devices
         * left.
         */
        @JvmStatic
        @Throws(DeviceIDException::class, TimeOutException::class, IllegalNetworkException::class, XmlException::class)
        suspend fun manageDomain(index: String, context: Context, token: String, loginType: String): DataClass? {
            val deviceId = getID(context) ?: throw DeviceIDException()
            val api = Api.deliverWeb ?: return null
            return parseDomain(call {
                api.newManageDomain(
                    HEADERS, deviceId, MyBookConstants.PLATFORM, Build.MODEL, Build.MANUFACTURER,
                    loginType, token, index
                )
            })
        }

        @JvmStatic
        fun isP12Exist(path: String): Boolean = File(path, P12_FILENAME).exists()

        @JvmStatic
        fun deleteP12(path: String) {
            File(path, P12_FILENAME).delete()
        }

        /**
         * The key file as the hex text the server sent it in, or null when there is none.
         */
        @JvmStatic
        fun getP12Data(path: String): String? {
            val file = File(path, P12_FILENAME)
            if (!file.exists()) return null
            return try {
                file.readBytes().joinToString("") { String.format("%02x", it) }
            } catch (e: IOException) {
                LogUtils.e(TAG, e.message, e)
                null
            }
        }

        @JvmStatic
        fun recordRegisterAppLog(context: Context, isSuccess: Boolean, errorMsg: String?) {
            val event = AppLogRecordBuilder.EventBuilder()
                .setRegisterStatus(if (isSuccess) "SUCCESS" else "FAIL")
                .setErrorMsg(errorMsg ?: "")
                .build()
            AppLogTracker.recordAppLog(
                context,
                if (isSuccess) AppLogTracker.INFO else AppLogTracker.ERROR,
                AppLogTracker.MAIN_REGISTER,
                "",
                event
            )
        }

        private val HEADERS = mapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Content-Language" to "UTF-8"
        )

        /**
         * A server that does not answer in time is a TimeOutException, any other failure to reach
         * it an IllegalNetworkException; an HTTP error status goes on as it is.
         */
        private suspend fun call(block: suspend () -> ResponseBody): ByteArray {
            try {
                return block().use { it.bytes() }
            } catch (e: SocketTimeoutException) {
                throw TimeOutException(e)
            } catch (e: IOException) {
                throw IllegalNetworkException(e)
            }
        }

        /**
         * Reads the server's domain answer:
         * <Domain><ResultCode_Domain/><ResultCode_P12/>
         * <Device><Index/><Type/><IsShowDeleteButton/></Device>...</Domain>
         */
        private fun parseDomain(body: ByteArray): DataClass {
            try {
                val root = XMLDocument(body.inputStream()).rootElement
                val devices = root.getChildElementsByName("Device")
                return DataClass(
                    index = Array(devices.size) { devices[it].getChildStrValue("Index") },
                    type = Array(devices.size) { devices[it].getChildStrValue("Type") },
                    isShowDeleteButton = BooleanArray(devices.size) {
                        devices[it].getChildBoolValue("IsShowDeleteButton")
                    },
                    resultCode_Domain = optValue(root, "ResultCode_Domain"),
                    resultCode_P12 = optValue(root, "ResultCode_P12")
                )
            } catch (e: XMLException) {
                throw XmlException(e.message, e)
            }
        }

        private fun optValue(root: XMLElement, name: String): String? =
            root.getChildElement(name)?.strValue
    }
}
