/*
 * Starts ModeFollowActivity with the current service and content group in its extras, then
 * finishes this activity.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle

import com.ixvinix.myBook.greendao.bean.ContentGroup

fun ExternalBookProfileActivity.openModeFollowActivityForGroup(contentGroup: ContentGroup?) {
    val intent = Intent(this, ModeFollowActivity::class.java)
    val bundle = Bundle()
    bundle.putString("monthly_service_code", serviceId)
    bundle.putString("monthly_service_category", "")
    bundle.putString("monthly_service_name", serviceName)
    bundle.putString("contentGroupId", contentGroupId)
    // A null contentGroup puts a null group name in the extras.
    bundle.putString("content_group_name", contentGroup?.group_name)
    bundle.putInt("monthly_service_sort", 1)
    intent.putExtras(bundle)
    startActivity(intent)
    // Finishing after startActivity removes this activity from the back stack, so Back does not
    // return to it.
    finish()
}
