/*
 * Downloads one book into a temporary file inside the caller's coroutine scope, resuming from a
 * block-aligned offset of any partial file already on disk. It derives a body type from the end of
 * deliver_id, rejects an unwritable file or directory early, then reports the book as downloading.
 * The transfer runs as an async job held in service.downloadingJob and is awaited here. Afterwards
 * the shared service.mCurrentDownloadStatus picks the matching service callback, so the outcome is
 * read only after the job has finished.
 */
package com.ixvinix.myBook.core.download

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.downloadBookTask(
    service: DownloadService,
    book: Book,
    information: DownloadInformation
) {
    // The last three characters of deliver_id are the body code, so "ABC123XYZ" gives "XYZ"; an id
    // shorter than three characters makes substring throw.
    val bodyCode = book.deliver_id.substring(
        book.deliver_id.length - 3,
        book.deliver_id.length
    )
    val bodyItem = BookBodyType.getItemByCode(bodyCode)
    val path = FilePathUtils.getBasePath(service.applicationContext)
    // The !! throws NullPointerException when getItemByCode returns null for an unknown code.
    val file = File(path, book.deliver_id + bodyItem!!.type + ".tmp")

    // Check if file is writable
    if (file.exists() && !file.canWrite()) {
        LogUtils.e(
            DownloadService.TAG,
            "File exists but cannot write: ${file.absolutePath}",
            AccountDataManager.getUid()
        )
        // The exception is stored on the service before downloadFail, so the same object also
        // stays available after this return.
        service.mDownloadException = DownloadService.DownloadException("檔案無法寫入")
        service.mCurrentDownloadStatus = DownloadStatus.FAIL
        service.downloadFail(book, information, service.mDownloadException)
        return
    }

    // Check if parent directory is writable
    val parentDir = file.parentFile
    if (parentDir != null && !parentDir.canWrite()) {
        LogUtils.e(
            DownloadService.TAG,
            "Parent directory is not writable: ${parentDir.absolutePath}",
            AccountDataManager.getUid()
        )
        service.mDownloadException = DownloadService.DownloadException("目錄無法寫入")
        service.mCurrentDownloadStatus = DownloadStatus.FAIL
        service.downloadFail(book, information, service.mDownloadException)
        return
    }

    // Resume from the last complete 20480-byte block
    val resumeOffset = (file.length() / 20480L)
        .times(20480L)
    // resumeOffset rounds the partial file down to whole 20480-byte blocks, so a trailing partial block
    // is downloaded again. Example: 50000 bytes gives offset 40960, and the last 9040 bytes are
    // rewritten.
    val raf = service.openFile(file, resumeOffset) ?: return

    // The block index matches the offset, so an offset of 40960 gives index 2.
    val index = (resumeOffset / 20480L).toInt()

    service.downloading(book, information)

    // A previous job still held by the service is cancelled before being replaced, so the field
    // only ever refers to this download's job.
    service.downloadingJob?.takeIf { !it.isCancelled }?.cancel()
    service.downloadingJob = async {
        service.downloadBook(book, information, index, raf, resumeOffset)
    }
    // Wait for download to complete
    service.downloadingJob?.takeIf { !it.isCancelled }?.await()

    // The status has to be read after the await, because the download job runs in the meantime.
    when (service.mCurrentDownloadStatus) {
        DownloadStatus.FINISH -> {
            // 有 retry 紀錄才上報成功 log
            if (service.getRetryTimes(information.deliver_id) > 0) {
                service.processRetryAppLog(
                    service.applicationContext,
                    information.download_id ?: "",
                    information.deliver_id,
                    book.title,
                    "SUCCESS",
                    service.getRetryTimes(information.deliver_id),
                    book.download_percent,
                    service.getSourceFrom(book)
                )
            }
            // reset retry count after finished
            service.downloadSuccess(book, information)
            // The retry count is reset only after downloadSuccess has run.
            service.initRetryTimes(book.deliver_id)
        }

        DownloadStatus.PAUSE -> {
            service.downloadPause(book, information)
            service.initRetryTimes(book.deliver_id)
        }

        DownloadStatus.CANCEL -> {
            service.downloadCancel(book, information)
            service.initRetryTimes(book.deliver_id)
            service.processAppLog(
                service.applicationContext,
                "cancel",
                information.download_id ?: "",
                book.deliver_id,
                book.title,
                book.download_percent,
                service.getSourceFrom(book)
            )
        }

        // Unlike the other branches, FAIL leaves the retry count unchanged, so it carries over to
        // the next attempt.
        DownloadStatus.FAIL -> {
            val exception = service.mDownloadException
            service.downloadFail(book, information, exception)
        }

        // other statuses need no handling here
        else -> Unit
    }
}
