package com.ixvinix.myBook.readingmode.pdf.util

import com.beldarex.gsiebook.lib.GSiBookmark
import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.PdfBookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PdfBookmark 和 GSiBookmark 之間的轉換器。
 */
object PdfBookmarkTransfer : PoVoTransfer<PdfBookmark, GSiBookmark> {

    /**
     * 將 PdfBookmark 列表轉換為 GSiBookmark 列表。
     *
     * @param pos 要轉換的 PdfBookmark 列表。
     * @param title 要添加到每個 GSiBookmark 中的標題（可選）。
     * @return 轉換後的 GSiBookmark 列表。
     */
    suspend fun poToVos(pos: List<PdfBookmark>, title: String? = null) = withContext(Dispatchers.Default) {
        // Every bookmark in the list gets the same title; the null default leaves all untitled.
        pos.map { poToVo(it, title) }
    }

    /**
     * 將單個 PdfBookmark 轉換為 GSiBookmark。
     *
     * @param po 要轉換的 PdfBookmark。
     * @param title 要添加到 GSiBookmark 中的標題（可選）。
     * @return 轉換後的 GSiBookmark。
     */
    suspend fun poToVo(po: PdfBookmark, title: String? = null) = withContext(Dispatchers.Default) {
        GSiBookmark(
            po.deliverId,
            po.page,
            title
        )
    }

    /**
     * 將單個 PdfBookmark 轉換為 GSiBookmark（不包括標題）。
     *
     * @param po 要轉換的 PdfBookmark。
     * @return 轉換後的 GSiBookmark。
     */
    override suspend fun poToVo(po: PdfBookmark) = withContext(Dispatchers.Default) {
        // Same result as poToVo(po, null); the title is always null here.
        GSiBookmark(
            po.deliverId,
            po.page,
            null
        )
    }

    /**
     * 將單個 GSiBookmark 轉換為 PdfBookmark。
     *
     * @param vo 要轉換的 GSiBookmark。
     * @return 轉換後的 PdfBookmark。
     */
    override suspend fun voToPo(vo: GSiBookmark) = withContext(Dispatchers.Default) {
        // Only deliverId and page are kept, so a title set on vo is lost on a round trip.
        PdfBookmark(
            deliverId = vo.bookId,
            page = vo.iPage
        )
    }
}
