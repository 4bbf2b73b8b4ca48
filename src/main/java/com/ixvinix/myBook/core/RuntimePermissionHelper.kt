/*
 * Checks and requests Android runtime permissions for phone state, storage, accounts, camera and
 * notifications. Each request method builds a PermissionMeta with the calling activity, a request
 * code and a permission-to-rationale map. doRequest then hands the map's keys and the code to
 * ActivityCompat.requestPermissions, and the answer arrives in that activity's
 * onRequestPermissionsResult under the same code. The check methods compare against
 * PERMISSION_GRANTED, but some first treat older OS levels as already granted, and three of them
 * return false for a null activity. redirectAppDetailSetting opens the system app-details page for
 * this package.
 */
package com.ixvinix.myBook.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixvinix.myBook.foundation.ext.hasOSVersion

object RuntimePermissionHelper {
    const val PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE"
    const val PERMISSION_WRITE_EXTERNAL_STORAGE =
        "android.permission.WRITE_EXTERNAL_STORAGE"
    const val PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS"
    const val PERMISSION_CAMERA = "android.permission.CAMERA"
    /**
     * Checked only when hasOSVersion(TIRAMISU) holds, in hasPostNotificationPermission.
     */
    const val PERMISSION_POST_NOTIFICATION = "android.permission.POST_NOTIFICATIONS"

    /**
     * These codes come back with the result, so the activity can tell which request it is
     * answering.
     */
    const val PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 102
    const val PERMISSIONS_REQUEST_READ_PHONE_STATE = 103
    const val PERMISSIONS_REQUEST_GET_ACCOUNTS = 104
    const val PERMISSIONS_REQUEST_CAMERA = 106

    const val PERMISSIONS_REQUEST_POST_NOTIFICATION = 107

    /**
     * Built fresh by each request method and used only for that single doRequest call.
     */
    private class PermissionMeta {
        var activity: Activity? = null
        var requestCode = 0
        /**
         * Keyed by permission, so putting the same permission twice keeps one entry with the later
         * rationale.
         */
        private val permissionRationaleMapping: MutableMap<String, String> = HashMap()
        fun putPermissionRationaleMapping(permission: String, rationale: String) {
            permissionRationaleMapping[permission] = rationale
        }

        /**
         * Builds a new array on each read, in the HashMap's iteration order.
         */
        val permissions: Array<String>
            get() = permissionRationaleMapping.keys.toTypedArray()

    }

    fun hasReadPhoneStatePermission(context: Context): Boolean {
        // Takes any Context rather than an activity and applies no OS-version gate.
        return ActivityCompat.checkSelfPermission(context, PERMISSION_READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    fun hasExternalStoragePermission(activity: Activity?): Boolean {
        if (null != activity) {
            // True when hasOSVersion(M) is false or hasOSVersion(Q) is true; only otherwise is the
            // WRITE_EXTERNAL_STORAGE grant consulted.
            return !hasOSVersion(Build.VERSION_CODES.M) ||
                    // 10 or above
                    hasOSVersion(Build.VERSION_CODES.Q) || ActivityCompat.checkSelfPermission(
                activity,
                PERMISSION_WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            return false
        }
    }

    fun hasPostNotificationPermission(activity: Activity?): Boolean {
        if (null != activity) {


            // Below 13 (TIRAMISU), notifications count as granted without a runtime check.
            return !hasOSVersion(Build.VERSION_CODES.TIRAMISU) || ActivityCompat.checkSelfPermission(
                    activity,
                    PERMISSION_POST_NOTIFICATION
                )== PackageManager.PERMISSION_GRANTED
        } else {
            return false
        }
    }

    fun hasCameraPermission(activity: Activity?): Boolean {
        if (null != activity) {
            // Has the same lower gate as the storage check but no upper cutoff.
            return if (!hasOSVersion(Build.VERSION_CODES.M)) {
                true
            } else {
                ContextCompat.checkSelfPermission(
                    activity,
                    PERMISSION_CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            }
        } else {
            return false
        }
    }

    fun hasGetAccountsPermission(activity: Activity?): Boolean {
        // Unlike the other activity checks, a null activity does not yield false here: when
        // hasOSVersion(M) holds, activity!! throws NullPointerException.
        return !hasOSVersion(Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(
            activity!!,
            PERMISSION_GET_ACCOUNTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestOpenCameraPermission(callerActivity: Activity) {
        val meta = PermissionMeta()
        meta.activity = callerActivity
        meta.requestCode = PERMISSIONS_REQUEST_CAMERA
        // The rationale is read from resources and kept in the meta, but only the permission key
        // and the code reach requestPermissions.
        val rationale = callerActivity.getString(R.string.core_permission_rationale_camera)
        meta.putPermissionRationaleMapping(
            PERMISSION_CAMERA,
            rationale
        )
        doRequest(meta)
    }

    fun requestExternalStoragePermission(callerActivity: Activity) {
        val meta = PermissionMeta()
        meta.activity = callerActivity
        meta.requestCode = PERMISSIONS_REQUEST_EXTERNAL_STORAGE
        val rationale = callerActivity.getString(R.string.core_permission_rationale_external_storage)
        meta.putPermissionRationaleMapping(
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            rationale
        )
        doRequest(meta)
    }

    fun requestReadPhoneStatePermission(callerActivity: Activity) {
        val meta = PermissionMeta()
        meta.activity = callerActivity
        meta.requestCode = PERMISSIONS_REQUEST_READ_PHONE_STATE
        val rationale = callerActivity.getString(R.string.core_permission_rationale_read_phone_state)
        meta.putPermissionRationaleMapping(
            PERMISSION_READ_PHONE_STATE,
            rationale
        )
        doRequest(meta)
    }

    fun requestPostNotificationPermission(callerActivity: Activity) {
        val meta = PermissionMeta()
        meta.activity = callerActivity
        meta.requestCode = PERMISSIONS_REQUEST_POST_NOTIFICATION
        val rationale = callerActivity.getString(R.string.core_permission_rationale_external_storage)
        meta.putPermissionRationaleMapping(
                PERMISSION_POST_NOTIFICATION,
                rationale
        )
        doRequest(meta)
    }

    fun redirectAppDetailSetting(callerActivity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // NEW_TASK starts the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A package: URI naming this app opens its details page rather than a list.
        val uri = Uri.fromParts("package", callerActivity.packageName, null)
        intent.data = uri
        callerActivity.startActivity(intent)
    }

    fun requestGetAccountsPermission(callerActivity: Activity) {
        val meta = PermissionMeta()
        meta.activity = callerActivity
        meta.requestCode = PERMISSIONS_REQUEST_GET_ACCOUNTS
        val rationale = callerActivity.getString(R.string.core_permission_rationale_get_account)
        meta.putPermissionRationaleMapping(
            PERMISSION_GET_ACCOUNTS,
            rationale
        )
        doRequest(meta)
    }

    private fun doRequest(meta: PermissionMeta) {
        // Returns at once; the outcome comes later through the activity callback. Every request
        // method above sets activity, so the !! holds for these callers.
        ActivityCompat.requestPermissions(
            meta.activity!!,
            meta.permissions,
            meta.requestCode
        )
    }
}
