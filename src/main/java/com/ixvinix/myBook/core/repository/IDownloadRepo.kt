/*
 * Declares suspending storage operations for book downloads. It covers progress and status
 * updates, completion and cancellation, and lookup or deletion of download records by deliver ID,
 * with an optional service code. It also keeps a waiting list that books are added to and popped
 * from one at a time.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation

interface IDownloadRepo {

    suspend fun updateBookDownloadProgress(bookVO: Book, info: DownloadInformation?)

    suspend fun updateBookDownloadStatus(bookVO: Book, info: DownloadInformation?)

    suspend fun completeDownloadBook(bookVO: Book, infoVO: DownloadInformation): Unit?

    suspend fun cancelDownloadBook(bookVO: Book, info: DownloadInformation): Unit?

    suspend fun queryDownloadInformation(deliverId: String): List<DownloadInformation>?

    suspend fun queryDownloadInformation(deliverId: String, serviceCode: String?): DownloadInformation?

    suspend fun deleteDownloadInformation(deliverId: String, serviceCode: String?): Unit?

    suspend fun addWaitingDownloadBook(bookVO: Book)

    suspend fun popWaitingDownloadBook(): Book?

}
