/*
 * Syncs the user's book case from the server into the local Room database. The public
 * downloadMyBookCase switches to Main and fetches on IO with the saved sync time. When the result
 * code is "00", it replaces every MyBookCase row and inserts or updates Book rows inside one
 * transaction. It then saves the returned sync time and passes the result, or null, to the
 * callback. Stored books keep their download and reading state, and trial books keep their onDate
 * and publishDate.
 */
package com.ixvinix.myBook.core.repository

import androidx.room.withTransaction
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.MyBookCaseDao
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.MyBookCase
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonMyBookCase
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult
import com.ixvinix.mybook.api.success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both DAOs default to the shared MyBookDB instance, and passing others replaces them for this
 * repo and its subclasses.
 */
open class CoreMyBookCaseRepo(
    protected val myBookCaseDao: MyBookCaseDao = MyBookDB.get().myBookCaseDao(),
    protected val bookDao: BookDao = MyBookDB.get().bookDao()
) : ICoreMyBookCaseRepo {

    override suspend fun downloadMyBookCase(
        cleanSyncTime: Boolean,
        callback: ICoreGetMyBookCaseCallback?
    ) {
        withContext(Dispatchers.Main) {
            // This resolves to the private Boolean-only overload, which returns null on any
            // exception or on a result code other than "00".
            val result = downloadMyBookCase(cleanSyncTime)
            result?.run {
                try {
                    // If storing throws, the exception is only logged and setSyncTime is skipped,
                    // so the next call reuses the old sync time. The callback still receives the
                    // result.
                    clearAndUpdateMyBookCase(ebooks)
                    setSyncTime(syncTime ?: "")
                } catch (e: Exception) {
                    LogUtils.d(this@CoreMyBookCaseRepo.javaClass.simpleName, e.message, e)
                }
            }
            // The callback is invoked even when result is null, so a failed download reaches it as
            // null.
            callback?.downloadComplete(result)
        }
    }

    private suspend fun downloadMyBookCase(cleanSyncTime: Boolean): JsonMyBookCaseResult? =
        withContext(Dispatchers.IO) {
            try {
                val savedSyncTime = PropertiesModel
                    .getPropertiesValue("getMyBookCaseSyncTime")
                // "0" is sent when nothing was saved or when the caller asks to clean. For
                // example, cleanSyncTime=true with a saved value still sends "0".
                val syncTime = if (savedSyncTime.isNullOrEmpty() || cleanSyncTime) {
                    "0"
                } else savedSyncTime

                val subid: String = AccountDataManager.getSubid()
                val bookCoverIndex = DisplayUtil.getBookCoverWidthIndex()

                // A null from getApis() or from the call leaves myBookCaseResult null, which falls
                // through to the null return below.
                val myBookCaseResult: JsonMyBookCaseResult? = Api.getApis()?.getMyBookCaseList(
                    subid,
                    syncTime,
                    bookCoverIndex
                )?.run {
                    success
                }

                if (myBookCaseResult?.result == "00") myBookCaseResult else null

            } catch (e: Exception) {
                LogUtils.d(javaClass.simpleName, e.message, e)
                null
            }
        }

    private suspend fun clearAndUpdateMyBookCase(jMyBookCases: List<JsonMyBookCase>?) =
        withContext(Dispatchers.IO) {

            // A null or empty list returns before the transaction, so the stored book case is kept
            // rather than cleared.
            if (jMyBookCases.isNullOrEmpty()) return@withContext

            // This is a copy, so clearing it at the end of the loop leaves the caller's list
            // untouched.
            val tempJsons: MutableList<JsonMyBookCase> = jMyBookCases.toMutableList()
            MyBookDB.get().withTransaction {
                val start = System.currentTimeMillis()

                try {
                    val subid = AccountDataManager.getSubid()
                    val deliverIds = tempJsons.mapNotNull { it.deliverId }


                    // Stored Book rows are keyed by deliverId, and insertOrUpdateBook uses them to
                    // choose between update and insert and to carry over local state.
                    val allBooksMap = bookDao.queryByListOfDeliverIds(deliverIds).associateBy { it.deliverId }


                    // on date
                    val trialBook = bookDao.queryTrialBooks().associateBy { it.deliverId }

                    // tempJsons is non-empty here and is cleared at the end of the body, so the
                    // body runs once.
                    while (tempJsons.isNotEmpty()) {
                        val insertingBooks = arrayListOf<Book>()
                        val insertingMyBookCase = arrayListOf<MyBookCase>()
                        val insertingDeliverIds = arrayListOf<String>()

                        tempJsons.toList().forEach {
                            // Entries that convert to null are skipped, so after deleteAll they no
                            // longer appear in the book case.
                            val book = BookTransfer.jsonToBookPO(it, null)
                            if (book != null) {

                                // 試閱本 onDate/publishDate 特殊欄位回補
                                trialBook[book.deliverId]?.also { book0 ->
                                    if (book0.onDate.isNullOrEmpty().not()) {
                                        book.onDate = book0.onDate
                                    }
                                    if (book0.publishDate.isNullOrEmpty().not()) {
                                        book.publishDate = book0.publishDate
                                    }
                                }

                                val myBookCasePO = transJsonMyBookCaseToMyBookCase(it)
                                val deliverId = it.deliverId!!

                                insertingDeliverIds.add(deliverId)
                                insertingBooks.add(book)
                                insertingMyBookCase.add(myBookCasePO)
                            }
                        }

                        //將資料庫清空
                        myBookCaseDao.deleteAll()

                        // inserting and updating books
                        insertOrUpdateBook(allBooksMap, insertingBooks)

                        // inserting myBookCases
                        myBookCaseDao.insertMyBookCase(insertingMyBookCase)

                        tempJsons.clear()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrowing aborts the Room transaction, so the delete and the inserts roll
                    // back together, and the caller's catch logs the error.
                    throw e
                } finally {
                    // The finally block logs the elapsed time whether the work succeeded or
                    // failed.
                    LogUtils.d(
                        javaClass.simpleName,
                        "clearAndUpdateMyBookCase takes ${(System.currentTimeMillis() - start)} ms",
                    )
                }
            }
        }

    /**
     * This writes the same key that downloadMyBookCase reads, so the value stored here becomes the
     * syncTime of the next request.
     */
    private fun setSyncTime(syncTime: String) {
        PropertiesModel.setPropertiesValue(
            "getMyBookCaseSyncTime",
            syncTime
        )
    }

    private fun transJsonMyBookCaseToMyBookCase(
        jsonMyBookCase: JsonMyBookCase
    ): MyBookCase {
        // Account ids are read again for each entry, so every row gets the current subid and uid.
        val subid = AccountDataManager.getSubid()
        val uid = AccountDataManager.getUid()

        return MyBookCase().apply {
            bookType = jsonMyBookCase.ebookType
            deliverId = jsonMyBookCase.deliverId
            groupName = jsonMyBookCase.groupName
            this.subId = subid
            this.uid = uid
            status = jsonMyBookCase.status
        }
    }

    private suspend fun insertOrUpdateBook(allBooksMap: Map<String, Book>, books: List<Book>) = withContext(Dispatchers.IO) {
        // For each book already stored, the download and reading fields are copied from the stored
        // row onto the new one. Server metadata replaces the old values, but local progress
        // survives. For example, a book stored with readPercent 40 keeps 40.
        val updatingBooks = books.mapNotNull { book ->
            val lastState = allBooksMap[book.deliverId]
            lastState
                ?.let {
                    book.downloadPercent = lastState.downloadPercent
                    book.status = lastState.status
                    book.isDownloadBook = lastState.isDownloadBook
                    book.startDownloadDate = lastState.startDownloadDate
                    book.isRead = lastState.isRead
                    book.readPercent = lastState.readPercent
                    book.lastReadTime = lastState.lastReadTime
                    book
                }
        }
        // Books with no stored row are inserted, so each book lands in either the update list or
        // the insert list.
        val insertingBooks = books
            .filter { allBooksMap[it.deliverId] == null }
            .toTypedArray()

        bookDao.update(updatingBooks.toList())
        bookDao.insert(*insertingBooks)
    }
}
