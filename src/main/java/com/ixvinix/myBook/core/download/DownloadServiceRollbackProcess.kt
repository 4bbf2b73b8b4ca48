package com.ixvinix.myBook.core.download

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation

/**
 * Rollback and clean download status for database, delete file, send broadcast to notify cancel
 * message.
 *
 * @param book the book.
 */
internal suspend fun DownloadService.rollbackDownload(book: Book, info: DownloadInformation) {
    book.status = "FAIL"
    book.download_percent = "0"
    book.is_download_book = "0"

    // The reset is saved before the suffix lookup, so the record stays failed even if that lookup
    // throws on a short id or an unknown code.
    downloadRepo.updateBookDownloadStatus(book, info)

    // The last three characters of the deliver id encode the book body type
    val bookBodyType = BookBodyType.getItemByCode(
        book.deliver_id.substring(book.deliver_id.length - 3, book.deliver_id.length)
    )!!
    FilePathUtils.deleteBookFile(applicationContext, book.deliver_id, bookBodyType.type!!)
    // Cancel is broadcast only after the book file is deleted.
    broadcastMsg(
        "CANCEL",
        book.deliver_id,
        book.title,
        "0",
        null
    )
}
