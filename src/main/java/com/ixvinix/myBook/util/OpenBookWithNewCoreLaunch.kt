/*
 * Starts the new-core reader for a result, tagged with BookUtils.REQ_OPEN_BOOK so the result can
 * be matched.
 */
package com.ixvinix.myBook.util

import android.app.Activity
import android.content.Intent

// 以 requestCode 1001 啟動新核心閱讀器
suspend fun openBookWithNewCoreLaunch(activity: Activity, intent: Intent) {
    activity.startActivityForResult(intent, BookUtils.REQ_OPEN_BOOK)
}
