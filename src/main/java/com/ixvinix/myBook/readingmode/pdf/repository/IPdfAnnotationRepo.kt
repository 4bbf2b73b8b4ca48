/*
 * Declares suspend storage operations for PDF annotations, keyed by delivery id and page, plus
 * LiveData that observers can watch for annotation lists.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import androidx.lifecycle.LiveData
import com.beldarex.gsiebook.lib.GSiAnnotation
import com.ixvinix.myBook.data.entity.PdfAnnotation

interface IPdfAnnotationRepo {
    val annotationLiveData: LiveData<List<GSiAnnotation>?>
    suspend fun query(deliverId: String): List<GSiAnnotation>?
    suspend fun queryAll(): List<GSiAnnotation>?
    suspend fun insert(annotation: PdfAnnotation)
    /**
     * Unlike the PdfAnnotation overload, this one returns Unit?, so a null result is possible.
     */
    suspend fun insert(annotation: GSiAnnotation): Unit?
    suspend fun hasAnnotation(deliverId: String, page: Int): Boolean
    suspend fun delete(deliverId: String, page: Int): Unit?
    suspend fun deleteAll()
}
