/*
 * Synchronises local reading data with the server in both directions. Local changes are uploaded
 * as one Base64-encoded JSON body, and the server's processing tasks are polled. Then the server's
 * annotations and reading positions replace the local copies. syncAll runs the steps in order
 * (upload, task check, annotation download, reading-info download) and reports through an optional
 * listener, while onlyFirstUpload sends the full local data once without downloading. Every
 * request reads the shared token, which each of the two entry points sets first, and within
 * syncAll failures are carried as ErrorMsg values joined into one string.
 */
package com.ixvinix.myBook.util

import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.repository.CoreBookProfileRepo
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.EpubBookmark
import com.ixvinix.myBook.data.entity.EpubReadingProgress
import com.ixvinix.myBook.data.entity.EpubSetting
import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.data.entity.PdfAnnotation
import com.ixvinix.myBook.data.entity.PdfLastPage
import com.ixvinix.myBook.extension.toJsonArray
import com.ixvinix.myBook.listener.SyncDataListener
import com.ixvinix.myBook.readingmode.common.repository.PendingUploadRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfAnnotationRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfBookmarkRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfLastPageRepo
import com.ixvinix.mybook.api.getSuccess
import com.ixvinix.mybook.api.bean.AnnotationResponse
import com.ixvinix.mybook.api.bean.ReadingInfoResponse
import com.ixvinix.mybook.api.bean.SyncResponse
import com.ixvinix.mybook.api.bean.TaskStatusResponse
import kotlinx.coroutines.delay

object SyncUtils {

    /**
     * Auth token shared by every request in this object; it is overwritten at the start of syncAll
     * and onlyFirstUpload, so the private request methods only work after one of them has set it.
     */
    var token = ""

    /**
     * Server task ids returned by an accepted upload, one per kind of data; an empty string means
     * no task of that kind, which checkTaskIdStatus counts as already done.
     */
    data class IDs(val annotationTaskId: String, val readingInfoTaskId: String)

    /**
     * Local failure codes; LOCAL_ERROR is the code ErrorMsg falls back to when no server code is
     * known.
     */
    enum class SyncDataError(var code: Int) {
        LOCAL_ERROR(6000)
    }

    /**
     * One failure as text plus code; the no-argument form is used for local failures such as no
     * API, no success body or an exception, and reads its message from the app's string resources
     * when built.
     */
    data class ErrorMsg(
        val msg: String = CoreApplication.coreApplicationContext.getString(R.string.SYNC_DATA_FAIL),
        val code: Int = SyncDataError.LOCAL_ERROR.code,
    )

    /**
     * Runs the full two-way sync. Upload problems, and a task check that never reports done, stop
     * the sync before anything is downloaded, so local tables are not rebuilt from a server that
     * may still lack local changes.
     */
    suspend fun syncAll(syncDataListener: SyncDataListener? = null) {
        token = AccountDataManager.getAuthToken()
        var errorMsgStr: String? = null
        syncDataListener?.startSync()

        /**
         * Decides whether uploadData sends the whole local library or only the pending change
         * queue.
         */
        val isFirstSync = AccountDataManager.checkIsNeedFirstSync()
        val (ids, uploadError) = uploadData(isFirstSync)

        /**
         * ids is null when there was nothing to upload or the upload failed; in both cases no
         * polling is done.
         */
        if (ids != null) {
            val (isSuccess, taskErrorMsg) = checkTaskStatusAndSetFlag(ids)
            if (!isSuccess) {
                errorMsgStr = if (taskErrorMsg != null) {
                    formatErrorMessage(errorMsgStr, taskErrorMsg.msg, taskErrorMsg.code)
                } else {
                    val errorMsg = ErrorMsg()
                    formatErrorMessage(errorMsgStr, errorMsg.msg, errorMsg.code)
                }
            }
        }

        uploadError?.let {
            errorMsgStr = formatErrorMessage(errorMsgStr, it.msg, it.code)
        }

        /**
         * Any upload or task error ends the sync here with one failure callback, and the downloads
         * below, which clear and rebuild local tables, are skipped.
         */
        errorMsgStr?.let {
            syncDataListener?.failure(it)
            return
        }

        /**
         * Both downloads run even if the first fails, so one may replace local data while the
         * other reports an error.
         */
        val annotationError = getAnnotation()
        if (annotationError != null) {
            errorMsgStr = formatErrorMessage(errorMsgStr, annotationError.msg, annotationError.code)
        }
        val readingInfoError = getReadingInfo()
        if (readingInfoError != null) {
            errorMsgStr = formatErrorMessage(errorMsgStr, readingInfoError.msg, readingInfoError.code)
        }

        /**
         * Without a listener the error string is dropped and execution falls through, so the sync
         * time is still recorded.
         */
        errorMsgStr?.let {
            if (syncDataListener != null) {
                syncDataListener.failure(it)
                return
            }
        }
        syncDataListener?.success()
        AccountDataManager.setSyncDataTime()
    }

