/*
 * Converts highlight records both ways between the stored Highlight entity and the HighlightVO
 * used by the profile screens, and builds new entities from raw reader values. The suspend
 * conversions run on Dispatchers.Default. Percentages are held as Double in the entity and as
 * Float in the view object.
 */
package com.ixvinix.myBook.readingmode.epub.profile.util

import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.readingmode.epub.profile.bean.HighlightVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HighlightTransfer: PoVoTransfer<Highlight, HighlightVO> {

    /**
     * Nullable entity fields fall back to 0, so a view object is always produced; for example, a
     * null percentOfBook becomes 0.0f.
     */
    override suspend fun poToVo(po: Highlight): HighlightVO = withContext(Dispatchers.Default) {
        HighlightVO().apply {
            id = po.id ?: 0L
            bookId = po.bookId
            cfi = po.cfi
            idref = po.idRef
            title = po.title
            text = po.text
            isNote = po.isNote ?: 0
            percentOfBook = (po.percentOfBook ?: 0.0).toFloat()
            percentOfHtml = (po.percentOfHtml ?: 0.0).toFloat()
            serialize = po.serialize
            spineItemPageIndex = po.spineItemPageIndex ?: 0
            spitSerialize = po.spitSerialize
        }
    }

    /**
     * The percentages widen from Float back to Double. Because poToVo narrowed them, a round trip
     * can return a different Double: 0.1 comes back as 0.10000000149011612.
     */
    override suspend fun voToPo(vo: HighlightVO): Highlight = withContext(Dispatchers.Default) {
        Highlight().apply {
            id = vo.id
            bookId = vo.bookId
            cfi = vo.cfi
            idRef = vo.idref
            title = vo.title
            text = vo.text
            isNote = vo.isNote
            percentOfBook = vo.percentOfBook.toDouble()
            percentOfHtml = vo.percentOfHtml.toDouble()
            serialize = vo.serialize
            spineItemPageIndex = vo.spineItemPageIndex
            spitSerialize = vo.spitSerialize
        }
    }

    suspend fun wrapHighlight(
        newId: String?,
        bookId: String?,
        idRef: String?,
        tocTitle: String?,
        highlightText: String?,
        serialize: String?,
        percentOfHtml: Double,
        percentOfBook: Double,
        spineItemPageIndex: Int,
        isNote: Int?) : Highlight = withContext(Dispatchers.Default) {
        // newId must be a decimal integer string within Int range, because null or non-numeric
        // text makes Integer.valueOf throw NumberFormatException. cfi is set to the text "null",
        // not to a null reference.
        Highlight(Integer.valueOf(newId).toLong(),
            idRef, bookId, serialize, highlightText,
            isNote, title = tocTitle,
            cfi = "null", percentOfHtml = percentOfHtml, percentOfBook = percentOfBook,
            spineItemPageIndex = spineItemPageIndex)
    }

    /**
     * Unlike poToVo, this runs on the caller's thread and uses !!. A null id, isNote, percentage
     * or spineItemPageIndex throws NullPointerException instead of becoming 0.
     */
    fun poToVoN(po: Highlight): HighlightVO {
        return HighlightVO().apply {
            id = po.id!!
            bookId = po.bookId
            cfi = po.cfi
            idref = po.idRef
            title = po.title
            text = po.text
            isNote = po.isNote!!
            percentOfBook = po.percentOfBook!!.toFloat()
            percentOfHtml = po.percentOfHtml!!.toFloat()
            serialize = po.serialize
            spineItemPageIndex = po.spineItemPageIndex!!
            spitSerialize = po.spitSerialize
        }
    }
}
