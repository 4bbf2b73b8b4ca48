/*
 * Fetches the text file of a PDF-style book for one deliver id, but only when the id's trailing
 * type code is PDF, TPB or TPB2. Before the download, the stored text sync time is cleared.
 * DownloadPDFTextFileExecutor then does the work. The outcome is only logged.
 */
package com.ixvinix.myBook.core.download

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.task.DownloadPDFTextFileExecutor
import com.ixvinix.myBook.foundation.util.LogUtils

internal class DownloadPdfTextInBackground(
    private val deliverId: String,
    private val service: DownloadService,
    private val serviceCode: String,
) {
    suspend operator fun invoke() {
        // 如果是TPB或PDF格式，才下載
        val bodyType = deliverId.substring(deliverId.length - 3, deliverId.length)
        val type = BookBodyType.getItemByCode(bodyType)
        // Any other type returns here, before the sync key is touched.
        if (type !== BookBodyType.PDF &&
            type !== BookBodyType.TPB &&
            type !== BookBodyType.TPB2
        ) {
            return
        }

        // 清除text的同步時間
        PropertiesModel.setPropertiesValue("KEY_OF_PDF_TEXT_SYNC_TIME_" + deliverId, "")
        val task = DownloadPDFTextFileExecutor(service)
        // The executor receives the deliver id first and the service code second.
        val result = task.download(arrayOf(deliverId, serviceCode))
        LogUtils.v(
            DownloadService.TAG,
            "DownloadPDFTextFileResult result is null? " + (result == null)
        )

        // A null result is only reported by the log above. If both flags are set, the deleted
        // message wins.
        if (result != null) {
            if (result.isTextFileDeleted) {
                LogUtils.v(DownloadService.TAG, "text zip is deleted.")
            } else if (result.isTextFileUpdated) {
                LogUtils.v(DownloadService.TAG, "text zip is updated.")
            }
        }
    }
}