    /**
     * Uploads the entire local reading info and annotations, ignoring the pending queue, and never
     * downloads. The first-sync flag is set when there is nothing to send or the server reports
     * success; a missing API or a non-success body returns with the flag unset, and exceptions are
     * not caught here.
     */
    suspend fun onlyFirstUpload() {
        token = AccountDataManager.getAuthToken()

        // 建立 body
        val jsonObject =
            JsonObject().apply {
                addProperty("platformType", "ANDROID")
                add("readingInfo", prepareReadingInfoData())
                add("annotation", prepareAnnotationData())
            }
        if (jsonObject.getAsJsonArray("readingInfo").size() == 0 &&
            jsonObject.getAsJsonArray("annotation").size() == 0
        ) {
            AccountDataManager.setFirstSyncSuccesFlag()
            return
        }
        val response = Api.apis?.uploadAllModify(token, jsonObject.toBase64()) ?: return

        val responseSuccess: SyncResponse = response.getSuccess() ?: return
        if (responseSuccess.success) {
            AccountDataManager.setFirstSyncSuccesFlag()
        }
    }

    /**
     * Asks the server once about both tasks. The result is true only when every task with a
     * non-empty id has an entry of its kind with status done. A server refusal carries the
     * server's message and code, while a missing API, an exception, no success body or no
     * resultData give false with no message. Example: annotationTaskId "a1", readingInfoTaskId ""
     * and resultData holding only annotation/done give annotationDone true and readingInfoDone
     * true, so (true, null).
     */
    private suspend fun checkTaskIdStatus(ids: IDs): Pair<Boolean, ErrorMsg?> {
        // With no task ids this reports not done, so checkTaskStatusAndSetFlag polls all five
        // times and syncAll ends with the default error.
        if (ids.annotationTaskId == "" && ids.readingInfoTaskId == "") {
            return Pair(false, null)
        }
        val response = try {
            Api.apis?.checkTaskIdStatus(token, ids.annotationTaskId, ids.readingInfoTaskId)
        } catch (e: Exception) {
            null
        } ?: return Pair(false, null)

        val responseSuccess: TaskStatusResponse = response.getSuccess() ?: return Pair(false, null)

        if (responseSuccess.success) {
            responseSuccess.resultData?.let {
                val annotationDone = if (ids.annotationTaskId != "") {
                    // any() matches an entry of this kind anywhere in the list; entries of the
                    // other kind or with another status are ignored.
                    it.any { item -> item.taskIdType == "annotation" && item.status == "done" }
                } else {
                    true
                }

                val readingInfoDone = if (ids.readingInfoTaskId != "") {
                    it.any { item -> item.taskIdType == "readingInfo" && item.status == "done" }
                } else {
                    true
                }
                return Pair(annotationDone && readingInfoDone, null)
            }
            return Pair(false, null)
        } else {
            return Pair(false, ErrorMsg(responseSuccess.resultMessage, responseSuccess.resultCode))
        }
    }

