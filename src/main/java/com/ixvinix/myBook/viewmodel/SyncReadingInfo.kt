/*
 * Suspending wrapper that delegates to SyncUtils.syncAll.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.util.SyncUtils

internal suspend fun syncReadingInfo() {
    SyncUtils.syncAll()
}
