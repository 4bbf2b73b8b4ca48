/*
 * Manages the bookcase by reading and writing the local MyBookDB tables and calling the remote
 * API. Most suspend methods switch to Dispatchers.IO and turn database entities into view objects
 * through BookTransfer or MonthlyServiceTransfer. To refresh monthly services, it fetches the plan
 * list with the account's subid and uid, syncs it into the monthly service table (upsert with
 * display order, keep each plan's default cover, delete plans that are gone), and hands the whole
 * table to the callback. Clearing downloads resets the book rows and empties the per-book
 * reading-state tables. The bookcase download runs on the class's own background scope rather than
 * the caller's coroutine.
 */
package com.ixvinix.myBook.core.service

import android.content.Context

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback
import com.ixvinix.myBook.core.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.repository.CoreMyBookCaseRepo
import com.ixvinix.myBook.core.repository.ICoreMyBookCaseRepo
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.DownloadInformationDao
import com.ixvinix.myBook.data.dao.EpubBookmarkDao
import com.ixvinix.myBook.data.dao.EpubSettingDao
import com.ixvinix.myBook.data.dao.MonthlyServiceDao
import com.ixvinix.myBook.data.dao.PdfAnnotationDao
import com.ixvinix.myBook.data.dao.PdfBookmarkDao
import com.ixvinix.myBook.data.dao.PdfLandscapePageModeDao
import com.ixvinix.myBook.data.dao.PdfLastPageDao
import com.ixvinix.myBook.data.dao.PdfPageSwitchDao
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonMonthlyService
import com.ixvinix.mybook.api.bean.JsonMonthlyServiceResult
import com.ixvinix.mybook.api.getSuccess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation  BookCase API
 */