    /**
     * Builds and sends one upload and returns either the server's task ids or an error, never
     * both; any exception, including one from the database, becomes the default ErrorMsg.
     */
    private suspend fun uploadData(isFirstSync: Boolean): Pair<IDs?, ErrorMsg?> {
        try {
            // What is queued before the upload; only these entries leave the queue once the server
            // has them, so a change queued while the upload is in flight is sent by the next sync.
            val pendingReadingDao = MyBookDB.get().pendingUploadReadingInfoDao()
            val pendingAnnotationDao = MyBookDB.get().pendingUploadAnnotationInfoDao()
            val sentReadingItems = pendingReadingDao.queryAll()
            val sentAnnotationItems = pendingAnnotationDao.queryAll()
            // 建立 body
            val jsonObject =
                JsonObject().apply {
                    addProperty("platformType", "ANDROID")
                    // A first sync sends every local record so the server receives the whole
                    // library; later syncs send only the queued changes.
                    if (isFirstSync) {
                        add("readingInfo", prepareReadingInfoData())
                        add("annotation", prepareAnnotationData())
                    } else {
                        val pendingUploadRepo = PendingUploadRepo()
                        add("readingInfo", pendingUploadRepo.queryAllReadingItems().toJsonArray())
                        add("annotation", pendingUploadRepo.queryAllAnnotationItems().toJsonArray())
                    }
                }
            // With nothing to send, no request is made, and (null, null) lets syncAll skip polling
            // and go straight to the downloads; on a first sync the flag is set here because the
            // server lacks no local data.
            if (jsonObject.getAsJsonArray("readingInfo").size() == 0 &&
                jsonObject.getAsJsonArray("annotation").size() == 0
            ) {
                if (isFirstSync) {
                    AccountDataManager.setFirstSyncSuccesFlag()
                }
                return Pair(null, null)
            }
            // A missing API or a response without a success body counts as a local failure with
            // code 6000.
            val response = Api.apis?.uploadAllModify(token, jsonObject.toBase64()) ?: return Pair(null, ErrorMsg())
            val responseSuccess: SyncResponse = response.getSuccess() ?: return Pair(null, ErrorMsg())

            if (responseSuccess.success) {
                // The queued entries are cleared only after the server accepts the upload, each
                // only if unchanged since (a changed reading entry keeps its deliverId, a changed
                // annotation entry gets a new id); the first-sync flag is set too, because the full
                // data is now on the server.
                sentReadingItems.forEach { if (pendingReadingDao.query(it.deliverId) == it) pendingReadingDao.delete(it) }
                sentAnnotationItems.forEach { pendingAnnotationDao.delete(it) }
                AccountDataManager.setFirstSyncSuccesFlag()
                // These two ids are what checkTaskStatusAndSetFlag polls next.
                return Pair(IDs(responseSuccess.resultData.annotationTaskId, responseSuccess.resultData.readingInfoTaskId), null)
            } else {
                return Pair(null, ErrorMsg(responseSuccess.resultMessage, responseSuccess.resultCode))
            }
        } catch (e: Exception) {
            return Pair(null, ErrorMsg())
        }
    }

