/*
 * Fetches PDF content metadata for a delivery from the web API on the IO dispatcher, and keeps the
 * last sync time for each delivery in PropertiesModel. A 200 response is converted into a
 * PDFContentMeta and its sync time is stored. When that meta has details and a new sync time,
 * PDFMetaHelper processes it and it is written as JSON to a fixed-name file in the delivery's PDF
 * text folder. A 204 response resets the sync time to "0" and deletes that file. Every other
 * outcome, including an exception, yields a fresh DownloadPDFMetaResult.
 */
package com.ixvinix.myBook.core.task

import android.content.Context
import com.google.gson.GsonBuilder
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.bean.PDFContentMeta
import com.ixvinix.myBook.core.bean.PDFMetaHelper
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonPDFContentMeta
import java.io.File
import java.io.FileWriter
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadPDFMetaExecutor(val context: Context) {

    private val tagName = javaClass.simpleName

    /**
     * Runs on Dispatchers.IO so the network call and file work stay off the caller's thread, and
     * every branch returns a DownloadPDFMetaResult. Only a 200 response with non-empty details and
     * a changed sync time sets isResponseOK and marks the meta as updated.
     */
    suspend fun download(deliverId: String): DownloadPDFMetaResult = withContext(Dispatchers.IO) {
        try {
            val accountId = AccountDataManager.getSubid()
            // There is one sync-time entry per delivery: deliverId "A1" gives the key
            // KEY_OF_PDF_META_SYNC_TIME_A1.
            val pdfMetaSyncTimeKey = "KEY_OF_PDF_META_SYNC_TIME_" + deliverId
            val savedSyncTime = PropertiesModel.getPropertiesValue(pdfMetaSyncTimeKey)
            val textFileFolder: String = FilePathUtils.getPDFTextFilePath(context, deliverId)
            // This is the same file that saveContentMeta writes, so a 204 response can remove it
            // here.
            val textFile = File(textFileFolder, "45829939")

            // The saved sync time is sent with the request. If no value is saved, the non-null
            // assertion throws and the catch block returns a default result. A null Api.deliverWeb
            // gives a null response, which falls to the outer else branch.
            val response: ApiResponse<JsonPDFContentMeta>? =
                Api.deliverWeb?.downloadPDFMeta(
                    deliverId,
                    savedSyncTime!!,
                    accountId
                )

            when (response) {
                is ApiResponse.Success -> {
                    when (response.responseCode) {
                        HttpURLConnection.HTTP_OK -> { // 200
                            val contentMeta = jsonDataToPDFContentMeta(response.data!!)
                            // The sync time is stored before the change check, so it is recorded
                            // even when nothing is written.
                            PropertiesModel.setPropertiesValue(
                                pdfMetaSyncTimeKey,
                                contentMeta.syncTime
                            )
                            // Writing is skipped when details are null or empty, or when the
                            // returned sync time equals the one sent: saved "100" and returned
                            // "100" gives null.
                            val needToUpdate =
                                if (contentMeta.details.isNullOrEmpty() || contentMeta.syncTime == savedSyncTime) {
                                    null
                                } else {
                                    contentMeta
                                }
                            if (needToUpdate != null) {
                                saveContentMeta(deliverId, needToUpdate)
                                return@withContext DownloadPDFMetaResult().apply {
                                    isResponseOK = true
                                    setIsMetaUpdated(true)
                                    meta = contentMeta
                                    syncTime = contentMeta.syncTime
                                }
                            } else {
                                return@withContext DownloadPDFMetaResult()
                            }
                        }

                        // A 204 response means no metadata. The sync time resets to "0" and any
                        // stored meta file is removed.
                        HttpURLConnection.HTTP_NO_CONTENT -> { // 204
                            PropertiesModel.setPropertiesValue(
                                pdfMetaSyncTimeKey,
                                "0"
                            )
                            if (textFile.exists()) {
                                textFile.delete()
                            }
                            return@withContext DownloadPDFMetaResult().apply {
                                setIsMetaUpdated(false)
                            }
                        }

                        else -> {
                            return@withContext DownloadPDFMetaResult()
                        }
                    }
                }

                else -> {
                    return@withContext DownloadPDFMetaResult()
                }
            }
        } catch (e: Exception) {
            // Network, parsing and file errors all end up here, and each is logged and turned into
            // a default result.
            LogUtils.e(tagName, e.message, e)
            return@withContext DownloadPDFMetaResult()
        }
    }

    private fun saveContentMeta(deliverId: String, contentMeta: PDFContentMeta) {
        val textFileFolder: String = FilePathUtils.getPDFTextFilePath(context, deliverId)
        val metaFile = File(textFileFolder, "45829939")

        // FileWriter truncates any existing file, and use closes the writer even if serialization
        // throws.
        FileWriter(metaFile).use { writer ->
            val metaHelper = PDFMetaHelper()
            // sortMeta's result is completed in place by the helper's setup steps, in this order,
            // before Gson serializes it.
            val sortedMeta = metaHelper.sortMeta(contentMeta).apply {
                metaHelper.setUpMeta(this)
                metaHelper.setUpTextModeCategoryMapping(this)
                metaHelper.setUpOrderToCategoryMap(this)
                metaHelper.calculatePageNumbersForDouble(this)
            }
            GsonBuilder().create().toJson(sortedMeta, writer)
        }
    }

    /**
     * Copies the API bean into the core PDFContentMeta field by field, without changing any value.
     */
    private fun jsonDataToPDFContentMeta(data: JsonPDFContentMeta): PDFContentMeta {
        val contents = data
        val contentMeta = PDFContentMeta()
        contentMeta.apply {
            details = contents.details
            categories = contents.categories
            thumbnails = contents.thumbnails
            pageCount = contents.pageCount
            status = contents.status
            syncTime = contents.syncTime
            totalPagesForDoublePage = contents.totalPagesForDoublePage
            totalPagesForSinglePage = contents.totalPagesForSinglePage
        }
        return contentMeta
    }
}
