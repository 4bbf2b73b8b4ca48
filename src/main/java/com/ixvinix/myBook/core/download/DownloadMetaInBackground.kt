/*
 * Clears the stored PDF meta sync time for one deliver id, then downloads the meta with
 * DownloadPDFMetaExecutor using the service.
 */
package com.ixvinix.myBook.core.download

import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.task.DownloadPDFMetaExecutor
import com.ixvinix.myBook.foundation.util.LogUtils

internal class DownloadMetaInBackground(
    private val deliverId: String,
    private val service: DownloadService,
) {
    /**
     * Returns the value LogUtils.v gives back when the result carries meta, and null otherwise.
     * The sync key is cleared even when no meta arrives.
     */
    suspend operator fun invoke(): Int? {
        // 設置同步時間(塞空字串)
        PropertiesModel.setPropertiesValue("KEY_OF_PDF_META_SYNC_TIME_" + deliverId, "")
        val task = DownloadPDFMetaExecutor(service)
        val result = task.download(deliverId)
        if (result.meta != null) {
            return LogUtils.v(DownloadService.TAG, "PDF meta is updated.")
        }
        return null
    }
}