    /**
     * Replaces every local EPUB bookmark, EPUB highlight, PDF bookmark and PDF annotation with the
     * server's copy, so entries that exist only locally are lost. Returns null on success, the
     * server's message and code on refusal, and the default ErrorMsg on any exception.
     */
    private suspend fun getAnnotation(): ErrorMsg? {
        try {
            val response = Api.apis?.getAnnotation(token) ?: return ErrorMsg()
            val responseSuccess: AnnotationResponse = response.getSuccess() ?: return ErrorMsg()

            if (responseSuccess.success) {
                val db = MyBookDB.get()
                val epubBookmarkDao = db.epubBookmarkDao()
                val highlightDao = db.highlightDao()
                // This pass covers every book's underlines before the first delete, so one bad
                // entry in any book cancels the whole replacement.
                responseSuccess.resultData.ebookAnnotations.forEach {
                    it.underlines.forEach { item -> item.serialize.split("$")[2].toLong() }
                }
                // From here on the tables are cleared and refilled; an exception during the
                // inserts returns the default ErrorMsg with only part of the server data stored.
                epubBookmarkDao.deleteAll()
                highlightDao.deleteAll()
                responseSuccess.resultData.ebookAnnotations.forEach {
                    // Local EPUB records are keyed by deliverId plus ".epub", so deliverId 123
                    // becomes bookId "123.epub".
                    it.bookmarks.forEach { item ->
                        val epubBookmark =
                            EpubBookmark(
                                id = null,
                                bookId = "${it.deliverId}.epub",
                                cfi = item.cfi,
                                idRef = item.idRef,
                                text = item.content,
                                title = item.title,
                                percentOfHtml = item.percentOfHtml,
                                percentOfBook = item.percentOfBook,
                            )
                        epubBookmarkDao.insert(epubBookmark)
                    }
                    it.underlines.forEach { item ->
                        val highlight =
                            Highlight().apply {
                                // The highlight id is the third "$"-separated field of serialize,
                                // so "a$b$42" gives 42; fewer fields or a non-numeric value throws
                                // in the check before the local tables are cleared, and the whole
                                // download returns ErrorMsg() with them intact.
                                id = item.serialize.split("$")[2].toLong()
                                text = item.content
                                title = item.title
                                bookId = "${it.deliverId}.epub"
                                idRef = item.idRef
                                serialize = item.serialize
                                percentOfBook = item.percentOfBook
                                percentOfHtml = item.percentOfHtml
                                spineItemPageIndex = item.spineItemPageIndex
                                isNote = 0
                                spitSerialize = "null"
                            }
                        highlightDao.insert(highlight)
                    }
                }
                // deleteAll is called on repositories built without a deliverId, while inserts
                // below use a repository built for each book's deliverId.
                val pdfBookmarkRepo = PdfBookmarkRepo()
                pdfBookmarkRepo.deleteAll()
                val pdfAnnotationRepo = PdfAnnotationRepo()
                pdfAnnotationRepo.deleteAll()

                responseSuccess.resultData.pdfAnnotations.forEach {
                    val bookmarkRepo = PdfBookmarkRepo(it.deliverId)
                    it.bookmarks.forEach { item ->
                        bookmarkRepo.insert(it.deliverId, item)
                    }

                    val annotationRepo = PdfAnnotationRepo(it.deliverId)
                    // Notes whose content is null are skipped; the others become PdfAnnotation
                    // rows with their page.
                    it.notes.forEach { item ->

                        item.content?.let { content ->
                            annotationRepo.insert(
                                PdfAnnotation(
                                    deliverId = it.deliverId,
                                    page = item.page,
                                    annotation = content,
                                ),
                            )
                        }
                    }
                }

                return null
            } else {
                return ErrorMsg(responseSuccess.resultMessage, responseSuccess.resultCode)
            }
        } catch (e: Exception) {
            return ErrorMsg()
        }
    }

    /**
     * Replaces local EPUB reading progress and PDF last pages with the server's last reading info
     * and updates each book's read percent. EPUB settings are updated in place rather than
     * cleared, so only their last position changes. Return values follow getAnnotation.
     */
    private suspend fun getReadingInfo(): ErrorMsg? {
        try {
            val response = Api.apis?.getReadingInfo(token) ?: return ErrorMsg()
            val responseSuccess: ReadingInfoResponse = response.getSuccess() ?: return ErrorMsg()
            if (responseSuccess.success) {
                val db = MyBookDB.get()

                val epubReadingProgressDao = db.epubReadingProgressDao()
                val pdfLastPageRepo = PdfLastPageRepo()
                val epubSettingDao = db.epubSettingDao()
                epubReadingProgressDao.deleteAll()
                pdfLastPageRepo.deleteAll()
                responseSuccess.resultData.lastReadingInfo.forEach {
                    val coreBookProfileRepo = CoreBookProfileRepo()
                    // The percent is cut at the first dot, so "45.67" is stored as "45" and "45"
                    // stays "45"; this runs for every entry whatever its type, so types other than
                    // EPUB and PDF get only this update.
                    coreBookProfileRepo.updateBookReadPercent(it.deliverId, it.readingPercentage.substringBefore("."))
                    when (it.type) {
                        "EPUB" -> {
                            val epubReadingProgress =
                                EpubReadingProgress().apply {
                                    bookId = "${it.deliverId}.epub"
                                    htmlSize = null
                                    percentage = it.readingPercentage
                                }

                            // An existing setting keeps all its display options and takes only the
                            // last idRef and index; a book without one gets a new row with fixed
                            // defaults.
                            val epubSetting = epubSettingDao.queryByBookId("${it.deliverId}.epub").firstOrNull()
                            if (epubSetting != null) {
                                epubSetting.lastIdRef = it.lastIdRef
                                epubSetting.lastIndex = it.lastIndex
                                epubSettingDao.update(epubSetting)
                            } else {
                                val newEpubSetting =
                                    EpubSetting().apply {
                                        bookId = "${it.deliverId}.epub"
                                        lastIdRef = it.lastIdRef
                                        lastIndex = it.lastIndex
                                        textSize = 100
                                        columnGap = 5
                                        doublePage = 2
                                        slidePage = 1
                                        gestureSize = 0
                                        scrollMode = 0
                                        style = "defaultTheme"
                                        lock = "0"
                                        land = "102"
                                        preservePlaybackWhenScroll = 0
                                        escapables = ""
                                        escapeEscapables = 1
                                        skippables = ""
                                        skipSkippables = 0
                                        enableClick = 0
                                        rate = 1.0
                                        synchronizationGranularity = ""
                                        automaticPageTurn = 1
                                        pageTransition = 3
                                        fontStyle = 0
                                        syncTime = "0"
                                        layout = "Default"
                                        vhSettingIsShow = 1
                                        vhSettingForCms = "102"
                                        enableGpuHadwareAccelerationCss3d = 0
                                    }

                                epubSettingDao.insert(newEpubSetting)
                            }
                            epubReadingProgressDao.insert(epubReadingProgress)
                        }
                        "PDF" -> {
                            val lastPage = PdfLastPage(it.deliverId)
                            // A null pageNumber stores page 0.
                            lastPage.page = it.pageNumber?.toInt() ?: 0
                            pdfLastPageRepo.insertPdfLastPage(lastPage)
                        }
                    }
                }

                return null
            } else {
                return ErrorMsg(responseSuccess.resultMessage, responseSuccess.resultCode)
            }
        } catch (e: Exception) {
            return ErrorMsg()
        }
    }

