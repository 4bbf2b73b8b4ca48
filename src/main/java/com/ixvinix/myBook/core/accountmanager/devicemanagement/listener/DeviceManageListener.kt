/*
 * Shared failure callback for device-management flows, passing a ready-to-show message.
 */
package com.ixvinix.myBook.core.accountmanager.devicemanagement.listener

interface DeviceManageListener {

    fun onError(errorMessage: String)
}
