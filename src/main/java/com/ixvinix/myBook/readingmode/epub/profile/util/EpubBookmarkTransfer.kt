/*
 * Converts between the stored EpubBookmark entity and the BookmarkVO view object, running each
 * conversion on Dispatchers.Default. It also builds new, unsaved entities from raw reader fields.
 * poToVo and voToPo copy the same fields in opposite directions, and poToVo turns null percent
 * values from the entity into 0.0. wrapEpubBookmark leaves the id null and stores the CFI in
 * either the horizontal or the vertical slot, depending on the orientation flag.
 */
package com.ixvinix.myBook.readingmode.epub.profile.util

import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.EpubBookmark
import com.ixvinix.myBook.readingmode.epub.profile.bean.BookmarkVO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EpubBookmarkTransfer : PoVoTransfer<EpubBookmark, BookmarkVO> {
    override suspend fun poToVo(po: EpubBookmark): BookmarkVO = withContext(Dispatchers.Default) {
        // Requires a saved entity: po.id is asserted non-null and then converted to Int.
        return@withContext BookmarkVO(
            po.id!!.toInt(),
            po.bookId,
            po.title,
            po.idRef,
            po.cfi,
            po.text
        ).apply {
            percentOfHtml = po.percentOfHtml ?: 0.0
            percentOfBook = po.percentOfBook ?: 0.0
            horizontalCFI = po.horizontalCFI
            verticalCFI = po.verticalCFI
        }
    }

    override suspend fun voToPo(vo: BookmarkVO): EpubBookmark = withContext(Dispatchers.Default){
        return@withContext EpubBookmark().apply {
                id= vo.id.toLong()
                bookId= vo.bookid
                cfi= vo.contentCfi
                idRef= vo.idref
                title= vo.title
                text= vo.text
                percentOfHtml= vo.percentOfHtml
                percentOfBook= vo.percentOfBook
                horizontalCFI= vo.horizontalCFI
                verticalCFI= vo.verticalCFI
            }
    }

    suspend fun wrapEpubBookmark(
        bookId: String,
        idRef: String,
        title: String,
        cfi: String?,
        text: String,
        isVertical: Boolean,
        percentOfHtml: Double?,
        percentOfBook: Double?
    ):EpubBookmark = withContext(Dispatchers.Default){
        EpubBookmark(
            id = null,
            bookId = bookId,
            idRef = idRef,
            title = title,
            cfi = cfi,
            text = text,
            percentOfHtml = percentOfHtml?:0.0,
            percentOfBook = percentOfBook?:0.0,
            horizontalCFI = cfi.takeIf { it!=null && !isVertical },
            verticalCFI = cfi.takeIf { it!=null && isVertical }
        )
    }
}
