/*
 * Converts stored PdfAnnotation entities to GSiAnnotation objects and back, field by field, inside
 * suspend functions that switch to Dispatchers.Default. poToVos feeds each list element through
 * poToVo, and voToPo reverses the single-item mapping.
 */
package com.ixvinix.myBook.readingmode.pdf.util

import com.beldarex.gsiebook.lib.GSiAnnotation
import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.PdfAnnotation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PdfAnnotation與GSiAnnotation之間的轉換器。
 */
object PdfAnnotationTransfer : PoVoTransfer<PdfAnnotation, GSiAnnotation> {
    /**
     * 將PdfAnnotation的列表轉換為GSiAnnotation的列表。
     *
     * @param pos PdfAnnotation的列表。
     * @return 轉換後的GSiAnnotation的列表。
     */
    suspend fun poToVos(pos: List<PdfAnnotation>): List<GSiAnnotation> {
        return withContext(Dispatchers.Default) {
            // Output keeps input order; an empty list yields an empty list. Each poToVo call asks
            // for Dispatchers.Default again, which is the context already in use here.
            pos.map { poToVo(it) }
        }
    }

    /**
     * 將單個PdfAnnotation物件轉換為GSiAnnotation物件。
     *
     * @param po 要轉換的PdfAnnotation物件。
     * @return 轉換後的GSiAnnotation物件。
     */
    override suspend fun poToVo(po: PdfAnnotation): GSiAnnotation {
        return withContext(Dispatchers.Default) {
            // Arguments are positional, so their order must match the GSiAnnotation constructor.
            GSiAnnotation(
                po.deliverId,
                po.page,
                po.annotation
            )
        }
    }

    /**
     * 將單個GSiAnnotation物件轉換為PdfAnnotation物件。
     *
     * @param vo 要轉換的GSiAnnotation物件。
     * @return 轉換後的PdfAnnotation物件。
     */
    override suspend fun voToPo(vo: GSiAnnotation): PdfAnnotation {
        return withContext(Dispatchers.Default) {
            // Named arguments map bookId back to deliverId, iPage to page and iAnnotation to
            // annotation.
            PdfAnnotation(
                deliverId = vo.bookId,
                page = vo.iPage,
                annotation = vo.iAnnotation
            )
        }
    }
}
