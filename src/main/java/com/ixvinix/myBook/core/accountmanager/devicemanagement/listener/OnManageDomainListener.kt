/*
 * Domain-management outcomes: success or cancel, plus the inherited onError.
 */
package com.ixvinix.myBook.core.accountmanager.devicemanagement.listener

interface OnManageDomainListener : DeviceManageListener {

    fun onManageDomainSuccess()

    fun onManageDomainCancel()
}
