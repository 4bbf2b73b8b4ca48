/*
 * Writes a verbose log line under MainActivity's tag for each registration result: success, a
 * domain-management request or an error. The Bundle and message arguments are never read.
 */
package com.ixvinix.myBook

import android.os.Bundle

import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.foundation.util.LogUtils

/**
 * 檢查p12監聽器
 */
class CheckP12Listener: OnRegisterListener {
    //取得p12成功
    override fun onRegisterSuccess(data: Bundle?) {
        LogUtils.v(MainActivity.TAG, "Get p12 Success !!")
    }

    //取得p12被告知需要管理裝置的訊息
    override fun onNeedToManageDomain(data: Bundle) {
        LogUtils.v(MainActivity.TAG, "Need To Manager Domain !!")
    }

    //取得p12錯誤
    override fun onError(errorMessage: String) {
        LogUtils.v(MainActivity.TAG, "Get p12 Error !!")
    }

}
