/*
 * Stores EPUB bookmarks through bookmarkDao and, for each add, update or delete, also records the
 * change through pendingUploadAnnotationInfoDao for later upload. Each write converts its input to
 * an EpubBookmark entity, queues the pending record in setEpubBookmarkIntoDao and only then writes
 * the bookmark table. Reads map entities back to BookmarkVO with EpubBookmarkTransfer. Most
 * suspend methods switch to Dispatchers.IO. Both DAOs default to the ones from the MyBookDB
 * singleton but can be passed in.
 */
package com.ixvinix.myBook.readingmode.epub.profile.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.util.ConvertUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.EpubBookmarkDao
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.entity.AnnotationAction
import com.ixvinix.myBook.data.entity.AnnotationType
import com.ixvinix.myBook.data.entity.EpubBookmark
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import com.ixvinix.myBook.readingmode.epub.profile.bean.BookmarkVO
import com.ixvinix.myBook.readingmode.epub.profile.util.EpubBookmarkTransfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpubBookmarkRepo(
    private val bookmarkDao: EpubBookmarkDao = MyBookDB.get().epubBookmarkDao(),
    private val pendingUploadAnnotationInfoDao: PendingUploadAnnotationInfoDao =
        MyBookDB.get().pendingUploadAnnotationInfoDao()
) : IEpubBookmarkRepo {

    /**
     * No pending record is made when isBySyanck is true, so a bookmark written by a sync is not
     * queued again. The method returns whatever bookmarkDao.insert returns.
     */
    override suspend fun insertBookmark(bookId: String, idRef: String, title: String, cfi: String?, text: String, isVertical: Boolean, percentOfHtml: Double?, percentOfBook: Double?, isBySyanck: Boolean) = withContext(Dispatchers.IO) {
        val bookmark = EpubBookmarkTransfer.wrapEpubBookmark(bookId, idRef, title, cfi, text, isVertical, percentOfHtml, percentOfBook)
        setEpubBookmarkIntoDao(AnnotationAction.ADD, bookId, bookmark, isBySyanck)
        return@withContext bookmarkDao.insert(bookmark)
    }

    override suspend fun insertBookmark(bookmark: BookmarkVO): Long  = withContext(Dispatchers.IO) {
        val po = EpubBookmarkTransfer.voToPo(bookmark)
        // Clearing the id means the stored row does not take the id carried by the VO.
        po.id = null
        setEpubBookmarkIntoDao(AnnotationAction.ADD, po.bookId, po, false)
        return@withContext bookmarkDao.insert(po)
    }

    override suspend fun deleteBookmarkById(id: Long) = withContext(Dispatchers.IO) {
        // The bookmark is read before the delete because afterwards it can no longer be found to
        // build the pending DELETE record. If no row has this id, nothing is queued, but the
        // delete still runs.
        getBookmarkById(id)?.let { bookmarkVO ->
            val po = EpubBookmarkTransfer.voToPo(bookmarkVO)
            setEpubBookmarkIntoDao(AnnotationAction.DELETE, po.bookId, po, false)
        }
        return@withContext bookmarkDao.deleteById(id)
    }

    override suspend fun updateBookmark(bookmark: BookmarkVO) = withContext(Dispatchers.IO) {
        val po = EpubBookmarkTransfer.voToPo(bookmark)
        // An update is queued with the ADD action, so it takes the same insertOrUpdate path as a
        // new bookmark.
        setEpubBookmarkIntoDao(AnnotationAction.ADD, po.bookId, po, false)
        return@withContext bookmarkDao.update(po)
    }

    override suspend fun getBookmarkByBookIdAndIdref(
        bookId: String,
        idref: String
    ): List<BookmarkVO> = withContext(Dispatchers.IO) {
        return@withContext bookmarkDao.queryByBookIdAndIdref(bookId, idref)
            .map { EpubBookmarkTransfer.poToVo(it) }
    }

    override fun getBookmarkByBookIdAndIdrefLive(
        bookId: String,
        idref: String
    ) : LiveData<List<BookmarkVO>> {
        // switchMap starts a new liveData block for every list the DAO emits, and that block emits
        // the list mapped to BookmarkVO.
        return bookmarkDao.queryByBookIdAndIdrefLive(bookId, idref).switchMap { bookmarks ->
            liveData {
                emit(bookmarks.map { EpubBookmarkTransfer.poToVo(it) })
            }
        }
    }

    override suspend fun getBookmarkByBookIdAndIdrefAndCfi(
        bookId: String,
        idref: String,
        cfi: String?
    ): BookmarkVO? = withContext(Dispatchers.IO) {
        // A null cfi matches no row (SQL "= NULL" is never true).
        val po = bookmarkDao.queryByBookIdAndIdrefAndCfi(bookId, idref, cfi ?: return@withContext null)
        return@withContext po?.let { EpubBookmarkTransfer.poToVo(po) }
    }

    override suspend fun getBookmarkById(id: Long): BookmarkVO? = withContext(Dispatchers.IO) {
        val bookmark = bookmarkDao.queryById(id)
        return@withContext bookmark?.let { EpubBookmarkTransfer.poToVo(it) }
    }

    override suspend fun getBookmarkByBookId(bookId: String): List<BookmarkVO> = withContext(Dispatchers.IO) {
        return@withContext bookmarkDao.queryByBookId(bookId).map { EpubBookmarkTransfer.poToVo(it) }
    }

    // Queues the bookmark change for upload, unless it came from a sync
    private fun setEpubBookmarkIntoDao(action: AnnotationAction, deliverId: String?, bookmark: EpubBookmark, bySync: Boolean) {
        // The copy takes these nulls, so the bookmark the caller saves next keeps its id, bookId
        // and horizontalCFI. Those three fields are null in the JSON built below.
        val bookmark2Dao = bookmark.copy()
        bookmark2Dao.id = null
        bookmark2Dao.bookId = null
        bookmark2Dao.horizontalCFI = null

        if (!bySync) {
            val pendingObj = PendingUploadAnnotationInfo().apply {
                this.deliverId = StringUtils.subStringFromDot(deliverId)
                this.action = action.value
                type = AnnotationType.EPUB_BOOKMARK.value
                value = ConvertUtils.formatJsonForUploadModify(bookmark2Dao)
                // The upload timestamp is the current time in epoch milliseconds, stored as a
                // string.
                updateTime = System.currentTimeMillis().toString()
            }
            when (action) {
                // Any action other than ADD, which in this class can only be DELETE, goes to
                // deleteInPendingUploadMode.
                AnnotationAction.ADD -> pendingUploadAnnotationInfoDao.insertOrUpdate(pendingObj)
                else -> pendingUploadAnnotationInfoDao.deleteInPendingUploadMode(pendingObj)
            }
        }
    }

    override suspend fun deleteAll() {
        // Unlike the other suspend methods, this one does not switch to Dispatchers.IO and queues
        // no pending upload record.
        bookmarkDao.deleteAll()
    }

    override suspend fun getAllBookmark(): List<BookmarkVO> = withContext(Dispatchers.IO) {
        return@withContext bookmarkDao.queryAll().map { EpubBookmarkTransfer.poToVo(it) }
    }
}
