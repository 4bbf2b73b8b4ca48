/*
 * Turns an exception from a device-management call into a localized message and hands it to the
 * listener's onError, so every caller shares one error path.
 */
package com.ixvinix.myBook.core.accountmanager.devicemanagement.listener

import android.content.Context
import com.beldarex.sa.BeldaRexRegisterProcess.DeviceIDException
import com.beldarex.sa.BeldaRexRegisterProcess.TimeOutException
import com.beldarex.sa.BeldaRexRegisterProcess.XmlException
import com.beldarex.sa.BeldaRexRegisterProcess.XmlP12FileException
import com.beldarex.sa.IllegalNetworkException
import com.ixvinix.myBook.core.R

object ExceptionUtil {

    fun handleException(ctx: Context, exception: Exception, manageListener: DeviceManageListener){

        // Branches are tested in order and each calls onError exactly once; any exception type not
        // listed here falls to the unknown-error message.
        when (exception){
            is IllegalNetworkException -> {
                val strError = ctx.getString(R.string.core_NetworkNotConnMessage)
                manageListener.onError(strError)
            }

            is TimeOutException -> {
                val strError = ctx.getString(R.string.core_ServerTimeOutMessage)
                manageListener.onError(strError)
            }

            is XmlP12FileException -> {
                val strError = ctx.getString(R.string.core_get_p12_error)
                manageListener.onError(strError)
            }

            is DeviceIDException -> {
                val strError = ctx.getString(R.string.core_try_wifi)
                manageListener.onError(strError)
            }

            is XmlException -> {
                val strError = ctx.getString(R.string.core_ServerReturnErrorMessage)
                manageListener.onError(strError)
            }

            else -> {
                val strError = ctx.getString(R.string.core_UnknowMessage)
                manageListener.onError(strError)
            }
        }
        // The trace is printed after the callback in every branch, so the listener is notified
        // before the log is written.
        exception.printStackTrace()
    }
}
