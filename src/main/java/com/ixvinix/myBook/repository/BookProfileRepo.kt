/*
 * Keeps book profile data for the client, and gives subscription titles a free trial copy of a
 * purchased book. The DAOs default to the shared MyBookDB instance, and the rest of the book
 * access comes from CoreBookProfileRepo. cloneTrialBook first looks up the source book. For a
 * non-trial book it derives a trial deliver id and body type from it, then either refreshes the
 * existing trial row or inserts a reset clone. Last, it hands the ids to the monthly service repo
 * to record the group mapping.
 */
package com.ixvinix.myBook.repository

import android.content.Context
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.repository.CoreBookProfileRepo
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.BookTocDao
import com.ixvinix.myBook.data.dao.CompleteArticleDao
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 書籍設定資料庫存取 Repository
 * myBook client 端實作
 */
class BookProfileRepo(
    private val context: Context,
    private val bookDao: BookDao = MyBookDB.get().bookDao(),
    private val bookTocDao: BookTocDao = MyBookDB.get().bookTocDao(),
    private val completeArticleDao: CompleteArticleDao = MyBookDB.get().completeArticleDao(),
    private val monthlyServiceRepo : IMonthlyServiceRepo = MonthlyServiceRepo(context)
) : CoreBookProfileRepo(bookDao, bookTocDao, completeArticleDao) {

    /**
     * 複製所有相關試閱資訊(訂閱書試閱用)
     *
     * @param deliverId 原始交付編號 deliver_id
     * @param serviceCode 訂閱服務 serviceCode
     * @param contentGroupId 合集編號 contendGroupId
     */
    override suspend fun cloneTrialBook(deliverId: String, serviceCode: String, contentGroupId: String) {
        // DAO calls block, so the whole routine runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Stays null when the source book is missing or is already a trial, and that null is
            // passed on to the mapping call.
            var freeDeliverId: String? = null
            bookDao.query(deliverId)?.let {
                // Only books marked "0" (not trial) get a trial copy.
                if (it.isTrial == "0") {
                    val freeBookType = BookBodyType.changeFreeBookBodyType(it.bookType)
                    freeDeliverId = BookBodyType.changeFreeBookDeliverId(deliverId)
                    val existFreeBook = bookDao.query(freeDeliverId!!)
                    if (existFreeBook != null) {
                        // 已經存在 freeDeliverId，更新交付日期與 HD PDF 設定
                        existFreeBook.deliverDate = it.deliverDate
                        existFreeBook.isHdPdf = it.isHdPdf
                        bookDao.insertOrUpdate(existFreeBook)
                        // Takes the id from the stored row, so the mapping call uses exactly that
                        // row's id.
                        freeDeliverId = existFreeBook.deliverId
                    } else {
                        // 不存在 freeDeliverId，就從原始書籍複製所有資訊成為免費試閱版本
                        BookTransfer.poToVo(it).let { vo ->
                            BookUtils.cloneBook(vo, freeDeliverId!!).also { freeBook ->
                                freeBook.deliver_id = freeDeliverId!!
                                // A null contendId is stored as an empty string.
                                freeBook.contend_id = it.contendId ?: ""
                                freeBook.is_trial = "1"
                                freeBook.book_type = freeBookType
                                // Clears download and reading progress, so the new copy starts out
                                // undownloaded and unread.
                                freeBook.is_download_book = "0"
                                freeBook.start_download_date = ""
                                freeBook.download_percent = "0"
                                freeBook.is_read = "0"
                                freeBook.last_read_time = ""
                                freeBook.read_percent = "0"
                                bookDao.insert(BookTransfer.voToPo(freeBook))
                            }
                        }
                    }
                }
            }
            // Runs on every path, whether a trial copy was updated, created, or skipped.
            monthlyServiceRepo.cloneGroupBookMapping(deliverId, freeDeliverId, serviceCode, contentGroupId)
        }
    }

}
