package com.ixvinix.myBook.fragment

/**
 * On a domain check success, runs doRegisterDeviceSuccess if the reset button was clicked,
 * refreshes devices and closes the dialog.
 */
internal fun MybookSettingFragment.onCheckDomainSuccess() {
    if (activity != null) {
        if (isResetDevicesButtonClick) {
            doRegisterDeviceSuccess()
        }
        viewModel.updateDevices()
        dismissDlg()
    }
}