    // Polls the task status up to 5 times, waiting 200 ms before each check
    private suspend fun checkTaskStatusAndSetFlag(
        ids: IDs,
    ): Pair<Boolean, ErrorMsg?> {

        var times = 0
        var result: Pair<Boolean, ErrorMsg?>? = null
        // When no check succeeds, the waits alone add up to one second, before the time the
        // requests take.
        while(times < 5) {
            delay(200)
            result = checkTaskIdStatus(ids)
            // A refusal does not stop polling; only done ends the loop early.
            if (result.first) break
            times++
        }

        // result is non-null here because the loop body runs at least once; on failure the last
        // check's result is returned, so only the final attempt's server message is kept.
        return if (result!!.first) Pair(true, null) else result
    }

    /**
     * Builds the full reading-info list from local tables: one EPUB entry per progress row and one
     * PDF entry per last-page row, each stamped with the current time as updateTime rather than a
     * stored edit time.
     */
    private suspend fun prepareReadingInfoData(): JsonArray {
        val jsonArray = JsonArray()
        val jsonArrayNullIdRef = JsonArray()
        val db = MyBookDB.get()
        val epubReadingProgressDao = db.epubReadingProgressDao()
        val pdfLastPageRepo = PdfLastPageRepo()
        val epubSettingDao = db.epubSettingDao()
        epubReadingProgressDao.queryAll().forEach {
            val item = JsonObject()
            // A progress row with a null bookId still adds an empty object to the array.
            it.bookId?.also { bookId ->
                item.addProperty("deliverId", StringUtils.subStringFromDot(bookId))
                item.addProperty("percentage", it.percentage)
                item.addProperty("type", "EPUB")
                item.addProperty("updateTime", System.currentTimeMillis().toString())
                // lastIdRef and lastIndex are sent only if the book has a setting row; otherwise
                // the entry lacks them.
                epubSettingDao.queryByBookId(bookId).firstOrNull()?.let {
                    item.addProperty("lastIdRef", it.lastIdRef)
                    item.addProperty("lastIndex", it.lastIndex)
                }
            }
            jsonArray.add(item)
        }
        pdfLastPageRepo.queryAll().forEach {
            val item = JsonObject()
            item.addProperty("deliverId", it.bookId)
            item.addProperty("page", it.page)
            item.addProperty("type", "PDF")
            item.addProperty("updateTime", System.currentTimeMillis().toString())
            val book = CoreBookProfileRepo().queryBook(it.bookId)
            // The PDF percentage comes from the book profile; with no profile the property is
            // added as JSON null.
            item.addProperty("percentage", book?.read_percent)
            jsonArray.add(item)
        }
        jsonArray.addAll(jsonArrayNullIdRef)
        return jsonArray
    }

