/*
 * Callback through which UpdateBookUIReceiver reports a close or delete action with the affected
 * deliver ids; that receiver passes null for downloadStatus in both cases.
 */
package com.ixvinix.myBook.receiver

import com.ixvinix.myBook.core.common.constant.DownloadStatus

interface UpdateBookUIListener {
    fun updateBookCase(action: String, deliverIdList: List<String>, downloadStatus: DownloadStatus?)
}
