/*
 * Stores EPUB highlights through HighlightDao, running the suspend calls on Dispatchers.IO and
 * converting between HighlightVO and Highlight rows with HighlightTransfer. Updates and deletes
 * also call setEpubHighlightIntoDao, which records a PendingUploadAnnotationInfo before the local
 * row changes. The inserts and deleteAll write no pending entry. Reads are offered three ways: as
 * suspend lists, as a plain list on the caller's thread, and as LiveData that re-maps on every
 * emission.
 */
package com.ixvinix.myBook.readingmode.epub.profile.repository

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.util.ConvertUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.HighlightDao
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.entity.AnnotationAction
import com.ixvinix.myBook.data.entity.AnnotationType
import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import com.ixvinix.myBook.readingmode.epub.profile.bean.HighlightVO
import com.ixvinix.myBook.readingmode.epub.profile.util.HighlightTransfer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HighlightRepo constructor
    (
    private val highlightDao: HighlightDao = MyBookDB.get().highlightDao(),
    private val pendingUploadAnnotationInfoDao: PendingUploadAnnotationInfoDao = MyBookDB.get()
        .pendingUploadAnnotationInfoDao(),
) : IHighlightRepo {

    override suspend fun insertHighlight(highlightVO: HighlightVO) = withContext(Dispatchers.IO) {
        val highlight = HighlightTransfer.voToPo(highlightVO)
        // The id from the VO is cleared before insert, so the stored row never carries it and the
        // DAO decides the key.
        highlight.id = null
        highlightDao.insert(highlight)
    }

    // Returns the Long that the DAO insert produces, with the row inserted as given, id included.
    override suspend fun insertHighlight(highlight: Highlight): Long = withContext(Dispatchers.IO) {
        highlightDao.insert(highlight)
    }


    override suspend fun updateHighlight(highlightVO: HighlightVO) = withContext(Dispatchers.IO) {
        val highlight = HighlightTransfer.voToPo(highlightVO)
        // The pending upload entry is queued before the row is written, so both carry the same
        // converted values.
        setEpubHighlightIntoDao(AnnotationAction.ADD, highlight.bookId, highlight)
        highlightDao.update(highlight)
    }

    override suspend fun updateHighlight(
        newId: String,
        bookId: String,
        idRef: String,
        title: String,
        text: String,
        newSerialize: String,
        nowPageNum: Int,
        htmlPercent: Double,
        bookPercent: Double,
        isNote: Int
    ): HighlightVO = withContext(Dispatchers.IO) {
        // The row is built from scratch from the parameters. The returned VO therefore reflects
        // exactly what was written, not a fresh read.
        val highlight = HighlightTransfer.wrapHighlight(
            newId,
            bookId,
            idRef,
            title,
            text,
            newSerialize,
            htmlPercent,
            bookPercent,
            nowPageNum,
            isNote
        )
        setEpubHighlightIntoDao(AnnotationAction.ADD, highlight.bookId, highlight)
        highlightDao.update(highlight)
        return@withContext HighlightTransfer.poToVo(highlight)
    }

    @SuppressLint("NewApi")
    override suspend fun updateOrRemoveHighlights(
        splitSerializes: MutableList<String>,
        toBeRemovedKeys: String,
    ): Boolean = withContext(Dispatchers.IO) {
        // Returns false if any deleted highlight had a null serialize or one containing "note".
        // Such rows are still deleted.
        var serializeUpdate = ""
        var success = true
        var errorTitle = ""
        val removeId = toBeRemovedKeys.split(",")
        for (i in removeId.indices) {
            serializeUpdate = ""
            var isExist = false
            // Index 0 of splitSerializes is skipped. Every later entry must split on "$" into at
            // least three parts, because part 2 is compared with the id.
            for (j in 1 until splitSerializes.size) {
                val ele = splitSerializes[j].split("\$")
                if (ele[2] == removeId[i]) {
                    // For id 7, the entries "a$b$7$x" and "c$d$7$y" collect as "a$b$7$x|c$d$7$y|".
                    // The trailing "|" is cut off below.
                    serializeUpdate += splitSerializes[j] + "|"
                    isExist = true
                }
            }
            if (serializeUpdate.isNotEmpty()) {
                val maxLength = serializeUpdate.length - 1
                serializeUpdate = serializeUpdate.substring(0, maxLength)
            }
            if (isExist) { //update
                // Each key must parse as a Long, or toLong throws and aborts the remaining ids.
                val highlight = highlightDao.queryById(removeId[i].toLong())
                if (highlight != null) {
                    highlight.serialize = serializeUpdate
                    setEpubHighlightIntoDao(AnnotationAction.ADD, highlight.bookId, highlight)
                    highlightDao.update(highlight)
                }
            } else { //del
                // No remaining entry mentions this id, so the whole highlight goes.
                val selectedHighlightInfo = highlightDao.queryById(removeId[i].toLong())
                if (selectedHighlightInfo != null) {
                    val selectedHighlightSerialize = selectedHighlightInfo.serialize
                    val selectedHighlightTitle = selectedHighlightInfo.text
                    if (selectedHighlightSerialize == null || selectedHighlightSerialize.indexOf("note") != -1) {
                        success = false
                        errorTitle += "$selectedHighlightTitle "
                    }
                    // The delete is queued while the row can still be read, before deleteById
                    // removes it.
                    setEpubHighlightIntoDao(
                        AnnotationAction.DELETE, selectedHighlightInfo.bookId,
                        selectedHighlightInfo
                    )
                    highlightDao.deleteById(selectedHighlightInfo.id!!)
                }
            }
        }
        success
    }


    @SuppressLint("NewApi")
    override suspend fun deleteHighlightById(id: Long) = withContext(Dispatchers.IO) {
        // The row is read first, because the pending DELETE entry needs its contents. deleteById
        // still runs when no row is found.
        val highlightInfo = getHighlightById(id)
        if (highlightInfo != null) {
            val selectedHighlightInfo = HighlightTransfer.voToPo(highlightInfo)
            setEpubHighlightIntoDao(
                AnnotationAction.DELETE,
                highlightInfo.bookId,
                selectedHighlightInfo
            )
        }
        highlightDao.deleteById(id)
    }

    override suspend fun deleteAll() = withContext(Dispatchers.IO) {
        highlightDao.deleteAll()
    }

    override suspend fun getAllHighlight(): List<HighlightVO> = withContext(Dispatchers.IO) {
        highlightDao.queryAll().map {
            HighlightTransfer.poToVo(it)
        }
    }

    override suspend fun getHighlightById(id: Long): HighlightVO? = withContext(Dispatchers.IO) {
        highlightDao.queryById(id)?.let {
            HighlightTransfer.poToVo(it)
        }
    }

    override suspend fun getHighlightByBookId(bookId: String): List<HighlightVO> = withContext(Dispatchers.IO) {
        highlightDao.queryByBookId(bookId).map {
            HighlightTransfer.poToVo(it)
        }
    }

    override suspend fun getHighlightByBookIdAndIdref(bookId: String, idRef: String): List<HighlightVO> = withContext(Dispatchers.IO) {
        highlightDao.queryByBookIdAndIdref(bookId, idRef).map {
            HighlightTransfer.poToVo(it)
        }
    }

    // This is not a suspend function, so the DAO query runs on the caller's thread. It maps with
    // poToVoN instead of poToVo.
    override fun getHighlightByBookIdAndIdrefList(
        bookId: String,
        idRef: String
    ): MutableList<HighlightVO> = highlightDao.queryByBookIdAndIdref(bookId, idRef)
        .mapTo(mutableListOf()) { HighlightTransfer.poToVoN(it) }

    override fun getHighlightByBookIdAndIdrefLive(
        bookId: String,
        idRef: String
    ): LiveData<List<HighlightVO>> =
        highlightDao.queryByBookIdAndIdrefDistinct(bookId, idRef)
            .switchMap { highlightList ->
                liveData {
                    emit(highlightList.map {
                        HighlightTransfer.poToVo(it)
                    })
                }
            }


    @SuppressLint("NewApi")
    private fun setEpubHighlightIntoDao(action: AnnotationAction, deliverId: String?, po: Highlight) {
        val pendingUploadAnnotationInfo = PendingUploadAnnotationInfo()
        // upload a copy without the local-only fields
        val uploadHighlight = po.copy()
        // po.copy() leaves po unchanged when these fields are cleared. Only the copy is serialized
        // for upload.
        uploadHighlight.id = null
        uploadHighlight.bookId = null
        uploadHighlight.spitSerialize = null
        uploadHighlight.isNote = null

        pendingUploadAnnotationInfo.apply {
            // deliverId is passed through StringUtils.subStringFromDot before it is stored, and a
            // null bookId goes in as is.
            this.deliverId = StringUtils.subStringFromDot(deliverId)
            this.action = action.value
            type = AnnotationType.EPUB_HIGHLIGHT.value
            value = ConvertUtils.formatJsonForUploadModify(uploadHighlight)
            // The current epoch milliseconds are stored as a string.
            updateTime = System.currentTimeMillis().toString()
        }

        // ADD goes through insertOrUpdate. Every other action, here only DELETE, goes to
        // deleteInPendingUploadMode with the same built entry.
        if (action == AnnotationAction.ADD) {
            pendingUploadAnnotationInfoDao.insertOrUpdate(pendingUploadAnnotationInfo)
        } else {
            pendingUploadAnnotationInfoDao.deleteInPendingUploadMode(pendingUploadAnnotationInfo)
        }
    }
}
