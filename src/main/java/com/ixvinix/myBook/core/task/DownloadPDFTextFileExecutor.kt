/*
 * Downloads a book's PDF text zip on the IO dispatcher, sending the stored per-book sync time and
 * the account token, and reports the outcome in a DownloadPDFTextFileResult. On 200 the body
 * streams into a .zip.tmp file and the new sync time, parsed from Content-Disposition, is saved.
 * The finally block renames the temp file to .zip only when the result is marked as updated, and
 * deletes it otherwise. A 204 removes the zip and resets the sync time to "0"; a 304 or an empty
 * token returns null.
 */
package com.ixvinix.myBook.core.task

import android.content.Context
import android.os.StatFs
import android.text.TextUtils
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.mybook.api.ApiResponse
import java.io.BufferedInputStream
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class DownloadPDFTextFileExecutor(
    private val context: Context) {

	/**
	 * params[0] is the book id and must be non-null; params[1], if present, is the selected
	 * language.
	 */
	suspend fun download(params: Array<String?>): DownloadPDFTextFileResult? {
		return withContext(Dispatchers.IO) {
			val result = DownloadPDFTextFileResult()
			val bookId = params[0]!!
			var hSelectedLanguage: String? = null
			if (params.size > 1) {
				hSelectedLanguage = params[1]
			}
			val hPDFTextFilePath = FilePathUtils.getPDFTextFilePath(context, bookId)
			val oPDFTextTMP = File(hPDFTextFilePath + File.separator + bookId + ".zip.tmp")
			val oPDFTextZip = File(hPDFTextFilePath + File.separator + bookId + ".zip")

			val hKEY_OF_PDF_TEXT_SYNC_TIME = "KEY_OF_PDF_TEXT_SYNC_TIME_" + bookId
			var hPDFTextSyncTime = PropertiesModel.getPropertiesValue(hKEY_OF_PDF_TEXT_SYNC_TIME)

			// An empty stored value is sent as "0", the same value written after a 204.
			if (hPDFTextSyncTime == "") {
				hPDFTextSyncTime = "0"
			}

			try {
				val aToken = AccountDataManager.getToken()

				if (TextUtils.isEmpty(aToken)) {
					return@withContext null
				}

				val response: ApiResponse<*>? = Api.getDeliverWeb()?.downloadPDFText(bookId, hPDFTextSyncTime!!, aToken, hSelectedLanguage)

				if ((response is ApiResponse.Success<*>)) {
					when (response.responseCode) {
						200 -> {
							val headers = response.headers
							val hContentDisposition = headers["Content-Disposition"]!!
							val hSplit = hContentDisposition.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
							val hFileName: String = hSplit[1]
							// For "attachment; filename=abc-12345.zip", hSplit[1] is
							// "abc-12345.zip" and the text between the first '-' and the first '.'
							// gives "12345".
							val hNewPDFTextSyncTime: String = hFileName.substring(hFileName.indexOf("-") + 1, hFileName.indexOf("."))

							result.isResponseOK = true
							result.setIsTextFileUpdated(true)
							result.syncTime = hNewPDFTextSyncTime

							val coreSize = 1024
							var bytesRead: Int
							var offset = 0

							val data: ByteArray = ByteArray(coreSize)

							val body = response.data!! as ResponseBody
							// With an unknown length of -1, the free-space check passes and the
							// loop below reads until end of stream.
							val targetDeviceVolumeSize = body.contentLength()

							val hFreeSize = calFreeSize(StatFs(FilePathUtils.getBasePath(context)))
							if (hFreeSize < targetDeviceVolumeSize) {
								result.isOutOfStoragError = true
								result.setIsTextFileUpdated(false)
								return@withContext result
							}

							RandomAccessFile(oPDFTextTMP, "rw").use { file ->
								BufferedInputStream(body.byteStream()).use { input -> // 輸入流
									while (targetDeviceVolumeSize < 0 || offset < targetDeviceVolumeSize) {
										bytesRead = input.read(data, 0, coreSize)
										if (bytesRead == -1) {
											break
										}
										file.write(data, 0, bytesRead)
										offset += bytesRead
									}
								}
							}

							// Saved only after the stream is fully written; on an exception the
							// catch clears the updated flag and the old sync time remains.
							PropertiesModel.setPropertiesValue(hKEY_OF_PDF_TEXT_SYNC_TIME, result.syncTime)
						}

						204 -> {
							// delete old text file.
							if (oPDFTextZip.exists()) {
								oPDFTextZip.delete()
							}
							result.setIsTextFileDeleted(true)
							PropertiesModel.setPropertiesValue(hKEY_OF_PDF_TEXT_SYNC_TIME, "0")
						}

						304 -> {
							result.isResponseOK = false
							if (oPDFTextTMP.exists()) {
								oPDFTextTMP.delete()
							}
							return@withContext null
						}
					}
					return@withContext result
				}
				return@withContext result
			} catch (e: Exception) {
				e.printStackTrace()
				result.isResponseOK = false
				result.setIsTextFileUpdated(false)
			} finally {
				// Runs after every return inside the try, so an out-of-storage or 304 result also
				// has its temp file deleted here.
				if (result.isTextFileUpdated) {
					if (oPDFTextTMP.exists()) {
						oPDFTextTMP.renameTo(oPDFTextZip)
					}
				} else {
					oPDFTextTMP.delete()
				}
			}
			return@withContext result
		}
	}

	// 算出剩餘容量
	private fun calFreeSize(pStatFs: StatFs): Long {
		// Free bytes are block size times available blocks; 4096 × 1000 gives 4,096,000.
		val blockSizeLong = pStatFs.blockSizeLong
		val availableBlocksLong = pStatFs.availableBlocksLong
		return blockSizeLong * availableBlocksLong
	}
}
