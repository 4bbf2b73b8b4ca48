/*
 * Domain-check outcomes: success, or domain management needed, each carrying a Bundle.
 */
package com.ixvinix.myBook.core.accountmanager.devicemanagement.listener

import android.os.Bundle

interface OnCheckDomainListener : DeviceManageListener {

    fun onCheckDomainSuccess(data: Bundle)

    fun onNeedToManageDomain(data: Bundle)
}
