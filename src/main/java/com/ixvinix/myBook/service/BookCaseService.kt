/*
 * Answers bookcase queries and upkeep on the IO dispatcher, so callers may call each suspend
 * method from the main thread. It reads download-zone and finished books from the lazily fetched
 * local book DAO and turns stored rows into Book view objects through BookTransfer. It also resets
 * downloaded books back to the not-downloaded state. For delivered books, it works out which
 * monthly service they belong to by checking the repository's service book mappings first and its
 * group book mappings second.
 */
package com.ixvinix.myBook.service

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.util.AdultUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookCaseService(private val mContext: Context,
                      internal val monthlyServiceRepo: IMonthlyServiceRepo = MonthlyServiceRepo(mContext)
): IBookCaseService {

    private val mBookDao by lazy {
        MyBookDB.get().bookDao()
    }

    /**
     * Builds the login type, a space, then the account token; a MOMO login type is sent with the
     * TWMSSO text instead.
     */
    private val token: String
        get() {
            var loginTypeStr = AccountDataManager.getLoginType()
            if (AccountDataManager.getLoginType() == LoginType.MOMO.text) {
                loginTypeStr = LoginType.TWMSSO.text
            }

            loginTypeStr = loginTypeStr + " " + AccountDataManager.getToken()
            return loginTypeStr
        }

    override suspend fun getDownloadZoneBooksCount(): LiveData<Int> {
        return withContext(Dispatchers.IO) {
            val isShowAdultContent = AdultUtils.isShowAdultContent(mContext)
            // The DAO gets "-1" when adult content is shown and "1" otherwise;
            // getDownloadZoneBooks uses the same mapping, so the count and the list match.
            val adultStr = if (isShowAdultContent) "-1" else "1"
            val liveData = mBookDao.queryLiveDownloadBooksCount(adultStr)
            // Observers are notified only when the count value really changes, not on every
            // repeated emission of the same number.
            liveData.distinctUntilChanged()
        }
    }

    override suspend fun getDownloadZoneBooks(): List<Book>? {
        return withContext(Dispatchers.IO) {
            val isShowAdultContent = AdultUtils.isShowAdultContent(mContext)
            val adultStr = if (isShowAdultContent) "-1" else "1"
            val books = mBookDao.queryDownloadBooks(adultStr)
            // A null result from the DAO stays null instead of becoming an empty list.
            books?.map {
                BookTransfer.poToVo(it)
            }
        }
    }

    override suspend fun getDownloadedBooks(): List<Book>? {
        return withContext(Dispatchers.IO) {
            // Only rows whose status is "FINISH" are returned.
            val downloadedBooks = mBookDao.queryDownloadedBooks("FINISH")
            downloadedBooks?.let { BookTransfer.poToVos(it) }
        }
    }

    override suspend fun getDownloadBookBetweenDate(start: String, end: String): List<Book>? {
        return withContext(Dispatchers.IO) {
            val downloadedBooks = mBookDao.queryDownloadedBooks("FINISH", start, end)
            downloadedBooks?.let { BookTransfer.poToVos(it) }
        }
    }

    override suspend fun deleteBookMapping(serviceCode: String, deliverId: String) {
        return withContext(Dispatchers.IO) {
            // Group mappings are deleted before service mappings, one after the other in the same
            // IO block.
            monthlyServiceRepo.deleteGroupBookMapping(serviceCode, deliverId)
            monthlyServiceRepo.deleteServiceBookMapping(serviceCode, deliverId)
        }
    }

    override suspend fun initAllBooks() {
        withContext(Dispatchers.IO) {
            // Every row returned for this status query is reset by clearBookInfo and then written
            // back in a single batch update; a null result skips the update.
            val books = mBookDao.queryNotUnDownloadBooks("UNDOWNLOADED")
            if (books != null) {
                books.apply {
                    forEach {
                        clearBookInfo(it)
                    }
                }
                mBookDao.update(*books.toTypedArray())
            }
        }
    }

    private fun clearBookInfo(book: com.ixvinix.myBook.data.entity.Book) {
        book.status = "UNDOWNLOADED"
        book.downloadPercent = "0"
        book.isDownloadBook = "0"
        // The start date is reset to a fourteen-digit all-zero timestamp string.
        book.startDownloadDate = "00000000000000"
    }

    override suspend fun getServiceCodeByDeliverId(deliverId: String): String? {
        return withContext(Dispatchers.IO) {
            val bookMappings = monthlyServiceRepo.getServiceBookMappingsByDeliverId(deliverId)
            // The first direct service mapping with a non-empty deliver_date decides the result at
            // once.
            var serviceCode = bookMappings.find {
                it.deliver_date.isNotEmpty()
            }?.service_code

            if (serviceCode != null) {
                return@withContext serviceCode
            }

            // Group mappings are tried in order, and the first non-empty code whose subscription
            // allows formal reading wins. If none qualifies, the code of the last group mapping is
            // returned, so groups A then B, both refused, give B. With no group mappings, the
            // result is null.
            monthlyServiceRepo.getGroupBookMappingsByDeliverId(deliverId).forEach {
                serviceCode = it.service_code

                // 1. canReadFormalBooksOfMonthlyService
                if (serviceCode.isNullOrEmpty().not() && canDownloadFormalBook(serviceCode)) {
                    return@withContext serviceCode
                }
            }
            serviceCode
        }
    }

    /**
     * Uses the stored service without an API call; a null code or a missing service gives false.
     */
    private suspend fun canDownloadFormalBook(serviceCode: String?): Boolean {
        return withContext(Dispatchers.IO) {
            val service = serviceCode?.let {
                monthlyServiceRepo.getMonthlyServiceWithoutAPICall(serviceCode)
            }

            service?.let {
                CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(service.subscribed)
            }  ?: false
        }
    }

    override suspend fun getServiceCodesByDeliverId(deliverId: String): List<String> {
        return withContext(Dispatchers.IO) {
            // Codes from service mappings come before group mapping codes, duplicates are kept,
            // and empty codes are skipped.
            val serviceCodes = mutableListOf<String>()
            monthlyServiceRepo.getServiceBookMappingsByDeliverId(deliverId).forEach {
                if (it.service_code.isNullOrEmpty().not()) {
                    serviceCodes.add(it.service_code)
                }
            }

            monthlyServiceRepo.getGroupBookMappingsByDeliverId(deliverId).forEach {
                it.service_code.takeIf { it.isNullOrEmpty().not() }?.let { serviceCode->
                    serviceCodes.add(serviceCode)
                }
            }
            return@withContext serviceCodes
        }
    }
}
