/*
 * Wraps openModeFollowActivity in a private suspending extension of the activity.
 */
package com.ixvinix.myBook.activity

private suspend fun ExternalBookProfileActivity.showNotificationCheckSuspended() {
    openModeFollowActivity()
}