    /**
     * Builds the full annotation list from local tables, every entry marked action "A", in the
     * order highlights, EPUB bookmarks, PDF bookmarks, PDF annotations.
     */
    private suspend fun prepareAnnotationData(): JsonArray {
        val jsonArray = JsonArray()
        val db = MyBookDB.get()
        val bookmarkEpubDao = db.epubBookmarkDao()
        val textEpubDao = db.highlightDao()
        val textPdfRepo = PdfBookmarkRepo()
        val annotationPdfRepo = PdfAnnotationRepo()

        textEpubDao.queryAll().forEach {
            val item = JsonObject()
            item.addProperty("action", "A")
            item.addProperty("deliverId", StringUtils.subStringFromDot(it.bookId))
            item.addProperty("type", "highlight")
            item.addProperty("updateTime", System.currentTimeMillis().toString())
            val value = JsonObject().apply {
                addProperty("idRef", it.idRef)
                addProperty("percentOfBook", it.percentOfBook)
                addProperty("percentOfHtml", it.percentOfHtml)
                addProperty("serialize", it.serialize)
                // spineItemPageIndex and cfi are sent as fixed values, not the stored ones.
                addProperty("spineItemPageIndex", "0")
                addProperty("cfi", "")
                addProperty("title", it.title)
                addProperty("content", it.text)
            }
            item.add("value", value)
            jsonArray.add(item)
        }
        bookmarkEpubDao.queryAll().forEach {
            val item = JsonObject()
            item.addProperty("action", "A")
            item.addProperty("deliverId", StringUtils.subStringFromDot(it.bookId))
            item.addProperty("type", "epubBookmark")
            item.addProperty("updateTime", System.currentTimeMillis().toString())
            val value =
                JsonObject().apply {
                    addProperty("cfi", "")
                    addProperty("idRef", it.idRef)
                    addProperty("spineItemPageIndex", "0")
                    addProperty("percentOfBook", it.percentOfBook)
                    addProperty("percentOfHtml", it.percentOfHtml)
                    addProperty("title", it.title)
                    addProperty("content", it.text)
                }
            item.add("value", value)
            jsonArray.add(item)
        }
        // The PDF repositories may return null, in which case that kind contributes no entries.
        textPdfRepo.queryAll()?.forEach {
            val item = JsonObject()
            item.addProperty("action", "A")
            item.addProperty("deliverId", it.bookId)
            item.addProperty("type", "pdfBookmark")
            item.addProperty("updateTime", System.currentTimeMillis().toString())
            val value =
                JsonObject().apply {
                    addProperty("page", it.iPage)
                }
            item.add("value", value)
            jsonArray.add(item)
        }
        annotationPdfRepo.queryAll()?.forEach {
            val item = JsonObject()
            item.addProperty("action", "A")
            item.addProperty("deliverId", it.bookId)
            item.addProperty("type", "pdfAnnotation")
            item.addProperty("updateTime", System.currentTimeMillis().toString())
            val value =
                JsonObject().apply {
                    addProperty("annotation", it.iAnnotation)
                    addProperty("page", it.iPage)
                }
            item.add("value", value)
            jsonArray.add(item)
        }
        return jsonArray
    }

    /**
     * Joins errors: the first error gives msg[code], and each later one only appends its code.
     * Example: msg "Fail" with 6000 gives "Fail[6000]", and a later code 500 gives
     * "Fail[6000][500]". A null code prints as [null].
     */
    private fun formatErrorMessage(errorMsg: String?, msg: String, code: Int?): String {
        return if (errorMsg == null) {
            "$msg[$code]"
        } else {
            "$errorMsg[$code]"
        }
    }

    /**
     * Serialises the object to JSON, encodes the text as UTF-8 bytes and then as Base64 without
     * line breaks, which is the form passed to uploadAllModify.
     */
    private fun JsonObject.toBase64() =
        Base64.encodeToString(
            toString().toByteArray(),
            Base64.NO_WRAP,
        )
}
