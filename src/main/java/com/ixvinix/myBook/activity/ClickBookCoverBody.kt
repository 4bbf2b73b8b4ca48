/*
 * Handles a tap on a book cover according to the book's download status. Undownloaded books open
 * their profile, downloading or waiting books are paused, paused books are put back in the queue
 * with a new start time, and finished books are opened. Before choosing a branch, it copies the
 * body type found for the book's deliver_id onto book_type.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.greendao.bean.Book
import java.util.Date

suspend fun BaseActivity.clickBookCoverBody(book: Book) {
    // book_type is assigned even when getBodyType returns null, so in that case it becomes null.
    getBodyType(book.deliver_id).let {
        book.book_type = it?.type
    }
    // Any other status, including null, matches no branch, so the tap does nothing.
    when (book.status) {
        "UNDOWNLOADED" -> {
            //下載資訊頁
            openBookProfile(book, null)
        }
        "DOWNLOADING" -> {
            book.status = "PAUSE"

            broadcastMsg("PAUSE", book.deliver_id, book.download_percent)
            processDownloadAppLog(
                "manualPause",
                book.deliver_id,
                book.serviceCode,
                book.download_percent
            )
        }
        "WAITING" -> {
            book.status = "PAUSE"
            updateDownloadStatus(book)
            broadcastMsg("PAUSE", book.deliver_id, book.download_percent)
            processDownloadAppLog(
                "manualPause",
                book.deliver_id,
                book.serviceCode,
                book.download_percent
            )
        }
        "PAUSE", "SYSTEM_PAUSE" -> {
            book.status = "WAITING"
            // The resume time is set before updateDownloadStatus so the stored record carries it.
            book.start_download_date = SyncTimeUtils.sdf.format(Date())
            updateDownloadStatus(book)
            broadcastMsg("WAITING", book.deliver_id, book.download_percent)
        }
        "FINISH" -> {
            openBook(book)
        }
    }
}
