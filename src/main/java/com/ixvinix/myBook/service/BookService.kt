/*
 * Manages locally stored books: it converts between the DAO's stored rows and `Book` objects,
 * deletes a book's files and settings, clones a formal book into a trial copy, and runs
 * housekeeping that clears old monthly-service and free books. Deletion removes files first, then
 * database and preference state, and finally sends a `CANCEL` broadcast. Cloning stores the trial
 * id in `mTrialDeliverId`, which both `doCloneBook` and `cloneTrialBookFromFormalBook` write.
 * Housekeeping builds cutoff dates with `sdf` as 14-digit `yyyyMMddHHmmss` strings and passes them
 * to repository queries. Each `clearBook` call removes files, then marks the row `UNDOWNLOADED` or
 * deletes it.
 */
package com.ixvinix.myBook.service

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.CoreBookUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.CompleteArticleDao
import com.ixvinix.myBook.data.entity.CompleteArticle
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.repository.ISimpleBookStoreRepo
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.repository.SimpleBookStoreRepo
import com.ixvinix.myBook.util.BookUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookService(private val mContext: Context) : IBookService {
    /**
     * Instance state holding the most recent trial id, written twice per clone: once inside
     * doCloneBook and again with its return value, which may be null.
     */
    private var mTrialDeliverId: String? = null

    internal val mBookDao: BookDao = MyBookDB.get().bookDao()
    private val completeArticleDao: CompleteArticleDao = MyBookDB.get().completeArticleDao()
    private val myBookCaseRepo = MyBookCaseRepo(mContext)
    private val monthlyServiceRepo = MonthlyServiceRepo(mContext)
    /**
     * Cutoff dates are formatted with this pattern, so each one is a 14-digit string such as one
     * for 70 days before now.
     */
    internal val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.TAIWAN)
    private val simpleBookStoreRepo: ISimpleBookStoreRepo = SimpleBookStoreRepo()

    override suspend fun getBookByDeliverId(deliverId: String): Book? = withContext(Dispatchers.IO) {
        // Returns null when no row exists; otherwise the converted book gets the requested id set
        // again on its deliver_id.
        val poBook = mBookDao.query(deliverId) ?: return@withContext null
        return@withContext BookTransfer.poToVo(poBook).apply { deliver_id = deliverId }
    }

    override suspend fun insertOrUpdateBook(book: Book): Unit = withContext(Dispatchers.Default) {
        val pobook = BookTransfer.voToPo(book)
        mBookDao.insertOrUpdate(pobook)
    }

    override suspend fun deleteBook(
        context: Context,
        deliverId: String,
        serviceCode: String
    ) = withContext(Dispatchers.IO) {
        // An empty id returns null at once; a non-empty id shorter than three characters makes the
        // substring below throw.
        if (deliverId.isEmpty()) return@withContext null
        // The last three characters are the type code, e.g. an id ending in "abc" gives code
        // "abc".
        val code = deliverId.substring(deliverId.length - 3, deliverId.length)
        // An unknown code throws here, before any file or record is touched.
        val type = BookBodyType.getItemByCode(code)!!

        // Files are deleted before the record is cleared, so they are gone even when
        // clearBookAllInfo returns null below.
        FilePathUtils.deleteBookFile(context, deliverId, type.type)

        // A null result skips the property resets, epub flag, setting rows, download info and
        // broadcast.
        val book = CoreBookUtils.clearBookAllInfo(deliverId) ?: return@withContext null

        PropertiesModel.setPropertiesValue("KEY_OF_PDF_TEXT_SYNC_TIME_${book.deliverId}", "")
        PropertiesModel.setPropertiesValue("KEY_OF_PDF_META_SYNC_TIME_${book.deliverId}", "")
        clearEpubSetting(book.deliverId)
        MyBookDB.get().cmsBookSettingDao().deleteByDeliverId(book.deliverId)

        val repo = DownloadRepo(context)
        repo.deleteDownloadInformation(deliverId, serviceCode)
        // The broadcast carries percentage "0" and is sent only after download information has
        // been removed.
        broadcastMsg(context, "CANCEL", book.deliverId, "0")
    }

    /**
     * Sets the per-book flag to false rather than removing the key.
     */
    private fun clearEpubSetting(deliverId: String) {
        val key = "epubSettingIsCalled_$deliverId"
        MyBookCoreSharedPreferences.sharedPreferences
            .edit().putBoolean(key, false).apply()
    }

    /**
     * Builds an intent with the given action and the id and percentage extras, then sends it as a
     * broadcast.
     */
    private fun broadcastMsg(
        context: Context,
        actionMsg: String,
        deliverId: String,
        percentage: String
    ) = Intent().apply {
        action = actionMsg
        putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        putExtra("DOWNLOAD_PERCENTAGE", percentage)
    }.run {
        context.sendBroadcast(this)
    }

    override suspend fun cloneTrialBookFromFormalBook(
        deliverId: String,
        serviceCode: String,
        contentGroupId: String
    ): String? = withContext(Dispatchers.IO) {
        mTrialDeliverId = doCloneBook(deliverId)
        // Runs even when doCloneBook returned null, in which case the mapping receives a null
        // trial id.
        monthlyServiceRepo.cloneGroupBookMapping(
            deliverId,
            mTrialDeliverId,
            serviceCode,
            contentGroupId
        )
        return@withContext mTrialDeliverId
    }

    override suspend fun doHouseKeeping(monthlyServices: List<MonthlyService>?): Boolean =
        withContext(Dispatchers.IO) {
        // Both passes run before the OR, so free-book housekeeping happens even when the monthly
        // pass cleared a book.
        val monthlyServiceCleared = processHouseKeepingForMonthlyService(monthlyServices)
        val freeBookCleared = processHouseKeepingForFree()

        return@withContext monthlyServiceCleared || freeBookCleared
    }

    private suspend fun doCloneBook(deliverId: String): String? = withContext(Dispatchers.IO) {
        val poBook = mBookDao.query(deliverId) ?: return@withContext null
        // Only formal books, with isTrial "0", can be cloned; trial or other rows yield null.
        if (poBook.isTrial != "0") return@withContext null
        val type = genTrialBookType(deliverId)
        val trialDeliverId = genTrialDeliverId(deliverId)
        // Set before the existence check because cloneBook below reads it with a non-null
        // assertion.
        mTrialDeliverId = trialDeliverId
        val checkBook = mBookDao.query(trialDeliverId)
        // An existing trial row is not re-cloned; only its deliverDate is copied from the formal
        // book.
        if (checkBook != null) {
            checkBook.deliverDate = poBook.deliverDate
            mBookDao.insertOrUpdate(checkBook)
            return@withContext checkBook.deliverId
        }
        val book = BookTransfer.poToVo(poBook)
        val cloneBook = BookUtils.cloneBook(
            book, mTrialDeliverId!!
        )
        cloneBook.deliver_id = mTrialDeliverId ?: ""
        cloneBook.contend_id = poBook.contendId ?: ""
        // The clone is marked as a trial and all download and reading progress is reset, so it
        // starts as an unread, undownloaded book.
        cloneBook.is_trial = "1"
        cloneBook.book_type = type.type
        cloneBook.is_download_book = "0"
        cloneBook.start_download_date = ""
        cloneBook.download_percent = "0"
        cloneBook.is_read = "0"
        cloneBook.last_read_time = ""
        cloneBook.read_percent = "0"

        val pobook = BookTransfer.voToPo(cloneBook)
        mBookDao.insert(pobook)

        return@withContext mTrialDeliverId
    }

    private fun genTrialDeliverId(deliverId: String): String {
        // Keeps every character but the last three and appends the mapped type's code, e.g. an id
        // ending in TPB's code gets PDF's code.
        return deliverId.substring(0, deliverId.length - 3) + genTrialBookType(deliverId).code
    }

    private fun genTrialBookType(deliverId: String): BookBodyType {
        val code = deliverId.substring(deliverId.length - 3, deliverId.length)
        // TPB and TPB2 map to PDF and TEB to EPUB; any other known code maps to itself, so the
        // trial id equals the source id and doCloneBook finds the source row as its "existing
        // trial"; an unknown code throws.
        return when (val itemByCode = BookBodyType.getItemByCode(code)) {
            BookBodyType.TPB, BookBodyType.TPB2 -> BookBodyType.PDF
            BookBodyType.TEB -> BookBodyType.EPUB
            else -> itemByCode!!
        }
    }

    private suspend fun processHouseKeepingForMonthlyService(
        monthlyServices: List<MonthlyService>?
    ): Boolean = withContext(Dispatchers.IO) {
        var monthlyServiceCleared: Boolean = false
        monthlyServices ?: return@withContext monthlyServiceCleared

        // Once a service has cleared a book, later services are still looped over but not
        // processed, so a run clears at most one monthly book.
        for (monthlyService in monthlyServices) {
            var clearDays = PropertiesModel.getInt("CLEAR_LERDU")
            // A value of 0 is treated as unset and replaced by 70 days.
            if (clearDays == 0) {
                clearDays = 70
            }
            val calendar = Calendar.getInstance()
            // With 70 days, the cutoff is the current time minus 70 days, formatted by sdf.
            calendar.add(Calendar.DAY_OF_MONTH, -clearDays)
            if (!monthlyServiceCleared) {
                monthlyServiceCleared = processMonthlyService(
                    monthlyService.service_code,
                    sdf.format(calendar.time)
                )
            }
        }

        return@withContext monthlyServiceCleared
    }

    private suspend fun processMonthlyService(
        serviceCode: String,
        limitedDate: String
    ): Boolean = withContext(Dispatchers.IO) {
        var monthlyServiceCleared: Boolean = false
        val books = monthlyServiceRepo.getHouseKeepingBooks(serviceCode, limitedDate)
        for (book in books) {
            // Stops calling clearBook after the first book that returns true.
            if (!monthlyServiceCleared) {
                monthlyServiceCleared = clearBook(book)
            }
        }

        return@withContext monthlyServiceCleared
    }

    private suspend fun processHouseKeepingForFree(): Boolean = withContext(Dispatchers.IO) {
        // Throws if the property is null; an empty value becomes "30", and a non-numeric value
        // makes toInt below throw.
        var clearDays = PropertiesModel.getPropertiesValue("CLEAR_FREE")!!
        if (clearDays.isEmpty()) {
            clearDays = "30"
        }
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -clearDays.toInt())

        return@withContext processFreeBooks(sdf.format(calendar.time))
    }

    private suspend fun processFreeBooks(limitedDate: String): Boolean = withContext(Dispatchers.IO) {
        var freeBookCleared = false
        // A null result from the store query means nothing was cleared.
        val deliveredFreeDirect = simpleBookStoreRepo.queryForHouseKeeping(limitedDate)
            ?: return@withContext freeBookCleared
        for (simpleBookCase in deliveredFreeDirect) {
            // Null or empty book lists are skipped, and only the first book of each case is
            // considered, until one book has been cleared.
            val validBooks = simpleBookCase.books?.takeIf { it.isNotEmpty() } ?: continue
            if (!freeBookCleared) {
                freeBookCleared = clearBook(BookTransfer.poToVo(validBooks[0]))
            }
        }

        return@withContext freeBookCleared
    }

    private suspend fun clearBook(book: Book): Boolean = withContext(Dispatchers.IO) {
        val subid = AccountDataManager.getSubid()
        val boughtBook = myBookCaseRepo.getBookBySubIdAndDeliverId(
            subid,
            book.deliver_id
        )

        // Checked against the current account's subid, so a bought book is never cleared.
        if (boughtBook != null) { // The book is in the user's bookcase, keep it
            return@withContext false
        }

        val poBook = mBookDao.query(book.deliver_id) ?: return@withContext false

        val code = book.deliver_id.substring(book.deliver_id.length - 3, book.deliver_id.length)
        val type = BookBodyType.getItemByCode(code)
        FilePathUtils.deleteBookFile(mContext, book.deliver_id, type!!.type)
        poBook.status = "UNDOWNLOADED"
        mBookDao.update(poBook)
        // Tests the incoming book's status, not the row just set above: the first clear only marks
        // the row, and a later clear of an already undownloaded book deletes the row and its
        // complete article.
        if (book.status == "UNDOWNLOADED") {
            mBookDao.delete(poBook)
            completeArticleDao.delete(poBook.deliverId)
        }

        // True even when only the files were removed and the row was kept.
        return@withContext true
    }

    override suspend fun deleteMyBookFromDB(deliverId: String) {
        // An empty id does nothing; otherwise the id is removed from the current account's
        // bookcase only.
        if (!TextUtils.isEmpty(deliverId)) {
            val subId: String = AccountDataManager.getSubid()
            myBookCaseRepo.delete(subId, listOf(deliverId))
        }
    }

    override fun queryArticlesByDeliverIdAsLiveData(deliverId: String): LiveData<CompleteArticle?> {
        return completeArticleDao.queryAsLiveData(deliverId )
    }

    override suspend fun initAllBooks() {
        // Every row returned is reset in memory and then written back in a single update; a null
        // result does nothing.
        val books = mBookDao.queryNotUnDownloadBooks("UNDOWNLOADED")
        books?.let {
            for (book in books) {
                clearBookInfo(book)
            }

            mBookDao.update(*books.toTypedArray())
        }
    }

    private fun clearBookInfo(book: com.ixvinix.myBook.data.entity.Book) {
        book.status = "UNDOWNLOADED"
        book.downloadPercent = "0"
        book.isDownloadBook = "0"
        // Fourteen zeros, matching the width of the sdf timestamp pattern.
        book.startDownloadDate = "00000000000000"
    }
}
