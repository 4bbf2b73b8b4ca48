/*
 * Starts the reader for a result, tagged with BookUtils.REQ_OPEN_BOOK so the returning result can
 * be matched.
 */
package com.ixvinix.myBook.util

import android.app.Activity
import android.content.Intent

// 以 requestCode 1001 啟動閱讀器
suspend fun openBookLaunch(activity: Activity, intent: Intent) {
    activity.startActivityForResult(intent, BookUtils.REQ_OPEN_BOOK)
}