internal class BookCaseService(
    var context: Context
) : IBookCaseService {

    /**
     * Repository that does the bookcase download; downloadMyBookCase hands its work to this.
     */
    private val mCoreMyBookCaseRepo: ICoreMyBookCaseRepo = CoreMyBookCaseRepo()
    /**
     * Each DAO is taken from MyBookDB.get() while the service is being built, so the database must
     * be reachable at construction time.
     */
    private val mBookDao: BookDao = MyBookDB.get().bookDao()
    private val mMonthlyServiceDao: MonthlyServiceDao = MyBookDB.get().monthlyServiceDao()
    private var mICoreMyBookCaseCallback: ICoreGetMyBookCaseCallback? = null
    private val mIEpubSettingDao: EpubSettingDao = MyBookDB.get().epubSettingDao()
    private val mIPdfLastPageDao: PdfLastPageDao = MyBookDB.get().pdfLastPageDao()
    private val mIPdfAnnotationDao: PdfAnnotationDao = MyBookDB.get().pdfAnnotationDao()
    private val mIPdfBookmarkDao: PdfBookmarkDao = MyBookDB.get().pdfBookmarkDao()
    private val mIPdfLandscapePageModeDao: PdfLandscapePageModeDao =
        MyBookDB.get().pdfLandscapePageModeDao()
    private val mIPdfPageSwitchDao: PdfPageSwitchDao = MyBookDB.get().pdfPageSwitchDao()

    private val mDownloadInformationDao: DownloadInformationDao =
        MyBookDB.get().downloadInformationDao()
    private val epubBookmarkDao: EpubBookmarkDao = MyBookDB.get().epubBookmarkDao()

    /**
     * With a SupervisorJob, a failure in one launched download does not cancel the scope or other
     * downloads started later.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)

    /**
     * Returns every book whose status is anything other than "UNDOWNLOADED", converted with
     * BookTransfer.poToVo.
     */
    override suspend fun getAllDownloadBooks(): List<Book> {
        return withContext(Dispatchers.IO) {
            return@withContext mBookDao.queryNotEqDownloadStatus("UNDOWNLOADED")
                .map { BookTransfer.poToVo(it) }
        }
    }

    /**
     * First resets each book the DAO reports as ever downloaded, then empties the EPUB, CMS
     * setting, PDF and download-information tables as a whole rather than row by row for those
     * books.
     */
    override suspend fun clearDownloadBooks() {
        withContext(Dispatchers.IO) {
            mBookDao.queryEverDownloadedBook("UNDOWNLOADED")
                .forEach { book ->
                    clearBook(book)
                }
            // 刪除書櫃相關資料
            // EPUB 相關資料
            mIEpubSettingDao.deleteAll()
            MyBookDB.get().cmsBookSettingDao().deleteAll()
            epubBookmarkDao.deleteAll()

            // PDF 相關資料
            mIPdfLastPageDao.clear()
            mIPdfAnnotationDao.clear()
            mIPdfBookmarkDao.clear()
            mIPdfLandscapePageModeDao.clear()
            mIPdfPageSwitchDao.clear()

            // 下載相關資料
            mDownloadInformationDao.clear()
        }
    }

    /**
     * If the fetch returns null (error, no API client or no success body), the table is left
     * untouched and the callback gets null. A non-null list, even an empty one, leads to the sync
     * and then a callback with every row in the table. The callback runs on an IO thread.
     */
    override suspend fun downloadMonthlyServices(callback: IDownloadMonthlyServiceApiCallback?) {
        withContext(Dispatchers.IO) {
            val subid = AccountDataManager.getSubid()
            val uid = AccountDataManager.getUid()

            val monthlyService = downloadMonthlyService(subId = subid, uid = uid)
            if (monthlyService != null) {
                clearAndUpdateMonthService(monthlyService)
                val monthlyServices = ArrayList<MonthlyService>()
                // The list is built from the whole table after the sync, not from the API
                // response, so it shows exactly what was stored.
                mMonthlyServiceDao.queryAll().map {
                    val monthlyServiceVO = MonthlyServiceTransfer.poToVo(it)
                    monthlyServices.add(monthlyServiceVO)
                }

                callback?.finishDownloadMonthlyService(monthlyServices)

            } else {
                callback?.finishDownloadMonthlyService(null)
            }
        }
    }

    /**
     * Returns at once; the download runs later on the Default dispatcher with cleanSyncTime set to
     * false.
     */
    override fun downloadMyBookCase(callbackCore: ICoreGetMyBookCaseCallback?) {
        mICoreMyBookCaseCallback = callbackCore
        scope.launch {
            // The callback passed to this call is the one used, even if another call follows.
            mCoreMyBookCaseRepo.downloadMyBookCase(cleanSyncTime = false, callback = callbackCore)
        }
    }

    override suspend fun getMonthlyServiceBooksByServiceCodeWithoutAPI(
        serviceCode: String?,
        isTrial: String?,
    ): List<Book> {
        return withContext(Dispatchers.IO) {
            // A null serviceCode or isTrial is passed as an empty string; the other query
            // arguments are fixed.
            val books = mBookDao.queryServiceBooks(serviceCode.orEmpty(), "", 0, true, isTrial.orEmpty())
            books.map { BookTransfer.poToVo(it) }
        }
    }

    override suspend fun getMonthlyServiceByServiceCodeWithoutAPI(serviceCode: String?): MonthlyService? {
        return withContext(Dispatchers.IO) {
            // A null serviceCode is looked up as an empty string; the result is null when no row
            // matches.
            return@withContext  mMonthlyServiceDao.query(serviceCode.orEmpty())?.let {
                return@let MonthlyServiceTransfer.poToVo(it)
            }
        }
    }

    /**
     * Puts the row back in its not-downloaded state (zero progress, unread, empty dates) and saves
     * it with insertOrUpdate; the book row itself stays.
     */
    private suspend fun clearBook(book: com.ixvinix.myBook.data.entity.Book) {
        book.status = "UNDOWNLOADED"
        book.downloadPercent = "0"
        book.isRead = "0"
        book.lastReadTime = ""
        book.isDownloadBook = "0"
        book.startDownloadDate = ""
        book.readPercent = "0"
        mBookDao.insertOrUpdate(book)
    }

    /**
     * 抓取方案資料.
     *
     * @return 方案列表
     */
    private suspend fun downloadMonthlyService(subId: String, uid: String): List<JsonMonthlyService>? {
        // Sends the "ANDROID" platform tag and the remote-config filter value. Any exception is
        // logged and swallowed, so a caller only ever sees a list or null.
        return withContext(Dispatchers.IO) {
            try {
                val filterReviewServiceValue = RemoteConfigUtil.getFilterReviewServiceValue()
                val response: ApiResponse<JsonMonthlyServiceResult?>? =
                    Api.getDeliverWeb()?.getMonthlyServices(subId, uid, "ANDROID", filterReviewServiceValue)
                response?.let {
                    val monthlyServiceResult: JsonMonthlyServiceResult? = response.getSuccess()
                    return@withContext monthlyServiceResult?.monthlyService
                }
                return@withContext null
            } catch (e: Exception) {
                LogUtils.e(this@BookCaseService::class.java.simpleName, e.message, e)
            }
            return@withContext null
        }
    }

    /**
     * 判斷方案清單是否有改變
     */
    private suspend fun checkUnSubscribeChanged(
        jsonMonthlyServices: List<JsonMonthlyService>?
    ): Boolean {
        // Compares the sorted service codes of unsubscribed plans from the API with those in the
        // DB, so order does not matter but duplicates do. Example: API unsubscribed [B, A] and DB
        // [A, B] both sort to [A, B], giving false. A null list gives false. The DB must be read
        // before the new list is stored.
        return withContext(Dispatchers.IO) {

            if (jsonMonthlyServices == null) return@withContext false
            val newUnSubscribeList: ArrayList<String> = ArrayList()
            val currentUnSubscribeList: ArrayList<String> = ArrayList()

            // 從 API 回傳的資料中取得未訂閱方案
            for (newMonthlyService in jsonMonthlyServices) {
                if (CoreMonthlyServiceUtil.isUnSubscribed(newMonthlyService.subscribed)) {
                    newUnSubscribeList.add(newMonthlyService.serviceCode)
                }
            }

            // 從 DB 中取得未訂閱方案 (還未更新到 DB)
            val currentMonthlyServices: List<com.ixvinix.myBook.data.entity.MonthlyService> = mMonthlyServiceDao.queryAll()
            for (currentMonthlyService in currentMonthlyServices) {
                val serviceSubscribed = currentMonthlyService.subscribed
                // Rows whose subscribed value is null are not counted as unsubscribed.
                if (serviceSubscribed != null && CoreMonthlyServiceUtil.isUnSubscribed(serviceSubscribed)) {
                    currentUnSubscribeList.add(currentMonthlyService.serviceCode)
                }
            }
            newUnSubscribeList.sort()
            currentUnSubscribeList.sort()
            newUnSubscribeList != currentUnSubscribeList
        }
    }

    /**
     * 清空資料庫方案資料，並新增方案物件.
     *
     * @param json API 回傳的方案物件.
     */
    private suspend fun clearAndUpdateMonthService(json: List<JsonMonthlyService>?) {
        withContext(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            // A null or empty list skips the whole sync, so an empty API answer never clears the
            // table.
            if (!json.isNullOrEmpty()) {
                // If two stored rows share a serviceCode, the later one wins in this map.
                val currentMonthMap = mMonthlyServiceDao.queryAll().associateBy { it.serviceCode }
                // Example: API list [X, Y] with DB rows [Y, Z] stores X with order 0 and no cover,
                // and Y with order 1 and Y's old cover; Z is then deleted.
                val newList: List<com.ixvinix.myBook.data.entity.MonthlyService> = json.mapIndexed { index, jsonMonthlyService ->
                    val newService = MonthlyServiceTransfer.jsonToPo(jsonMonthlyService)
                    newService.displayOrder = index  // 設定排序
                    // The API data carries no default cover, so the value already stored for the
                    // same serviceCode is copied over; new plans get null.
                    newService.defaultCover = currentMonthMap[newService.serviceCode]?.defaultCover
                    newService
                }
                mMonthlyServiceDao.insertOrUpdate(newList)
                // 刪除無效的 Monthly Service
                val serviceCodeList = json.map { it.serviceCode }
                // Deletes stored plans whose serviceCode is absent from the new list, after the
                // upsert has run.
                currentMonthMap.values.filterNot { serviceCodeList.contains(it.serviceCode) }.also {
                    mMonthlyServiceDao.deleteMonthlyServices(it)
                }
            }
            // The elapsed time is logged even when the sync was skipped.
            LogUtils.d(this::class.java.simpleName, "clearAndUpdateMonthService takes ${System.currentTimeMillis() - start} ms")
        }
    }
}
