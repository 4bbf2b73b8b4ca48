/*
 * Runs a full sync through SyncUtils and handles its callbacks on the main thread in the
 * fragment's lifecycleScope. On success it stores the sync time, shows it under the immediate-sync
 * row and shows a snackbar. On failure it shows a dialog with the message. Each UI step checks
 * _vb, so nothing is drawn once the view binding is gone.
 */
package com.ixvinix.myBook.fragment

import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.listener.SyncDataListener
import com.ixvinix.myBook.util.SnackBarUtils
import com.ixvinix.myBook.util.SyncUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun MybookSettingFragment.syncAllData() {
    SyncUtils.syncAll(object : SyncDataListener {
        override fun success() {
            // The time is stored first because the coroutine below reads it back for the subtitle.
            AccountDataManager.setSyncDataTime()
            lifecycleScope.launch(Dispatchers.Main) {
                _vb?.llImmediatelySync?.setSubText(
                    getString(
                        R.string.setting_last_sync_time,
                        AccountDataManager.getSyncDataTime()
                    )
                )
                _vb?.let { vb ->
                    SnackBarUtils.showSnackBar(
                        getString(R.string.sync_success),
                        vb.root,
                        requireContext()
                    )
                }
            }
        }

        override fun failure(message: String) {
            lifecycleScope.launch(Dispatchers.Main) {
                if (_vb == null) return@launch
                showRegularDialog(
                    getString(R.string.sync_data_fail_title),
                    message
                ) {}
            }
        }

        // Nothing is done when syncing starts.
        override fun startSync() {
        }
    })
}
