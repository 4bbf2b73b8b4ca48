/*
 * Registration outcomes; the success Bundle may be null, the domain-management Bundle may not.
 */
package com.ixvinix.myBook.core.accountmanager.devicemanagement.listener

import android.os.Bundle

interface OnRegisterListener : DeviceManageListener {

    fun onRegisterSuccess(data: Bundle?)

    fun onNeedToManageDomain(data: Bundle)
}
