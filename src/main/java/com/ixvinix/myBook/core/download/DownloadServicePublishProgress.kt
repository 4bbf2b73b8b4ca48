package com.ixvinix.myBook.core.download

import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation

/**
 * Publish the progress and update to UI.
 *
 * @param book the book.
 * @param percentage the percentage.
 */
internal suspend fun DownloadService.publishProgressUpdate(
    book: Book,
    percentage: Float,
    info: DownloadInformation,
) {
    // The Float is stored and broadcast as its string form, so 42.5f becomes "42.5".
    book.download_percent = percentage.toString()

    downloadRepo.updateBookDownloadProgress(book, info)

    broadcastMsg(
        "DOWNLOADING",
        book.deliver_id,
        book.title,
        percentage.toString(),
        null
    )
    updateDownloadingNotificationProgress(percentage)
}
