/*
 * Downloads a book file for one delivery in the background and records how the attempt ended. The
 * service opens the stream and parses a status line. Body bytes are then copied into the open
 * RandomAccessFile while progress is published. The service's shared fileSize, downloadFailReason
 * and mCurrentDownloadStatus fields are written along the way. Every failure is logged through the
 * service's app-log helpers and handed to doException.
 */
package com.ixvinix.myBook.core.download

import android.os.StatFs

import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation

import java.io.RandomAccessFile
import java.net.SocketTimeoutException

import javax.net.ssl.SSLException

/**
 * One download attempt. tmpFileSize is the byte count already counted before this attempt and is
 * added to as bytes are written. pointer is passed unchanged to getBookInputStream. The caller
 * owns the open file and its position.
 */
internal class DownloadBookInBackground(
    private val tmpFileSize: Long,
    private val book: Book,
    private val service: DownloadService,
    private val pointer: Int,
    private val information: DownloadInformation,
    private val file: RandomAccessFile,
) {
    /**
     * Returns the new running byte total. Returns null when any exception is caught, after
     * doException has received it.
     */
    suspend operator fun invoke(): Long? {
        // A local copy keeps the constructor value fixed while this one accumulates the bytes
        // written in this run.
        var tmpFileSize = tmpFileSize
        try {
            val isTrial: Boolean = BookBodyType.isTrial(book.deliver_id)
            // When getBookInputStream returns null, the use block is skipped. The end checks then
            // judge the service's current fileSize against the unchanged total.
            service.getBookInputStream(book.deliver_id, isTrial, book.isDonation, book.serviceCode, pointer)
                ?.use { inputStream ->
                    when (val response: DownloadService.Response = service.readResponse(inputStream)) {
                        is DownloadService.Response.Fail -> {
                            // A failed server response sets the reason before logging, because
                            // processFailNoDataAppLog is given service.downloadFailReason.
                            service.downloadFailReason = "serverResponse"
                            service.processFailNoDataAppLog(
                                service.applicationContext,
                                information.download_id ?: "",
                                information.deliver_id,
                                book.title,
                                service.downloadFailReason,
                                response.status ?: "",
                                response.meta ?: "",
                                "",
                                service.getSourceFrom(book)
                            )
                            // Falls back to the raw response text when meta is null. The catch
                            // below hands this to doException and returns null.
                            throw DownloadService.DownloadException(response.meta ?: response.rawString)
                        }
                        is DownloadService.Response.Success -> {
                            // 0,000000000017,早安.epub
                            // 搜尋從第一個逗號到最後一個逗號
                            val fileSizeStr: String =
                                response.rawString.substring(
                                    response.rawString.indexOf(",") + 1,
                                    response.rawString.lastIndexOf(",")
                                )
                            // In the sample line "0,000000000017,早安.epub", the text between the
                            // first and last comma is "000000000017", so fileSize becomes 17. A
                            // line without commas makes substring throw, and a non-numeric field
                            // makes toLong throw; both end in the generic Exception handler.
                            service.fileSize = fileSizeStr.toLong()
                            // Free space under the app's base path must cover the whole reported
                            // size before any bytes are read.
                            val stat = StatFs(FilePathUtils.getBasePath(service.applicationContext))
                            if (service.calFreeSize(stat) < service.fileSize) {
                                service.downloadFailReason = "storage"
                                // A zero size has no meaningful percent, so it uses the no-data
                                // log. Otherwise the book's current download_percent is reported.
                                if (service.fileSize == 0L) {
                                    service.processFailNoDataAppLog(
                                        service.applicationContext,
                                        information.download_id ?: "",
                                        information.deliver_id,
                                        book.title,
                                        service.downloadFailReason,
                                        "",
                                        "",
                                        "",
                                        service.getSourceFrom(book)
                                    )
                                } else {
                                    service.processFailAppLog(
                                        service.applicationContext,
                                        information.download_id ?: "",
                                        information.deliver_id,
                                        book.title,
                                        service.downloadFailReason,
                                        "",
                                        book.download_percent,
                                        service.getSourceFrom(book)
                                    )
                                }
                                throw DownloadService.DownloadException(service.getString(R.string.core_device_storage_is_full))
                            }
                            // Logged once before the read loop starts, with the percent held
                            // before this attempt.
                            service.processAppLog(
                                service.applicationContext,
                                "downloading",
                                information.download_id ?: "",
                                book.deliver_id,
                                book.title,
                                book.download_percent,
                                service.getSourceFrom(book)
                            )
                            // 讀取內容
                            val b = ByteArray(8192)
                            // The loop stops when read returns 0 or -1 (end of stream), or when
                            // the service is paused.
                            var length: Int
                            var mLastProgress = 0f
                            var lastTime = System.currentTimeMillis()
                            length = inputStream.read(b)
                            while (length > 0) {
                                // Each chunk is written and counted only while not paused, so the
                                // byte total matches what reached the file.
                                if (!service.isPause) {
                                    // 寫入檔案
                                    file.write(b, 0, length)
                                    // 進度
                                    tmpFileSize += length.toLong()
                                    // Percent of the full size, including bytes from before this
                                    // attempt. For example, 5 of 17 bytes gives about 29.4.
                                    val newProgress =
                                        tmpFileSize.toFloat() * 100f / service.fileSize
                                    val currentTime = System.currentTimeMillis()

                                    // 每一秒，並且進度大於1%才更新一次進度
                                    if (currentTime - lastTime > 1000 && newProgress - mLastProgress > 1) {
                                        service.publishProgress(book, information, newProgress)
                                        // Both throttle baselines move only when a publish
                                        // happens, so small steps add up until one crosses the 1%
                                        // and one-second limits.
                                        lastTime = System.currentTimeMillis()
                                        mLastProgress = newProgress
                                    }
                                } else {
                                    // Pausing leaves a partial file. The total then falls short of
                                    // fileSize and is judged by the checks below.
                                    break
                                }
                                length = inputStream.read(b)
                            }
                        }
                    }
                }
                // A zero reported size is treated as failure. An exact match marks FINISH. A short
                // file is marked FAIL only if the status is still DOWNLOADING, so a status already
                // changed elsewhere, for example by a pause, is kept. More bytes than reported
                // raises FileSizeException.
                if (service.fileSize == 0L) {
                    throw DownloadService.DownloadException()
                } else if (tmpFileSize == service.fileSize) {
                    service.mCurrentDownloadStatus = DownloadStatus.FINISH
                } else if (tmpFileSize < service.fileSize && service.mCurrentDownloadStatus === DownloadStatus.DOWNLOADING) {
                    service.mCurrentDownloadStatus = DownloadStatus.FAIL
                } else if (tmpFileSize > service.fileSize) {
                    val message = service.getString(R.string.core_download_file_size_error)
                    throw DownloadService.FileSizeException(message)
                }
            // Returned even when the file is short, so the caller can keep the partial count.
            return tmpFileSize
        } catch (e: DownloadService.DownloadException) {
            // These handlers come before the generic Exception handler. Failures already logged
            // where they were thrown are therefore not logged a second time; DownloadException and
            // FileSizeException go straight to doException.
            service.doException(e)
            return null
        } catch (e: DownloadService.FileSizeException) {
            service.doException(e)
            return null
        } catch (e: SocketTimeoutException) {
            // A timeout is logged with the current account uid but gets no fail app log.
            LogUtils.e(DownloadService.TAG, "downloading timeout.", AccountDataManager.getUid())
            service.doException(e)
            return null
        } catch (e: SSLException) {
            // SSL errors are logged like any other exception, with e.toString() as the detail,
            // then passed to doException.
            service.downloadFailReason = "exception"
            if (service.fileSize == 0L) {
                service.processFailNoDataAppLog(
                    service.applicationContext,
                    information.download_id ?: "",
                    information.deliver_id,
                    book.title,
                    service.downloadFailReason,
                    "",
                    "",
                    e.toString(),
                    service.getSourceFrom(book)
                )
            } else {
                service.processFailAppLog(
                    service.applicationContext,
                    information.download_id ?: "",
                    information.deliver_id,
                    book.title,
                    service.downloadFailReason,
                    e.toString(),
                    book.download_percent,
                    service.getSourceFrom(book)
                )
            }
            service.doException(e)
            return null
        } catch (e: Exception) {
            service.downloadFailReason = "exception"
            // A zero fileSize means the status line was never parsed, so no percent is reported.
            if (service.fileSize == 0L) {
                service.processFailNoDataAppLog(
                    service.applicationContext,
                    information.download_id ?: "",
                    information.deliver_id,
                    book.title,
                    service.downloadFailReason,
                    "",
                    "",
                    e.toString(),
                    service.getSourceFrom(book)
                )
            } else {
                service.processFailAppLog(
                    service.applicationContext,
                    information.download_id ?: "",
                    information.deliver_id,
                    book.title,
                    service.downloadFailReason,
                    e.toString(),
                    book.download_percent,
                    service.getSourceFrom(book)
                )
            }
            // A generic failure ends with doException and a null return, the same as every other
            // handler.
            service.doException(e)
            return null
        }
    }
}
