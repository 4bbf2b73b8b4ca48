/*
 * Keeps a book's download lifecycle in the local Room database, pairing each book row with a
 * download-information row and reporting every change to analytics and the app log. Callers queue
 * a book with addWaitingDownloadBook, then a worker takes it with popWaitingDownloadBook, reports
 * status or progress while it runs, and ends with completeDownloadBook or cancelDownloadBook. Each
 * write method converts the incoming view objects to entities, saves book and information inside
 * one Room transaction, then calls log. The query and delete methods find information by
 * deliverId, narrowed by serviceCode when one is given, and use only the first match.
 */
package com.ixvinix.myBook.core.repository

import android.content.Context
import android.text.TextUtils
import androidx.room.withTransaction
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.DownloadInformationTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.DownloadInformationDao
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.DownloadInformation
import com.ixvinix.myBook.greendao.bean.Book as BookVO
import com.ixvinix.myBook.greendao.bean.DownloadInformation as DownloadInformationVO
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DAOs default to those of the shared MyBookDB instance, which the transactional methods also
 * use, so the book and information writes share one transaction.
 */
class DownloadRepo(
    var context: Context,
    var bookDao: BookDao = MyBookDB.get().bookDao(),
    var downloadInformationDao: DownloadInformationDao = MyBookDB.get().downloadInformationDao()) : IDownloadRepo {

    /**
     * Produces 14-digit year-to-second stamps, which sort as text in time order; used for start
     * dates, information times and download ids.
     */
    private val sdf = SimpleDateFormat("yyyyMMddHHmmss")

    /**
     * 將 BookVO 下載狀態改變為WAITING；產生下載資訊到資料庫
     */
    override suspend fun addWaitingDownloadBook(bookVO: BookVO){
        // Room's withTransaction rolls back both inserts if any step in the block throws.
        MyBookDB.get().withTransaction {
            //update book
            val book = BookTransfer.voToPo(bookVO)
            // The book row is marked WAITING and the new information row also starts as WAITING,
            // so the two agree from the start.
            book.status = "WAITING"
            book.startDownloadDate = sdf.format(Date())
            bookDao.insertOrUpdate(book)

            //add download information
            val info = genDownloadInformation(bookVO)
            // A new downloadId is made on every call, so queuing the same book again stores a
            // fresh id for it.
            downloadInformationDao.insertOrUpdate(info)
            //log
            log(
                "waiting",
                info.downloadId,
                info.deliverId,
                info.serviceCode,
                book.title,
                book.downloadPercent,
                bookVO.objectSource
            )
        }
    }

    /**
     * 取出一本處於 WAITING、SYSTEM_PAUSE 或 DOWNLOADING 狀態的書
     */
    override suspend fun popWaitingDownloadBook(): BookVO?{
        // The DAO receives the three statuses as varargs; the method returns null when no book is
        // in any of them.
        return withContext(Dispatchers.IO){
            val status = arrayOf("WAITING",
                "SYSTEM_PAUSE",
                "DOWNLOADING")
            bookDao.popWaitingDownloadBook(*status)?.let {
                BookTransfer.poToVo(it)
            }
        }
    }

    override suspend fun completeDownloadBook(bookVO: BookVO, infoVO: DownloadInformationVO): Unit? {
        // The Unit? result is null when the information cannot be converted, and in that case
        // neither row is written.
        return MyBookDB.get().withTransaction {
            DownloadInformationTransfer.voToPo(infoVO)?.let { info->
                //close book
                val book = updateBookInfoWhenDownloadComplete(bookVO, info.serviceCode)
                bookDao.insertOrUpdate(book)

                //insert or update download-information
                info.status = book.status
                // Copying the book's FINISH status keeps the information row in step with the
                // closed book.
                downloadInformationDao.insertOrUpdate(info)
                //log
                log(
                    "finish",
                    info.downloadId,
                    info.deliverId,
                    info.serviceCode,
                    book.title,
                    book.downloadPercent,
                    bookVO.objectSource
                )
            }
        }
    }

    /**
     * Works like completeDownloadBook, but the book is reset to its not-downloaded state rather
     * than finished.
     */
    override suspend fun cancelDownloadBook(bookVO: BookVO, infoVO: DownloadInformationVO): Unit? {
        return MyBookDB.get().withTransaction {
            DownloadInformationTransfer.voToPo(infoVO)?.let { info->
                //close book
                val book = initBook(bookVO)
                bookDao.insertOrUpdate(book)
                //insert or update download-information
                info.status = book.status
                downloadInformationDao.insertOrUpdate(info)
                //log
                log(
                    "cancel",
                    info.downloadId,
                    info.deliverId,
                    info.serviceCode,
                    book.title,
                    book.downloadPercent,
                    bookVO.objectSource
                )
            }
        }
    }

    /**
     * 更新 BookVO 目前的 download status
     */
    override suspend fun updateBookDownloadStatus(bookVO: BookVO, info : DownloadInformationVO?){
        // Saves the whole book entity, then copies its status to the matching information row.
        MyBookDB.get().withTransaction {
            val book = BookTransfer.voToPo(bookVO)
            bookDao.insertOrUpdate(book)
            var information = info?.let { DownloadInformationTransfer.voToPo(it) }
            // This tests the argument, not the converted value, so a supplied info whose
            // conversion yields null skips the database lookup and leaves nothing to update.
            if (info == null) {
                // 未傳入下載資訊時，從資料庫查詢
                val query = if (TextUtils.isEmpty(book.serviceCode)) {
                    downloadInformationDao.query(book.deliverId)
                } else {
                    // isEmpty was false, so serviceCode is non-null here.
                    downloadInformationDao.query(book.deliverId, book.serviceCode!!)
                }
                if (!query.isNullOrEmpty()) {
                    // When several rows match, only the first is updated.
                    information = query[0]
                }
            }
            information?.let {  downloadInformation->
                downloadInformation.status = book.status
                downloadInformationDao.insertOrUpdate(downloadInformation)
                // Maps the book status to the log sub-category, for example PAUSE to manualPause;
                // SYSTEM_PAUSE, UNDOWNLOADED or any other value gives fail.
                val TAG = when(book.status) {
                    "PAUSE" -> "manualPause"
                    "DOWNLOADING" -> "downloading"
                    "WAITING" -> "waiting"
                    "CANCEL" -> "cancel"
                    "FINISH" -> "finish"
                    else -> "fail"
                }
                // Statuses mapped to fail are still stored in both rows but are not logged.
                if(TAG != "fail"){
                    log(
                        TAG,
                        downloadInformation.downloadId,
                        downloadInformation.deliverId,
                        downloadInformation.serviceCode,
                        book.title,
                        book.downloadPercent,
                        bookVO.objectSource
                    )
                }
            }
        }
    }


    /**
     * 更新 BookVO 目前的 download progress
     */
    override suspend fun updateBookDownloadProgress(bookVO: BookVO, info : DownloadInformationVO?){
        MyBookDB.get().withTransaction {
            // Only the progress column keyed by deliver_id changes; the rest of the book row is
            // left alone.
            bookDao.updateDownloadProgress(bookVO.deliver_id, bookVO.download_percent)
            var information = info?.let { DownloadInformationTransfer.voToPo(it) }
            // Information is only looked up here to supply ids for the log; this method never
            // writes it.
            if (info == null) {
                // 未傳入下載資訊時，從資料庫查詢
                val query = if (TextUtils.isEmpty(bookVO.serviceCode)) {
                    downloadInformationDao.query(bookVO.deliver_id)
                } else {
                    downloadInformationDao.query(bookVO.deliver_id, bookVO.serviceCode!!)
                }
                if (!query.isNullOrEmpty()) {
                    information = query[0]
                }
            }
            // With no information found, progress is saved but nothing is logged.
            information?.let { downloadInformation->
                    log(
                        "downloading",
                        downloadInformation.downloadId,
                        downloadInformation.deliverId,
                        downloadInformation.serviceCode,
                        bookVO.title,
                        bookVO.download_percent,
                        bookVO.objectSource)
                }
        }
    }

    /**
     * 查詢 deliverId 的下載資訊
     */
    override suspend fun queryDownloadInformation(deliverId: String, serviceCode: String?): DownloadInformationVO? {
        return withContext(Dispatchers.IO){
            // TextUtils.isEmpty is true for null and for an empty string, so both search by
            // deliverId alone.
            val query = if(TextUtils.isEmpty(serviceCode)){
                downloadInformationDao.query(deliverId)
            }else{
                downloadInformationDao.query(deliverId, serviceCode!!)
            }
            // Gives null for a null or empty query result and otherwise converts only the first
            // row.
            query?.let {
                if (it.isNotEmpty()){
                    DownloadInformationTransfer.poToVo(it[0])
                }else{
                    null
                }
            }
        }
    }

    /**
     * 查詢 deliverId 的所有下載資訊
     */
    override suspend fun queryDownloadInformation(deliverId: String): List<DownloadInformationVO>? {
        // Converts every row, but an empty result becomes null instead of an empty list.
        return withContext(Dispatchers.IO){
            val query = downloadInformationDao.query(deliverId)
            query?.let {
                if (it.isNotEmpty()) {
                    DownloadInformationTransfer.poToVos(it)
                } else {
                    null
                }
            }
        }
    }

    /**
     * 刪除下載資訊
     */
    override suspend fun deleteDownloadInformation(deliverId: String, serviceCode: String?): Unit? {
        // Deletes at most one row, the first match, and returns null when nothing matched.
        return withContext(Dispatchers.IO){
            val query = if(TextUtils.isEmpty(serviceCode)){
                downloadInformationDao.query(deliverId)
            }else{
                downloadInformationDao.query(deliverId, serviceCode!!)
            }
            query?.let {
                if (it.isNotEmpty()){
                    downloadInformationDao.delete(it[0])
                }else{
                    null
                }
            }
        }
    }

    /**
     * 產生下載資訊
     */
    private suspend fun genDownloadInformation(book: BookVO): DownloadInformation{
        return withContext(Dispatchers.Default){
            // The entity starts in WAITING, with its time and id taken from separate sdf.format
            // calls.
            DownloadInformation(deliverId = book.deliver_id).also {
                it.serviceCode = book.serviceCode
                it.status = "WAITING"
                it.time  = sdf.format(Date())
                it.downloadId = getDownloadId()
            }
        }
    }

    /**
     * 產生一組 DownloadId
     */
    private suspend fun getDownloadId(): String{
        // For device id D and stamp S the id is D_S, so two ids made on one device within the same
        // second are equal.
        return withContext(Dispatchers.Default){
            //裝置id + "_" + 時間戳記(精確到秒)
            val format = sdf.format(Date())
            UtilTools.getDeviceId(context) +"_"+ format
        }
    }

    private suspend fun updateBookInfoWhenDownloadComplete(bookVO: BookVO, serviceCode: String?): Book{
        return withContext(Dispatchers.Default){
            //close book
            BookTransfer.voToPo(bookVO).also {
                it.status = "FINISH"
                it.downloadPercent = "100"
                it.isDownloadBook = "1"
                // An empty serviceCode keeps whatever downloadSource the view object already had.
                if(!TextUtils.isEmpty(serviceCode)){
                    it.downloadSource = serviceCode
                }
            }
        }
    }

    /**
     * 將 book 狀態改為未下載
     */
    private suspend fun initBook(bookVO: BookVO): Book{
        return withContext(Dispatchers.Default){
            // Clears progress, the read flag and the download source so the book looks as if it
            // was never downloaded.
            BookTransfer.voToPo(bookVO).also {
                it.status          = "UNDOWNLOADED"
                it.downloadPercent= "0"
                it.isRead          = "0"
                it.downloadSource  = null
            }
        }
    }

    /**
     * 執行 log
     */
    private suspend fun log(sudCategory: String, downloadId: String?, deliverId: String, serviceCode: String?, title: String?, downloadPercent:String?, objectSource:String?){
        // Analytics is sent first, then the app log; an exception in the first skips the second.
        withContext(Dispatchers.Default){
            processGA(deliverId, serviceCode, title)
            processAppLog(context,  sudCategory, downloadId, deliverId, downloadPercent, objectSource)
        }
    }

    /**
     * GA
     */
    private suspend fun processGA(deliverId: String, serviceCode: String?, title: String?){
        withContext(Dispatchers.Default){
            // With serviceCode S1, title T and deliverId D9 the label is S1/T/D9, and without a
            // serviceCode it is T/D9; a null title appears as the text null.
            val eventLabel: String = if (!TextUtils.isEmpty(serviceCode)) {
                serviceCode + "/" + title + "/" + deliverId
            } else {
                "$title/$deliverId"
            }
            // Category and action are the same string resources for every sub-category, so only
            // the label tells these events apart.
            AnalyticsUtil.sendGAHitEvent(
                context,
                AnalyticsUtil.getLastScreenName(),
                "",
                context.getString(R.string.event_category_download),
                context.getString(R.string.event_action_waiting),
                eventLabel,
                0
            )
        }
    }
    /**
     * 收集用戶下載日誌
     *
     * @param context：Context
     * @param subCategory：waiting、downloading、finish、cancel、manualPause
     * @param downloadId：下載編號
     * @param deliverId：封面ID
     * @param percentage：下載百分比
     * @param source：下載來源
     */
    private suspend fun processAppLog(
        context: Context,
        subCategory: String,
        downloadId: String?,
        deliverId: String,
        percentage: String?,
        source: String?,
    ){
        // Each value goes into its own event field, and the record is filed at INFO level under
        // download with the given sub-category.
        withContext(Dispatchers.Default){
            val builder =
                AppLogRecordBuilder.EventBuilder()
                    .setFrom(source)
                    .setDownloadId(downloadId)
                    .setDownloadDeliverId(deliverId)
                    .setDownloadPercentage(percentage)
                    .build()
            AppLogTracker.recordAppLog(context, "INFO", "download", subCategory, builder)
        }
    }
}
